/*
 * Bukkit's FileConfiguration is abstract; this stub reads the file and its defaults with SnakeYAML
 * in the constructor.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API, not the real thing: a value comes from the file, else the defaults. */
@SuppressWarnings("unchecked")
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		try (InputStream in = file.exists() ? new FileInputStream(file) : null; defaults) {
			this.values = read(in);
			this.defaults = read(defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = in == null ? null : new Yaml().load(in);
		return map == null ? new LinkedHashMap<>() : map;
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<String, Object>) node).get(key);
		}
		return node;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		Object value = get(path);
		List<String> list = new ArrayList<>();
		if (value instanceof List) {
			((List<?>) value).forEach(item -> list.add(String.valueOf(item)));
		}
		return list;
	}

	/**
	 * A null value is stored as a null entry, whereas Bukkit's set removes the key.
	 */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = values;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		node.put(keys[keys.length - 1], value);
	}

	/**
	 * Returns the configuration itself, whereas Bukkit returns a separate options object.
	 */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	/** The defaults with the values laid over them, section by section. */
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		values.forEach((key, value) -> merged.merge(key, value, (old, now) -> old instanceof Map && now instanceof Map
				? merge((Map<String, Object>) old, (Map<String, Object>) now) : now));
		return merged;
	}

	public void save(File file) {
		String text = new Yaml().dump(copyDefaults ? merge(defaults, values) : values);
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
