// Stand-in (stubs/) for the server's internals, reached by the plug-in through reflection: a packet for a client.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public interface Packet {
	/** What the client shows, recorded for that player. */
	void handle(Player to);
}
