// Stand-in for Bukkit's ConsoleCommandSender: the server console, which may do anything.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to console] " + message);
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public String getName() {
		return "CONSOLE";
	}
}
