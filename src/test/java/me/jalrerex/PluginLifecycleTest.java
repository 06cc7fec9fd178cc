/*
 * Covers the plug-in's start, stop, player join and a restart against the same data folder. Enable
 * is checked through the config.yml defaults, the created folders, the startup log lines and a
 * reply from each command. Stop is checked through the timer cancel log and delays.yml. Join is
 * checked through the user data file and the developer version message. A restart starts a second
 * console on the same folder and waits for a saved delay to run out.
 */
package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 21 and 22: enable, disable, join and a restart. */
class PluginLifecycleTest extends ConsoleTestBase {

	@Test
	void enableWritesDefaultsMakesFoldersAndRegistersTheCommands() {
		FileConfiguration config = yml("config.yml");
		assertTrue(config.getBoolean("Broadcast-Timer-Cancel"));
		assertTrue(config.getBoolean("Auto-Update"));
		assertTrue(config.getBoolean("Developer-Join"));
		assertEquals("&8[&b&lQuests&8]", config.getString("Quest.Message-Prefix"));
		assertEquals("&b-&eClick&b-", config.getString("Quest.Sign-Line-3"));
		assertEquals("", config.getString("Quest.Sign-Line-4"));
		for (String folder : new String[] { "Userdata", "Logs", "Temp" }) {
			assertTrue(data(folder).isDirectory(), folder);
		}
		String enable = String.join("\n", console.server.getOutput());
		has(enable, "SignsQuestPro has been enabled.", "Updater stand-in", "Metrics stand-in",
				"Quest delay timers have been restarted.", "Quest mobs refreshed.");
		run("join Alex", "op Alex");
		// Each command, run with no arguments, must be known and must answer with the message
		// prefix, which shows its executor is registered.
		for (String command : new String[] { "createquestnpc", "setsignquest", "setobjsign", "setnpcquest",
				"setlookablequest", "setstoryquest", "setquestdelay", "setquestmessage", "setredeemmessage",
				"setquestitem", "setquestreward", "setspecialquest", "quest" }) {
			String out = run("Alex /" + command);
			hasNot(out, "Unknown command");
			assertTrue(out.startsWith("[to Alex] [Quests]"), out);
		}
	}

	@Test
	void disableCancelsTheRunningDelayTimersAndSavesTheDelays() {
		makeMinerQuest();
		run("Alex /setquestdelay miner 30s", "Bob give DIAMOND 5", "Bob click 2 64 1", "wait 1.5");
		// Stop is run directly so that its log lines can be read; the first timer is numbered #0.
		List<String> stop = console.run("stop");
		has(String.join("\n", stop), "[KinuxLib] KinuxJavaTimer #0 has been cancelled.");
		FileConfiguration delays = yml("delays.yml");
		String uuid = console.server.getPlayerExact("Bob").getUniqueId().toString();
		assertEquals(List.of("miner"), delays.getStringList(uuid + ".Quests-On-Delay"));
		// 30 seconds were set and about 1.5 have passed, so more than 25 remain. The saved value
		// is the remaining time, not the original delay.
		assertTrue(delays.getLong(uuid + ".miner.Delay") > 25);
	}

	@Test
	void disablePrintsNothingWhenBroadcastTimerCancelIsOff() {
		makeMinerQuest();
		console.plugin.getConfig().set("Broadcast-Timer-Cancel", false);
		run("Alex /setquestdelay miner 30s", "Bob give DIAMOND 5", "Bob click 2 64 1");
		hasNot(String.join("\n", console.run("stop")), "KinuxJavaTimer");
	}

	@Test
	void joinMakesUserDataAndTellsOnlyTheDeveloperTheVersion() {
		String out = run("join Bob");
		String uuid = console.server.getPlayerExact("Bob").getUniqueId().toString();
		assertTrue(data("Userdata/" + uuid + ".yml").isFile());
		hasNot(out, "version");
		has(run("join Quest_Dev"), "[to Quest_Dev] [Quests] This server is running SignQuests version 1.0.");
		// With Developer-Join off, a join under the lower-case form of that name gets no version
		// line.
		console.plugin.getConfig().set("Developer-Join", false);
		hasNot(run("join quest_dev"), "version");
	}

	@Test
	void aRestartRunsTheSavedDelayTimersAgain() throws Exception {
		makeMinerQuest();
		run("Alex /setquestdelay miner 2s", "Bob give DIAMOND 5", "Bob click 2 64 1", "stop");
		// The old console already stopped. Reassigning console lets the after-each hook stop the
		// new one.
		console = start();
		run("join Bob");
		// The 2-second delay saved at stop is restarted on enable and ends inside the 3.5-second
		// wait, and its end message reaches the rejoined Bob.
		has(run("wait 3.5"), "[to Bob] [Quests] You can complete quest miner again.");
	}
}
