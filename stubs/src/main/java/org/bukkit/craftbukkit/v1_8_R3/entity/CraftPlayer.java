// Stand-in (stubs/) for the server: the class of every player object, declaring getHandle() itself.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	private final EntityPlayer handle;

	public CraftPlayer(String name, Location location, String locale, boolean op) {
		super(name, location, op);
		this.handle = new EntityPlayer(this, locale);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
