/*
 * Handles a player command that records, for each player in QuestSignVariables, which objective
 * the player's next sign click should set: the item in hand, or a delay. objInfo receives the mode
 * name and delayInfo the delay length converted to seconds. No config is written here.
 */
package me.jalrerex.commands;

import java.util.HashMap;

import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;
import me.jalrerex.methods.QuestSignVariables;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class setSignObjectiveCommand implements CommandExecutor {
	static main plugin;

	public setSignObjectiveCommand(main plugin) {
		setSignObjectiveCommand.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		// Created anew on each call, it only carries the stripped number text between parsing
		// steps.
		HashMap<Player, String> delay = new HashMap<>();
		if (!p.hasPermission("quests.create.objectives")) {
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		if (args.length == 0) {
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setobjsign <item|delay> [delay]");
			return true;
		} else if (args.length == 1) {
			// Any first word other than item or delay stores nothing and returns silently.
			if (args[0].equalsIgnoreCase("item")) {
				QuestSignUtil.pmsg(p, "&ePlease click on a sign to set as obj sign (&cUses item in hand)");
				QuestSignVariables.objInfo.put(p, "item");
			}
			// With no length given, the delay mode is stored without a delayInfo entry.
			if (args[0].equalsIgnoreCase("delay")) {
				QuestSignUtil.pmsg(p, "&ePlease provide a quest to tie delay with.");
				QuestSignVariables.objInfo.put(p, "delay");
			}
			return true;
		} else if (args.length == 2) {
			// For item with an extra argument, the earlier mode, if any, is left unchanged.
			if (args[0].equalsIgnoreCase("item")) {
				QuestSignUtil.pmsg(p, "&cToo many arguments.");
				return true;
			}
			if (args[0].equalsIgnoreCase("delay")) {
				try {
					// Units are tested in the order d, h, m, s, so an argument containing several
					// letters takes the first branch that matches. If what is left after stripping is
					// not a plain integer, the time format is refused.
					if (args[1].contains("d")) {
						delay.put(p, args[1].replaceAll("d", ""));// 86400000
						QuestSignVariables.objInfo.put(p, "delay");
						// The millisecond factor divided by 1000 gives seconds: "3d" becomes "3",
						// and 3 * 86400000 / 1000 = 259200.
						QuestSignVariables.delayInfo.put(p, Long.parseLong(delay.get(p)) * 86400000L / 1000);
						QuestSignUtil.pmsg(p, "&9Current delay time: &6" + args[1]);
						QuestSignUtil.pmsg(p, "&ePlease click a sign to set a objective delay.");
						return true;
					} else if (args[1].contains("h") || args[1].contains("hr")) {
						// "hr" is stripped before "h", so both "2hr" and "2h" become "2", giving 2
						// * 3600000 / 1000 = 7200 seconds.
						delay.put(p, args[1].replaceAll("hr", ""));// 3600000
						delay.put(p, delay.get(p).replaceAll("h", ""));
						QuestSignVariables.objInfo.put(p, "delay");
						QuestSignVariables.delayInfo.put(p, Long.parseLong(delay.get(p)) * 3600000L / 1000);
						QuestSignUtil.pmsg(p, "&9Current delay time: &6" + args[1]);
						QuestSignUtil.pmsg(p, "&ePlease click a sign to set a objective delay.");
						return true;
					} else if (args[1].contains("m") || args[1].contains("min")) {
						// "min" goes before "m" so that "30min" does not become "30in"; the result
						// is 30 * 60000 / 1000 = 1800 seconds.
						delay.put(p, args[1].replaceAll("min", ""));// 60000
						delay.put(p, delay.get(p).replaceAll("m", ""));
						QuestSignVariables.objInfo.put(p, "delay");
						QuestSignVariables.delayInfo.put(p, Long.parseLong(delay.get(p)) * 60000L / 1000);
						QuestSignUtil.pmsg(p, "&9Current delay time: &6" + args[1]);
						QuestSignUtil.pmsg(p, "&ePlease click a sign to set a objective delay.");
						return true;
					} else if (args[1].contains("s")) {
						// "45s" becomes 45 seconds, because the factor and the divisor cancel.
						delay.put(p, args[1].replaceAll("s", ""));// 1000
						QuestSignVariables.objInfo.put(p, "delay");
						QuestSignVariables.delayInfo.put(p, Long.parseLong(delay.get(p)) * 1000L / 1000);
						QuestSignUtil.pmsg(p, "&9Current delay time: &6" + args[1]);
						QuestSignUtil.pmsg(p, "&ePlease click a sign to set a objective delay.");
						return true;
					} else {
						// An argument with no unit letter stores nothing; the call still returns
						// true below.
						QuestSignUtil.pmsg(p, "&cInvalid time format.");
					}
				} catch (NumberFormatException e) {
					// The branch has already stored the delay mode, which has no delay to set.
					QuestSignVariables.objInfo.remove(p);
					QuestSignUtil.pmsg(p, "&cInvalid time format.");
				}
			}
			return true;
		} else if (args.length >= 3) {
			QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
			return true;
		}
		return false;
	}
}
