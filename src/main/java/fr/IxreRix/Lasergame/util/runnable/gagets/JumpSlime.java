/*
 * Recharges the slime-block jump gadget in a player's inventory slot. Each run adds one to the
 * stack and writes it back into that slot; tours counts down from 9, so on the tenth run the slot
 * receives a new named slime block with its lore and the task cancels itself.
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

public class JumpSlime extends BukkitRunnable {
	private int tours = 9;
	private ItemStack it;
	private int slot;
	private Player p;
	
	public JumpSlime(ItemStack it, Player p, int slot, Lasergame lasergame) {
		this.it = it;
		this.slot = slot;
		this.p = p;
	}

	@Override
	public void run() {
		it.setAmount(it.getAmount()+1);
		p.getInventory().setItem(slot, it);
		if (tours == 0) {
			ItemStack jump = new ItemStack(Material.SLIME_BLOCK);
			ItemMeta jumpMeta = jump.getItemMeta();
			jumpMeta.setDisplayName(ChatColor.GOLD + "Jump");
			List<String> jumpLore = new ArrayList<String>();
			jumpLore.add(ChatColor.GRAY + "Evnolez-vous avec vos amis !");
			jumpLore.add(ChatColor.GRAY + "");
			jumpLore.add(ChatColor.GRAY + "Temps d'utilisation : 8 sec");
			jumpLore.add(ChatColor.GRAY + "Recharge : direct");
			jumpMeta.setLore(jumpLore);
			jump.setItemMeta(jumpMeta);
			p.getInventory().setItem(slot, jump);
			cancel();
		}
		// This still runs on the last pass after cancel(), since cancel only stops later runs.
		tours--;
	}
}
