// Stand-in (stubs/) for the server's internals: a player's handle, with the client's language in "locale".
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class EntityPlayer {
	public PlayerConnection playerConnection;
	private String locale;
	private boolean flag;

	public EntityPlayer(Player player, String locale) {
		this.playerConnection = new PlayerConnection(player);
		this.locale = locale;
	}

	/** A flag of the handle; the stand-in only keeps it. */
	public void a(boolean flag) {
		this.flag = flag;
	}
}
