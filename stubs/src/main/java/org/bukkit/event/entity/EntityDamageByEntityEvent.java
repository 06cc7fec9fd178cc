// Stand-in for Bukkit's EntityDamageByEntityEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	/**
	 * Damager dropped; Bukkit keeps it.
	 */
	public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
		super(damagee);
	}
}
