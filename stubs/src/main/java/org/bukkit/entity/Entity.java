// Stand-in (stubs/) for the server API: an entity of a world; getLocation gives a copy.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final EntityType type;
	private Location location;
	private UUID uuid = UUID.randomUUID();
	private String customName;
	private boolean customNameVisible;
	private float fallDistance;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean removed;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location.clone();
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		return true;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	/**
	 * Velocity is kept but never applied; a server moves the entity by it.
	 */
	protected void setUniqueId(UUID uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return customName != null ? customName : type.name();
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		this.customName = name;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public void setCustomNameVisible(boolean visible) {
		this.customNameVisible = visible;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float distance) {
		this.fallDistance = distance;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/**
	 * Only remove() sets this, not zero health, unlike on a server.
	 */
	public boolean isDead() {
		return removed;
	}

	public void remove() {
		removed = true;
		getWorld().removeEntity(this);
	}
}
