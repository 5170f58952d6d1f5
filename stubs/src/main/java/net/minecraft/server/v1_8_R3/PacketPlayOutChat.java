// Stand-in (stubs/) for the server's internals: a chat packet; type 2 is the action bar, any other is
// recorded as the tellraw JSON it came from.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PacketPlayOutChat implements Packet {
	private final IChatBaseComponent component;
	private final byte type;

	public PacketPlayOutChat(IChatBaseComponent component) {
		this(component, (byte) 1);
	}

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.component = component;
		this.type = type;
	}

	@Override
	public void handle(Player to) {
		if (type == 2) {
			to.receive("action", component.getText());
		} else {
			to.receive("tellraw", component.getJson());
		}
	}
}
