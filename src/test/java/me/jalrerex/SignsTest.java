/*
 * Checks three behaviours. Objective signs hand out a stored item and keep that item and their
 * delay in objectives.yml under the sign's world and coordinates. Breaking a quest sign requires
 * sneaking, and named Filler items are cleared.
 */
package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Jobs 18 to 20: objective signs, quest sign protection and filler clean-up. */
class SignsTest extends ConsoleTestBase {

	@Test
	void objectiveSignsGiveTheirItemAndThenWaitForTheirDelay() {
		run("join Alex", "op Alex", "sign 5 64 5", "Alex hold BREAD 3");
		has(run("Alex /setobjsign item", "Alex click 5 64 5"), "Objective sign set!");
		assertEquals(3, yml("objectives.yml").getItemStack("world 5 64 5.item").getAmount());
		run("join Bob");
		has(run("Bob click 5 64 5"), "Objective achived.");
		has(run("Bob click 5 64 5"), "Objective achived.");
		// Two uses at 3 bread each give 6.
		has(run("Bob inventory"), "BREAD x6");
		has(run("Alex /setobjsign delay 2s", "Alex click 5 64 5"), "Delay for objective sign set!");
		assertEquals(2, yml("objectives.yml").getLong("world 5 64 5.delay"));
		run("Bob click 5 64 5");
		has(run("Bob click 5 64 5"), "You cannot use this sign now.");
		// The first click after the delay is set still pays out, bringing Bob to 9, and starts the
		// 2-second wait that refuses the second click.
		has(run("Bob inventory"), "BREAD x9");
		// 3.3 seconds outlasts the 2-second delay; the notice names the sign by its key.
		has(run("wait 3.3"), "[to Bob] [Quests] You can complete quest world 5 64 5 again.");
		has(run("Bob click 5 64 5", "Bob inventory"), "Objective achived.", "BREAD x12");
	}

	@Test
	void setObjSignTimeFormsAndRefusals() {
		run("join Alex", "op Alex", "join Bob");
		has(run("Alex /setobjsign delay 2d"), "Current delay time: 2d");
		has(run("Alex /setobjsign delay 10x"), "Invalid time format.");
		has(run("Alex /setobjsign item now"), "Too many arguments.");
		has(run("Alex /setobjsign"), "Full Usage: /setobjsign <item|delay> [delay]");
		has(run("Bob /setobjsign item"), "You do not have permission");
	}

	@Test
	void aQuestSignIsOnlyBrokenBySneakingWhichDeletesTheQuest() {
		makeMinerQuest();
		String out = run("Bob break 1 64 1");
		has(out, "You must be sneaking to delete quest signs.", "[break] cancelled");
		// The cancelled break leaves the sign standing.
		has(run("read 1 64 1"), "WALL_SIGN");
		has(run("Bob sneak on", "Bob break 1 64 1"), "Quest miner has been deleted.", "[break] not cancelled");
		assertNull(yml("quests.yml").getString("miner"));
		has(run("read 1 64 1"), "AIR");
		// Sneaking is asked only of quest signs; plain stone breaks without it.
		has(run("block 9 64 9 STONE", "Bob sneak off", "Bob break 9 64 9"), "[break] not cancelled");
	}

	@Test
	void fillerItemsAreClearedAndALoneFillerIsNotDropped() {
		run("join Bob", "Bob give DIAMOND 2");
		for (String action : new String[] { "open", "move 1 64 1", "click 3 64 3", "drop" }) {
			// Each round gives 3 Filler portal frames, named with colour codes, then checks that
			// the action removes them and leaves the diamonds.
			run("Bob give ENDER_PORTAL_FRAME 3 0 &f&lFiller", "Bob " + action);
			String inventory = run("Bob inventory");
			hasNot(inventory, "Filler");
			has(inventory, "DIAMOND x2");
		}
		run("Bob give ENDER_PORTAL_FRAME 1 0 &f&lFiller", "Bob give ENDER_PORTAL_FRAME 1");
		String drops = run("Bob die");
		hasNot(drops, "Filler");
		// An unnamed portal frame still drops; only the named Filler is kept out of the drops.
		has(drops, "DIAMOND x2", "ENDER_PORTAL_FRAME x1]");
	}
}
