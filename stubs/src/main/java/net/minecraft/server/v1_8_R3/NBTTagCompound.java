// Stand-in (stubs/) for the server's internals: named integer tags of an entity.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
	final Map<String, Integer> ints = new HashMap<>();

	public void setInt(String key, int value) {
		ints.put(key, value);
	}

	public int getInt(String key) {
		return ints.getOrDefault(key, 0);
	}
}
