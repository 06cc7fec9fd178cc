/*
 * Drives the plug-in's public API and custom events from outside, as another plug-in would. The
 * first test builds quest "miner" only through SignQuestsApi. It then checks the stored data, a
 * redeem made by console lines, item removal by line, a bound quest mob, the delay and a cooldown
 * timer. The second test registers OtherPlugin as a listener and records each event in firing
 * order. It then turns on the cancel flag and checks that each guarded action leaves no effect.
 */
package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.jalrerex.api.QuestType;
import me.jalrerex.api.SignQuestsApi;
import me.jalrerex.custom.events.PlayerClickObjectiveSignEvent;
import me.jalrerex.custom.events.PlayerClickQuestNpcEvent;
import me.jalrerex.custom.events.PlayerClickQuestSignEvent;
import me.jalrerex.custom.events.PlayerCreateObjectiveSignEvent;
import me.jalrerex.custom.events.PlayerCreateQuestNpcEvent;
import me.jalrerex.main.main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Jobs 23 and 24: another plug-in building quests through the API, and cancelling the events. */
class ApiAndHooksTest extends ConsoleTestBase {

	/** Stands for another plug-in: records each event and cancels it when told to. */
	public static class OtherPlugin implements Listener {
		/**
		 * Descriptions in the order the events reached this listener. The test compares the whole
		 * list, so the order matters.
		 */
		final List<String> seen = new ArrayList<>();
		/**
		 * Read on every event. False also actively uncancels, since handle always calls
		 * setCancelled.
		 */
		boolean cancel;

		private void handle(Cancellable event, String what) {
			seen.add(what);
			event.setCancelled(cancel);
		}

		@EventHandler
		public void onSign(PlayerClickQuestSignEvent e) {
			handle(e, e.getType() + " sign " + e.getQuest() + " by " + e.getPlayer().getName());
		}

		@EventHandler
		public void onNpc(PlayerClickQuestNpcEvent e) {
			handle(e, e.getType() + " npc " + e.getQuest());
		}

		@EventHandler
		public void onObjective(PlayerClickObjectiveSignEvent e) {
			handle(e, e.getType() + " objective " + e.getItem().getType());
		}

		@EventHandler
		public void onCreateObjective(PlayerCreateObjectiveSignEvent e) {
			handle(e, "create objective " + e.getItem().getType());
		}

		@EventHandler
		public void onCreateNpc(PlayerCreateQuestNpcEvent e) {
			handle(e, "create npc " + e.getNpc().getType());
		}
	}

	@Test
	void anotherPluginBuildsAQuestThatRedeemsThroughTheApi() {
		// Built on the plugin instance the console started, so the commands run later see the
		// quest this API creates.
		SignQuestsApi api = new SignQuestsApi((main) console.plugin);
		Location at = new Location(Bukkit.getWorld("world"), 1, 64, 1);
		// The quest sign's location is 1 64 1; the redeem sign is set later at 2 64 1 by command.
		api.createQuest("miner", at);
		api.addQuestMessage("miner", "Dig, <player>");
		api.addQuestRedeemMessage("miner", "Thanks <player>");
		api.addQuestRewardCommand("miner", "give <player> emerald 1");
		api.addQuestRequiredItem("miner", new ItemStack(Material.DIAMOND, 2));
		api.addQuestRequiredItem("miner", new ItemStack(Material.COAL, 3));
		api.addQuestRewardItem("miner", new ItemStack(Material.GOLD_INGOT, 1));
		api.addQuestRewardItem("miner", new ItemStack(Material.BREAD, 4));
		// The getters return entries in insertion order, and the messages keep the <player>
		// placeholder unreplaced.
		assertEquals(List.of("Dig, <player>"), api.getQuestMessages("miner"));
		assertEquals(List.of("Thanks <player>"), api.getQuestRedeemMessages("miner"));
		assertEquals(List.of("give <player> emerald 1"), api.getQuestRewardCommand("miner"));
		assertEquals(List.of(new ItemStack(Material.DIAMOND, 2), new ItemStack(Material.COAL, 3)),
				api.getQuestRequiredItems("miner"));
		assertEquals(List.of(new ItemStack(Material.GOLD_INGOT, 1), new ItemStack(Material.BREAD, 4)),
				api.getQuestRewardItems("miner"));
		assertTrue(api.questExist("miner"));
		// /quest info needs Alex to be op. Its output lists the numeric id of each reward item.
		has(run("join Alex", "op Alex", "Alex /quest info miner"), "Item-Id: 266", "Item-Id: 297");
		run("join Bob", "sign 2 64 1", "Alex look 2 64 1", "Alex /setsignquest miner redeem",
				"Bob give DIAMOND 2", "Bob give COAL 3");
		// Baseline count of timer threads, taken before any cooldown is started.
		long timers = timerThreads();
		// The redeem needs both required stacks in Bob's inventory. It broadcasts the completion,
		// sends the redeem message with <player> replaced by Bob, and runs the reward command as
		// console.
		has(run("Bob click 2 64 1"), "Player Bob has completed quest miner.", "[to Bob] Thanks Bob",
				"[console] give Bob emerald 1");
		String inventory = run("Bob inventory");
		has(inventory, "GOLD_INGOT x1", "BREAD x4");
		// Required items are taken on redeem, so neither material is left.
		hasNot(inventory, "DIAMOND", "COAL");
		// Positions are 1-based here: removing required item 1 drops the diamonds and removing
		// reward item 2 drops the bread, as the next two assertions show.
		api.removeQuestRequiredItem("miner", 1);
		api.removeQuestRewardItem("miner", 2);
		assertEquals(List.of(new ItemStack(Material.COAL, 3)), api.getQuestRequiredItems("miner"));
		assertEquals(List.of(new ItemStack(Material.GOLD_INGOT, 1)), api.getQuestRewardItems("miner"));

		// The mob must carry the quest-mob metadata and exactly the listed potion effect.
		LivingEntity mob = api.createQuestMob(at, EntityType.COW, "Bessie", true);
		assertTrue(mob.hasMetadata("quest-mob"));
		assertEquals("[SLOW 1728000 9999]", mob.getActivePotionEffects().toString());
		// Binding as QUEST makes Bob's interact with entity 1, the only mob here, send the quest
		// message with his name.
		api.bindEntityToQuest(mob, "miner", QuestType.QUEST);
		has(run("Bob interact 1"), "[to Bob] Dig, Bob");
		// After deletion the cow's UUID key is gone from quests.yml.
		api.deleteQuestBindedEntity(mob, true);
		assertNull(yml("quests.yml").getString(mob.getUniqueId().toString()));
		// "2m" reaches the m branch of /setquestdelay, so 2 × 60 = 120 seconds is stored under
		// miner.Delay. The API reports it as 120000, 1000 times the stored value.
		run("Alex /setquestdelay miner 2m");
		assertEquals(120000, api.getQuestDelay("miner"));
		// Starts Bob's cooldown through the API. After a 5.3-second console wait, the timer thread
		// count must be back at or below the baseline.
		api.questTempCooldown(console.server.getPlayerExact("Bob"));
		run("wait 5.3");
		assertTrue(timerThreads() <= timers, "each cooldown's timer ends with it");
	}

