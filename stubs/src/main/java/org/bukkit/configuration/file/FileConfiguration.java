// Stand-in (stubs/) for the server API: a configuration kept in a file, saved as YAML on org.yaml:snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final Options options = new Options();
	private FileConfiguration defaults;

	public FileConfiguration() {
		super("", null);
	}

	public static class Options {
		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copy) {
			this.copyDefaults = copy;
			return this;
		}

		/**
		 * The flag is dropped here; in Bukkit, copyHeader lets the defaults' header be written
		 * into the saved file.
		 */
		public Options copyHeader(boolean copy) {
			return this;
		}
	}

	public Options options() {
		return options;
	}

	public FileConfiguration getDefaults() {
		return defaults;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public String saveToString() {
		if (options.copyDefaults && defaults != null) {
			for (String key : defaults.getKeys(true)) {
				if (!contains(key) && !(defaults.get(key) instanceof ConfigurationSection)) {
					set(key, defaults.get(key));
				}
			}
		}
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		StringBuilder out = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				out.append("# ").append(line).append('\n');
			}
			out.append('\n');
		}
		return values.isEmpty() ? out.toString() : out.append(new Yaml(dump).dump(toMap())).toString();
	}

	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
