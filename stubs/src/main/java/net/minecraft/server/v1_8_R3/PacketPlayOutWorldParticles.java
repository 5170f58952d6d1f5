// Stand-in (stubs/) for the server's internals: particles at a point, recorded as that point.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PacketPlayOutWorldParticles implements Packet {
	private final float x, y, z;

	public PacketPlayOutWorldParticles(EnumParticle particle, boolean far, float x, float y, float z, float offsetX, float offsetY,
			float offsetZ, float speed, int count, int[] data) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public void handle(Player to) {
		to.getParticles().add(new float[] { x, y, z });
	}
}
