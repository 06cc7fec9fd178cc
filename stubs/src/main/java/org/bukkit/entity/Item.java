// Stand-in for Bukkit's Item: an item stack lying on the ground; World prints what it holds.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Item extends Entity {
	public Item(Location location) {
		super(EntityType.DROPPED_ITEM, location, UUID.randomUUID());
	}
}
