package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.Lasergame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Wraps a Bukkit scoreboard team and keeps a separate player list and point total. Several
 * scoreboard-style methods return fixed values or do nothing, as their doc comments state.
 */
public class Team {
	
	public Lasergame lasergame = Lasergame.getInstance();
	
	private String tag;
	private String name;
	private Arena arena;
	private Color color;
	private String displayName;
	private List<Player> players = new ArrayList<>();
	
	private int blockdata;
	private org.bukkit.scoreboard.Team team;
	
	public Team(String tag, String name, Arena arena, Color color, int blockdata, org.bukkit.scoreboard.Team team) {
		// The scoreboard team must be set first because setDisplayName writes through to it.
		this.setTeam(team);
		this.setTag(tag);
		this.setName(name);
		this.setArena(arena);
		this.setColor(color);
		// The display name is the tag followed by the name, e.g. tag "X" and name "Red" give
		// "XRed".
		this.setDisplayName(tag + name);
		this.setBlockdata(blockdata);
	}
	
	public ItemStack getIcon() {
		ItemStack icon = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
		LeatherArmorMeta armorMeta = (LeatherArmorMeta) icon.getItemMeta();
		armorMeta.setDisplayName(this.getTag() + this.getName());
		armorMeta.setColor(this.getColor());
		// Passing every ItemFlag hides all extra tooltip lines on the icon.
		armorMeta.addItemFlags(ItemFlag.values());
		icon.setItemMeta(armorMeta);
		
		return icon;
	}
	
	/**
	 * Add the given entry to this team.
	 *
	 * @param entry the entry to add
	 */
	public void addEntry(String entry) throws IllegalStateException, IllegalArgumentException {
		this.getTeam().addEntry(entry);
	}
	
	/**
	 * Add the specified player to this team.
	 *
	 * @param player player to add
	 */
	public void addPlayer(Player player) throws IllegalStateException, IllegalArgumentException {
		// The player is added to the local list even if already present, since a List keeps
		// duplicates. The player's name is then registered with the scoreboard team as an entry as
		// well. If a scoreboard call throws, the local list already holds the player.
		this.players.add(player);
		this.getTeam().addPlayer(player);
		this.addEntry(player.getName());
	}
	
	/**
	 * Friendly fire is never allowed.
	 *
	 * @return always false
	 */
	public boolean allowFriendlyFire() throws IllegalStateException {
		return false;
	}
	
	/**
	 * Always reports that invisible teammates are not seen.
	 *
	 * @return always false
	 */
	public boolean canSeeFriendlyInvisibles() throws IllegalStateException {
		return false;
	}
	
	/**
	 * Get the team's display name.
	 *
	 * @return the displayed name
	 */
	public String getDisplayName() throws IllegalStateException {
		return displayName;
	}
	
	/**
	 * Entries are not tracked here.
	 *
	 * @return always null
	 */
	public Set<String> getEntries() throws IllegalStateException {
		return null;
	}
	
	/**
	 * Gets the team's name.
	 *
	 * @return the team's name
	 */
	public String getName() throws IllegalStateException {
		return this.name;
	}
	
	/**
	 * Get when this team's players names should be visible.
	 *
	 * @return NameTagVisibility
	 */
	public NameTagVisibility getNameTagVisibility() throws IllegalArgumentException {
		return this.getTeam().getNameTagVisibility();
	}
	
	/**
	 * Returns the players in this team.
	 *
	 * @return list containing all the players in this team
	 */
	public List<Player> getPlayers() throws IllegalStateException {
		// This returns the live list, so changes made by callers alter the team's membership.
		return this.players;
	}
	
	/**
	 * Gets the team's prefix: the tag followed by the name in brackets.
	 *
	 * @return the team's prefix
	 */
	public String getPrefix() throws IllegalStateException {
		// For example, tag "X" and name "Red" give "X[Red]".
		return this.getTag() + "[" + this.getName() + "]";
	}
	
