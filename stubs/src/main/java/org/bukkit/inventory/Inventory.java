// Stand-in (stubs/) for the server API: a menu with a size, a title and its viewers. Stacks are stored as
// copies; an empty slot holds null.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class Inventory {
	private final ItemStack[] slots;
	private final String name;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(int size, String name) {
		this.slots = new ItemStack[size];
		this.name = name;
	}

	public int getSize() {
		return slots.length;
	}

	public String getName() {
		return name;
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < getSize() && amount > 0; s++) {
				ItemStack in = getItem(s);
				if (in != null && in.isSimilar(items[i]) && in.getAmount() < in.getMaxStackSize()) {
					int moved = Math.min(amount, in.getMaxStackSize() - in.getAmount());
					in.setAmount(in.getAmount() + moved);
					amount -= moved;
				}
			}
			for (int s = 0; s < getSize() && amount > 0; s++) {
				if (getItem(s) == null) {
					ItemStack put = items[i].clone();
					put.setAmount(Math.min(amount, put.getMaxStackSize()));
					setItem(s, put);
					amount -= put.getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = items[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	public boolean contains(ItemStack item) {
		for (int s = 0; s < getSize(); s++) {
			if (item != null && item.equals(getItem(s))) {
				return true;
			}
		}
		return false;
	}

	public void remove(ItemStack item) {
		for (int s = 0; s < getSize(); s++) {
			if (item.equals(getItem(s))) {
				setItem(s, null);
			}
		}
	}

	public void clear() {
		for (int s = 0; s < getSize(); s++) {
			setItem(s, null);
		}
	}

	public ItemStack[] getContents() {
		ItemStack[] copy = new ItemStack[getSize()];
		for (int s = 0; s < copy.length; s++) {
			copy[s] = getItem(s);
		}
		return copy;
	}

	public void setContents(ItemStack[] items) {
		for (int s = 0; s < getSize(); s++) {
			// Arrays longer than the inventory are cut to its size here; the server API throws
			// IllegalArgumentException for them instead.
			setItem(s, s < items.length ? items[s] : null);
		}
	}

	/** One line: the title, the size and every filled slot. */
	public String describe() {
		// This summary method has no counterpart in the server API's Inventory.
		StringBuilder b = new StringBuilder(name + " (" + getSize() + " slots)");
		for (int s = 0; s < slots.length; s++) {
			if (slots[s] != null) {
				b.append(" | ").append(s).append(' ').append(slots[s]);
			}
		}
		return b.toString();
	}
}
