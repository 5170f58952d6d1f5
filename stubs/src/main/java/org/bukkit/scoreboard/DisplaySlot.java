// Stand-in (stubs/) for the server API: named only in the signatures of the plug-in's empty methods.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	BELOW_NAME, PLAYER_LIST, SIDEBAR
}
