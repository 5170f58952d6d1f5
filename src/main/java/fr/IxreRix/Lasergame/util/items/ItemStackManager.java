/*
 * Wraps one ItemStack and lets subclasses fill it for a given entity through initialize. Each
 * setter reads the item's meta, changes one property and writes the meta back, because changes to
 * the meta object only reach the item through setItemMeta.
 */
package fr.IxreRix.Lasergame.util.items;

import java.util.Arrays;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps one ItemStack; initialize writes the name, lore and banner layers for an entity into its meta.
 */
public abstract class ItemStackManager
{
	private ItemStack item;
	
	public ItemStackManager(ItemStack item)
	{
		this.item = item;
	}
	
	public abstract void initialize(HumanEntity ent);
	
	public ItemStack getItemStack()
	{
		return item;
	}
	
	public void setDisplayName(String name)
	{
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
	}
	
	public void setLore(String[] lore)
	{
		ItemMeta meta = item.getItemMeta();
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
	}
	
	public void setBaseColor(DyeColor color)
	{
		// The cast needs an item whose meta is a banner's, or a ClassCastException is thrown; the
		// same holds for setPatterns.
		BannerMeta meta = (BannerMeta) item.getItemMeta();
		meta.setBaseColor(color);
		item.setItemMeta(meta);
	}
	
	public void setPatterns(List<Pattern> patterns)
	{
		BannerMeta meta = (BannerMeta) item.getItemMeta();
		meta.setPatterns(patterns);
		item.setItemMeta(meta);
	}
}
