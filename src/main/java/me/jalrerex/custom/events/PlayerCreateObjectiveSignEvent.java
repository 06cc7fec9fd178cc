/*
 * Record of an op setting an objective sign's item: the player, the sign and the item taken from
 * the hand. If a listener cancels it, no entry is written to objectives.yml, as the cancelled case
 * at 6 64 6 in the hook tests shows.
 */
package me.jalrerex.custom.events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * A player sets the item of an objective sign; cancelling it leaves the sign unset.
 */
public class PlayerCreateObjectiveSignEvent extends Event implements Cancellable {

	/**
	 * Static handler list shared by all instances and required by Bukkit's event registration.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final Sign sign;
	private final ItemStack item;
	private boolean cancelled;

	public PlayerCreateObjectiveSignEvent(Player player, Sign sign, ItemStack item) {
		this.player = player;
		this.sign = sign;
		this.item = item;
	}

	public Player getPlayer() {
		return player;
	}

	public Sign getSign() {
		return sign;
	}

	public ItemStack getItem() {
		return item;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