	/**
	 * No scoreboard is exposed here.
	 *
	 * @return always null
	 */
	public Scoreboard getScoreboard() {
		return null;
	}
	
	/**
	 * Gets the number of players that this team contains
	 *
	 * @return current number of players in this team
	 */
	public int getSize() throws IllegalStateException {
		return this.players.size();
	}
	
	/**
	 * Teams have no suffix.
	 *
	 * @return always null
	 */
	public String getSuffix() throws IllegalStateException {
		return null;
	}
	
	/**
	 * Entries are not tracked here.
	 *
	 * @param entry the entry to check
	 * @return always false
	 */
	public boolean hasEntry(String entry) throws IllegalArgumentException, IllegalStateException {
		return false;
	}
	
	/**
	 * Check if the specified player is a member of this team.
	 *
	 * @param player the player to check
	 * @return true if the player is a member
	 */
	public boolean hasPlayer(Player player) throws IllegalArgumentException, IllegalStateException {
		return this.players.contains(player);
	}
	
	/**
	 * Remove the given entry from this team.
	 *
	 * @param entry the entry to remove
	 * @return always true
	 */
	public boolean removeEntry(String entry) throws IllegalStateException, IllegalArgumentException {
		this.getTeam().removeEntry(entry);
		return true;
	}
	
	/**
	 * Remove the specified player from this team.
	 *
	 * @param player player to remove
	 * @return true if the player was on this team previously
	 */
	public boolean removePlayer(Player player) throws IllegalStateException, IllegalArgumentException {
		// Membership is decided by the local list only. A player missing from it is left untouched
		// on the scoreboard team, and only one occurrence is removed.
		if(this.players.contains(player)) {
			this.players.remove(player);
			this.getTeam().removePlayer(player);
			this.removeEntry(player.getName());
			return true;
		}
		return false;
	}
	
	/**
	 * Does nothing; friendly fire stays disabled.
	 *
	 * @param allow ignored
	 */
	public void setAllowFriendlyFire(boolean allow) throws IllegalStateException {
		
	}
	
	/**
	 * Sets whether this team can see invisible teammates as semi-transparent.
	 *
	 * @param canSee true to allow
	 */
	public void setCanSeeFriendlyInvisibles(boolean canSee) throws IllegalStateException {
		this.getTeam().setCanSeeFriendlyInvisibles(canSee);
	}
	
	/**
	 * Set the team's display name.
	 *
	 * @param displayName the new display name
	 */
	public void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException {
		this.displayName = displayName;
		this.getTeam().setDisplayName(displayName);
	}
	
	/**
	 * Set when this team's players names should be visible.
	 *
	 * @param visibility NameTagVisibility
	 */
	public void setNameTagVisibility(NameTagVisibility visibility) throws IllegalArgumentException {
		this.getTeam().setNameTagVisibility(visibility);
	}
	
	/**
	 * Does nothing; the prefix is derived from the tag and name.
	 *
	 * @param prefix ignored
	 */
	public void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException {
		
	}
	
	/**
	 * Does nothing; teams have no suffix.
	 *
	 * @param suffix ignored
	 */
	public void setSuffix(String suffix) throws IllegalStateException, IllegalArgumentException {
		
	}
	
	/**
	 * Does nothing.
	 */
	public void unregister() throws IllegalStateException {
		
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Arena getArena() {
		return arena;
	}
	
	public void setArena(Arena arena) {
		this.arena = arena;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public int getBlockdata() {
		return blockdata;
	}
	
	public void setBlockdata(int blockdata) {
		this.blockdata = blockdata;
	}
	
	public org.bukkit.scoreboard.Team getTeam() {
		return team;
	}
	
	public void setTeam(org.bukkit.scoreboard.Team team) {
		this.team = team;
	}
	
	/**
	 * There are no bounds here, so negative values lower the total and int overflow wraps around.
	 */
	public void addPoints(int points) {
		this.setPoints(this.getPoints() + points);
	}
	
	private int points;
	
	public int getPoints() {
		return points;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
	
}
