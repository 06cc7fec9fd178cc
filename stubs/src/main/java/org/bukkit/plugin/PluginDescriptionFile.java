// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, String> usages = new LinkedHashMap<String, String>();

	public PluginDescriptionFile(InputStream in) {
		Map<?, ?> yml = new Yaml().load(in);
		// A missing key becomes the text "null" here; Bukkit rejects the file with
		// InvalidDescriptionException.
		name = String.valueOf(yml.get("name"));
		version = String.valueOf(yml.get("version"));
		main = String.valueOf(yml.get("main"));
		Object commands = yml.get("commands");
		if (commands instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) commands).entrySet()) {
				Object usage = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get("usage") : null;
				usages.put(String.valueOf(e.getKey()), usage == null ? null : usage.toString());
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	/** Command name to usage text. */
	public Map<String, String> getCommandUsages() {
		return usages;
	}
}
