// Stand-in (stubs/) for the server API: a 16 by 16 column of a world, listing the entities standing in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {
	private final World world;
	private final int x, z;

	public Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public Entity[] getEntities() {
		List<Entity> in = new ArrayList<>();
		for (Entity e : world.getEntities()) {
			Location l = e.getLocation();
			if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) {
				in.add(e);
			}
		}
		return in.toArray(new Entity[0]);
	}
}
