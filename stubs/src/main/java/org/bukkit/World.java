// Stand-in for Bukkit's World: holds blocks by coordinate and the entities spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<Entity> entities = new ArrayList<Entity>();
	private int spawned;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The block at these coordinates; an untouched place is AIR. */
	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		Block b = blocks.get(key);
		if (b == null) {
			b = new Block(this, x, y, z);
			blocks.put(key, b);
		}
		return b;
	}

	public synchronized List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public synchronized List<LivingEntity> getLivingEntities() {
		List<LivingEntity> list = new ArrayList<LivingEntity>();
		for (Entity e : entities) {
			if (e instanceof LivingEntity) {
				list.add((LivingEntity) e);
			}
		}
		return list;
	}

	/** Spawns a mob; a null, player or item type throws IllegalArgumentException. */
	public synchronized Entity spawnEntity(Location loc, EntityType type) {
		if (type == null || type == EntityType.PLAYER || type == EntityType.DROPPED_ITEM) {
			throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
		}
		Entity e = type == EntityType.SKELETON ? new Skeleton(loc) : new LivingEntity(type, loc);
		add(e);
		return e;
	}

	/** Lays the item on the ground at the place, as an entity of this world. */
	public Item dropItemNaturally(Location loc, ItemStack item) {
		Item dropped = new Item(loc);
		add(dropped);
		Bukkit.getServer().print("[dropped] " + item + " at " + loc.getX() + " " + loc.getY() + " " + loc.getZ());
		return dropped;
	}

	public synchronized void add(Entity e) {
		e.setNumber(++spawned);
		entities.add(e);
	}

	public synchronized void remove(Entity e) {
		entities.remove(e);
	}
}
