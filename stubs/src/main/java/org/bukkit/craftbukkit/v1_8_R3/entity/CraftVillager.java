// Stand-in (stubs/) for the server: the class of a spawned villager, declaring getHandle() itself.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityVillager;

import org.bukkit.Location;
import org.bukkit.entity.Villager;

public class CraftVillager extends Villager {
	private final EntityVillager handle = new EntityVillager();

	public CraftVillager(Location location) {
		super(location);
	}

	public EntityVillager getHandle() {
		return handle;
	}
}
