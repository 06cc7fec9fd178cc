/*
 * Toggles the Special flag of an existing quest in the quest config for a player with the
 * quests.create.special permission. The single argument names the quest, matched in lowercase, and
 * every toggle saves the file and reports the new state.
 */
package me.jalrerex.commands;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class setSpecialJalreRexCommand implements CommandExecutor {
	static main plugin;

	public setSpecialJalreRexCommand(main plugin) {
		setSpecialJalreRexCommand.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		if (!p.hasPermission("quests.create.special")) {
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		if (args.length == 0) {
			QuestSignUtil.pmsg(p, "&ePlease provide a quest name.");
			return true;
		} else if (args.length == 1) {
			// Quests not found are refused before the flag is read or written.
			if (!QuestSignUtil.questExist(args[0].toLowerCase())) {
				QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &cdoes not exist.");
				return true;
			}
			// A special quest is unset: false is written and reported.
			if (QuestFile.getCustomConfig().getBoolean(args[0].toLowerCase() + ".Special")
					&& QuestFile.getCustomConfig()
							.getString(args[0].toLowerCase() + ".Special") != null) {
				QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Special", false);
				QuestFile.saveCustomConfig();
				QuestSignUtil.pmsg(p, "&aQuest &c" + args[0].toLowerCase() + " &aunset as special quest.");
				return true;
			}
			// Reached when the key is missing or false, and in both cases true is written.
			QuestFile.getCustomConfig().set(args[0].toLowerCase() + ".Special", true);
			QuestFile.saveCustomConfig();
			QuestSignUtil.pmsg(p, "&aQuest &c" + args[0].toLowerCase() + " &aset as special quest.");
			return true;
		} else if (args.length >= 2) {
			// Anything beyond the quest name is refused without changing the config.
			QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
			return true;
		}
		return false;
	}
}
