// Stand-in for Bukkit's Material: a few materials with their 1.8 numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), WOOD(5), WOOL(35), SIGN_POST(63), WALL_SIGN(68),
	ENDER_PORTAL_FRAME(120), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
	DIAMOND_SWORD(276, 1561), BREAD(297), SIGN(323), EMERALD(388);

	private final int id;
	private final short maxDurability;

	Material(int id) {
		this(id, 0);
	}

	Material(int id, int maxDurability) {
		this.id = id;
		this.maxDurability = (short) maxDurability;
	}

	public int getId() {
		return id;
	}

	public short getMaxDurability() {
		return maxDurability;
	}

	/** The material with this id, or null when there is none. */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** By name (any case) or by numeric id; null when unknown. */
	public static Material matchMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equalsIgnoreCase(name) || String.valueOf(m.id).equals(name)) {
				return m;
			}
		}
		return null;
	}
}
