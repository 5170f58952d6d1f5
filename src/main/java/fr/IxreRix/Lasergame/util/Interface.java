/*
 * Builds and tracks the plugin's chest menus. generateInventory lays out a 54-slot arena picker
 * and stores it per viewer in the static inventorys map, which openInventory then opens.
 * basicInterface fills a player's own inventory with leave, language and team items, and
 * openLangInventory shows one banner per language plus a default choice.
 */
package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.fileConfiguration.Lang;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.items.Items;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Interface {
	
	private static Lasergame main = Lasergame.getInstance();
	public static HashMap<HumanEntity, Inventory> inventorys = new HashMap<HumanEntity, Inventory>();
	
	public static void generateInventory(HumanEntity ent) {
		Inventory lasergameGUI = Bukkit.getServer().createInventory(ent, 54, "" + ChatColor.DARK_RED + 'L' + ChatColor.GOLD + 'a' + ChatColor.YELLOW + 's' + ChatColor.GREEN + 'e' + ChatColor.DARK_GREEN + 'r' + ChatColor.DARK_BLUE + 'g' + ChatColor.BLUE + 'a' + ChatColor.DARK_AQUA + 'm' + ChatColor.AQUA + 'e');
		Menars : for(Arena arena : main.getArenasList()) {
			// Waiting or pre-game arenas take the first empty slot in 0 to 17, and the rest take
			// the first empty slot from 27 to 53; when its range is full an arena gets no icon.
			if(arena.isState(LasergameEnum.WAITING) || arena.isState(LasergameEnum.PREGAME)) {
				
				for(int slot = 0; slot <= 17; slot++) {
					if(lasergameGUI.getItem(slot) == null || lasergameGUI.getItem(slot).getType().equals(Material.AIR)) {
						lasergameGUI.setItem(slot, arena.getIcon());
						break;
					}
				}				
				continue Menars;
			}
			for(int slot = 27; slot < lasergameGUI.getSize() ; slot++) {
				if(lasergameGUI.getItem(slot) == null || lasergameGUI.getItem(slot).getType().equals(Material.AIR)) {
					lasergameGUI.setItem(slot, arena.getIcon());
					break;
				}
			}
		}
		// Slots 18 to 26 are filled with named glass panes, splitting the two groups.
		for(int i = 18 ; i <= 26 ; i++) {
			ItemStack vitre = new ItemStack(Material.STAINED_GLASS_PANE, 1, (byte) 14);
			ItemMeta vitreM = vitre.getItemMeta();
			vitreM.setDisplayName("§1");
			vitre.setItemMeta(vitreM);
			lasergameGUI.setItem(i, vitre);
		}
		addInventory(ent, lasergameGUI);
	}
	
	public static void removeInventory(HumanEntity ent) {
		inventorys.remove(ent);
	}
	
	/**
	 * Keeps one menu per viewer, and a newer one replaces the old.
	 */
	public static void addInventory(HumanEntity ent, Inventory gui) {
		if(inventorys.containsKey(ent)) removeInventory(ent);
		inventorys.put(ent, gui);
	}
	
	public static Collection<Inventory> getInventorys() {
		return inventorys.values();
	}
	
	public static Inventory getInventory(HumanEntity ent) {
				
		return inventorys.get(ent);
	}
	
	/**
	 * Clears the inventory, then puts the leave item at 8, 17, 26 and 35 and the language item at
	 * 7, 16, 25 and 34, the two rightmost columns of each row; team icons fill the first free
	 * slots.
	 */
	public static void basicInterface(Player player, Arena arena) {
		player.getInventory().clear();
		ItemStack leave = Items.LEAVE.toItemStack(player);
		player.getInventory().setItem(8, leave);
		player.getInventory().setItem(17, leave);
		player.getInventory().setItem(26, leave);
		player.getInventory().setItem(35, leave);
		
		ItemStack lang = Items.LANGUAGE.toItemStack(player);
		player.getInventory().setItem(7, lang);
		player.getInventory().setItem(16, lang);
		player.getInventory().setItem(25, lang);
		player.getInventory().setItem(34, lang);
		
		for(Team team : arena.getTeams()) {
			player.getInventory().addItem(team.getIcon());
		}
	}
	
	/**
	 * Generation runs first so the map holds this viewer's fresh menu.
	 */
	public static void openInventory(HumanEntity ent) {
		generateInventory(ent);
		ent.openInventory(inventorys.get(ent));
	}
	
	public static void openLangInventory(HumanEntity ent) {
		// Size is the smallest multiple of 9 holding every language plus the default item, so 10
		// languages need 11 slots and get 18.
		int cases = 0;
		if(Lang.getLangues().size()+1 <= 9 ) {
			cases = 9;
		} else if (Lang.getLangues().size()+1 <= 18) {
			cases = 18;
		} else if (Lang.getLangues().size()+1 <= 27) {
			cases = 27;
		} else if (Lang.getLangues().size()+1 <= 36) {
			cases = 36;
		} else if (Lang.getLangues().size()+1 <= 45) {
			cases = 45;
		} else if (Lang.getLangues().size()+1 <= 53) {
			cases = 54;
		}
		Inventory lasergameGUI = Bukkit.getServer().createInventory(ent, cases, Language.LANGUAGE.toString(ent));
		for(Lang lang : Lang.getLangues()) {
			lasergameGUI.addItem(lang.getBanner());
		}
		lasergameGUI.addItem(Items.DEFAULT_LANGUAGE.toItemStack(ent));
		ent.openInventory(lasergameGUI);
	}
}
