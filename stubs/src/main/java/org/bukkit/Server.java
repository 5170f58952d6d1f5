// Stand-in (stubs/) for the server API: what the plug-in asks of the server. The running object is
// org.bukkit.craftbukkit.v1_8_R3.CraftServer, whose package gives the plug-in its version.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.bukkit.command.Command;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final Messenger messenger = new Messenger();
	protected final List<World> worlds = new ArrayList<>();
	protected final List<Player> online = new ArrayList<>();
	protected final Map<String, Command> commands = new HashMap<>();
	protected final Set<String> openPermissions = new HashSet<>();
	/** Where the console prints what a player receives; unset in tests, which read the player's record. */
	public BiConsumer<Player, String> output;

	public void output(Player player, String line) {
		if (output != null) {
			output.accept(player, line);
		}
	}

	public String getVersion() {
		return "stand-in (MC: 1.8.8)";
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public World getWorld(String name) {
		for (World w : worlds) {
			if (w.getName().equals(name)) {
				return w;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(online);
	}

	public Inventory createInventory(HumanEntity owner, int size, String title) {
		return new Inventory(size, title);
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** A node that plugin.yml opens to every player with "default: true". */
	public boolean isOpenPermission(String node) {
		return openPermissions.contains(node);
	}
}
