/*
 * Handles /setquestmessage, which appends a line to, or deletes a line from, the string list
 * stored at <quest>.messages in the quest config. After the player and permission checks, one or
 * two arguments only produce usage or error messages; three or more arguments do the work. Add
 * joins every argument from the third on into one message and color-converts it, while remove
 * takes the third argument as a zero-based index into the list. Each change reads the list, edits
 * it, writes it back with set and then saves the file.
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

public class addQuestMessageCommand implements CommandExecutor
{
	static main plugin;
	public addQuestMessageCommand(main instance)
	{
		plugin = instance;
	}
	/**
	 * Returning true tells Bukkit the command was handled; a non-numeric remove index returns
	 * false, which makes the server show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args )
	{
		if (!(sender instanceof Player))
		{
			return true;
		}
		Player p = (Player)sender;
		if (!p.hasPermission("quests.edit.messages"))
		{
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		
		if (args.length == 0)
		{
			QuestSignUtil.pmsg(p, "&cUsage: &9/setquestmessage <add|remove> <quest> <message|[line]>");
			return true;
		}
		if (args.length == 1)
		{
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))
			{
				QuestSignUtil.pmsg(p, "&cUsage: &9/setquestmessage <add|remove> <quest> <message|[line]>");
				return true;
			}
			else
			{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		// Two arguments are never enough: even a valid verb and an existing quest just get the
		// usage reminder.
		if (args.length == 2)
		{
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))
			{
			}
			else
			{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
			if(!QuestSignUtil.questExist(args[1].toLowerCase()))
			{
				QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
				return true;
			}
			QuestSignUtil.pmsg(p, "&cUsage: &9/setquestmessage <add|remove> <quest> <message|[line]>");
			QuestSignUtil.pmsg(p, "&ePlease provide a message to add or remove for Quest_&6" + args[1]);
			return true;
		}
		if(args.length >= 3)
		{
			if(args[0].equalsIgnoreCase("add"))
			{
				if(!QuestSignUtil.questExist(args[1].toLowerCase()))
				{
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
				HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
				HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
				HashMap<Player, StringBuilder> sbuilder = new HashMap<Player, StringBuilder>();
				sbuilder.put(p, new StringBuilder());
				// The index runs from 2 to the end, so for "add miner Hello world" the message
				// becomes "Hello world " with a space after each word; counter and builder are
				// held in maps keyed by the player.
				for(loop.put(p, 2); loop.get(p) < args.length; loop.put(p, loop.get(p) + 1))
				{
					sbuilder.get(p).append(args[loop.get(p)] + " ");
				}
				messages.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".messages"));
				// Only the stored text is color-converted; the confirmation below echoes the raw
				// text.
				messages.get(p).add(QuestSignUtil.colorConvert(sbuilder.get(p).toString()));
				QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".messages", messages.get(p));
				QuestFile.saveCustomConfig();
				QuestSignUtil.pmsg(p, "&fQuest message added: " + sbuilder.get(p).toString() + ".");
				return true;
			}
			if(args[0].equalsIgnoreCase("remove"))
			{
				if(!QuestSignUtil.questExist(args[1].toLowerCase()))
				{
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
				HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
				messages.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".messages"));
				try
				{
					// Valid indexes are 0 to size-1: with three messages, 0, 1 and 2 pass while 3
					// or -1 is rejected, and an empty list rejects every index.
					if(Integer.parseInt(args[2]) >messages.get(p).size()-1 || Integer.parseInt(args[2]) < 0)
					{
						QuestSignUtil.pmsg(p, "&cThat message line does not exist.");
						return true;
					}
					// The removed line is shown by reading it at that index before the list is
					// changed.
					QuestSignUtil.pmsg(p, "Message &c" + args[2] + " &8removed&f: " + messages.get(p).get(Integer.parseInt(args[2])));
					// The line is removed either way.
					if(Integer.parseInt(args[2]) == messages.get(p).size()-1)
					{
						messages.get(p).remove(Integer.parseInt(args[2]));
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".messages", messages.get(p));
						QuestFile.saveCustomConfig();
						return true;
					}
					else
					{
						messages.get(p).remove(Integer.parseInt(args[2]));
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".messages", messages.get(p));
						QuestFile.saveCustomConfig();
						return true;
					}
				}
				catch(NumberFormatException e)
				{
					QuestSignUtil.pmsg(p, "&4" + args[2] + " &cis not a number.");
					return false;
				}
			}
			// The add and remove branches above return on every path, so this is reached only when
			// the verb is neither add nor remove.
			if(!args[0].equalsIgnoreCase("add"))
			{
				if(args[0].equalsIgnoreCase("remove"))
				{
					
				}
				else
				{
					QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
					return true;
				}
			}
			return true;
		}
		return false;
	}
}
