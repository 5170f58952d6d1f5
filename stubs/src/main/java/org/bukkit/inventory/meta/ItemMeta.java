// Stand-in (stubs/) for the server API: an item's name, lore, enchantments and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

	public static ItemMeta of(Material type) {
		// Only the leather chestplate gets LeatherArmorMeta here; the server API also gives it to
		// other leather armour, and gives null for AIR.
		return type == Material.LEATHER_CHESTPLATE ? new LeatherArmorMeta() : type == Material.BANNER ? new BannerMeta() : new ItemMeta();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	/**
	 * Ignores the restriction flag and returns true; the server API refuses out-of-range levels
	 * unless told to ignore them.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		enchants.put(ench, level);
		return true;
	}

	public boolean hasEnchants() {
		return !enchants.isEmpty();
	}

	public void addItemFlags(ItemFlag... add) {
		flags.addAll(Arrays.asList(add));
	}

	/** What equals compares; a meta is empty when each of these is unset. */
	protected List<Object> state() {
		return new ArrayList<>(Arrays.asList(displayName, lore, enchants, flags));
	}

	public boolean isEmpty() {
		for (Object o : state()) {
			if (o != null && !(o instanceof Map && ((Map<?, ?>) o).isEmpty()) && !(o instanceof Collection && ((Collection<?>) o).isEmpty())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((ItemMeta) o).state().equals(state());
	}

	@Override
	public int hashCode() {
		return state().hashCode();
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = getLore();
			copy.enchants = new LinkedHashMap<>(enchants);
			copy.flags = flags.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
