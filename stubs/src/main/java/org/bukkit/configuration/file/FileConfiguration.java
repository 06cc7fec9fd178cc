// Stand-in for Bukkit's FileConfiguration: values in nested sections addressed by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class FileConfiguration {
	protected final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	/** The value at the path, a section being a Map; falls back to the defaults. */
	@SuppressWarnings("unchecked")
	public synchronized Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
		}
		return node == null && defaults != null ? defaults.get(path) : node;
	}

	/** Stores a value, making the sections on the way; null deletes the path. */
	@SuppressWarnings("unchecked")
	public synchronized void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				map.put(keys[i], child);
			}
			map = (Map<String, Object>) child;
		}
		if (value == null) {
			map.remove(keys[keys.length - 1]);
		} else {
			map.put(keys[keys.length - 1], value instanceof ItemStack ? ((ItemStack) value).clone() : value);
		}
	}

	/** Any stored value as text, a whole section or list included. */
	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	/** A new mutable list of the stored entries as text; empty when missing. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object v = get(path);
		if (v instanceof List) {
			for (Object o : (List<?>) v) {
				if (o != null) {
					list.add(o.toString());
				}
			}
		}
		return list;
	}

	private double number(String path) {
		Object v = get(path);
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return v == null ? 0 : Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getInt(String path) {
		return (int) number(path);
	}

	public long getLong(String path) {
		Object v = get(path);
		return v instanceof Long ? (Long) v : (long) number(path);
	}

	public double getDouble(String path) {
		return number(path);
	}

	public boolean getBoolean(String path) {
		Object v = get(path);
		return v instanceof Boolean ? (Boolean) v : false;
	}

	public ItemStack getItemStack(String path) {
		Object v = get(path);
		return v instanceof ItemStack ? (ItemStack) v : null;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public abstract String saveToString();

	/** Writes the file, making missing folders. */
	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		String text;
		synchronized (this) {
			text = saveToString();
		}
		Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8);
		try {
			w.write(text);
		} finally {
			w.close();
		}
	}
}
