// Stand-in for Bukkit's LivingEntity: a mob with health and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private double health = 20;
	private boolean removeWhenFarAway = true;
	private boolean canPickupItems = true;

	public LivingEntity(EntityType type, Location location) {
		this(type, location, UUID.randomUUID());
	}

	public LivingEntity(EntityType type, Location location, UUID uuid) {
		super(type, location, uuid);
	}

	/** The new effect replaces any effect of the same type. */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void setRemoveWhenFarAway(boolean remove) {
		removeWhenFarAway = remove;
	}

	public boolean getRemoveWhenFarAway() {
		return removeWhenFarAway;
	}

	public void setCanPickupItems(boolean pickup) {
		canPickupItems = pickup;
	}

	public boolean getCanPickupItems() {
		return canPickupItems;
	}
}
