/*
 * Exercises each admin command through Alex, an op, on the quest made by makeMinerQuest, then
 * reads the YAML files on disk to check what was stored. Each test also walks through the
 * refusals: missing or extra arguments, unknown quests, bad numbers and missing permission, since
 * Bob has none. Because yml() loads the file afresh each time, an assertion passes only once the
 * command has saved.
 */
package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** Jobs 3 to 12: the admin commands, with their refusals. */
class QuestCommandsTest extends ConsoleTestBase {

	@Test
	void setSignQuestMakesQuestAndRedeemSignsAndRemovesTheQuest() {
		makeMinerQuest();
		// The sign shows a bracketed type line, the quest name in lower case even though it was
		// given as Miner, the click line from the config and an empty fourth line.
		has(run("read 1 64 1"), "[[Quest], miner, -Click-, ]");
		has(run("read 2 64 1"), "[[Redeem], miner, -Click-, ]");
		FileConfiguration quests = yml("quests.yml");
		// Quest sign coordinates go under the quest key, and redeem sign coordinates under keys
		// with a Redeem- prefix.
		assertEquals(List.of("miner"), quests.getStringList("Quests"));
		assertEquals(1, quests.getInt("miner.x"));
		assertEquals("world", quests.getString("miner.world"));
		assertEquals(2, quests.getInt("miner.Redeem-x"));
		// Removing drops both the quest section and the quest's entry in the Quests list.
		has(run("Alex /setsignquest miner remove"), "Succesfully deleted quest miner.");
		quests = yml("quests.yml");
		assertNull(quests.getString("miner"));
		assertTrue(quests.getStringList("Quests").isEmpty());
	}

	@Test
	void setSignQuestRefusals() {
		makeMinerQuest();
		// A fresh blank sign lets the duplicate-name refusal be reached without first hitting the
		// override refusal.
		run("sign 3 64 1");
		has(run("Bob /setsignquest x quest"), "You do not have permission to perform this command.");
		has(run("Alex /setsignquest"), "Please provide a quest name.");
		has(run("Alex /setsignquest a:b quest"), "quest names cannot contain a ':'.");
		// There is no sign at 30 64 30, so the look-at check within 10 meters fails.
		has(run("Alex look 30 64 30", "Alex /setsignquest other quest"), "Please look at a sign within 10 meters.");
		has(run("Alex look 3 64 1", "Alex /setsignquest miner quest"), "Sorry, quest miner already exist.");
		has(run("Alex /setsignquest nothing redeem"), "Sorry, quest nothing does not exist.");
		// Looking at an existing quest or redeem sign refuses to overwrite it, whichever quest is
		// named.
		has(run("Alex look 1 64 1", "Alex /setsignquest other quest"), "You cannot override exisiting quest signs.");
		has(run("Alex look 2 64 1", "Alex /setsignquest miner redeem"), "You cannot override exisiting redeem signs.");
		has(run("Alex /setsignquest miner fly"), "fly is an invalid argument!");
		has(run("Alex /setsignquest miner quest now"), "Too Many Arguments.");
		// None of the refused attempts created quest other.
		assertNull(yml("quests.yml").getString("other"));
	}

	@Test
	void questMessagesAreAddedColouredAndRemovedByLine() {
		makeMinerQuest();
		run("Alex /setquestmessage add miner &aSecond line");
		// Each stored line ends with a space, and & colour codes are turned into the § form.
		assertEquals(List.of("Bring me 5 diamonds, <player> ", "\u00A7aSecond line "),
				yml("quests.yml").getStringList("miner.messages"));
		// Message lines are removed by 0-based index.
		has(run("Alex /setquestmessage remove miner 0"), "Message 0 removed: Bring me 5 diamonds");
		assertEquals(List.of("\u00A7aSecond line "), yml("quests.yml").getStringList("miner.messages"));
		has(run("Alex /setquestmessage remove miner 4"), "That message line does not exist.");
		has(run("Alex /setquestmessage remove miner one"), "one is not a number.");
		has(run("Alex /setquestmessage add nothing Hello"), "Sorry, quest nothing does not exist.");
		has(run("Bob /setquestmessage add miner Hello"), "You do not have permission");
	}