	@Test
	void eachCustomEventIsFiredAndACancelStopsTheJob() {
		// The listener is registered after makeMinerQuest, so the setup's sign commands add
		// nothing to the recorded list.
		makeMinerQuest();
		OtherPlugin other = new OtherPlugin();
		Bukkit.getPluginManager().registerEvents(other, console.plugin);
		// Alex's interact to bind the villager already fires a QUEST npc event, which is why that
		// event heads the expected list.
		run("spawn villager 3 64 3", "Alex /setnpcquest miner quest", "Alex interact 1", "sign 5 64 5",
				"Alex hold BREAD 2", "Alex /setobjsign item", "Alex click 5 64 5", "Alex hold AIR");
		has(run("Bob click 1 64 1"), "Bring me 5 diamonds, Bob");
		has(run("Bob interact 1"), "Bring me 5 diamonds, Bob");
		has(run("Bob click 5 64 5"), "Objective achived.");
		run("Alex /createquestnpc zombie Guard");
		// The order follows the runs: the binding interact, the objective sign setup, Bob's sign
		// click, Bob's NPC click, Bob's objective click and the new zombie.
		assertEquals(List.of("QUEST npc miner", "create objective BREAD", "QUEST sign miner by Bob", "QUEST npc miner",
				"OBJECTIVE objective BREAD", "create npc ZOMBIE"), other.seen);

		// From here every event is cancelled, and each check looks for the absence of that
		// action's normal effect.
		other.cancel = true;
		hasNot(run("Bob click 1 64 1"), "Bring me");
		hasNot(run("Bob interact 1"), "Bring me");
		// Bob already holds BREAD x2 from the first objective click. A cancelled click must not
		// raise it to 4.
		String objective = run("Bob click 5 64 5", "Bob inventory");
		hasNot(objective, "Objective achived.", "BREAD x4");
		has(objective, "BREAD x2");
		// With the redeem cancelled, Bob keeps all five diamonds and no completion is broadcast,
		// yet the event still reaches the listener with type REDEEM.
		String redeem = run("Bob give DIAMOND 5", "Bob click 2 64 1", "Bob inventory");
		hasNot(redeem, "has completed quest");
		has(redeem, "DIAMOND x5");
		assertTrue(other.seen.contains("REDEEM sign miner by Bob"));
		// A cancelled objective setup writes no key for the sign. Keys in objectives.yml are the
		// world name and the block coordinates joined by spaces.
		run("sign 6 64 6", "Alex hold EMERALD 1", "Alex /setobjsign item", "Alex click 6 64 6");
		assertNull(yml("objectives.yml").getString("world 6 64 6"));
		// The cancel removes the new zombie, so only the villager and the first zombie remain.
		run("Alex /createquestnpc zombie Guard");
		assertEquals(2, console.server.getWorld("world").getEntities().size());
	}
}
