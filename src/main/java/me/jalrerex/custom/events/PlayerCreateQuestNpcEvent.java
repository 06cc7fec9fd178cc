/*
 * Record of a freshly spawned quest mob and the player who made it; only the cancelled flag can
 * change. The mob already exists in the world when listeners see it, and the hook test counts
 * world entities to check that a cancel takes it away.
 */
package me.jalrerex.custom.events;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player creates a quest NPC; cancelling it removes the new mob.
 */
public class PlayerCreateQuestNpcEvent extends Event implements Cancellable {

	/**
	 * Shared static handler list that Bukkit uses for registration.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final LivingEntity npc;
	private boolean cancelled;

	public PlayerCreateQuestNpcEvent(Player player, LivingEntity npc) {
		this.player = player;
		this.npc = npc;
	}

	public Player getPlayer() {
		return player;
	}

	public LivingEntity getNpc() {
		return npc;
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
