// Stand-in (stubs/) for the 1.8.8 server: its package names the version (v1_8_R3). It loads a plug-in from its
// plugin.yml and does what players and the server would; the console and the tests drive it through these calls.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer extends Server {
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public CraftServer() {
		worlds.add(new World("world"));
		Bukkit.setServer(this);
	}

	/** A jar's class loader that finds the jar's own resources (plugin.yml, config.yml) first. */
	public static ClassLoader jarLoader(File jar) throws IOException {
		return new URLClassLoader(new URL[] { jar.toURI().toURL() }, CraftServer.class.getClassLoader()) {
			@Override
			public URL getResource(String name) {
				URL own = findResource(name);
				return own != null ? own : super.getResource(name);
			}
		};
	}

	/** Reads plugin.yml, creates the main class, then calls onLoad and enables it. */
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, description, loader);
		for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet()) {
			Object usage = c.getValue() == null ? null : c.getValue().get("usage");
			commands.put(c.getKey().toLowerCase(), new Command(c.getKey(), usage == null ? "" : usage.toString(), plugin));
		}
		for (Map.Entry<String, Map<String, Object>> p : description.getPermissions().entrySet()) {
			if (p.getValue() != null && Boolean.TRUE.equals(p.getValue().get("default"))) {
				openPermissions.add(p.getKey());
			}
		}
		plugins.add(plugin);
		plugin.onLoad();
		getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	public CraftPlayer connect(String name, String locale, boolean op) {
		CraftPlayer p = new CraftPlayer(name, getWorld("world").getSpawnLocation(), locale, op);
		online.add(p);
		p.getWorld().addEntity(p);
		return p;
	}

	public Player getPlayer(String name) {
		for (Player p : online) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public void disconnect(Player p) {
		getPluginManager().callEvent(new PlayerQuitEvent(p));
		p.closeInventory();
		online.remove(p);
		p.getWorld().removeEntity(p);
	}

	/** A typed command line, without its '/'; split as a server does, a trailing space giving an empty word. */
	public void command(Player p, String line) {
		String[] words = line.split(" ", -1);
		Command c = getCommand(words[0]);
		if (c == null || c.getExecutor() == null) {
			p.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!c.getPlugin().isEnabled()) {
				throw new IllegalStateException("Cannot execute command '" + words[0] + "' - plugin is disabled.");
			}
			if (!c.getExecutor().onCommand(p, c, words[0], Arrays.copyOfRange(words, 1, words.length)) && !c.getUsage().isEmpty()) {
				for (String usage : c.getUsage().replace("<command>", words[0]).split("\n")) {
					p.sendMessage(usage);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			p.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	/** What Tab offers for a command line, without its '/'; null when the command has no completer. */
	public List<String> tab(Player p, String line) {
		String[] words = line.split(" ", -1);
		Command c = getCommand(words[0]);
		if (c == null || c.getTabCompleter() == null || !c.getPlugin().isEnabled()) {
			return null;
		}
		return c.getTabCompleter().onTabComplete(p, c, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private boolean allowed(Event e) {
		getPluginManager().callEvent(e);
		return !e.isCancelled();
	}

	public void chat(Player p, String message) {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, message, new HashSet<Player>(online));
		if (allowed(e)) {
			for (Player to : e.getRecipients()) {
				to.sendMessage("<" + p.getDisplayName() + "> " + message);
			}
		}
	}

	public void slot(Player p, int slot) {
		if (allowed(new PlayerItemHeldEvent(p, p.getInventory().getHeldItemSlot(), slot))) {
			p.getInventory().setHeldItemSlot(slot);
		}
	}

	/** A right-click in the air with the held item. */
	public void use(Player p) {
		ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
		getPluginManager().callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, held));
	}

	public void useOn(Player p, Entity other) {
		getPluginManager().callEvent(new PlayerInteractEntityEvent(p, other));
	}

	/** A click on a slot of the open menu, or of the own inventory when none is open. */
	public void click(Player p, int slot) {
		getPluginManager().callEvent(new InventoryClickEvent(p, p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory(), slot));
	}

	/** Drops the held item: it stays in the hand when the drop is cancelled, and lies on the ground unless removed. */
	public void drop(Player p) {
		int slot = p.getInventory().getHeldItemSlot();
		ItemStack held = p.getInventory().getItem(slot);
		if (held == null) {
			return;
		}
		Item item = new Item(p.getLocation(), held.clone());
		if (allowed(new PlayerDropItemEvent(p, item))) {
			p.getInventory().setItem(slot, null);
			if (!item.isDead()) {
				p.getWorld().addEntity(item);
			}
		}
	}

	public void move(Player p, Location to) {
		if (allowed(new PlayerMoveEvent(p))) {
			p.teleport(to);
		}
	}

	public void hurt(Player p) {
		if (allowed(new EntityDamageEvent(p))) {
			p.setHealth(Math.max(0, p.getHealth() - 1));
		}
	}

	public void hunger(Player p) {
		FoodLevelChangeEvent e = new FoodLevelChangeEvent(p, Math.max(0, p.getFoodLevel() - 1));
		if (allowed(e)) {
			p.setFoodLevel(e.getFoodLevel());
		}
	}

	public void breakBlock(Player p, Block b) {
		if (allowed(new BlockBreakEvent(b, p))) {
			b.setType(Material.AIR);
		}
	}

	/** Places the held block, or stone with an empty hand. */
	public void placeBlock(Player p, Block b) {
		Material held = p.getItemInHand().getType();
		if (allowed(new BlockPlaceEvent(b, p))) {
			b.setType(held == Material.AIR ? Material.STONE : held);
		}
	}

	/** An item into the first free slot, as /give does; '&' colour codes in the name. */
	public void give(Player p, Material type, String name) {
		ItemStack item = new ItemStack(type);
		if (name != null) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			item.setItemMeta(meta);
		}
		p.getInventory().addItem(item);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			getScheduler().tick();
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			getPluginManager().disablePlugin(plugin);
		}
	}
}
