// Stand-in for Bukkit's Server: worlds, online players, commands, events and what is printed.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final List<World> worlds = new ArrayList<World>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<String> output = Collections.synchronizedList(new ArrayList<String>());
	private final PrintStream out;

	/** Everything the server prints goes to out and is kept in order. */
	public Server(PrintStream out, String... worldNames) {
		this.out = out;
		for (String name : worldNames) {
			worlds.add(new World(name));
		}
	}

	public void print(String line) {
		synchronized (output) {
			output.add(line);
			out.println(line);
		}
	}

	public void printError(String what, Throwable t) {
		print("[SEVERE] " + what + ": " + t);
		for (StackTraceElement e : t.getStackTrace()) {
			if (!e.getClassName().startsWith("java.") && !e.getClassName().startsWith("jdk.")) {
				print("[SEVERE]     at " + e);
			}
		}
	}

	/** What has been printed so far. */
	public List<String> getOutput() {
		synchronized (output) {
			return new ArrayList<String>(output);
		}
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World w : worlds) {
			if (w.getName().equals(name)) {
				return w;
			}
		}
		return null;
	}

	public synchronized void addPlayer(Player p) {
		players.put(p.getName(), p);
	}

	/**
	 * Case-sensitive here, unlike Bukkit, whose getPlayerExact ignores case.
	 */
	public synchronized Player getPlayerExact(String name) {
		return players.get(name);
	}

	public synchronized Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public synchronized Player getPlayer(UUID id) {
		for (Player p : players.values()) {
			if (p.getUniqueId().equals(id)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Unlike Bukkit, which sends the message to each permitted player and returns how many got it,
	 * this stub prints one line and counts every online player.
	 */
	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		return getOnlinePlayers().size();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** A command of a plug-in runs its executor; any other is printed as run by the console. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		// Bukkit returns false for an unknown command and tells the sender so; this stub prints
		// the line and returns true.
		if (command == null) {
			print("[" + (sender == console ? "console" : sender.getName()) + "] " + line);
			return true;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		return command.execute(sender, words[0], args);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
