// Stand-in for Bukkit's FixedMetadataValue: a value a plug-in attaches to an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
	private final Plugin owner;
	private final Object value;

	public FixedMetadataValue(Plugin owner, Object value) {
		this.owner = owner;
		this.value = value;
	}

	public Plugin getOwningPlugin() {
		return owner;
	}

	public Object value() {
		return value;
	}
}
