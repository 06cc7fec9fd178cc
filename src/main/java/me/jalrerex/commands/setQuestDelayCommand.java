package me.jalrerex.commands;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /setquestdelay <quest> <time>. The time takes the forms /setobjsign delay takes (2d,
 * 3h or 3hr, 5m or 5min, 30s) and is stored in seconds under "<quest>.Delay", which every redeem
 * copies into the player's delay entry.
 */
public class setQuestDelayCommand implements CommandExecutor {
	static main plugin;

	public setQuestDelayCommand(main plugin) {
		setQuestDelayCommand.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		if (!p.hasPermission("quests.create.delay")) {
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		if (args.length == 0) {
			QuestSignUtil.pmsg(p, "&ePlease provide a quest name.");
			return true;
		} else if (args.length == 1) {
			QuestSignUtil.pmsg(p, "&eFull Usage: &c/setquestdelay <quest-name> <time>");
			return true;
		} else if (args.length == 2) {
			if (!QuestSignUtil.questExist(args[0].toLowerCase())) {
				QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &cdoes not exist.");
				return true;
			}
			long seconds;
			try {
				// Units are tested in the order d, h, m, s, as /setobjsign does.
				if (args[1].contains("d")) {
					seconds = Long.parseLong(args[1].replaceAll("d", "")) * 86400L;
				} else if (args[1].contains("h")) {
					seconds = Long.parseLong(args[1].replaceAll("hr", "").replaceAll("h", "")) * 3600L;
				} else if (args[1].contains("m")) {
					seconds = Long.parseLong(args[1].replaceAll("min", "").replaceAll("m", "")) * 60L;
				} else if (args[1].contains("s")) {
					seconds = Long.parseLong(args[1].replaceAll("s", ""));
				} else {
					QuestSignUtil.pmsg(p, "&cInvalid time format.");
					return true;
				}
			} catch (NumberFormatException e) {
				QuestSignUtil.pmsg(p, "&cInvalid time format.");
				return true;
			}
			QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Delay", seconds);
			QuestFile.saveCustomConfig();
			QuestSignUtil.pmsg(p, "&9Quest &a" + args[0].toLowerCase() + " &9now has a delay of &6" + args[1] + "&9.");
			return true;
		}
		QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
		return true;
	}
}
