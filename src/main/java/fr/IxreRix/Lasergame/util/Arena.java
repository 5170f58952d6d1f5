/*
 * Holds one arena's fixed settings (player limits, game type, duration, lobby and spawn points,
 * display name) and its live game data: the joined players, each player's team, the killed and
 * touched lists and the current LasergameEnum state. Joining goes through addPlayer, which also
 * registers the player with the plugin instance. Team joins go through addPlayerInTeam, which
 * updates both the Team object and the teams_players map. reset returns the arena to WAITING
 * between games, and getIcon renders the arena for the selection menu.
 */
package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.exceptions.IllegalGameTypeException;
import fr.IxreRix.Lasergame.util.titles.Titles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class Arena {

	/**
	 * Keyed by each team's display name, as addTeam stores them; addPlayer(Player, String) looks
	 * up by this key, while getTeam(String) compares getName instead.
	 */
	private HashMap<String, Team> teams = new HashMap<String, Team>();
	private List<Player> players = new ArrayList<Player>();
	private GameType gameType;
	private int maxPlayers;
	private int minPlayers;
	private String name;
	private Scoreboard scoreboard;
	/**
	 * reset replaces this public map and the killed and touched lists with new empty objects, so
	 * callers must read the field again after a reset instead of keeping the old reference.
	 */
	public HashMap<Player, Integer> chestplatePlayerTaskID = new HashMap<Player, Integer>();
	public List<Player> killed = new ArrayList<Player>();
	public List<Player> touched = new ArrayList<Player>();
	private LasergameEnum state;
	private int gametime;
	private Location lobby;
	private Location spawn;
	private int taskID;
	private static Lasergame main = Lasergame.getInstance();
	/**
	 * Each player's current team; getPlayerTeam and hasTeam read only this map, not the Team
	 * objects' own member lists.
	 */
	private HashMap<Player, Team> teams_players = new HashMap<>();
	private String display_name;
	
	/**
	 * Every arena starts in WAITING, whatever the other arguments.
	 */
	public Arena(int minPlayers, int maxPlayers, GameType type, String name, Scoreboard sb, int game_time,
			Location lobby, Location spawn, String displayName) {
		setMinPlayers(minPlayers);
		setMaxPlayers(maxPlayers);
		setGameType(type);
		setName(name);
		setScoreboard(sb);
		setGameTime(game_time);
		setLobby(lobby);
		setSpawn(spawn);
		setState(LasergameEnum.WAITING);
		setDisplayName(displayName);
	}

	/**
	 * Adds p to the arena list and the plugin registry but assigns no team.
	 */
	public void addPlayer(Player p) {
		this.players.add(p);
		main.addPlayer(p, this);
	}

	/**
	 * team must be a key of teams, that is a team's display name; otherwise get returns null and
	 * addPlayerInTeam throws NullPointerException on its first line.
	 */
	public void addPlayer(Player p, String team) {
		addPlayerInTeam(p, teams.get(team));
	}

	public void addPlayer(Player p, Team team) {
		addPlayerInTeam(p, team);
	}
	
	/**
	 * A player already in team only gets a message. Otherwise p leaves the team recorded in
	 * teams_players, joins team, is recorded in the map and with the plugin, and gets team-styled
	 * names, a title and a dyed chestplate; the players list is not changed here.
	 */
	private void addPlayerInTeam(Player p, Team team) {
		if(team.getPlayers().contains(p)) {
			p.sendMessage("§cVous êtes déjé dans cette équipe.");
			return;
		}
		// For a player with no team yet, getPlayerTeam gives null and removePlayer(Player, Team)
		// ignores it.
		this.removePlayer(p, this.getPlayerTeam(p));
		List<Team> teams_joiniables = new ArrayList<Team>();
		for(Team iteam : this.getTeams()) {
			if(iteam.getPlayers().size() >= ( 2 - team.getPlayers().size()) && iteam != team) {
				teams_joiniables.add(iteam);
			}
		}
		if(teams_joiniables.size() > 0) {
			p.sendMessage("§cImpossible de rejoindre cette équipe, trop de joueurs.");
			p.sendMessage("§cVous pouvez rejoindre les équipes suivantes : ");
			for(Team iteam : teams_joiniables) {
				p.sendMessage(" - " + iteam.getTag() + iteam.getName());
			}
		} 
		if(this.getPlayerTeam(p) != null) {
			this.getPlayerTeam(p).removePlayer(p);
		}
		team.addPlayer(p);
		// Overwrites any earlier entry, so each player maps to a single team.
		teams_players.put(p, team);
		main.addPlayer(p, this);
		// The chat name becomes the team tag, the bracketed team name and the player name, ending
		// with §r so the tag's formatting stops after the name.
		p.setDisplayName(team.getTag() + "[" + team.getName() + "] " + p.getName() + "§r");
		p.setPlayerListName(team.getTag() + "[" + team.getName() + "] " + p.getName());
		// The JOIN_TEAM text in the player's language has %team% replaced by the coloured team
		// name followed by a reset code.
		Titles.translateAndSend(p, Language.JOIN_TEAM.toString(p).replace("%team%", team.getTag()+team.getName()+ChatColor.RESET));
		// A new leather chestplate dyed in the team colour replaces whatever is in the chestplate
		// slot.
		ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
		armorMeta.setColor(team.getColor());
		leatherChestplate.setItemMeta(armorMeta);
		p.getInventory().setChestplate(leatherChestplate);
	}
	
	/**
	 * Removes p from the player list, the plugin registry and the team map; the Team's own member
	 * list is left as is.
	 */
	public void removePlayer(Player p) {
		this.players.remove(p);
		main.removePlayer(p);
		teams_players.remove(p);
	}

	/**
	 * Null or empty names are ignored; a non-empty name that is not a key of teams makes get
	 * return null and throws NullPointerException.
	 */
	public void removePlayer(Player p, String team) {
		if(team != null && !team.isEmpty()) {
			teams.get(team).removePlayer(p);
		}
	}

	public void removePlayer(Player p, Team team) {
		if(team != null) {
			team.removePlayer(p);
		}
	}

	public void clearSlot(DisplaySlot slot) throws IllegalArgumentException {

	}

	public Set<String> getEntries() {
		return null;
	}

	public Team getEntryTeam(String entry) throws IllegalArgumentException {
		return null;
	}

	public Objective getObjective(String name) throws IllegalArgumentException {
		return null;
	}

	public Objective getObjective(DisplaySlot slot) throws IllegalArgumentException {
		return null;
	}

	public Set<Objective> getObjectives() {
		return null;
	}

	public Set<Objective> getObjectivesByCriteria(String criteria) throws IllegalArgumentException {
		return null;
	}

	/**
	 * Returns null when the player has no recorded team.
	 */
	public Team getPlayerTeam(Player player) throws IllegalArgumentException {
		if(this.teams_players.containsKey(player)) {
			return this.teams_players.get(player);
		} else {
			return null;
		}
	}

	public boolean hasTeam(Player player) throws IllegalGameTypeException {
		return this.teams_players.containsKey(player);
	}

	public List<Player> getPlayers() {
		return players;
	}

	public Set<Score> getScores(Player player) throws IllegalArgumentException {
		return null;
	}

	public Set<Score> getScores(String entry) throws IllegalArgumentException {
		return null;
	}

	/**
	 * Linear search on getName, not on the map key; returns the first match or null.
	 */
	public Team getTeam(String name) throws IllegalArgumentException {
		for(Team t : this.teams.values()) {
			if(t.getName().equals(name)) {
				return t;
			}
		}
		return null;
	}

	public Collection<Team> getTeams() {
		return this.teams.values();
	}

	public Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException {
		return null;
	}

	/**
	 * Registers on the arena's Bukkit scoreboard, not in teams, so the scoreboard must be
	 * non-null.
	 */
	public org.bukkit.scoreboard.Team registerNewTeam(String name) throws IllegalArgumentException {
		return getScoreboard().registerNewTeam(name);
	}
	
	/**
	 * A later team with the same display name replaces the earlier one.
	 */
	public void addTeam(Team team) {
		this.teams.put(team.getDisplayName(), team);
	}

	public void resetScores(Player player) throws IllegalArgumentException {

	}

	public void resetScores(String entry) throws IllegalArgumentException {

	}
	
	/**
	 * Returns null when there are no teams. Only a strictly smaller size replaces the pick, so
	 * ties go to the first team met in HashMap iteration order; sizes 2, 1, 1 yield whichever
	 * size-1 team comes first.
	 */
	public Team smallestTeam() throws IllegalGameTypeException {
		Team smallestTeam = null;

		for(Team team : teams.values()) {
			if(smallestTeam == null || smallestTeam.getSize() > team.getSize())
				smallestTeam = team;
		}
		return smallestTeam;
	}

	/**
	 * Mirror of smallestTeam: null with no teams, and only a strictly larger size replaces the
	 * pick, so the first team seen wins ties.
	 */
	public Team largestTeam() throws IllegalGameTypeException {
		Team largestTeam = null;

		for(Team team : teams.values()) {
			if(largestTeam == null || largestTeam.getSize() < team.getSize())
				largestTeam = team;
		}
		return largestTeam;
	}

	public GameType getGameType() {
		return gameType;
	}

	public void setGameType(GameType gameType) {
		this.gameType = gameType;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public int getMinPlayers() {
		return minPlayers;
	}

	public void setMinPlayers(int minPlayers) {
		this.minPlayers = minPlayers;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public void setState(LasergameEnum state) {
		this.state = state;
	}

	public LasergameEnum getState() {
		return this.state;
	}

	/**
	 * Enum constants are singletons, so == compares them correctly.
	 */
	public boolean isState(LasergameEnum state) {
		return state == this.getState();
	}

	public int getGameTime() {
		return gametime;
	}
	
	public void setGameTime(int gametime) {
		this.gametime = gametime;
	}

	public Location getLobby() {
		return lobby;
	}

	public void setLobby(Location lobby) {
		this.lobby = lobby;
	}

	public Location getSpawn() {
		return spawn;
	}

	public void setSpawn(Location spawn) {
		this.spawn = spawn;
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	/**
	 * Clears per-game data and returns to WAITING; the teams, their own member lists and the arena
	 * settings are kept.
	 */
	public void reset() {
		this.chestplatePlayerTaskID = new HashMap<Player, Integer>();
		this.killed = new ArrayList<Player>();
		this.touched = new ArrayList<Player>();
		this.taskID = 0;
		this.players.clear();
		this.setState(LasergameEnum.WAITING);
		this.teams_players.clear();
	}

	public void setDisplayName(String displayName) {
		this.display_name = displayName;
	}
	
	/**
	 * & colour codes are converted on every read, so setDisplayName takes the raw form.
	 */
	public String getDisplayName() {
		return ChatColor.translateAlternateColorCodes('&', display_name);
	}
	
	/**
	 * @return l'icone a mettre dans l'inventaire
	 */
	@SuppressWarnings("deprecation")
	public ItemStack getIcon() {
		// Four cases. An open lobby with room gives stained clay with damage value 5 and a join
		// count. A full arena gives damage value 14 and a not-joinable line, whatever its state.
		// Any other state with room gives damage value 4 and a blank lore line.
		if(this.isState(LasergameEnum.WAITING) || this.isState(LasergameEnum.PREGAME)) {
			if(this.getPlayers().size() < this.getMaxPlayers()) {
				ItemStack item = new ItemStack(Material.STAINED_CLAY, 1, (short) 5);
				ItemMeta itemM = item.getItemMeta();
				itemM.setDisplayName(this.getDisplayName());
				List<String> lore = new ArrayList<String>();
				lore.add("");
				// With 3 of 10 players this reads (3/10).
				lore.add("§a§lJoiniable ! §r§f(§e" + this.getPlayers().size() + "§f/§e" + this.getMaxPlayers() + "§f)");
				itemM.setLore(lore);
				item.setItemMeta(itemM);
				return item;
			} else {
				ItemStack item = new ItemStack(Material.STAINED_CLAY, 1,(short) 14);
				ItemMeta itemM = item.getItemMeta();
				itemM.setDisplayName(this.getDisplayName());
				List<String> lore = new ArrayList<String>();
				lore.add("");
				lore.add("§4§lNon joiniable.");
				itemM.setLore(lore);
				item.setItemMeta(itemM);
				return item;
			}
		} else {
			if(this.getPlayers().size() < this.getMaxPlayers()) {
				ItemStack item = new ItemStack(Material.STAINED_CLAY, 1, (short) 4);
				ItemMeta itemM = item.getItemMeta();
				itemM.setDisplayName(this.getDisplayName());
				List<String> lore = new ArrayList<String>();
				lore.add("");
				itemM.setLore(lore);
				item.setItemMeta(itemM);
				return item;
			} else {
				ItemStack item = new ItemStack(Material.STAINED_CLAY, 1,(short) 14);
				ItemMeta itemM = item.getItemMeta();
				itemM.setDisplayName(this.getDisplayName());
				List<String> lore = new ArrayList<String>();
				lore.add("");
				lore.add("§4§lNon joiniable.");
				itemM.setLore(lore);
				item.setItemMeta(itemM);
				return item;
			}
		}
	}
	
	
}
