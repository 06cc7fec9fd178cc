// Stand-in for Bukkit's EntityType: a few mob kinds, looked up by name.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE, SKELETON, CREEPER, COW, PIG, VILLAGER, PLAYER, DROPPED_ITEM;

	/** The type of this name, any case; null when unknown. */
	public static EntityType fromName(String name) {
		for (EntityType t : values()) {
			if (t.name().equalsIgnoreCase(name)) {
				return t;
			}
		}
		return null;
	}
}
