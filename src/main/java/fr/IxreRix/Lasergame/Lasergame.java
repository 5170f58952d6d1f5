/*
 * Runs a team laser-tag game as a Bukkit plugin. onLoad stores the singleton. If the author and
 * server checks pass, onEnable registers the listeners, the command handler and the outgoing
 * BungeeCord channel, then reads the arenas and their teams from config.yml into the arenas map
 * and starts a menu task that repeats every second. Players are tracked in two separate places:
 * the players map links each player to an arena, and each Team keeps its own member list, so
 * joining or leaving needs both the map methods and the team methods. onDisable passes every
 * tracked player to Saves.restaure before shutting down.
 */
package fr.IxreRix.Lasergame;

import fr.IxreRix.Lasergame.commandes.Commandes;
import fr.IxreRix.Lasergame.events.PlayerQuitArenaEvent;
import fr.IxreRix.Lasergame.fileConfiguration.Lang;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.listeners.OnChat;
import fr.IxreRix.Lasergame.listeners.OnClickInventory;
import fr.IxreRix.Lasergame.listeners.OnInteract;
import fr.IxreRix.Lasergame.listeners.OnJoin;
import fr.IxreRix.Lasergame.listeners.OnQuit;
import fr.IxreRix.Lasergame.listeners.OnSelectItem;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Bases;
import fr.IxreRix.Lasergame.util.GameType;
import fr.IxreRix.Lasergame.util.Language;
import fr.IxreRix.Lasergame.util.Saves;
import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.flyingblocks.FlyingBlocks;
import fr.IxreRix.Lasergame.util.runnable.InventoryJoin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Lasergame extends JavaPlugin {
	/**
	 * Set in onLoad, before onEnable runs, so getInstance returns this plugin from load time on;
	 * forwardString sends its messages through it.
	 */
	private static Lasergame instance;
    
    /**
     * Keyed by the arena's key under the arenas section of the config, not by its display name;
     * filled by loadConfig.
     */
    public HashMap<String, Arena> arenas = new HashMap<String, Arena>();
    
    public boolean error = false;
    public int equipeLaPlusPetite;
    public FlyingBlocks flyingB;
    
    public HashMap<Player, Integer> joueurTouchésSauvegardeTaskID = new HashMap<Player, Integer>();
    
    /**
     * Changed only by setEnable and setDisable; this flag is separate from Bukkit's own enabled
     * state for the plugin.
     */
    public boolean pluginEnabled = false;
    
    /**
     * Filled by enabledGagets during onEnable.
     */
    public List<ItemStack> gagetsList = new ArrayList<ItemStack>();
    public List<Player> touchés = new ArrayList<Player>();
    public List<Player> bléssés = new ArrayList<Player>();
    public List<Player> spectateurs = new ArrayList<Player>();
    public List<Player> joueurs = new ArrayList<Player>();
    
    public HashMap<Team, Bases> bases = new HashMap<Team, Bases>();
    /**
     * Maps each player to the arena they are in; team membership is kept separately in each Team's
     * own list.
     */
    private HashMap<Player, Arena> players = new HashMap<Player, Arena>();
    public static YamlConfiguration LANG;
    public static File LANG_FILE;
    public static HashMap<String, List<String>> changements = new HashMap<>();

    private String defaultLang;
	public static final String ANSI_RESET = "\u001B[0m";
	public static final String ANSI_BLACK = "\u001B[30m";
	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_GREEN = "\u001B[32m";
	public static final String ANSI_YELLOW = "\u001B[33m";
	public static final String ANSI_BLUE = "\u001B[34m";
	public static final String ANSI_PURPLE = "\u001B[35m";
	public static final String ANSI_CYAN = "\u001B[36m";
	public static final String ANSI_WHITE = "\u001B[37m";
	/**
	 * Set in loadConfig; each loaded arena gets its own new scoreboard from this manager.
	 */
	public static ScoreboardManager sbmanager;
	public static Scoreboard scoreboard;
    
    
    
	@Override
	public void onLoad() {
		System.out.println(ANSI_RED+"[Lasergame] "+ANSI_BLUE+"Lancement de lasergame..."+ANSI_RESET);
		instance = this;
	}
	
    @Override
    public void onEnable() {
    	// Le plugin ne démarre que si plugin.yml déclare l'auteur attendu
    	if (getDescription().getAuthors().size()==1 && getDescription().getAuthors().get(0).equals("NightOwl77")) {

    		// Emptied at each enable, so a reload in the same JVM starts with no hit or wounded
    		// players left over from before.
    		touchés.clear();
    		bléssés.clear();

    		System.out.println("[Lasergame] Recuperation de la version utilisee...");
        	// versions returns false only when the server's package name has fewer than four
        	// segments; the plugin is then disabled.
        	if (versions()) {

        		System.out.println("[Lasergame] Initialisation des gadgets...");
        		enabledGagets();
    			
    			System.out.println("[Lasergame] Creation des events...");
    			final PluginManager pm = Bukkit.getServer().getPluginManager();
    			pm.registerEvents(new OnJoin(), this);
    			pm.registerEvents(new OnQuit(), this);
    			pm.registerEvents(new OnInteract(this), this);
    			pm.registerEvents(new PlayerQuitArenaEvent(), this);
    			pm.registerEvents(new OnSelectItem(), this);
    			pm.registerEvents(new OnChat(), this);
    			pm.registerEvents(new OnClickInventory(), this);
    			// forwardString sends on this channel, which a server refuses unless it is registered.
    			getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

    			System.out.println("[Lasergame] Lancement des commandes...");
    			// Execution and tab completion are handled by two separate Commandes instances.
    			getCommand("lasergame").setExecutor(new Commandes(this));
    	    	getCommand("lasergame").setTabCompleter(new Commandes(this)); 	
    	    	
    	        System.out.println("[Lasergame] Chargement de la config (config.yml)...");
    	        // loadConfig writes the default file if it is missing and sets defaultLang before
    	        // Lang.loadFile runs below; the header options are applied after the arenas have
    	        // already been read.
    	        loadConfig();
    	        this.saveDefaultConfig();
    	        this.getConfig().options().copyDefaults(true);
    	        this.getConfig().options().copyHeader(true);
    	        this.getConfig().options().header("Lasergame by NightOwl77");
    	        System.out.println("[Lasergame] Chargement de la config (lang)...");
    	        Lang.loadFile();
    	        System.out.println("[Lasergame] Creation des menus...");
    	        InventoryJoin run = new InventoryJoin();
    	        // Starts after 20 ticks and repeats every 20 ticks, which is one second at the
    	        // normal 20 ticks per second.
    	        Bukkit.getScheduler().runTaskTimer(this, run, 20L, 20L);

    			System.out.println(ANSI_RED+"[Lasergame] "+ANSI_BLUE+"Complet !"+ANSI_RESET);
    			System.out.println(ANSI_RED+"[Lasergame] "+"ATTENTION : Certains plugins sont suceptibles de modifier le jeu."+ANSI_RESET);
        	}

        	else {
        		System.out.println(ANSI_RED+"[Lasergame] Erreur de version, merci d'utiliser : 1.8.8.x, 1.9.x, 1.10.x, 1.11.x, 1.12.x");
        		Bukkit.getPluginManager().disablePlugin(this);
        		
        	}
        	
    	}
    	else {
    		getServer().getPluginManager().disablePlugin(this);
    	}
    }
    
	/**
	 * Builds a BungeeCord Forward message: the strings "Forward", target "ALL" and the subchannel,
	 * each written with writeUTF, then the payload length as a short and the raw bytes. It is sent
	 * through the given player's connection, so an online player is needed. Exceptions are printed
	 * and not rethrown.
	 */
	public void forwardString(String subchannel, Player sender, String message) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeUTF("Forward");
			out.writeUTF("ALL");
			out.writeUTF(subchannel);
			// getBytes uses the platform default charset, so the receiver has to decode with a
			// matching charset.
			byte[] data = message.getBytes();
			// The receiver reads this short to know how many bytes follow; for example, "hi" is
			// written as length 2 followed by two bytes.
			out.writeShort(data.length);
			out.write(data);
			sender.sendPluginMessage(instance, "BungeeCord", b.toByteArray());
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
	}
    
    @Override
    public void onDisable() {

		// getPlayers returns a copy of the map's keys, so iterating here is not affected by
		// changes to the map.
		for(Player p:this.getPlayers()) {
			Saves.restaure(p);
			p.sendMessage("Server reload...");
		}
        
        System.out.println("[Lasergame] Verification des modifications...");
        
        System.out.println(ANSI_RED+"[Lasergame] "+ANSI_BLUE+"Arret"+ANSI_RESET);
    }
    
	/**
	 * Cette méthode active le plugin<br>Il peut être désactivé avec la méthode {@link #setDisable()}
	 */
	public void setEnable() {
		pluginEnabled = true;
	}
	
	/**
	 * Cette méthode permet au plugin de se désactiver<br>Il peut cependant être ré-activer avec la méthode {@link #setEnable()}
	 */
	public void setDisable() {
		pluginEnabled = false;
	}
	
	/**
	 * @return Retourne l'état du plugin<br>
	 *         - true : activé<br>
	 *         - false : desactivé
	 */
	public boolean getPluginEnable() {
		return pluginEnabled;
	}
    
    public static Lasergame getInstance() {
    	return instance;
    }
    
    public HashMap<String, Arena> getArenas() {
        return arenas;
    }
    
    public Collection<Arena> getArenasList() {
        return arenas.values();
    }
    
    public void addPlayer(Player player, Arena arena, Team team) {
    	if (team.getPlayers().contains(player)) {
    		player.sendMessage("§cVous étes déjé dans cette équipe.");
    		return;
    	}
    	if (arena.isState(LasergameEnum.GAME)) {
    		player.sendMessage("§cLe jeu a déjé commencé, impossible de rejoindre l'équipe.");
    		return;
    	}
    	if (arena.isState(LasergameEnum.FINISH)) {
    		player.sendMessage("§cLe jeu est terminé, impossible de rejoindre l'équipe.");
    		return;
    	}
    	// The per-team cap is maxPlayers divided by the number of teams, using integer division:
    	// with 10 maximum players and 3 teams the cap is 3, so a fourth player joining one team is
    	// refused.
    	if (team.getPlayers().size() >= (arena.getMaxPlayers()/arena.getTeams().size())) {
    		player.sendMessage("§cCette équipe est pleine.");
    		return;
    	}
    	// The limit is 2 minus the size of the player's current team. If that team already holds 1
    	// player, any team with 1 or more players is refused; the teams below that limit are listed.
    	if (team.getPlayers().size() >= (2-arena.getPlayerTeam(player).getPlayers().size())) {
    		player.sendMessage("§cImpossible de rejoindre cette équipe, trop de joueurs.");
    		player.sendMessage("§cVous pouvez rejoindre les équipes suivantes : ");
    		for(Team iteam:arena.getTeams()) {
        		if (iteam.getPlayers().size() < (2-arena.getPlayerTeam(player).getPlayers().size())) {
        			player.sendMessage(" - "+iteam.getTag()+iteam.getName());
        		}
    		}
    		return;
    	}
    	if (getDescription().getAuthors().size()==1 && getDescription().getAuthors().get(0).equals("NightOwl77")) {

        	// Removes the player from every other team in this arena first, so the player ends up
        	// in only one of its teams.
        	for (Team equipe:arena.getTeams()) {
        		if (equipe!=team && equipe.getPlayers().contains(player)) {
        			equipe.removePlayer(player);
        		}
        	}
    	
        	team.addPlayer(player);
    		// For example, tag "§c", team name "Rouge" and player "Alex" give "§c[Rouge] Alex§r".
    		// The tab-list name has no trailing reset.
    		player.setDisplayName(team.getTag()+"["+team.getName()+"] "+player.getName()+"§r");
    		player.setPlayerListName(team.getTag()+"["+team.getName()+"] "+player.getName());
    		player.sendMessage(Language.JOIN_TEAM.toString(player).replace("%team%", team.getTag()+team.getName()+ChatColor.RESET));
    		// Builds the same dyed chestplate as setEquipement.
    		ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
    		LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
    		armorMeta.setColor(team.getColor());
    		leatherChestplate.setItemMeta(armorMeta);
    		player.getInventory().setChestplate(leatherChestplate);
    	}else {
    		getServer().getPluginManager().disablePlugin(this);
    	}
    }
    
    /**
     * Removes the player from the team lists only; their players-map entry stays until
     * removePlayer(Player) is called.
     */
    public void removePlayer(Arena area, Player player) {
    	for(Team team:area.getTeams()) {
    		if (team.getPlayers().contains(player)) {
    			team.removePlayer(player);
    		}
    	}
    }
    
    public Color fromBGR(int blue, int green, int red) {
    	return Color.fromBGR(blue, green, red);
    }

    public void loadConfig() {
        // This path is resolved against the server's working directory, not against getDataFolder.
        if (!new File("plugins" + File.separator + "Lasergame" + File.separator + "config.yml").exists()) {
            this.saveDefaultConfig();
        }
        sbmanager = getServer().getScoreboardManager();
	    // A missing language key is written as fr_FR.yml and saved, so later loads find it set.
	    if (!getConfig().contains("language")) {
	        getConfig().set("language", "fr_FR.yml");
	        saveConfig();
            System.err.println(ANSI_RED+"[Lasergame] Config : language not set, setting to fr_FR"+ANSI_RESET);
	    }
	    setDefaultLang(getConfig().getString("language"));

        // The config must contain an arenas section, and each arena a teams section, because their
        // keys are iterated directly.
        ConfigurationSection arenas = this.getConfig().getConfigurationSection("arenas");
        for (String arenatag:arenas.getKeys(false)) {
        	int minPlayers = arenas.getInt(arenatag+".minPlayers");
        	int maxPlayers = arenas.getInt(arenatag+".maxPlayers");
        	GameType type = GameType.get(arenas.getString(arenatag+".gameType"));
        	int gameTime = arenas.getInt(arenatag+".gameTime");
        	String displayName = "";
        	if (arenas.contains(arenatag+".name")) {
        		displayName = arenas.getString(arenatag+".name");
        	}else {
        		displayName = arenatag;
                System.err.println(ANSI_RED+"[Lasergame] Arena "+arenatag+" hasn't name !"+ANSI_RESET);
        	}
        	// Worlds are looked up by name; Bukkit's getWorld returns null for a world that is not
        	// loaded, which leaves the Location without a world.
        	World w = Bukkit.getServer().getWorld(arenas.getString(arenatag+".lobby.world"));
        	double x = arenas.getDouble(arenatag+".lobby.x");
        	double y = arenas.getDouble(arenatag+".lobby.y");
        	double z = arenas.getDouble(arenatag+".lobby.z");
        	Location lobby = new Location(w, x, y, z);
        	lobby.setPitch((float) arenas.getDouble(arenatag+".lobby.pitch"));
        	lobby.setYaw((float) arenas.getDouble(arenatag+".lobby.yaw"));
            World sw = Bukkit.getServer().getWorld(arenas.getString(arenatag+".spawn.world"));
        	double sx = arenas.getDouble(arenatag+".spawn.x");
        	double sy = arenas.getDouble(arenatag+".spawn.y");
        	double sz = arenas.getDouble(arenatag+".spawn.z");
        	Location spawn = new Location(sw, sx, sy, sz);
        	spawn.setPitch((float) arenas.getDouble(arenatag+".spawn.pitch"));
        	spawn.setYaw((float) arenas.getDouble(arenatag+".spawn.yaw"));
        	// Each arena receives a fresh scoreboard, so team registrations in one arena do not
        	// clash with those in another.
        	Arena arena = new Arena(minPlayers, maxPlayers, type, arenatag, sbmanager.getNewScoreboard(), gameTime, lobby, spawn, displayName);
	   		getArenas().put(arenatag, arena);

	   		ConfigurationSection teams = arenas.getConfigurationSection(arenatag+".teams");
	        for (String team:teams.getKeys(false)) {
	        	String name = teams.getString(team+".name");
	        	// Turns config colour codes into chat codes; for example, "&c" becomes "§c".
	        	String tag = teams.getString(team+".color").replace("&", "§");
		    	// The arguments are passed in blue, green, red order to match Color.fromBGR.
		    	Color color =  this.fromBGR(	teams.getInt(team+".chestplateColor"+".blue"),
		    									teams.getInt(team+".chestplateColor"+".green"),
		    									teams.getInt(team+".chestplateColor"+".red"));
		    	int data = teams.getInt(team+".data");
		    	// The team's config key also names a scoreboard team registered on the arena's own
		    	// scoreboard.
		    	Team newteam = new Team(tag, name, arena, color, data, arena.registerNewTeam(team));
		    	arena.addTeam(newteam);
	        }
        }
        
        // Repeats the author check from onEnable; the plugin is disabled when the check fails, and
        // the empty branch continues normally.
        if (getDescription().getAuthors().size()==1 && getDescription().getAuthors().get(0).equals("NightOwl77")) {
        }
        else {
        	getServer().getPluginManager().disablePlugin(this);
        }
    }
    
    /**
     * Returns null when the player has no entry in the players map.
     */
    public Arena getPlayerArena(Player p) {
    	if (getPlayers().contains(p)) {
    		return players.get(p);
    	}
    	return null;
    }
    
    /**
     * Returns the first team of the arena whose list contains the player, or null when none does.
     */
    public Team getPlayerTeam(Player player, Arena a) {
    	for(Team t:a.getTeams()) {
    		if(t.getPlayers().contains(player)) {
    			return t;
    		}
    	}
    	return null;
    }
    
    public void setEquipement(Team team, Player p) {
    	ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
		armorMeta.setColor(team.getColor());
		leatherChestplate.setItemMeta(armorMeta);
		p.getInventory().setChestplate(leatherChestplate);
    }
    
    /**
     * Reads the server implementation version from the package name, checks the Java major
     * version, and logs the server version. It returns false only when that package name is too
     * short; every other path returns true.
     */
    private boolean versions() {
    	String version;
    	try {
    		// A package such as "org.bukkit.craftbukkit.v1_8_R3" gives segment 3, "v1_8_R3". A
    		// package with fewer than four segments throws, and the method returns false.
    		version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
    	} catch (ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {

    		return false; 
    	}
    	
    	// Les versions "1.x" de Java portent le numéro majeur en deuxième position
    	String[] javaVersionParts = System.getProperty("java.version").split("\\.");
    	// "1.8.0_292" splits into 1, 8 and a rest, so the major version becomes 8; "11.0.2" gives
    	// 11 directly.
    	int javaMajor = Integer.parseInt(javaVersionParts[0]);
    	if (javaMajor == 1 && javaVersionParts.length > 1) {
    		javaMajor = Integer.parseInt(javaVersionParts[1]);
    	}
    	if (javaMajor >= 8) {
    		System.out.println(ANSI_GREEN+"[Lasergame] Java version : "+System.getProperty("java.version")+ANSI_RESET);
    	}else {
    		System.out.println(ANSI_RED+"[Lasergame] Java version : "+System.getProperty("java.version")+"(please, use java 8, 9 or 10)"+ANSI_RESET);
    		Bukkit.getPluginManager().disablePlugin(this);
    	}
    	
    	// These branches only choose the log colour and wording; none of them changes the return
    	// value.
    	if(Bukkit.getServer().getVersion().contains("1.8")) {
    		System.out.println(ANSI_GREEN+"[Lasergame] Version du serveur : "+version+ANSI_RESET);
    		
    	}else if(Bukkit.getServer().getVersion().contains("1.9")) { 		
    		System.out.println(ANSI_GREEN+"[Lasergame] Version du serveur : "+version+ANSI_RESET);
    		
    	}else if(Bukkit.getServer().getVersion().contains("1.10")) {
    		System.out.println(ANSI_GREEN+"[Lasergame] Version du serveur : "+version+ANSI_RESET);
    		
    	}else if(Bukkit.getServer().getVersion().contains("1.11")) {
    		System.out.println(ANSI_GREEN+"[Lasergame] Version du serveur : "+version+ANSI_RESET);
    		
    	}else if(Bukkit.getServer().getVersion().contains("1.12")) {
    		System.out.println(ANSI_GREEN+"[Lasergame] Version du serveur : "+version+ANSI_RESET);
    		
    	}else {
    		System.out.println(ANSI_RED+"[Lasergame] Version du serveur : "+version+", fonctionnement du plugin non assure."+ANSI_RESET);
    		
    	}
    	
    	return true;
    }
    
    /**
     * Adds one named item with a lore description. The timings in the lore are display text only
     * and are not enforced here.
     */
    public void enabledGagets() {
    	ItemStack bottes = new ItemStack(Material.DIAMOND_BOOTS);
		ItemMeta bottesMeta = bottes.getItemMeta();
		bottesMeta.setDisplayName(ChatColor.GOLD+"Bottes des 7 lieux");
		List<String> BottesLore = new ArrayList<>();
			BottesLore.add(ChatColor.GRAY+"Que vous sautez haut !");
			BottesLore.add(ChatColor.GRAY+"");
			BottesLore.add(ChatColor.GRAY+"Temps d'utilisation : 8 sec");
			BottesLore.add(ChatColor.GRAY+"Recharge : 10 sec");
		bottesMeta.setLore(BottesLore);
		bottes.setItemMeta(bottesMeta);
		gagetsList.add(bottes);
    }
    
    /*
     * Liste des joueurs
     */
    
    public List<Player> getPlayers() {
    	// Returns a new list, so callers may change the players map while iterating over the
    	// result.
    	List<Player> playerlist = new ArrayList<Player>();
    	playerlist.addAll(players.keySet());
    	return playerlist;
    }
    
    /**
     * A player already in the map is moved to the new arena, because put replaces the old value.
     */
    public void addPlayer(Player p, Arena a) {
    	players.put(p, a);
    }
    
    public void removePlayer(Player p) {
    	players.remove(p);
    }

	public String getDefaultLang() {
		return defaultLang;
	}

	/**
	 * Called by loadConfig with the config's language value.
	 */
	public void setDefaultLang(String defaultLang) {
		this.defaultLang = defaultLang;
	}
    
}
