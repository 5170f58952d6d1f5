// Stand-in (stubs/) for the server API: a villager keeps what is set on it.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {
	private boolean baby;
	private boolean ageLock;

	public Villager(Location location) {
		super(EntityType.VILLAGER, location);
	}

	public boolean isAdult() {
		return !baby;
	}

	public void setBaby() {
		baby = true;
	}

	public boolean getAgeLock() {
		return ageLock;
	}

	public void setAgeLock(boolean lock) {
		this.ageLock = lock;
	}
}
