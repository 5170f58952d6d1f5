/*
 * Snapshots a player's state into a static map keyed by Player when a Saves is constructed, then
 * clears their potion effects. restaure writes the snapshot back and drops the map entry. A
 * constructor call must come first for restaure to restore anything. Without a snapshot, restaure
 * only schedules an inventory refresh.
 */
package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.Lasergame;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.potion.PotionEffect;

public class Saves {
	
	/**
	 * The instances themselves hold nothing; all state lives in this shared map.
	 */
	public static HashMap<Player, HashMap<String, Object>> saves = new HashMap<>();
	
	/**
	 * Constructing again for the same player replaces the earlier snapshot.
	 */
	public Saves(Player p) {
		HashMap<String, Object> args = new HashMap<>();
		args.put("location", p.getLocation());
		args.put("fall_distance", p.getFallDistance());
		args.put("inventory", p.getInventory().getContents());
		args.put("armor_inventory", p.getInventory().getArmorContents());
		args.put("gamemode", p.getGameMode());
		args.put("exp", p.getExp());
		args.put("level", p.getLevel());
		args.put("display_name", p.getDisplayName());
		args.put("list_display_name", p.getPlayerListName());
		args.put("food_level", p.getFoodLevel());
		args.put("health", p.getHealth());
		args.put("effects", p.getActivePotionEffects());
		
		Saves.saves.put(p, args);
		
		// Effects are cleared after being recorded, so the player starts the game without them.
		for(PotionEffect e : p.getActivePotionEffects())
			p.removePotionEffect(e.getType());
	}
	
	@SuppressWarnings("unchecked")
	public static void restaure(Player p) {
		if(Saves.saves.containsKey(p)) {
			// Each cast unboxes the wrapper the constructor stored, such as Float, Integer or
			// Double, so a value of another type would throw ClassCastException.
			p.setFallDistance((float) Saves.saves.get(p).get("fall_distance"));
			p.teleport((Location) (Saves.saves.get(p).get("location")));
			// The inventory is cleared before the saved contents are set.
			p.getInventory().clear();
			p.getInventory().setContents((ItemStack[]) (Saves.saves.get(p).get("inventory")));
			p.getInventory().setArmorContents((ItemStack[]) (Saves.saves.get(p).get("armor_inventory")));
			p.setGameMode((GameMode) Saves.saves.get(p).get("gamemode"));
			p.setExp((float) Saves.saves.get(p).get("exp"));
			p.setLevel((int) Saves.saves.get(p).get("level"));
			p.setDisplayName((String) Saves.saves.get(p).get("display_name"));
			p.setPlayerListName((String) Saves.saves.get(p).get("list_display_name"));
			p.setFoodLevel((int) Saves.saves.get(p).get("food_level"));
			p.setHealth((double) Saves.saves.get(p).get("health"));
			p.addPotionEffects((Collection<PotionEffect>) Saves.saves.get(p).get("effects"));
		}
		
		// The refresh is scheduled with a delay of 0, which runs it on the next tick. If the
		// scheduler refuses the task with IllegalPluginAccessException, the refresh runs
		// immediately instead.
		try {
			Bukkit.getScheduler().runTaskLater(Lasergame.getInstance(), new Runnable() {
				@Override
				public void run() {
					p.updateInventory();
				}
			}, 0L);
			
		}catch(IllegalPluginAccessException e){
			p.updateInventory();
		}
		// The entry is removed even when no snapshot existed.
		Saves.saves.remove(p);
	}
	
}
