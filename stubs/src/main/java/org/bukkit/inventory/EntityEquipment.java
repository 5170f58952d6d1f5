// Stand-in (stubs/) for the server API: what an entity wears on its head, kept and given as copies.
package org.bukkit.inventory;

public class EntityEquipment {
	private ItemStack helmet;

	public ItemStack getHelmet() {
		return helmet == null ? null : helmet.clone();
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet == null ? null : helmet.clone();
	}
}
