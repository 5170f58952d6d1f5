/*
 * Lists the three game modes an arena can run, with get mapping a config string to one of them.
 */
package fr.IxreRix.Lasergame.util;

public enum GameType {
	SOLO,
	TEAM,
	TEAM_BASE;

	/**
	 * Matching ignores case, and any unrecognised string yields TEAM rather than failing.
	 */
	public static GameType get(String value) {
		if (value.equalsIgnoreCase("SOLO")) {
			return GameType.SOLO;
		} else if (value.equalsIgnoreCase("TEAM")) {
			return GameType.TEAM;
		} else if (value.equalsIgnoreCase("TEAM_BASE")) {
			return GameType.TEAM_BASE;
		}
		return GameType.TEAM;
	}
}
