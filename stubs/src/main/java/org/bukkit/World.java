// Stand-in (stubs/) for the server API: a world whose blocks are air until set, with its entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftVillager;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
	private final String name;
	private final Map<String, Material> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fixed here; Bukkit returns the world's set spawn point.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0.5, 64, 0.5);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		Material m = blocks.get(x + " " + y + " " + z);
		return m == null ? Material.AIR : m;
	}

	public void setType(int x, int y, int z, Material m) {
		blocks.put(x + " " + y + " " + z, m);
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public void addEntity(Entity e) {
		entities.add(e);
	}

	public void removeEntity(Entity e) {
		entities.remove(e);
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		// Every type but VILLAGER spawns an ArmorStand here; Bukkit spawns the type given.
		Entity e = type == EntityType.VILLAGER ? new CraftVillager(loc) : new ArmorStand(loc);
		entities.add(e);
		return e;
	}
}
