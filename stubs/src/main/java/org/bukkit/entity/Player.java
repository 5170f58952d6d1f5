// Stand-in (stubs/) for the server API: a connected player. What the player receives (chat, titles,
// action bar, tellraw JSON, menus, plugin messages) is recorded as "kind: text" lines; particles apart.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends HumanEntity {
	private final List<String> received = new ArrayList<>();
	private final List<float[]> particles = new ArrayList<>();
	private final List<byte[]> pluginMessages = new ArrayList<>();
	private boolean op;
	private String displayName;
	private String listName;
	private int food = 20;
	private int level;
	private float exp;

	public Player(String name, Location location, boolean op) {
		super(name, location);
		this.op = op;
		this.displayName = name;
		this.listName = name;
		setUniqueId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	public void receive(String kind, String text) {
		received.add(kind + ": " + text);
		Bukkit.getServer().output(this, kind + ": " + text);
	}

	public List<String> getReceived() {
		return received;
	}

	public List<float[]> getParticles() {
		return particles;
	}

	public List<byte[]> getPluginMessages() {
		return pluginMessages;
	}

	@Override
	public void sendMessage(String message) {
		receive("chat", message);
	}

	public void sendTitle(String title, String subtitle) {
		receive("title", title);
		receive("subtitle", subtitle);
	}

	@Override
	public boolean hasPermission(String node) {
		// An op passes for every node here, even one whose default is false; a server also weighs
		// defaults and attachments.
		return op || Bukkit.getServer().isOpenPermission(node);
	}

	/**
	 * The message is recorded whatever channels the client registered; a server sends it only on
	 * channels the client has registered.
	 */
	public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
		if (!Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Attempted to send a plugin message through the unregistered channel '" + channel + "'.");
		}
		pluginMessages.add(message.clone());
		receive("plugin message", channel + " (" + message.length + " bytes)");
	}

	@Override
	public void openInventory(Inventory menu) {
		super.openInventory(menu);
		receive("menu", menu.describe());
	}

	/** The client is not modelled: its view of the inventory is the server's. */
	public void updateInventory() {
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public String getPlayerListName() {
		return listName;
	}

	public void setPlayerListName(String name) {
		this.listName = name;
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}
}
