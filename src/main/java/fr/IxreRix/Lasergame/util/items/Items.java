/*
 * Maps each menu item to one shared ItemStackManager, and toItemStack re-runs initialize for the
 * given entity before returning that manager's stack.
 */
package fr.IxreRix.Lasergame.util.items;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public enum Items {
	
	LEAVE(new LeaveItem()),
	LANGUAGE(new LanguageItem()),
	DEFAULT_LANGUAGE(new DefaultLanguageItem());
	
	
	private ItemStackManager item;
	
	
	Items(ItemStackManager item)
	{
		this.item = item;
	}
	
	
	public ItemStack toItemStack(HumanEntity ent)
	{
		item.initialize(ent);
		return item.getItemStack();
	}
}
