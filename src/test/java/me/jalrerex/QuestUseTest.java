/*
 * Drives a scripted server through run, then checks its printed lines with has and hasNot and the
 * plug-in's YAML files with yml. In the tests that call makeMinerQuest, the clicks show a quest
 * sign for miner at 1 64 1 and its redeem sign at 2 64 1, with Alex making quests and Bob using
 * them. The last test calls QuestSignUtil.messageDelayTime directly and reads only the lines that
 * call adds.
 */
package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import me.jalrerex.methods.QuestSignUtil;

/** Jobs 13 and 14: reading a quest sign and redeeming at a redeem sign, with their rules. */
class QuestUseTest extends ConsoleTestBase {

	/**
	 * The file is named by the player's UUID taken from the running server, so the player must
	 * have joined first.
	 */
	private FileConfiguration userData(String player) {
		return yml("Userdata/" + console.server.getPlayerExact(player).getUniqueId() + ".yml");
	}

	@Test
	void readingAQuestSignSendsItsMessagesAndMarksItRead() {
		makeMinerQuest();
		has(run("Bob click 1 64 1"), "[to Bob] Bring me 5 diamonds, Bob");
		assertEquals(1, userData("Bob").getInt("miner.Look"));
		// A left click on the sign, and a click at 5 64 5 where no sign was made, both send Bob
		// nothing.
		hasNot(run("Bob leftclick 1 64 1", "Bob click 5 64 5"), "[to Bob]");
	}

	@Test
	void specialLookAndStorylineRefuseAPlayerUntilTheyAreMet() {
		makeMinerQuest();
		run("sign 4 64 1", "Alex look 4 64 1", "Alex /setsignquest digger quest",
				"Alex /setquestmessage add digger Dig deep", "Alex /setspecialquest digger");
		// Bob lacks quest.use.special, the only requirement set on digger so far.
		has(run("Bob click 4 64 1"), "You do not have permission to perform this quest.");
		run("perm Bob quest.use.special", "Alex /setlookablequest digger miner");
		String refused = run("Bob click 4 64 1");
		has(refused, "You must read quest miner to do this quest.");
		hasNot(refused, "Dig deep");
		run("Alex /setstoryquest digger miner");
		has(run("Bob click 4 64 1"), "You must read quest miner to do this quest.");
		has(run("Bob click 1 64 1", "Bob click 4 64 1"), "[to Bob] Dig deep");
		run("sign 5 64 1", "Alex look 5 64 1", "Alex /setsignquest tunnel quest",
				"Alex /setquestmessage add tunnel Go on", "Alex /setstoryquest tunnel digger", "join Cid");
		// Bob has only read digger, yet he passes where Cid, who has not, is told to complete it.
		has(run("Cid click 5 64 1"), "You must complete quest digger to do this quest.");
		has(run("Bob click 5 64 1"), "[to Bob] Go on");
	}

	@Test
	void redeemingTakesTheItemsAndGivesTheRewards() {
		makeMinerQuest();
		// Seven diamonds against the five asked leave the two the inventory check expects.
		run("Alex /setquestdelay miner 30s", "Bob give DIAMOND 7");
		String out = run("Bob click 2 64 1");
		has(out, "[broadcast] [Quests] Player Bob has completed quest miner.", "[to Bob] Well done Bob",
				"[console] give Bob emerald 1");
		has(run("Bob inventory"), "DIAMOND x2", "GOLD_INGOT x2");
		FileConfiguration user = userData("Bob");
		assertEquals(1, user.getInt("miner.Finshes"));
		assertEquals("miner", user.getString("Latest-Completed.Quest"));
		FileConfiguration delays = yml("delays.yml");
		String uuid = console.server.getPlayerExact("Bob").getUniqueId().toString();
		assertEquals(30, delays.getLong(uuid + ".miner.Delay"));
		assertEquals(uuid, yml("uuids.yml").getStringList("List").get(0));
	}

	@Test
	void aMissingItemIsListedAndNothingIsTaken() {
		makeMinerQuest();
		run("Alex hold BREAD 1", "Alex /setquestitem add miner");
		String out = run("Bob give DIAMOND 3", "Bob give BREAD 1", "Bob click 2 64 1");
		// Bob holds 3 of the 5 diamonds (id 264) and has the bread (id 297), so only the diamonds
		// are listed and nothing is taken.
		has(out, "You require the following item...", "Item ID: 264", "Amount: 5");
		hasNot(out, "Item ID: 297", "has completed quest");
		has(run("Bob inventory"), "DIAMOND x3", "BREAD x1");
	}

	@Test
	void aSecondClickWithinFiveSecondsIsRefused() {
		makeMinerQuest();
		// Counted first so the test can see the cooldown's timer thread end along with the
		// cooldown.
		long timers = timerThreads();
		run("Bob give DIAMOND 10", "Bob click 2 64 1");
		String out = run("Bob click 2 64 1");
		has(out, "Please wait before using this quest sign.");
		hasNot(out, "has completed quest");
		run("wait 5.3");
		assertTrue(timerThreads() <= timers, "the cooldown's timer ends with it");
		has(run("Bob click 2 64 1"), "Player Bob has completed quest miner.");
	}

	@Test
	void theDelayRefusesARedeemUntilItEnds() {
		makeMinerQuest();
		// After 5.4 seconds the five-second cooldown is over but the 7-second delay is not, so the
		// refusal below comes from the delay; 2.2 more seconds, 7.6 in all, end it.
		run("Alex /setquestdelay miner 7s", "Bob give DIAMOND 10", "Bob click 2 64 1", "wait 5.4");
		String out = run("Bob click 2 64 1");
		has(out, "Quest Status: You cannot complete this quest now.", "Please wait:");
		hasNot(out, "has completed quest");
		has(run("wait 2.2"), "[to Bob] [Quests] You can complete quest miner again.");
		has(run("Bob click 2 64 1"), "Player Bob has completed quest miner.");
	}

	@Test
	void rewardItemsThatDoNotFitAreDroppedAtThePlayersFeet() {
		makeMinerQuest();
		// 2304 dirt is 36 stacks of 64; with the diamonds that remain it leaves no room for the
		// gold, which is dropped where Bob stands.
		run("Bob give DIAMOND 10", "Bob give DIRT 2304");
		has(run("Bob click 2 64 1"), "Player Bob has completed quest miner.", "[dropped] GOLD_INGOT x2 at 0.0 64.0 0.0");
	}

	@Test
	void theTimeLeftCountsEveryWholeUnit() {
		run("join Bob");
		Player bob = console.server.getPlayerExact("Bob");
		int before = console.server.getOutput().size();
		// 172795000 ms is 172795 s, that is 86400 + 82800 + 3540 + 55, or 1 day 23 hours 59 mins
		// 55 secs; leading zero units are left out but zeros after the first unit are kept.
		for (long ms : new long[] {3600000, 172795000, 120000}) {
			HashMap<Player, Long> time = new HashMap<Player, Long>();
			time.put(bob, ms);
			QuestSignUtil.messageDelayTime(bob, time);
		}
		List<String> out = console.server.getOutput();
		// Colour codes are stripped so the plain text can be matched across the joined new lines.
		has(ChatColor.stripColor(String.join("\n", out.subList(before, out.size()))),
				"Please wait: 1 hours 0 mins 0 secs", "Please wait: 1 days 23 hours 59 mins 55 secs",
				"Please wait: 2 mins 0 secs");
	}
}
