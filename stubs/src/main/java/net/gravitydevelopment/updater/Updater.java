// Stand-in for the Updater library: the update server cannot be reached here, so it only logs
// what it would have done.
package net.gravitydevelopment.updater;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class Updater {
	public enum UpdateType {
		DEFAULT, NO_VERSION_CHECK, NO_DOWNLOAD
	}

	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		plugin.getLogger().info("Updater stand-in: would " + (type == UpdateType.NO_DOWNLOAD ? "check" : "download")
				+ " project " + id + " for " + file.getName() + " (" + type + ", announce " + announce + ").");
	}
}
