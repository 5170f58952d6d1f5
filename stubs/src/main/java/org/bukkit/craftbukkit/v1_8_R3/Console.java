// Stand-in (stubs/) for the server's console: starts the stand-in in the working folder, loads the plug-in
// jars of plugins/, then reads lines from standard input (see README.md) and prints what each player receives.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Console {
	private final CraftServer server = new CraftServer();
	private final Map<Player, String> lastMenu = new HashMap<>();
	private final Map<Player, Integer> particles = new HashMap<>();

	public static void main(String[] args) throws Exception {
		new Console().run();
	}

	private void run() throws Exception {
		server.output = (p, line) -> {
			if (!line.startsWith("menu: ") || !line.equals(lastMenu.put(p, line))) {
				System.out.println("[" + p.getName() + "] " + ChatColor.stripColor(line));
			}
		};
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			System.out.println("No plug-in jar in " + new File("plugins").getAbsolutePath());
		}
		for (File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(CraftServer.jarLoader(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				System.out.println("> " + line.trim());
				try {
					execute(line.trim().split(" +"), line.replaceAll("^\\s+", ""));
				} catch (RuntimeException e) {
					System.out.println("? " + e);
				}
				for (Player p : server.getOnlinePlayers()) {
					int seen = particles.getOrDefault(p, 0);
					if (p.getParticles().size() > seen) {
						System.out.println("[" + p.getName() + "] particles: " + (p.getParticles().size() - seen) + " REDSTONE");
						particles.put(p, p.getParticles().size());
					}
				}
			}
		}
		server.stop();
	}

	/**
	 * Unlike a server console, which runs each line as a command of the console itself, each line
	 * here is a script step: connect, wait or block, or else a player's name followed by what that
	 * player does.
	 */
	private void execute(String[] w, String line) {
		if (w[0].equals("connect")) {
			server.connect(w[1], w.length > 2 && !w[2].equals("op") ? w[2] : "en_US", line.endsWith(" op"));
			return;
		} else if (w[0].equals("wait")) {
			// Time passes only here: the scheduler advances by that many ticks at once, not twenty
			// ticks a second as on a running server.
			server.tick(Integer.parseInt(w[1]));
			return;
		} else if (w[0].equals("block")) {
			server.getWorld("world").setType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4]));
			return;
		}
		Player p = server.getPlayer(w[0].equals("disconnect") ? w[1] : w[0]);
		if (p == null) {
			System.out.println("? no player " + (w[0].equals("disconnect") ? w[1] : w[0]));
			return;
		}
		String rest = line.substring(line.indexOf(' ') + 1);
		if (w[0].equals("disconnect")) {
			server.disconnect(p);
		} else if (w[1].startsWith("/")) {
			server.command(p, rest.substring(1));
		} else if (w[1].equals("tab")) {
			System.out.println("[" + p.getName() + "] tab: " + server.tab(p, rest.substring(rest.indexOf('/') + 1)));
		} else if (w[1].equals("say")) {
			server.chat(p, rest.substring(4));
		} else if (w[1].equals("slot")) {
			server.slot(p, Integer.parseInt(w[2]));
		} else if (w[1].equals("use")) {
			server.use(p);
		} else if (w[1].equals("use-on")) {
			server.useOn(p, server.getPlayer(w[2]));
		} else if (w[1].equals("click")) {
			server.click(p, Integer.parseInt(w[2]));
		} else if (w[1].equals("close")) {
			p.closeInventory();
		} else if (w[1].equals("drop")) {
			server.drop(p);
		} else if (w[1].equals("tp")) {
			server.move(p, new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
		} else if (w[1].equals("hurt")) {
			server.hurt(p);
		} else if (w[1].equals("hunger")) {
			server.hunger(p);
		} else if (w[1].equals("break") || w[1].equals("place")) {
			org.bukkit.block.Block b = p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			if (w[1].equals("break")) {
				server.breakBlock(p, b);
			} else {
				server.placeBlock(p, b);
			}
		} else if (w[1].equals("give")) {
			server.give(p, Material.valueOf(w[2]), w.length > 3 ? rest.substring(rest.indexOf(w[2]) + w[2].length() + 1) : null);
		} else if (w[1].equals("inv")) {
			StringBuilder b = new StringBuilder("[" + p.getName() + "] inventory, held slot " + p.getInventory().getHeldItemSlot() + ":");
			for (int s = 0; s < 40; s++) {
				ItemStack it = p.getInventory().getItem(s);
				if (it != null) {
					b.append("\n  ").append(s).append(s >= 36 ? " (armour) " : " ").append(ChatColor.stripColor(it.toString()));
				}
			}
			System.out.println(b);
		} else if (w[1].equals("state")) {
			System.out.println("[" + p.getName() + "] " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food "
					+ p.getFoodLevel() + ", level " + p.getLevel() + ", exp " + p.getExp() + ", name " + ChatColor.stripColor(p.getDisplayName())
					+ ", list name " + ChatColor.stripColor(p.getPlayerListName()));
		} else {
			System.out.println("? unknown line");
		}
	}
}
