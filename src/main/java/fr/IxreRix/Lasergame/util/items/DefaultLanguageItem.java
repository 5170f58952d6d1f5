/*
 * Builds a chest item with a fixed white "Default" name and three-line lore; the player passed to
 * initialize is not used.
 */
package fr.IxreRix.Lasergame.util.items;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class DefaultLanguageItem extends ItemStackManager
{

  public DefaultLanguageItem()
  {
    super(new ItemStack(Material.CHEST));
  }
  
  @Override
  public void initialize(HumanEntity p)
  {
    setDisplayName(ChatColor.WHITE + "Default");
    // The first lore entry holds only a colour code, so it shows as a blank line.
    setLore(new String[] { ChatColor.GOLD.toString(), ChatColor.GREEN + "Your default minecraft language", ChatColor.RED + "Return default lang if server doesn't have your lang." });
  }
}
