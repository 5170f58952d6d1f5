// Stand-in (stubs/) for the server API: a plug-in's main class, its data folder plugins/<name> and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private ClassLoader loader;
	private File dataFolder;
	private boolean enabled;
	private FileConfiguration config;

	/** Called by the server once the main class is created from plugin.yml. */
	public final void init(Server server, PluginDescriptionFile description, ClassLoader loader) {
		this.server = server;
		this.description = description;
		this.loader = loader;
		this.dataFolder = new File("plugins", description.getName());
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final Server getServer() {
		return server;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final String getName() {
		return description.getName();
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Command getCommand(String name) {
		Command c = server.getCommand(name);
		return c != null && c.getPlugin() == this ? c : null;
	}

	public InputStream getResource(String name) {
		try {
			URL url = loader.getResource(name);
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream def = getResource("config.yml");
		if (def != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(def, StandardCharsets.UTF_8)));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			System.err.println("Could not save config.yml: " + e);
		}
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		try (InputStream in = getResource("config.yml")) {
			// If config.yml is absent and none is bundled, nothing happens; the server API throws
			// IllegalArgumentException then.
			if (!file.exists() && in != null) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			}
		} catch (IOException e) {
			System.err.println("Could not save config.yml: " + e);
		}
	}
}
