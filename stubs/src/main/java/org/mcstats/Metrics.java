// Stand-in for the Metrics library: the statistics server cannot be reached here, so it only
// logs what it would have sent.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		plugin.getLogger().info("Metrics stand-in: would submit statistics for " + plugin.getName() + ".");
		return true;
	}
}
