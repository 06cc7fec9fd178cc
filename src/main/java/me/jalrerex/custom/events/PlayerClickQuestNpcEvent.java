/*
 * Immutable record of one mob click: the player, the clicked living entity, the bound quest name
 * and whether the binding is a quest or a redeem one. Only the cancelled flag, which starts false,
 * can change. The tests also receive this event when an op clicks a mob to bind it, before any
 * player uses it.
 */
package me.jalrerex.custom.events;

import me.jalrerex.api.QuestType;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player right-clicks a quest NPC or a redeem NPC; cancelling it stops the read or the redeem.
 */
public class PlayerClickQuestNpcEvent extends Event implements Cancellable {

	/**
	 * Shared by every instance and returned by both handler getters, as Bukkit's registration
	 * needs.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final LivingEntity npc;
	private final String quest;
	private final QuestType type;
	private boolean cancelled;

	public PlayerClickQuestNpcEvent(Player player, LivingEntity npc, String quest, QuestType type) {
		this.player = player;
		this.npc = npc;
		this.quest = quest;
		this.type = type;
	}

	public Player getPlayer() {
		return player;
	}

	public LivingEntity getNpc() {
		return npc;
	}

	public String getQuest() {
		return quest;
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
