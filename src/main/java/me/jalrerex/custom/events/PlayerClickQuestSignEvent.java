/*
 * Immutable record of one sign click: the player, the sign block state, the quest name and the
 * quest type. The type is QUEST for a quest sign and REDEEM for a redeem sign. A listener can
 * change only the cancelled flag, which starts false.
 */
package me.jalrerex.custom.events;

import me.jalrerex.api.QuestType;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * A player right-clicks a quest sign or a redeem sign; cancelling it stops the read or the redeem.
 */
public class PlayerClickQuestSignEvent extends Event implements Cancellable {

	/**
	 * Static so that Bukkit can find it through getHandlerList when listeners register, while each
	 * event instance returns the same list.
	 */
	private static final HandlerList handlers = new HandlerList();
	private final Player player;
	private final Sign sign;
	private final String quest;
	private final QuestType type;
	private boolean cancelled;

	public PlayerClickQuestSignEvent(Player player, Sign sign, String quest, QuestType type) {
		this.player = player;
		this.sign = sign;
		this.quest = quest;
		this.type = type;
	}

	public Player getPlayer() {
		return player;
	}

	public Sign getSign() {
		return sign;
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
