// Stand-in (stubs/) for the server API.
package org.bukkit.scoreboard;

public enum NameTagVisibility {
	ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
}
