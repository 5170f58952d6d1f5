/*
 * Saves an arena's lobby or spawn point to the plugin config under arenas.<name>.lobby or
 * arenas.<name>.spawn as x, y, z, pitch, yaw and world name, then writes the config to disk. Each
 * method returns true on success. Any exception, such as a location with no world, is caught and
 * gives false, and keys set before the failure stay in the in-memory config unsaved.
 */
package fr.IxreRix.Lasergame.util;

import fr.IxreRix.Lasergame.Lasergame;

import org.bukkit.Location;

public class CommandsAction {

	private static Lasergame main = Lasergame.getInstance();
	
	public static boolean setLobby(Location loc, String name) {
		try {
			main.getConfig().set("arenas." + name + ".lobby.x", loc.getX());
			main.getConfig().set("arenas." + name + ".lobby.y", loc.getY());
			main.getConfig().set("arenas." + name + ".lobby.z", loc.getZ());
			main.getConfig().set("arenas." + name + ".lobby.pitch", loc.getPitch());
			main.getConfig().set("arenas." + name + ".lobby.yaw", loc.getYaw());
			main.getConfig().set("arenas." + name + ".lobby.world", loc.getWorld().getName());
			main.saveConfig();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean setSpawn(Location loc, String name) {
		try {
			main.getConfig().set("arenas." + name + ".spawn.x", loc.getX());
			main.getConfig().set("arenas." + name + ".spawn.y", loc.getY());
			main.getConfig().set("arenas." + name + ".spawn.z", loc.getZ());
			main.getConfig().set("arenas." + name + ".spawn.pitch", loc.getPitch());
			main.getConfig().set("arenas." + name + ".spawn.yaw", loc.getYaw());
			main.getConfig().set("arenas." + name + ".spawn.world", loc.getWorld().getName());
			main.saveConfig();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
}
