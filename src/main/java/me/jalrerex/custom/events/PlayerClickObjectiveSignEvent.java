/*
 * Immutable record of one objective-sign click: the player, the sign, the item the sign hands out
 * and the quest type. Only the cancelled flag can change, and it starts false. Listeners read the
 * values through the getters after the plug-in fires the event. In the tests this event arrives
 * with type OBJECTIVE.
 */
package me.jalrerex.custom.events;

import me.jalrerex.api.QuestType;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * A player right-clicks an objective sign; cancelling it keeps the item from being given.
 */
public class PlayerClickObjectiveSignEvent extends Event implements Cancellable {

	/**
	 * One handler list is shared by all instances. Bukkit looks up the static getHandlerList when
	 * listeners register for this event, and the instance getter returns the same list.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final Sign sign;
	private final ItemStack item;
	private final QuestType type;
	private boolean cancelled;

	public PlayerClickObjectiveSignEvent(Player player, Sign sign, ItemStack item, QuestType type) {
		this.player = player;
		this.sign = sign;
		this.item = item;
		this.type = type;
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

	public QuestType getType() {
		return type;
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
