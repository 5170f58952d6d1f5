/*
 * Handles the /lasergame command and its tab completion for players. onCommand picks a branch from
 * the first argument: it opens the plugin's menus, fires test lasers, posts a
 * PlayerJoinArenaEvent, stores spawn or lobby locations through CommandsAction, or changes a
 * team's colour and records that change in the static Lasergame.changements map. The help methods
 * print framed chat text gated by permissions, and sendHelpAdmin falls back to sendHelpDefault.
 * onTabComplete builds suggestions from the argument count and the sender's permissions. It reads
 * arenas and teams from the same plugin instance the commands use, and takes colour names from
 * Color's declared fields by reflection.
 */
package fr.IxreRix.Lasergame.commandes;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.events.PlayerJoinArenaEvent;
import fr.IxreRix.Lasergame.fileConfiguration.PlayerLanguage;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.CommandsAction;
import fr.IxreRix.Lasergame.util.Interface;
import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.laser.Laser;
import fr.IxreRix.Lasergame.util.titles.Titles;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class Commandes implements CommandExecutor, TabCompleter {

    /**
     * Resolved once, when the object is built, from Lasergame.getInstance(); every branch below
     * reads players, arenas and the scheduler through it.
     */
    public Lasergame main= Lasergame.getInstance();


    public Commandes(Lasergame lasergame) {

    }

    /**
     * Senders that are not players, and other command names, skip every branch and get true with
     * no message. The branches are tested in order, so a "team" with fewer than four arguments is
     * caught by the first team branch and only shows the team help.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("lasergame")) {
            if(sender instanceof Player) {
                final Player p = (Player) sender;

                // With no arguments a player who is not already in the plugin's player list gets
                // the main menu.
                if(args.length == 0) {

                    if(this.main.getPlayers().contains(p)){
                        p.sendMessage(ChatColor.DARK_RED +"Vous jouez déjà.");
                        return false;
                    }

                    Interface.openInventory(p);
                }else if(args.length >= 1) {

                    if(args[0].equalsIgnoreCase("help")) {

                        // Only lasergame.admin reaches the help text; without it, "help" sends
                        // nothing at all.
                        if(p.hasPermission("lasergame.admin")) sendHelpAdmin(p);

                        }else if(args[0].equalsIgnoreCase("laser")) {

                        if(p.hasPermission("lasergame.admin")){
                            // IRON_FENCE and LADDER go to Laser.doShoot as its material list,
                            // together with 50, true and null; the "test" branch passes null in
                            // place of this list.
                            List<Material> blocksDisable = new ArrayList();
                            blocksDisable.add(Material.IRON_FENCE);
                            blocksDisable.add(Material.LADDER);

                            Laser.doShoot(p, 50, blocksDisable,true, null);
                        }

                    }else if(args[0].equalsIgnoreCase("team") && args.length < 4) {

                        if(p.hasPermission("lasergame.admin") || p.hasPermission("lasergame.help.team")) sendHelpTeam(p);

                    }else if(args[0].equalsIgnoreCase("test")) {

                        if(p.hasPermission("lasergame.admin")) {

                            p.sendMessage(ChatColor.GREEN +"Le test va commencer :");
                            Laser.doShoot(p, 50, null, true, null);

                            // The delay is 5 * 20 = 100 ticks, which is five seconds at Bukkit's
                            // 20 ticks per second; p is final so the anonymous Runnable can
                            // capture it.
                            Bukkit.getScheduler().runTaskLater(main, new Runnable() {

                                @Override
                                public void run() {
                                    Titles.sendTitle(p, "Title", "Subtitle", 20);
                                }

                            }, 5 * 20L);
                        }

                    }else if(args[0].equalsIgnoreCase("join")) {

                        // Needs a second argument naming the arena. Joining is not done here:
                        // callEvent hands the event to whatever listeners are registered for
                        // PlayerJoinArenaEvent.
                        if(p.hasPermission("lasergame.join") && args.length >= 2) {
                            if(this.main.getPlayers().contains(p)){
                                p.sendMessage(ChatColor.DARK_RED +"Vous jouez déjà.");
                                return false;
                            }

                            PlayerJoinArenaEvent event = new PlayerJoinArenaEvent(this.main.getArenas().get(args[1]), p);
                            this.main.getServer().getPluginManager().callEvent(event);
                        }

                    }else if(args[0].equalsIgnoreCase("setspawn")) {

                        if(p.hasPermission("lasergame.admin") && args.length >= 2 ) {

                            String name = "";

                            // The arena must be a key of the arena map. The name stored is the
                            // arena's own getName() rather than the raw args[1], and the location
                            // is where the player stands now.
                            if(this.main.getArenas().containsKey(args[1])){
                                Arena a= this.main.getArenas().get(args[1]);
                                name= a.getName();

                                // A false result from CommandsAction.setSpawn is reported only as
                                // "Internal error !", with no colour.
                                if(CommandsAction.setSpawn(p.getLocation(), name)) {

                                    p.sendMessage(ChatColor.GREEN +"Spawn set !");

                                }else p.sendMessage("Internal error !");

                            }else p.sendMessage(ChatColor.RED +"L'arène n'existe pas.");
                        }

                    }else if(args[0].equalsIgnoreCase("setlobby")) {

                        if(p.hasPermission("lasergame.admin") && args.length >= 2 ) {

                            String name = "";

                            if(this.main.getArenas().containsKey(args[1])){
                                Arena a= this.main.getArenas().get(args[1]);
                                name= a.getName();

                                // Same flow as setspawn: the player's current location is stored
                                // as the named arena's lobby, and a false return reports an
                                // internal error.
                                if(CommandsAction.setLobby(p.getLocation(), name)) {

                                    p.sendMessage(ChatColor.GREEN +"Lobby set !");

                                }else p.sendMessage("Internal error !");

                            }else p.sendMessage(ChatColor.RED +"L'arène n'existe pas.");
                        }

                    }else if(args[0].equalsIgnoreCase("createBase")) {

                        if(p.hasPermission("lasergame.base")) {

                            p.sendMessage(ChatColor.RED +"Impossible in this version... sorry");
                            return false;

                        }

                    }else if(args[0].equalsIgnoreCase("team")) {

                        // Expected layout: team <arena> <team> setColor <colour>, so args[3] is
                        // the key and args[4] the value.
                        if(args.length >= 4) {

                            if(args[3].equalsIgnoreCase("setColor")) {

                                if(p.hasPermission("lasergame.team.color")) {


                                    if(args.length >= 5) {

                                        // An unknown arena or team name ends the command silently,
                                        // with no message to the player.
                                        if(this.main.getArenas().containsKey(args[1])){
                                            Arena a= this.main.getArenas().get(args[1]);

                                            if(a.getTeam(args[2]) != null){
                                                Team t= a.getTeam(args[2]);


                                                Color c= null;

                                                // Colour names are matched case-insensitively
                                                // against 17 Bukkit Color constants; for example
                                                // "navy" gives Color.NAVY. Any other word leaves c
                                                // null.
                                                if(args[4].equalsIgnoreCase("RED")) {
                                                    c= Color.RED;

                                                }else if(args[4].equalsIgnoreCase("GREEN")) {
                                                    c= Color.GREEN;

                                                }else if(args[4].equalsIgnoreCase("BLUE")) {
                                                    c= Color.BLUE;
                                                }else if(args[4].equalsIgnoreCase("WHITE")) {
                                                    c= Color.WHITE;
                                                }else if(args[4].equalsIgnoreCase("SILVER")) {
                                                    c= Color.SILVER;
                                                }else if(args[4].equalsIgnoreCase("GRAY")) {
                                                    c= Color.GRAY;
                                                }else if(args[4].equalsIgnoreCase("BLACK")) {
                                                    c= Color.BLACK;
                                                }else if(args[4].equalsIgnoreCase("MAROON")) {
                                                    c= Color.MAROON;
                                                }else if(args[4].equalsIgnoreCase("YELLOW")) {
                                                    c= Color.YELLOW;
                                                }else if(args[4].equalsIgnoreCase("OLIVE")) {
                                                    c= Color.OLIVE;
                                                }else if(args[4].equalsIgnoreCase("LIME")) {
                                                    c= Color.LIME;
                                                }else if(args[4].equalsIgnoreCase("AQUA")) {
                                                    c= Color.AQUA;
                                                }else if(args[4].equalsIgnoreCase("TEAL")) {
                                                    c= Color.TEAL;
                                                }else if(args[4].equalsIgnoreCase("NAVY")) {
                                                    c= Color.NAVY;
                                                }else if(args[4].equalsIgnoreCase("FUCHSIA")) {
                                                    c= Color.FUCHSIA;
                                                }else if(args[4].equalsIgnoreCase("PURPLE")) {
                                                    c= Color.PURPLE;
                                                }else if(args[4].equalsIgnoreCase("ORANGE")) {
                                                    c= Color.ORANGE;
                                                }


                                                // When c is null the team keeps its current colour,
                                                // so an unknown name changes nothing.
                                                t.setColor((c != null) ? c : t.getColor());


                                                // Records "<team>/color" under the "teams" key, for
                                                // example "Rouge/color" for a team named Rouge, and
                                                // creates the list on the first change. The entry is
                                                // added even when the colour name was unknown, and
                                                // repeating the command adds the same entry again.
                                                if(Lasergame.changements.containsKey("teams")){
                                                    Lasergame.changements.get("teams").add(t.getName() +"/color");
                                                }else{
                                                    ArrayList<String> strings= new ArrayList<String>();
                                                    strings.add(t.getName() +"/color");
                                                    Lasergame.changements.put("teams", strings);
                                                }

                                                // The reply comes from the same null test as the
                                                // colour update, so the message and the stored
                                                // colour always agree.
                                                p.sendMessage( (c != null) ? ChatColor.GREEN +"Couleur changée." : ChatColor.RED +"Couleur inexistante.");
                                            }
                                        }
                                    }else{
                                        // Reached when setColor is given without a fifth argument
                                        // naming the colour.
                                        p.sendMessage(ChatColor.RED +"I can't invent the color you want !!! (\"/lasergame team\" to help)");
                                    }
                                }

                            }else sendHelpTeam(p);
                        }else sendHelpTeam(p);
                    }else if(args[0].equalsIgnoreCase("lang")) {

                        // Offered by the first-game prompt: the language menu, as the banner opens it.
                        Interface.openLangInventory(p);

                    }else if(args[0].equalsIgnoreCase("choosedefaultlang")) {

                        // Offered by the first-game prompt: back to the client's language, as the menu's
                        // "Default" chest does, without the menu.
                        PlayerLanguage.getPlayer(p).setLangToDefault();
                        // After resetting the player's language, the interface is rebuilt with the
                        // arena returned by getPlayerArena for this player.
                        Interface.basicInterface(p, this.main.getPlayerArena(p));

                    }else sendHelpAdmin(p);
                }
            }
        }
        // Only the earlier returns of false (already playing, createBase) make Bukkit send the usage
        // text as well.
        return true;
    }

    /**
     * Needs lasergame.help.help as well; onCommand only calls this for admins, so an admin lacking
     * that permission sees the empty default frame instead.
     */
    public void sendHelpAdmin(Player p) {
        if(p.hasPermission("lasergame.help.help")) {

            p.sendMessage(ChatColor.GOLD +"--------------- Lasergame ---------------");
            p.sendMessage("");
            p.sendMessage(ChatColor.DARK_GREEN +"Admin (lasergame.admin) :");
            p.sendMessage(ChatColor.DARK_RED +"   /lasergame createbase <team> : " +ChatColor.YELLOW +"Créer une base.");
            p.sendMessage(ChatColor.DARK_RED +"   /lasergame setspawn : " +ChatColor.YELLOW +"Régler le point de spawn.");
            p.sendMessage(ChatColor.DARK_RED +"   /lasergame setlobby : " +ChatColor.YELLOW +"Régler le lobby.");
            p.sendMessage(ChatColor.DARK_RED +"   /lasergame team : " +ChatColor.YELLOW +"Aide commandes équipes.");
            p.sendMessage(ChatColor.DARK_GREEN +"Game (lasergame.start) :");
            p.sendMessage(ChatColor.GOLD +"   /lasergame start : " +ChatColor.YELLOW +"Start game (hors service).");
            p.sendMessage("");
            p.sendMessage(ChatColor.GOLD +"-------------- by NightOwl42 --------------");

        }else sendHelpDefault(p);
    }

    /**
     * Nothing is sent without lasergame.help.team.
     */
    public void sendHelpTeam(Player p) {

        if(p.hasPermission("lasergame.help.team")) {

            p.sendMessage(ChatColor.GOLD +"--------------- Lasergame ---------------");
            p.sendMessage("");
            p.sendMessage(ChatColor.BLUE +"setColor <value (tab-completer)>");
            p.sendMessage(ChatColor.RED +"/lasergame team <arena> <team> <key> <value>");
            p.sendMessage("");
            p.sendMessage(ChatColor.GOLD +"-------------- by NightOwl42 --------------");

        }

    }

    /**
     * Prints only the header, two blank lines and the footer, so players without help rights still
     * see that the command exists.
     */
    public void sendHelpDefault(Player p) {

        p.sendMessage(ChatColor.GOLD +"--------------- Lasergame ---------------");

        p.sendMessage("");
        p.sendMessage("");

        p.sendMessage(ChatColor.GOLD +"-------------- by NightOwl42 --------------");
    }

    /**
     * Returning null for a command other than lasergame lets Bukkit fall back to its default
     * completion of online player names.
     */
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("lasergame")) {

            List<String> complet= new ArrayList<>();

            // Without either permission the only first-word suggestion is a French "no permission"
            // sentence; deeper arguments get an empty list.
            if(!sender.hasPermission("lasergame.admin") && !sender.hasPermission("lasergame.help.help")) {

                if(args.length == 1){
                    complet.add("Vous n'avez pas la permission");
                }

            }

            if(sender.hasPermission("lasergame.admin") || sender.hasPermission("lasergame.help.help")) {

                if(args.length == 1) {

                    // First-word suggestions for senders holding lasergame.admin or
                    // lasergame.help.help.
                    complet.add("createbase");
                    complet.add("setspawn");
                    complet.add("setlobby");
                    complet.add("team");
                    complet.add("on");
                    complet.add("off");
                    complet.add("start");

                }else{

                    if(args.length == 2 && args[0].equalsIgnoreCase("createbase")) {

                        // For createbase, the second word suggests every arena name and the third
                        // every team name across all arenas; team names are not filtered by the
                        // chosen arena.
                        for(Arena a : this.main.getArenas().values()){
                            complet.add(a.getName());
                        }
                        return complet;
                    }else if(args.length == 3 && args[0].equalsIgnoreCase("createbase")){

                        for(Arena a : this.main.getArenas().values()){
                            for(Team t : a.getTeams()){
                                complet.add(t.getName());
                            }
                        }
                        return complet;
                    }else{
                        // The team branch is entered only with at least three arguments. It
                        // suggests setColor at the fourth word and colour names at the fifth once
                        // setColor is chosen.
                        if(args.length >= 3 && args[0].equalsIgnoreCase("team")) {

                            if(!sender.hasPermission("lasergame.help.team")) {

                                if(args.length == 1){
                                    complet.add("Vous n'avez pas la permission");
                                }
                            }else{

                                if(args.length == 2) {
                                    for(Arena a : this.main.getArenas().values()){
                                        for(Team t : a.getTeams()){
                                            complet.add(t.getName());
                                        }
                                    }
                                    return complet;
                                }else if(args.length == 4){

                                    complet.add("setColor");

                                }else if(args.length == 5 && args[3].equalsIgnoreCase("setColor")) {

                                    // Suggests the Color constants, skipping its internal fields
                                    for(Field f : Color.class.getDeclaredFields()){
                                        // getDeclaredFields also returns Color's private fields,
                                        // so those four names are dropped and the remaining field
                                        // names, such as WHITE or NAVY, are offered. Reflection
                                        // gives no guaranteed field order, so the suggestion order
                                        // can vary between runtimes.
                                        if(!f.getName().equalsIgnoreCase("BIT_MASK") &&
                                                !f.getName().equals("red") &&
                                                !f.getName().equals("green") &&
                                                !f.getName().equals("blue")) complet.add(f.getName());
                                    }

                                    return complet;
                                }
                            }
                        }
                    }
                }
            }

            // An empty list means Bukkit shows no suggestions, unlike the null returned for other
            // commands.
            return complet;
        }

        return null;
    }


    /**
     * Maps an enum class to its constant names in declaration order; for example, an enum
     * declaring A then B gives {"A", "B"}.
     */
    public static String[] getNames(Class<? extends Enum<?>> e) {
        return Arrays.stream(e.getEnumConstants()).map(Enum::name).toArray(String[]::new);
    }

}
