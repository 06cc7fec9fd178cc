// Stand-in for Bukkit's LivingEntity: a mob with potion effects; health, despawning and item
// pick-up are not simulated, so their setters keep nothing.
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

	public LivingEntity(EntityType type, Location location) {
		this(type, location, UUID.randomUUID());
	}

	public LivingEntity(EntityType type, Location location, UUID uuid) {
		super(type, location, uuid);
	}

	/** Refused while an effect of the same type is on the mob; effects do not run out here. */
	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	/** Forced, the new effect replaces one of the same type. */
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (effects.containsKey(effect.getType()) && !force) {
			return false;
		}
		effects.put(effect.getType(), effect);
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public void setHealth(double health) {
	}

	public void setRemoveWhenFarAway(boolean remove) {
	}

	public void setCanPickupItems(boolean pickup) {
	}

}
