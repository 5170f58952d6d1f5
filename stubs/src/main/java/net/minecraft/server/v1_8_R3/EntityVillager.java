// Stand-in (stubs/) for the server's internals: a villager's handle. c(tag) writes the entity's tags into
// tag, keeping those already set there; f(tag) reads tag into the entity; b keeps a flag.
package net.minecraft.server.v1_8_R3;

public class EntityVillager {
	public final NBTTagCompound tags = new NBTTagCompound();
	private boolean flag;

	public void b(boolean flag) {
		this.flag = flag;
	}

	public void c(NBTTagCompound into) {
		for (String key : tags.ints.keySet()) {
			into.ints.putIfAbsent(key, tags.ints.get(key));
		}
	}

	public void f(NBTTagCompound from) {
		tags.ints.putAll(from.ints);
	}
}
