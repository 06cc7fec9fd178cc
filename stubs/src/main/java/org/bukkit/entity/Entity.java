// Stand-in for Bukkit's Entity: identity, place, name and metadata of a thing in a world; fire and
// name visibility are not simulated.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Entity {
	private final UUID uuid;
	private final EntityType type;
	private Location location;
	private String customName;
	private int number;
	private final Map<String, FixedMetadataValue> metadata = new LinkedHashMap<String, FixedMetadataValue>();

	public Entity(EntityType type, Location location, UUID uuid) {
		this.type = type;
		this.location = location;
		this.uuid = uuid;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always true here; Bukkit can refuse a teleport and return false.
	 */
	public boolean teleport(Location to) {
		location = to;
		return true;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
	}

	public void setFireTicks(int ticks) {
	}

	/**
	 * One value per key here, so another plug-in's value replaces it; Bukkit keeps one per
	 * plug-in.
	 */
	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	/**
	 * The owner is ignored; Bukkit removes only that plug-in's value.
	 */
	public void removeMetadata(String key, Plugin owner) {
		metadata.remove(key);
	}

	public List<String> getMetadataKeys() {
		return new ArrayList<String>(metadata.keySet());
	}

	/** The entities of this world within x, y and z blocks on each axis, itself left out. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities()) {
			Location l = e.getLocation();
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(e);
			}
		}
		return near;
	}

	public void remove() {
		getWorld().remove(this);
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
