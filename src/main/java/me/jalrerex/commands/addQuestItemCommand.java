/*
 * Handles /setquestitem, which copies the player's held item into a quest's entry in the quest
 * config or flags an existing item entry as inactive. onCommand checks that the sender is a player
 * with the edit permission, then branches on argument count: two arguments with add store the
 * item, and three arguments with remove set the flag by line number. Items live under
 * <quest>.Items.Item-N, numbered from 1, and every write is followed by QuestFile.saveCustomConfig
 * so the change reaches the file. Quest names are lower-cased before every lookup and write.
 */
package me.jalrerex.commands;

import java.util.HashMap;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class addQuestItemCommand implements CommandExecutor
{
	static main plugin;
	public addQuestItemCommand(main instance)
	{
		plugin = instance;
	}
	/**
	 * Returning true tells Bukkit the command was handled; false makes the server show the
	 * command's usage text, which here happens when a remove line is not a number.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args )
	{
		// Console and other non-player senders get no reply, since the command reads a held item.
		if (!(sender instanceof Player))
		{
			return true;
		}
		Player p = (Player)sender;
		if (!p.hasPermission("quests.edit.items"))
		{
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		
		if (args.length == 0)
		{
			QuestSignUtil.pmsg(p, "&cUsage: &9/setquestitem <add|remove> <quest> [line]");
			return true;
		}
		// A lone add or remove gets the usage line, and any other word is named as invalid.
		if (args.length == 1)
		{
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))
			{
				QuestSignUtil.pmsg(p, "&cUsage: &9/setquestitem <add|remove> <quest> [line]");
				return true;
			}
			else
			{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		if (args.length == 2)
		{
			try
			{
				if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove"))
				{
				}
				else
				{
					QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
					return true;
				}
				// Existence is checked with the lower-cased name, matching the lower-cased keys
				// written below.
				if(!QuestSignUtil.questExist(args[1].toLowerCase()))
				{
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
				if(args[0].equalsIgnoreCase("add"))
				{
					HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
					
					// When Item-1 is missing, the held item becomes Item-1. Each slot records
					// display name, lore, amount, numeric item id, the type id from
					// QuestSignUtil.getTypeID parsed to an int, and durability.
					if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-1") == null)
					{
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-1.Display-Name", p.getItemInHand().getItemMeta().getDisplayName());
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-1.Lore", p.getItemInHand().getItemMeta().getLore());
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-1.Amount", p.getItemInHand().getAmount());
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-1.Item-Id", p.getItemInHand().getTypeId());
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-1.Type-Id", Integer.parseInt(QuestSignUtil.getTypeID(p, p.getItemInHand())));
						QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-1.Dura", p.getItemInHand().getDurability());
						QuestFile.saveCustomConfig();
						QuestSignUtil.pmsg(p, "&aItem In Hand to Quest-&c" + args[1] + ".");
						return true;
					}
					// The slot counter is kept in a map keyed by the player and starts at 1, a
					// slot known to exist at this point.
					loop.put(p, 1);
					// Walk to the last existing item slot and store the item in the next one
					while(true)
					{
						if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p))) != null)
						{
							// Example: with Item-1 to Item-3 present, the counter moves 1, 2, 3;
							// at 3, Item-4 is missing, so the held item is written to Item-4.
							if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)) != null)
							{
								loop.put(p, loop.get(p) + 1);
								continue;
							}
							else
							{
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)+ ".Display-Name", p.getItemInHand().getItemMeta().getDisplayName());
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)+ ".Lore", p.getItemInHand().getItemMeta().getLore());
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)+ ".Amount", p.getItemInHand().getAmount());
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)+ ".Item-Id", p.getItemInHand().getTypeId());
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)+ ".Type-Id", Integer.parseInt(QuestSignUtil.getTypeID(p, p.getItemInHand())));
								QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + (loop.get(p) + 1)+ ".Dura", p.getItemInHand().getDurability());
								QuestFile.saveCustomConfig();
								break;
							}
						}
						break;
						
					}
					QuestSignUtil.pmsg(p, "&aItem In Hand to Quest-&c" + args[1] + ".");
					return true;
				}
				// Remove with only a quest name has no line to act on, so the player is pointed to
				// the info command to find one.
				if(args[0].equalsIgnoreCase("remove"))
				{
					QuestSignUtil.pmsg(p, "&cPlease provide a item line to remove.");
					QuestSignUtil.pmsg(p, "&a&lTip: &fType /quest info <quest> - To see the items that quest has.");
					return true;
				}
				QuestSignUtil.pmsg(p, "&cInvalid argument.");
				return true;
			}
			catch(NullPointerException e)
			{
				// A null along the way, such as a held item with no meta, ends here.
				QuestSignUtil.pmsg(p, "&cYou cannot add that item!");
				return true;
			}
		}
		// Disabling needs the verb remove, an existing quest and a numeric line number.
		if(args.length == 3)
		{
			if(!args[0].equalsIgnoreCase("remove"))
			{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
			if(!QuestSignUtil.questExist(args[1].toLowerCase()))
			{
				QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
				return true;
			}
			try
			{
				// A line that is not a number goes to the empty catch and falls through to the
				// final return false.
				if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + Integer.parseInt(args[2])) == null)
				{
					QuestSignUtil.pmsg(p, "&cSorry that item line doesn't exist.");
					return true;
				}
				// The slot is flagged InActive instead of deleted, so its keys stay, the add loop
				// still counts it, and item numbering keeps no gaps.
				QuestFile.getCustomConfig().set(args[1].toLowerCase() + ".Items.Item-" + Integer.parseInt(args[2]) + ".InActive", true);
				QuestFile.saveCustomConfig();
				QuestSignUtil.pmsg(p, "&aItem &c" + args[2] + " &adisabled from &c" + args[1].toLowerCase() + ".");
				return true;
			}
			catch(NumberFormatException e)
			{
				
			}
		}
		// Four or more arguments are rejected without looking at them.
		if(args.length >=4)
		{
			QuestSignUtil.pmsg(p, "&cToo many arguments.");
			return true;
		}
		return false;
	}
}
