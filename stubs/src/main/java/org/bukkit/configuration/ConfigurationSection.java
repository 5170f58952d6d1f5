// Stand-in (stubs/) for the server API: a section of a configuration, with paths separated by '.'.
// A value that the section lacks is looked up in the root's defaults; contains() reads the section alone.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {
	protected final Map<String, Object> values = new LinkedHashMap<>();
	private final String name;
	private final ConfigurationSection parent;

	protected ConfigurationSection(String name, ConfigurationSection parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getCurrentPath() {
		return parent == null ? "" : parent.parent == null ? name : parent.getCurrentPath() + "." + name;
	}

	private Object own(String path) {
		ConfigurationSection s = this;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object o = s.values.get(keys[i]);
			if (!(o instanceof ConfigurationSection)) {
				return null;
			}
			s = (ConfigurationSection) o;
		}
		return s.values.get(keys[keys.length - 1]);
	}

	public Object get(String path) {
		Object o = own(path);
		if (o != null) {
			return o;
		}
		ConfigurationSection root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		FileConfiguration defaults = root instanceof FileConfiguration ? ((FileConfiguration) root).getDefaults() : null;
		String full = getCurrentPath().isEmpty() ? path : getCurrentPath() + "." + path;
		return defaults == null ? null : defaults.get(full);
	}

	/**
	 * Reads only the section's own values; Bukkit 1.8's contains goes through get, so a value
	 * found only in the defaults also counts.
	 */
	public boolean contains(String path) {
		return own(path) != null;
	}

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot >= 0) {
			String key = path.substring(0, dot);
			Object o = values.get(key);
			ConfigurationSection s = o instanceof ConfigurationSection ? (ConfigurationSection) o : createSection(key);
			s.set(path.substring(dot + 1), value);
		} else if (value == null) {
			values.remove(path);
		} else if (value instanceof Map) {
			ConfigurationSection s = createSection(path);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				s.set(String.valueOf(e.getKey()), e.getValue());
			}
		} else {
			values.put(path, value);
		}
	}

	public ConfigurationSection createSection(String path) {
		int dot = path.lastIndexOf('.');
		if (dot >= 0) {
			if (!(own(path.substring(0, dot)) instanceof ConfigurationSection)) {
				createSection(path.substring(0, dot));
			}
			return ((ConfigurationSection) own(path.substring(0, dot))).createSection(path.substring(dot + 1));
		}
		ConfigurationSection s = new ConfigurationSection(path, this);
		values.put(path, s);
		return s;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	/**
	 * Lists only the section's own keys; Bukkit also adds the defaults' keys when the root's
	 * copyDefaults option is on.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + k);
				}
			}
		}
		return keys;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List) {
			for (Object item : (List<?>) o) {
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object v = e.getValue();
			map.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
		}
		return map;
	}
}
