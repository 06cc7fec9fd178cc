package me.jalrerex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.ServerConsole;

/** Starts the plug-in in the stand-in server and drives it with console lines, as a user does. */
public abstract class ConsoleTestBase {
	@TempDir
	protected Path dir;
	protected ServerConsole console;

	@BeforeEach
	void startServer() throws Exception {
		console = start();
	}

	@AfterEach
	void stopServer() {
		console.stop();
	}

	protected ServerConsole start() throws Exception {
		return new ServerConsole(getClass().getClassLoader(), new File("target/classes"), dir.toFile());
	}

	/** Runs the lines and returns what came back, colour codes stripped. */
	protected String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			for (String printed : console.run(line)) {
				out.append(ChatColor.stripColor(printed)).append('\n');
			}
		}
		return out.toString();
	}

	protected File data(String name) {
		return new File(dir.toFile(), "plugins/SignQuests/" + name);
	}

	protected FileConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(data(name));
	}

	protected static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), () -> "expected \"" + part + "\" in:\n" + out);
		}
	}

	/** The java.util.Timer threads alive now. */
	protected static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	protected static void hasNot(String out, String... parts) {
		for (String part : parts) {
			assertFalse(out.contains(part), () -> "did not expect \"" + part + "\" in:\n" + out);
		}
	}

	/**
	 * Alex (op) makes quest "miner": a quest sign at 1 64 1 with one message, a redeem sign at
	 * 2 64 1, 5 diamonds required, 2 gold ingots and a command as rewards, one redeem message.
	 * Bob joins with no permissions.
	 */
	protected String makeMinerQuest() {
		return run("join Alex", "op Alex", "join Bob", "sign 1 64 1", "sign 2 64 1",
				"Alex look 1 64 1", "Alex /setsignquest Miner quest",
				"Alex /setquestmessage add miner Bring me 5 diamonds, <player>",
				"Alex look 2 64 1", "Alex /setsignquest miner redeem",
				"Alex hold DIAMOND 5", "Alex /setquestitem add miner",
				"Alex hold GOLD_INGOT 2", "Alex /setquestreward add item miner",
				"Alex /setquestreward add command miner give <player> emerald 1",
				"Alex /setredeemmessage add miner Well done <player>", "Alex hold AIR");
	}
}
