// Stand-in (stubs/) for the server API: a scoreboard team, its entries (player names) and options.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class Team {
	private final String name;
	private final Set<String> entries = new LinkedHashSet<>();
	private String displayName;
	private NameTagVisibility visibility = NameTagVisibility.ALWAYS;
	private boolean seeInvisibles;

	public Team(String name) {
		this.name = name;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * A null name is stored here, where the server API throws IllegalArgumentException.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void addEntry(String entry) {
		entries.add(entry);
	}

	public boolean removeEntry(String entry) {
		return entries.remove(entry);
	}

	public void addPlayer(Player player) {
		addEntry(player.getName());
	}

	public boolean removePlayer(Player player) {
		return removeEntry(player.getName());
	}

	public Set<String> getEntries() {
		return new LinkedHashSet<>(entries);
	}

	public NameTagVisibility getNameTagVisibility() {
		return visibility;
	}

	public void setNameTagVisibility(NameTagVisibility visibility) {
		this.visibility = visibility;
	}

	public void setCanSeeFriendlyInvisibles(boolean canSee) {
		this.seeInvisibles = canSee;
	}
}