	@Test
	void redeemMessagesAreAddedAndRemovedByLine() {
		makeMinerQuest();
		run("Alex /setredeemmessage add miner &6Thanks");
		assertEquals(List.of("Well done <player> ", "\u00A76Thanks "), yml("quests.yml").getStringList("miner.redeem-messages"));
		run("Alex /setredeemmessage remove miner 1");
		// Redeem messages also use 0-based indexes: removing 1 drops the second line.
		assertEquals(List.of("Well done <player> "), yml("quests.yml").getStringList("miner.redeem-messages"));
		has(run("Alex /setredeemmessage remove miner 3"), "That message line does not exist.");
		has(run("Alex /setredeemmessage remove miner x"), "x is not a number.");
		has(run("Alex /setredeemmessage add nothing Hi"), "Sorry, quest nothing does not exist.");
	}

	@Test
	void requiredItemsComeFromTheHandAndAreDisabledByLine() {
		makeMinerQuest();
		// The hold line gives a material, amount 3, data 14 and a coloured display name. The item
		// becomes Item-2 because makeMinerQuest added Item-1.
		has(run("Alex hold WOOL 3 14 &cRed", "Alex /setquestitem add miner"), "Item In Hand to Quest-miner.");
		FileConfiguration quests = yml("quests.yml");
		assertEquals(264, quests.getInt("miner.Items.Item-1.Item-Id"));
		assertEquals(35, quests.getInt("miner.Items.Item-2.Item-Id"));
		assertEquals(3, quests.getInt("miner.Items.Item-2.Amount"));
		assertEquals(14, quests.getInt("miner.Items.Item-2.Type-Id"));
		assertEquals("\u00A7cRed", quests.getString("miner.Items.Item-2.Display-Name"));
		// Removal is by 1-based line and only marks the entry InActive; the section stays.
		has(run("Alex /setquestitem remove miner 1"), "Item 1 disabled from miner.");
		assertTrue(yml("quests.yml").getBoolean("miner.Items.Item-1.InActive"));
		has(run("Alex /setquestitem remove miner 9"), "Sorry that item line doesn't exist.");
		has(run("Alex hold AIR", "Alex /setquestitem add miner"), "You cannot add that item!");
		// An empty hand is refused before any new Item- section is written.
		assertNull(yml("quests.yml").getString("miner.Items.Item-3"));
		has(run("Alex /setquestitem add nothing"), "Sorry, quest nothing does not exist.");
	}

	@Test
	void rewardCommandsAndItemsAreAddedAndRemovedByLine() {
		makeMinerQuest();
		run("Alex hold EMERALD 1", "Alex /setquestreward add item miner",
				"Alex /setquestreward add command miner say hi <player>");
		FileConfiguration quests = yml("quests.yml");
		assertEquals(List.of("give <player> emerald 1 ", "say hi <player> "), quests.getStringList("miner.RewardCommands"));
		assertEquals(266, quests.getInt("miner.RewardItem-1.Item-Id"));
		assertEquals(388, quests.getInt("miner.RewardItem-2.Item-Id"));
		// Command lines are 0-based while reward item lines are 1-based, and a removed item is
		// only marked InActive.
		has(run("Alex /setquestreward remove command miner 0"), "Command line 0 removed from quest miner.");
		has(run("Alex /setquestreward remove item miner 2"), "Item line 2 disabled from quest miner.");
		quests = yml("quests.yml");
		assertEquals(List.of("say hi <player> "), quests.getStringList("miner.RewardCommands"));
		assertTrue(quests.getBoolean("miner.RewardItem-2.InActive"));
		has(run("Alex /setquestreward remove command miner 5"), "That command line doesn't exist.");
		has(run("Alex /setquestreward remove item miner 7"), "That Item line doesn't exist.");
		has(run("Alex /setquestreward add item nothing"), "Sorry, quest nothing does not exist.");
		has(run("Alex hold AIR", "Alex /setquestreward add item miner"), "You cannot add that item!");
		// The refused empty-hand add leaves no RewardItem-3.
		assertNull(yml("quests.yml").getString("miner.RewardItem-3"));
	}

