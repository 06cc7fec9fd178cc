// Stand-in for Bukkit's FixedMetadataValue: a value a plug-in attaches to an entity; only its
// key is kept, by the entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
	public FixedMetadataValue(Plugin owner, Object value) {
	}
}
