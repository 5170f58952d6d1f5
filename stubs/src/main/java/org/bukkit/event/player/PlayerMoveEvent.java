// Stand-in (stubs/) for the server API: the player is about to move; the plug-in reads the player alone.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {
	public PlayerMoveEvent(Player player) {
		super(player);
	}
}
