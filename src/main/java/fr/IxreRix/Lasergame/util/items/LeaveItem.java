/*
 * Builds the wooden-door item for leaving, named through Language.QUIT_ITEM in the player's
 * language on each initialize.
 */
package fr.IxreRix.Lasergame.util.items;

import fr.IxreRix.Lasergame.util.Language;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class LeaveItem extends ItemStackManager
{
	public LeaveItem()
	{
		super(new ItemStack(Material.WOOD_DOOR));
	}
	
	@Override
	public void initialize(HumanEntity p)
	{
		setDisplayName(Language.QUIT_ITEM.toString(p));
	}
}
