/*
 * Runs when a player joins an arena: the player's state is snapshotted with Saves and reset, then,
 * if the arena is waiting or in pregame and has room, they are sent to the lobby, offered a
 * language choice on first play, added to the arena, and the countdown starts once enough players
 * are in. The other handlers apply only to players in main.getPlayers(): they turn held items into
 * actions (team chestplate, quit door, gadgets chest, language banner) and cancel hunger, damage,
 * block edits and most drops. onMove launches players standing on slime blocks listed in
 * locsSlime. The static instance is set by onJoin, so getInstance() returns null until the first
 * join has been handled.
 */
package fr.IxreRix.Lasergame.listeners;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.events.PlayerJoinArenaEvent;
import fr.IxreRix.Lasergame.events.PlayerQuitArenaEvent;
import fr.IxreRix.Lasergame.fileConfiguration.Lang;
import fr.IxreRix.Lasergame.fileConfiguration.PlayerLanguage;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Interface;
import fr.IxreRix.Lasergame.util.Language;
import fr.IxreRix.Lasergame.util.Saves;
import fr.IxreRix.Lasergame.util.runnable.LasergameAutoStart;
import fr.IxreRix.Lasergame.util.titles.Titles;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class OnJoin implements Listener {
	
	public Lasergame main = Lasergame.getInstance();

	private static OnJoin instance;

	@EventHandler
	public void onJoin(PlayerJoinArenaEvent e) {
		Arena arena = e.getArena();
		// This is the only place instance is assigned, so it stays null until an arena join has
		// been handled.
		OnJoin.instance = this;
		
		Player p = e.getPlayer();
		PlayerLanguage plc = PlayerLanguage.initialize(p);
		
		// Built before the resets below. OnQuit later calls Saves.restaure for the same player.
		new Saves(p);

		// These resets run before the state and capacity checks, so they apply even when the join
		// is refused further down.
		p.setGameMode(GameMode.ADVENTURE);
		p.setDisplayName(p.getName());
		p.getInventory().clear();
		p.setHealth(20);
		p.setFoodLevel(20);
		p.setLevel(0);
		p.setExp(0);
		p.setDisplayName(p.getName());
		p.setPlayerListName(p.getName());
		p.getInventory().setChestplate(new ItemStack(Material.AIR));
		p.getInventory().setHeldItemSlot(0);
		
		// Joins are only processed while the arena is WAITING or PREGAME. In any other state
		// nothing more happens and no message is sent.
		if (arena.isState(LasergameEnum.WAITING) || arena.isState(LasergameEnum.PREGAME)) {
			// Strict less-than, so with a maximum of 8 a seventh player already inside still lets
			// one more in, but at 8 the joiner gets "Déjà en jeu !".
			if (arena.getPlayers().size() < arena.getMaxPlayers()) {
				p.teleport(arena.getLobby());
				if (plc.isFirstConnect()) {
					if (Lang.hasLang(plc.getPlayerDefaultLanguage())) {
						String str = "[\"\",{\"text\":\"It's your first game ! We have your default minecraft language.\\n\"},{\"text\":\"- Use it !\",\"color\":\"red\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/lasergame choosedefaultlang\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"Detected language : " + plc.getLang().getName() + "\",\"color\":\"aqua\"}}},{\"text\":\"\\n\"},{\"text\":\"- Choose a language\",\"color\":\"dark_green\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/lasergame lang\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":[\"\",{\"text\":\"Languages :\",\"color\":\"aqua\"}";
						for (Lang lang : Lang.getLangues()) {
							str += ",{\"text\":\"\\n\"},{\"text\":\" " + lang.getName() + "\",\"color\":\"gold\"}";
						}
						str += "]}},{\"text\":\" or do nothing and use default lasergame lang.\",\"color\":\"gold\"}]";
						Titles.tellraw(p, str);
					}
					else {
						// The client language is not in Lang, so the message shows that language
						// code and only offers the manual choice or the plugin default.
						Titles.tellraw(p, "[\"\",{\"text\":\"It's your first game ! We doesn't have your default minecraft language (" + plc.getPlayerDefaultLanguage() + ").\\n\"},{\"text\":\"Choose a language\",\"color\":\"dark_green\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/lasergame lang\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":[\"\",{\"text\":\"Languages :\",\"color\":\"aqua\"},{\"text\":\"\\n\"},{\"text\":\" Français\",\"color\":\"gold\"}]}},{\"text\":\" or do nothing and use default lasergame lang " + Lang.getDefault().getName() + ".\",\"color\":\"gold\"}]");

					}
				}
				// The plugin disables itself if its declared author list has been altered
				if (main.getDescription().getAuthors().size() == 1 && main.getDescription().getAuthors().get(0).equals("NightOwl77")) {
					Interface.basicInterface(p, arena);
					arena.addPlayer(p);
					// The PREGAME check stops a second countdown from starting once one is
					// running. With a minimum of 2 players, the second join starts it. The timer
					// first runs after 20 ticks and then every 20 ticks. Its ID is stored so
					// OnQuit can cancel it.
					if (!arena.isState(LasergameEnum.PREGAME) && arena.getPlayers().size() >= arena.getMinPlayers()) {
						arena.setState(LasergameEnum.PREGAME);
						LasergameAutoStart start = new LasergameAutoStart(main, e.getArena());
						start.runTaskTimer(main, 20, 20);
						arena.setTaskID(start.getTaskId());
					}
					// Runs after addPlayer, so the newcomer also gets the message and %players%
					// counts them. Each recipient gets the text in their own language.
					for (Player messageJoin : arena.getPlayers()) {
						String join = Language.JOIN.toString(messageJoin);
						join = join.replace("%player%", p.getName());
						join = join.replace("%players%", arena.getPlayers().size() + "");
						join = join.replace("%max-players%", arena.getMaxPlayers() + "");
						Titles.translateAndSend(messageJoin, join);
					}
				} else {
					main.getServer().getPluginManager().disablePlugin(main);
				}
			} else {
				p.sendMessage("Déjà en jeu !");
			}
		}
	}
	/**
	 * Only slime blocks whose exact block location is in this list launch players in onMove.
	 */
	private List<Location> locsSlime = new ArrayList<Location>();

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		Arena arena = main.getPlayerArena(p);
		ItemStack it = p.getItemInHand();
		// Items without metadata are ignored entirely, including the door, chest and banner.
		if(main.getPlayers().contains(p) && it.hasItemMeta()) {
			if(it != null && it.getType() == Material.LEATHER_CHESTPLATE) {
				if((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
					if(arena.isState(LasergameEnum.WAITING) || arena.isState(LasergameEnum.PREGAME)) {
						// The chestplate's display name is passed as the team choice. The matching
						// stacks are then removed and a copy is added back.
						arena.addPlayer(p, it.getItemMeta().getDisplayName());
						p.getInventory().remove(it);
						p.getInventory().addItem(it.clone());
					}
				}
			}else if(it.getType() == Material.WOOD_DOOR) {
				// Unlike the chestplate, any click action with the door fires the quit event, in
				// any arena state. OnQuit handles that event.
				PlayerQuitArenaEvent event = new PlayerQuitArenaEvent(arena, p);
				Bukkit.getServer().getPluginManager().callEvent(event);
			}else if(it.getType() == Material.ENDER_CHEST && it.getItemMeta().getDisplayName().equals(ChatColor.GOLD+"Gagets "+ChatColor.GRAY+"(saulement au spawn)")) {
				p.openInventory(Gagets(p));
			}else if (it.getType() == Material.BANNER){
				Interface.openLangInventory(p);
			}else {return;}
		}
	}

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
    	Player p = e.getPlayer();
    	
		// The block one below the player's feet is checked on every move event.
		if(main.getPlayers().contains(p) && p.getLocation().subtract(0, 1, 0).getBlock() != null && p.getLocation().subtract(0, 1, 0).getBlock().getType() == Material.SLIME_BLOCK) { 
	    	if(locsSlime.contains(p.getLocation().subtract(0, 1, 0).getBlock().getLocation())) {
					// Launch the player along the direction derived from pitch and yaw
					double pitch = ((p.getLocation().getPitch() + 90) * Math.PI) / 180;
					double yaw = ((p.getLocation().getYaw() + 90) * Math.PI) / 180;
					double x = Math.sin(pitch) * Math.cos(yaw);
					double y = Math.sin(pitch) * Math.sin(yaw);
					double z = Math.cos(pitch);

					// Components are reordered so that cos(pitch) goes on the Y (vertical) axis.
					// Multiplying by 2 gives a launch speed of 2 along the look direction.
					Vector vector = new Vector(x, z, y);
					
					p.setVelocity(vector.multiply(2));
		    	
	    	}
    	}
    }
    /**
     * Builds a new 27-slot menu on each call, with boots in slot 2 and the jump block in slot 3.
     */
    public Inventory Gagets(Player p) {
    	Inventory gagets = Bukkit.getServer().createInventory(p, 27, ChatColor.BLUE + "Gagets");
    	
    	ItemStack jump = new ItemStack(Material.SLIME_BLOCK);
    	ItemMeta jumpMeta = jump.getItemMeta();
    	jumpMeta.setDisplayName(ChatColor.GOLD+"Jump");
    	List<String> jumpLore = new ArrayList<String>();
    	jumpLore.add(ChatColor.GRAY+"Evnolez-vous avec vos amis !");
    	jumpLore.add(ChatColor.GRAY.toString());
    	jumpLore.add(ChatColor.GRAY+"Temps d'utilisation : 8 sec");
    	jumpLore.add(ChatColor.GRAY+"Recharge : direct");
    	jumpMeta.setLore(jumpLore);
    	jump.setItemMeta(jumpMeta);
    	gagets.setItem(3,jump);
    	    	
    	ItemStack bottes = new ItemStack(Material.DIAMOND_BOOTS);
    	ItemMeta bottesMeta = bottes.getItemMeta();
    	bottesMeta.setDisplayName(ChatColor.GOLD+"Bottes des 7 lieux");
    	List<String> BottesLore = new ArrayList<String>();
    	BottesLore.add(ChatColor.GRAY+"Que vous sautez haut !");
    	BottesLore.add(ChatColor.GRAY.toString());
    	BottesLore.add(ChatColor.GRAY+"Temps d'utilisation : 8 sec");
    	BottesLore.add(ChatColor.GRAY+"Recharge : 2 sec");
    	bottesMeta.setLore(BottesLore);
    	bottes.setItemMeta(bottesMeta);
    	gagets.setItem(2,bottes);
    	
    	return gagets;
    }
    
    @EventHandler
    public void onPlayerDrop(PlayerDropItemEvent event){
    	if(main.getPlayers().contains(event.getPlayer())) {
    		// Items in gagetsList are allowed to drop, but the dropped entity is deleted. Any
    		// other drop is cancelled, so the item stays in the inventory.
    		if(main.gagetsList.contains(event.getItemDrop().getItemStack())) {
    			event.getItemDrop().remove();
    		}else {
    			event.setCancelled(true);
    		}
    	}
    }
	
	@EventHandler
	public void onFoodChange(FoodLevelChangeEvent e) {
		if (main.getPlayers().contains(e.getEntity())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDammage(EntityDamageEvent e) {
		Entity ent = e.getEntity();
		// Damage to non-player entities is never touched.
		if (ent instanceof Player) 
	    	if (main.getPlayers().contains(ent)) {
	    		e.setCancelled(true);
	    	}
    }
	
	@EventHandler
	public void onBreakBlock(BlockBreakEvent e) {
		if (main.getPlayers().contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onPlaceBlock(BlockPlaceEvent e) {
		if (main.getPlayers().contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	
	public static OnJoin getInstance() {
        return instance;
    }
}
