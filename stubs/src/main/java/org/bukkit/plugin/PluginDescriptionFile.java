// Stand-in (stubs/) for the server API: what a jar's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		// Keys go unchecked: a missing name, main or version later reads as "null", where the
		// server API throws InvalidDescriptionException.
		this.yml = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public List<String> getAuthors() {
		List<String> authors = new ArrayList<>();
		if (yml.get("author") != null) {
			authors.add(String.valueOf(yml.get("author")));
		}
		if (yml.get("authors") instanceof List) {
			for (Object a : (List<?>) yml.get("authors")) {
				authors.add(String.valueOf(a));
			}
		}
		return authors;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object c = yml.get("commands");
		return c instanceof Map ? (Map<String, Map<String, Object>>) c : Collections.<String, Map<String, Object>>emptyMap();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getPermissions() {
		Object p = yml.get("permissions");
		return p instanceof Map ? (Map<String, Map<String, Object>>) p : Collections.<String, Map<String, Object>>emptyMap();
	}
}
