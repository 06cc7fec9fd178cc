/*
 * Handles the /setredeemmessage command for players, adding to or removing from a quest's
 * redeem-messages string list in the config returned by QuestFile.getCustomConfig(). A change
 * needs at least three arguments; fewer only print usage or error text. Added messages are joined
 * from the remaining arguments and passed through QuestSignUtil.colorConvert before storing.
 * Removals take a zero-based position in the list, and each change is saved at once.
 */
package me.jalrerex.commands;

import java.util.HashMap;
import java.util.List;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class addRedeemMessageCommand implements CommandExecutor {
	/**
	 * Assigned in the constructor; as a static field it is shared by all instances.
	 */
	static main plugin;

	public addRedeemMessageCommand(main main_plugin) {
		plugin = main_plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String comlabel, String[] args) {
		if(!(sender instanceof Player)){
			return true;
		}
		Player p = (Player)sender;
		if(!p.hasPermission("quests.edit.messages")){
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}

		if(args.length == 0){
			QuestSignUtil.pmsg(p, "&cUsage: &9/setredeemmessage <add|remove> <quest> <message|[line]>");
			return true;
		}
		else if(args.length == 1){
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
				QuestSignUtil.pmsg(p, "&cUsage: &9/setredeemmessage <add|remove> <quest> <message|[line]>");
				return true;
			}
			else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		else if(args.length == 2){
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
				if(QuestSignUtil.questExist(args[1].toLowerCase())){
					QuestSignUtil.pmsg(p, "&cUsage: &9/setredeemmessage <add|remove> <quest> <message|[line]>");
					QuestSignUtil.pmsg(p, "&ePlease provide a message to add or remove for Quest_&6" + args[1]);
					return true;
				}
				else{
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
			}
			else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		else if(args.length >= 3){
			// Quest names are lowercased for both the existence check and the config key, so
			// capitalisation does not matter.
			if(args[0].equalsIgnoreCase("add")){
				if(QuestSignUtil.questExist(args[1].toLowerCase())){
					HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
					HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
					HashMap<Player, StringBuilder> sbuilder = new HashMap<Player, StringBuilder>();
					sbuilder.put(p, new StringBuilder());
					loop.put(p, 2);
					// Joins args[2] onward with a space after each word, so "/setredeemmessage add
					// q Well done" stores the converted form of "Well done " with a trailing
					// space.
					while(loop.get(p) < args.length){
						sbuilder.get(p).append(args[loop.get(p)] + " ");
						loop.put(p, loop.get(p) + 1);
					}
					messages.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".redeem-messages"));
					messages.get(p).add(QuestSignUtil.colorConvert(sbuilder.get(p).toString()));
					QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".redeem-messages", messages.get(p));
					QuestFile.saveCustomConfig();
					// The echo shows the text as typed, before colorConvert was applied.
					QuestSignUtil.pmsg(p, "&fQuest message added: " + sbuilder.get(p).toString() + ".");
					return true;
				}
				else{
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
			}
			else if(args[0].equalsIgnoreCase("remove")){
				if(QuestSignUtil.questExist(args[1].toLowerCase())){
					HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
					messages.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".redeem-messages"));
					try{
						// Valid positions run from 0 to size minus one: with two messages stored,
						// 0 and 1 are accepted and 2 is rejected.
						if(Integer.parseInt(args[2]) <= messages.get(p).size() - 1 && Integer.parseInt(args[2]) >= 0){
							// The message is read and shown before removal, while the position
							// still points to it.
							QuestSignUtil.pmsg(p, "Message &c" + args[2] + " &8removed&f: " + messages.get(p).get(Integer.parseInt(args[2])));
							// Both branches remove and save in the same way.
							if(Integer.parseInt(args[2]) == messages.get(p).size() - 1){
								messages.get(p).remove(Integer.parseInt(args[2]));
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".redeem-messages", messages.get(p));
								QuestFile.saveCustomConfig();
								return true;
							}
							else{
								messages.get(p).remove(Integer.parseInt(args[2]));
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".redeem-messages", messages.get(p));
								QuestFile.saveCustomConfig();
								return true;
							}
						}
						else{
							QuestSignUtil.pmsg(p, "&cThat message line does not exist.");
							return true;
						}
					}
					catch(NumberFormatException e){
						QuestSignUtil.pmsg(p, "&4" + args[2] + " &cis not a number.");
						return false;
					}
				}
				else{
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
			}
			else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		return false;
	}
}
