// Stand-in (stubs/) for the server API: 36 slots (0 to 8 the hotbar), the armour (slots 36 to 39 read it:
// boots, leggings, chestplate, helmet) and the held slot. clear() empties the 36 slots.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];
	private int held;

	public PlayerInventory() {
		super(36, "container.inventory");
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 36 ? armor[slot - 36] : super.getItem(slot);
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		if (slot >= 36) {
			armor[slot - 36] = item == null || item.getType() == Material.AIR ? null : item.clone();
		} else {
			super.setItem(slot, item);
		}
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public void setChestplate(ItemStack item) {
		setItem(38, item);
	}

	public void setBoots(ItemStack item) {
		setItem(36, item);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++) {
			setItem(36 + i, items[i]);
		}
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		this.held = slot;
	}

	public ItemStack getItemInHand() {
		ItemStack item = getItem(held);
		return item != null ? item : new ItemStack(Material.AIR);
	}
}
