// Stand-in for Bukkit's InventoryOpenEvent: a player opens an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player event here; Bukkit's takes an inventory view.
 */
public class InventoryOpenEvent extends PlayerEvent implements Cancellable {
	private boolean cancelled;

	public InventoryOpenEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
