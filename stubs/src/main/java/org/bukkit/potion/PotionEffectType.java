// Stand-in for Bukkit's PotionEffectType: the one effect the plug-in uses.
package org.bukkit.potion;

public final class PotionEffectType {
	public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
