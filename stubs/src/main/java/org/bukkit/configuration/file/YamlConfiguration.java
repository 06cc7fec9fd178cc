// Stand-in for Bukkit's YamlConfiguration: reads and writes the sections with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		return root.isEmpty() ? "" : new Yaml(options).dump(toYaml(root));
	}

	/**
	 * A top level that is not a mapping leaves the configuration empty here, where Bukkit throws
	 * InvalidConfigurationException.
	 */
	public void loadFromString(String text) {
		Object data = new Yaml().load(text);
		root.clear();
		if (data instanceof Map) {
			root.putAll(fromYaml((Map<?, ?>) data));
		}
	}

	/** A missing, empty or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try {
				config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				// Any exception is printed to standard output here, where Bukkit logs load
				// failures through its logger at SEVERE.
				System.out.println("[SEVERE] Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			config.loadFromString(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.out.println("[SEVERE] Cannot load configuration: " + e);
		}
		return config;
	}

	private static Object toYaml(Object value) {
		if (value instanceof ItemStack) {
			return toYaml(((ItemStack) value).serialize());
		}
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				map.put(String.valueOf(e.getKey()), toYaml(e.getValue()));
			}
			return map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object o : (List<?>) value) {
				list.add(toYaml(o));
			}
			return list;
		}
		return value;
	}

	private static Map<String, Object> fromYaml(Map<?, ?> data) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> e : data.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Map) {
				Map<?, ?> child = (Map<?, ?>) v;
				v = ItemStack.class.getName().equals(child.get("==")) ? ItemStack.deserialize(child) : fromYaml(child);
			}
			map.put(String.valueOf(e.getKey()), v);
		}
		return map;
	}
}
