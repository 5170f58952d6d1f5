/*
 * Lets an arena player scroll through their whole inventory as a carousel. Wrapping the hotbar
 * selection from slot 0 to 8, or from 8 to 0, rotates the used rows by one full row. Holding a
 * blaze rod blocks any slot change.
 */
package fr.IxreRix.Lasergame.listeners;

import fr.IxreRix.Lasergame.Lasergame;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OnSelectItem implements Listener {
	
	private static Lasergame main = Lasergame.getInstance();
	
	@EventHandler
	public void onSelectItem(PlayerItemHeldEvent e) {
		Player p = e.getPlayer();
		if (main.getPlayers().contains(p)) {
			if (e.getPlayer().getItemInHand().getType() == Material.BLAZE_ROD) {
				e.setCancelled(true);
			}else if (e.getPreviousSlot() == 0 && (e.getNewSlot() == 8)) {
				Inventory inv = p.getInventory();
				int last = getLastItem(inv);
				for(int i = 0; i < 9; i++)
					prev(inv, last);
			}else if (e.getPreviousSlot() == 8 && (e.getNewSlot() == 0)) {
				Inventory inv = p.getInventory();
				int last = getLastItem(inv);
				for(int i = 0; i < 9; i++)
					next(inv, last);
			}
		}
	}
	
	/**
	 * Scans from slot 35 down for the highest slot holding something other than air, a banner or a
	 * door, and rounds it up to the end of its row. An item in slot 20 gives 26. If no such item
	 * exists, it returns 0.
	 */
	public int getLastItem(Inventory inv) {
		for (int i = 35; i >= 0; i--) {
			if (inv.getItem(i) != null && inv.getItem(i).getType() != Material.AIR && inv.getItem(i).getType() != Material.BANNER && inv.getItem(i).getType() != Material.WOOD_DOOR) {
				return (i <= 8 ? 8 : (i <= 17 ? 17 : (i <= 26 ? 26 : 35)));
			}
		}
		return 0;
	}
	
	public void next(Inventory inv, int last_item) {	
		// When last_item is 8 or less, only the hotbar is used and nothing rotates.
		if (last_item > 8) {
			ItemStack is = inv.getItem(0);
			// Shifts every slot left by one. The old slot 0, saved first, is put back in
			// last_item.
			for(int i = 0; i <= last_item; i++) {
				inv.setItem(i, inv.getItem(i+1));
			}
			inv.setItem(last_item, is);
		}
	}
	
	public void prev(Inventory inv, int last_item) {	
		if (last_item > 8) {
			ItemStack is = inv.getItem(last_item);
			// Shifts every slot right by one. The old last_item stack, saved first, wraps into
			// slot 0.
			for(int i = last_item; i >= 1; i--) {
				inv.setItem(i, inv.getItem(i-1));
			}
			inv.setItem(0, is);
		}
	}
}
