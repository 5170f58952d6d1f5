// Stand-in (stubs/) for the server's internals: a villager's handle. c(tag) saves the entity's tags into
// tag, over those already set there (a new villager has its AI and is visible); f(tag) reads tag into the
// entity; b keeps a flag.
package net.minecraft.server.v1_8_R3;

public class EntityVillager {
	public final NBTTagCompound tags = new NBTTagCompound();
	private boolean flag;

	public EntityVillager() {
		tags.setInt("NoAI", 0);
		tags.setInt("Invisible", 0);
	}

	public void b(boolean flag) {
		this.flag = flag;
	}

	public void c(NBTTagCompound into) {
		into.ints.putAll(tags.ints);
	}

	public void f(NBTTagCompound from) {
		tags.ints.putAll(from.ints);
	}
}
