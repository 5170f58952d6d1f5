/*
 * Recharges the jump-boots gadget in a player's inventory slot, one step per run of the task. Each
 * run adds one to the stack and writes it back into that slot, so the amount climbs like a
 * countdown. The worn boots are taken off partway, and on the last run the slot gets a fresh named
 * pair of diamond boots and the task cancels itself.
 */
package fr.IxreRix.Lasergame.util.runnable.gagets;

import fr.IxreRix.Lasergame.Lasergame;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class JumpBoots extends BukkitRunnable {
	/**
	 * tours goes from 9 down to 0, so there are ten runs: the boots come off on the eighth (tours
	 * 2) and the item returns on the tenth.
	 */
	private int tours = 9;
	private ItemStack it;
	private int slot;
	private Player p;
	
	public JumpBoots(ItemStack it, Player p, int slot, Lasergame lasergame) {
		this.it = it;
		this.slot = slot;
		this.p = p;
	}

	@Override
	public void run() {
		it.setAmount(it.getAmount()+1);
		p.getInventory().setItem(slot, it);
		if (tours == 2) p.getInventory().setBoots(new ItemStack(Material.AIR));
		if (tours == 0) {
			p.getInventory().setBoots(new ItemStack(Material.AIR));
			ItemStack bottes = new ItemStack(Material.DIAMOND_BOOTS);
			ItemMeta bottesMeta = bottes.getItemMeta();
			bottesMeta.setDisplayName(ChatColor.GOLD + "Bottes des 7 lieux");
			List<String> BottesLore = new ArrayList<String>();
			BottesLore.add(ChatColor.GRAY + "Que vous sautez haut !");
			BottesLore.add(ChatColor.GRAY + "");
			BottesLore.add(ChatColor.GRAY + "Temps d'utilisation : 8 sec");
			BottesLore.add(ChatColor.GRAY + "Recharge : 2 sec");
			bottesMeta.setLore(BottesLore);
			bottes.setItemMeta(bottesMeta);
			p.getInventory().setItem(slot, bottes);
			cancel();
		}
		tours--;
	}
}
