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
    setDisplayName(new StringBuilder().append(ChatColor.WHITE).append("Default").toString());
    // The first lore entry holds only a colour code, so it shows as a blank line above the two
    // description lines.
    setLore(new String[] { new StringBuilder().append(ChatColor.GOLD).toString(), new StringBuilder().append(ChatColor.GREEN).append("Your default minecraft language").toString(), new StringBuilder().append(ChatColor.RED).append("Return default lang if server doesn't have your lang.").toString() });
  }
}
