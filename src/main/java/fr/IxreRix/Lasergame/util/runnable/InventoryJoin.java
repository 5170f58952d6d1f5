/*
 * Keeps the tracked menus in step with their viewers: a menu that someone still has open is
 * reopened through Interface, and one with no viewers is dropped from the map.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.util.Interface;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryJoin implements Runnable {
    @Override
    public void run() {
    	try {
	        // A copy is walked, as reopening or removing a menu changes the map itself.
	        for (Map.Entry<HumanEntity, Inventory> inv : new HashMap<>(Interface.inventorys).entrySet()) {
	            if (inv.getValue().getViewers().size() != 0) {
	            Interface.openInventory(inv.getKey());
	            continue;
	          }
	          Interface.removeInventory(inv.getKey());
	        }
    	} catch (ConcurrentModificationException e) {}
    }
}
