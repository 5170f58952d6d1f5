// Stand-in (stubs/) for the server's internals: a title, a subtitle or their times.
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

public class PacketPlayOutTitle implements Packet {
	public enum EnumTitleAction {
		TITLE, SUBTITLE, TIMES
	}

	private final EnumTitleAction action;
	private final IChatBaseComponent text;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
		this.action = action;
		this.text = text;
	}

	/**
	 * Drops the fade and stay times, which the server's packet sends to the client.
	 */
	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
		this(action, text);
	}

	@Override
	public void handle(Player to) {
		if (action != EnumTitleAction.TIMES && !text.getText().isEmpty()) {
			to.receive(action == EnumTitleAction.TITLE ? "title" : "subtitle", text.getText());
		}
	}
}
