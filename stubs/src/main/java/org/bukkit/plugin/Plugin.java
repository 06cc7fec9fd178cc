// Stand-in for Bukkit's Plugin: what the server knows a loaded plug-in by.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
	String getName();

	Logger getLogger();
}