	@Test
	void questDelayIsStoredInSecondsInEachTimeForm() {
		makeMinerQuest();
		// Each form goes through the d, h, m and s checks of /setquestdelay. 2d is 2 × 86400. 3hr
		// and 3h are 3 × 3600 once hr or h is stripped. 5min and 5m are 5 × 60, and 30s is 30.
		String[][] forms = { { "2d", "172800" }, { "3hr", "10800" }, { "3h", "10800" }, { "5min", "300" },
				{ "5m", "300" }, { "30s", "30" } };
		for (String[] form : forms) {
			has(run("Alex /setquestdelay miner " + form[0]), "Quest miner now has a delay of " + form[0]);
			assertEquals(Long.parseLong(form[1]), yml("quests.yml").getLong("miner.Delay"), form[0]);
		}
		// 10x has no unit letter and is refused. xs reaches the s branch, but "x" fails to parse.
		// Neither overwrites the last good value of 30.
		has(run("Alex /setquestdelay miner 10x"), "Invalid time format.");
		has(run("Alex /setquestdelay miner xs"), "Invalid time format.");
		assertEquals(30, yml("quests.yml").getLong("miner.Delay"));
		has(run("Alex /setquestdelay nothing 5s"), "Sorry, quest nothing does not exist.");
		has(run("Alex /setquestdelay"), "Please provide a quest name.");
		has(run("Alex /setquestdelay miner"), "Full Usage: /setquestdelay <quest-name> <time>");
		has(run("Alex /setquestdelay miner 5s now"), "Too Many Arguments.");
		// Bob holds a different permission but not quests.create.delay, so he is still refused.
		has(run("perm Bob quests.create.messages", "Bob /setquestdelay miner 5s"), "You do not have permission");
	}

	@Test
	void lookStorylineAndSpecialAreStoredOnTheQuest() {
		makeMinerQuest();
		// A second quest, digger, is needed because these commands link one quest to another.
		run("sign 4 64 1", "Alex look 4 64 1", "Alex /setsignquest digger quest");
		has(run("Alex /setlookablequest digger miner"), "Quest digger now needs quest miner to be read");
		has(run("Alex /setstoryquest digger miner"), "Quest digger is now linked with quest miner.");
		// /setspecialquest toggles: the first call sets Special true, the second false and the
		// third true again.
		has(run("Alex /setspecialquest digger"), "Quest digger set as special quest.");
		FileConfiguration quests = yml("quests.yml");
		assertEquals("miner", quests.getString("digger.Look"));
		assertEquals("miner", quests.getString("digger.Storyline"));
		assertTrue(quests.getBoolean("digger.Special"));
		has(run("Alex /setspecialquest digger"), "Quest digger unset as special quest.");
		assertFalse(yml("quests.yml").getBoolean("digger.Special"));
		has(run("Alex /setspecialquest digger"), "Quest digger set as special quest.");
		assertTrue(yml("quests.yml").getBoolean("digger.Special"));
		has(run("Alex /setlookablequest digger nothing"), "Sorry, quest nothing does not exist.");
		has(run("Alex /setstoryquest nothing miner"), "Sorry, quest nothing does not exist.");
		has(run("Alex /setspecialquest nothing"), "Sorry, quest nothing does not exist.");
		has(run("Alex /setlookablequest a b c"), "Too Many Arguments.");
		has(run("Bob /setspecialquest digger"), "You do not have permission");
	}

	@Test
	void questCommandShowsUsageListInfoAndReloadsTheFiles() throws Exception {
		makeMinerQuest();
		has(run("Alex /quest"), "Usage: /quest reload", "Usage: /quest info <quest>", "Usage: /quest list");
		has(run("Alex /quest list"), "Quests: [miner]");
		// The quest name matches in any case. Info replaces <player> in quest messages with the
		// viewer's name, but shows reward commands and redeem messages raw.
		has(run("Alex /quest info Miner"), "0. Bring me 5 diamonds, Alex", "Item 1 for quest Miner.", "Item-Id: 264",
				"Amount: 5", "Item-Id: 266", "Amount: 2", "0. give <player> emerald 1", "0. Well done <player>");
		has(run("Alex /quest info nothing"), "Sorry, quest nothing does not exist.");
		String text = new String(Files.readAllBytes(data("quests.yml").toPath()), "UTF-8");
		// Adding digger to the Quests list on disk is not seen by /quest list until /quest reload,
		// which shows the list is served from the copy held in memory.
		Files.write(data("quests.yml").toPath(), text.replace("- miner", "- miner\n- digger").getBytes("UTF-8"));
		has(run("Alex /quest list"), "Quests: [miner]");
		has(run("Alex /quest reload"), "The configuration file for SignQuests has been reloaded.");
		has(run("Alex /quest list"), "Quests: [miner, digger]");
		has(run("Bob /quest list"), "You do not have permission to perform this command.");
		// With two arguments the info command still prints a reply.
		assertFalse(run("Alex /quest info a b").isEmpty());
	}
}
