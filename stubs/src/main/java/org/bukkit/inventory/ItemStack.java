// Stand-in (stubs/) for the server API: a stack of items. getItemMeta gives a fresh copy; equals compares
// the amount too, isSimilar does not.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
	private final Material type;
	private int amount;
	private short damage;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return damage;
	}

	public void setDurability(short damage) {
		this.damage = damage;
	}

	public MaterialData getData() {
		return new MaterialData((byte) damage);
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : ItemMeta.of(type);
	}

	/**
	 * Accepts any meta for any type and always returns true; the server API returns false for meta
	 * that does not fit the type.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	public boolean hasItemMeta() {
		return meta != null && !meta.isEmpty();
	}

	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && o.damage == damage && getItemMeta().equals(o.getItemMeta());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
	}

	@Override
	public int hashCode() {
		// Leaves out the amount and meta, which the server API's hash includes.
		return type.hashCode() * 31 + damage;
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, damage);
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public String toString() {
		String name = hasItemMeta() ? meta.getDisplayName() : null;
		return type + (damage != 0 ? ":" + damage : "") + (amount != 1 ? " x" + amount : "") + (name != null ? " \"" + name + "\"" : "");
	}
}
