/*
 * Handles the /setquestreward command for players, editing a quest's reward entries in the config
 * returned by QuestFile.getCustomConfig() and saving with QuestFile.saveCustomConfig() after each
 * change. The argument count decides the branch. Fewer than three arguments only print usage or
 * invalid-argument text. Exactly three can store the held item as the next numbered RewardItem
 * section. Four or more add or remove a reward command line, or mark an item section inactive.
 * Quest names are lowercased for the existence check and for every config key, so any
 * capitalisation reaches the same section.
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

public class addQuestRewardCommand implements CommandExecutor{
	/**
	 * Set by the constructor; being static, it is shared by all instances and holds whatever
	 * plugin was passed last.
	 */
	static main plugin;
	
	public addQuestRewardCommand(main mainPlugin){
		plugin = mainPlugin;
	}
	
	/**
	 * Non-player senders get no reply at all, and every branch that sends a message returns true,
	 * so Bukkit never adds its own usage text for these cases.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String comlabel, String[] args) {
		if(!(sender instanceof Player)){
			return true;
		}
		Player p = (Player)sender;
		if(!p.hasPermission("quests.edit.rewards")){
			QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
			return true;
		}
		if(args.length == 0){
			QuestSignUtil.pmsg(p, "&cUsage: &9/setquestreward <add|remove> <command|item> <quest> [command|line]");
			return true;
		}
		else if(args.length == 1){
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
				QuestSignUtil.pmsg(p, "&cUsage: &9/setquestreward <add|remove> <command|item> <quest> [line]");
				return true;
			}
			else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		else if(args.length == 2){
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
				if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
					QuestSignUtil.pmsg(p, "&cUsage: &9/setquestreward <add|remove> <command|item> <quest> [line]");
					return true;
				}
				else{
					QuestSignUtil.pmsg(p, "&4" + args[1] + " &Cis an invalid argument.");
					return true;
				}
			}
			else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		else if(args.length == 3){
			if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
				if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
					if(QuestSignUtil.questExist(args[2].toLowerCase())){
						if(args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("item")){
							// An empty hand has no item meta, so there is nothing to store.
							if(p.getItemInHand().getItemMeta() == null){
								QuestSignUtil.pmsg(p, "&cYou cannot add that item!");
								return true;
							}
							//to be used to determine where next reward will be placed.
							HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
							// Slots are numbered from 1, and a non-null getString on a slot path
							// counts as an existing slot. When slot 1 exists, loop climbs while
							// the next slot exists and writes at the first missing one: with slots
							// 1 and 2 present, loop goes from 1 to 2, finds 3 empty and writes
							// RewardItem-3. A gap is filled, so with only 1 and 3 present the new
							// item goes to slot 2.
							if(QuestFile.getCustomConfig().getString(args[2].toLowerCase() + ".RewardItem-1") != null){
								loop.put(p, 1);
								while(QuestFile.getCustomConfig().getString(args[2].toLowerCase() + ".RewardItem-" + loop.get(p)) != null){
									if(QuestFile.getCustomConfig().getString(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1)) != null){
										loop.put(p, loop.get(p) + 1);
									}
									else{
										// Six keys describe the stack: display name, lore, amount,
										// numeric material id, the getTypeID result parsed as an
										// int, and durability; one save after all six writes them
										// together.
										QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1) + ".Display-Name", p.getItemInHand().getItemMeta().getDisplayName());
										QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1) + ".Lore", p.getItemInHand().getItemMeta().getLore());
										QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1) + ".Amount", p.getItemInHand().getAmount());
										QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1) + ".Item-Id", p.getItemInHand().getTypeId());
										QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1) + ".Type-Id", Integer.parseInt(QuestSignUtil.getTypeID(p, p.getItemInHand())));
										QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + (loop.get(p) + 1) + ".Dura", p.getItemInHand().getDurability());
										QuestFile.saveCustomConfig();
										// Without this break the loop would find the slot it just
										// wrote, step onto it and write the item again in the next
										// empty slot, never stopping.
										break;
									}
								}
							}
							else{
								// No slot 1 exists yet, so the item becomes the quest's first
								// reward, stored under the same six keys.
								QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-1" + ".Display-Name", p.getItemInHand().getItemMeta().getDisplayName());
								QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-1" + ".Lore", p.getItemInHand().getItemMeta().getLore());
								QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-1" + ".Amount", p.getItemInHand().getAmount());
								QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-1" + ".Item-Id", p.getItemInHand().getTypeId());
								QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-1" + ".Type-Id", Integer.parseInt(QuestSignUtil.getTypeID(p, p.getItemInHand())));
								QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-1" + ".Dura", p.getItemInHand().getDurability());
								QuestFile.saveCustomConfig();
							}
							QuestSignUtil.pmsg(p, "&aReward added to Quest-&c" + args[2] + " as a reward.");
							return true;
						}
						else if(args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("command")){
							if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
								if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
									if(QuestSignUtil.questExist(args[2].toLowerCase())){
										QuestSignUtil.pmsg(p, "&cUsage: &9/setquestreward <add|remove> <command|item> <quest> [command|line]");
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
							else{
								QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
								return true;
							}
						}
						else if(args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("command")){
							if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
								if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
									if(QuestSignUtil.questExist(args[2].toLowerCase())){
										QuestSignUtil.pmsg(p, "&cUsage: &9/setquestreward <add|remove> <command|item> <quest> [command|line]");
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
							else{
								QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
								return true;
							}
						}
						else if(args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("item")){
							if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
								if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
									if(QuestSignUtil.questExist(args[2].toLowerCase())){
										QuestSignUtil.pmsg(p, "&cUsage: &9/setquestreward <add|remove> <command|item> <quest> [command|line]");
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
							else{
								QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
								return true;
							}
						}
						else{
							QuestSignUtil.pmsg(p, "&cInvalid argument.");
							return true;
						}
					}
					else{
						QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[2] + " &cdoes not exist.");
						return true;
					}
				}
				else{
					QuestSignUtil.pmsg(p, "&4" + args[1] + " &Cis an invalid argument.");
					return true;
				}
			}
			else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
				return true;
			}
		}
		else if(args.length >= 4){
			if(args[0].equalsIgnoreCase("add") && args[1].equalsIgnoreCase("command")){
				if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
					if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
						if(QuestSignUtil.questExist(args[2].toLowerCase())){
							// These maps are local to this call and only ever hold the sender's
							// entry.
							HashMap<Player, List<String>> commands = new HashMap<Player, List<String>>();
							HashMap<Player, StringBuilder> sbuilder = new HashMap<Player, StringBuilder>();
							HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
							sbuilder.put(p, new StringBuilder());
							// getStringList yields the stored commands, or an empty list when the
							// quest has none, and the new line goes on the end.
							commands.put(p, QuestFile.getCustomConfig().getStringList(args[2].toLowerCase() + ".RewardCommands"));
							loop.put(p, 3);
							// Joins args[3] onward, each followed by one space: "/setquestreward
							// add command q give x 1" stores "give x 1 " with a trailing space.
							while(loop.get(p) < args.length){
								sbuilder.get(p).append(args[loop.get(p)] + " ");
								loop.put(p, loop.get(p) + 1);
							}
							commands.get(p).add(sbuilder.get(p).toString());
							QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardCommands", commands.get(p));
							QuestFile.saveCustomConfig();
							QuestSignUtil.pmsg(p, "Reward command added to " + args[2] + ": " + sbuilder.get(p).toString());
							return true;
						}
						else{
							QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[2] + " &cdoes not exist.");
							return true;
						}
					}
					else{
						QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
						return true;
					}
				}
				else{
					QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
					return true;
				}
			}
			else if(args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("command")){
				try{
					if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
						if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
							if(QuestSignUtil.questExist(args[2].toLowerCase())){
								HashMap<Player, List<String>> commands = new HashMap<Player, List<String>>();
								commands.put(p, QuestFile.getCustomConfig().getStringList(args[2].toLowerCase() + ".RewardCommands"));
								if(Integer.parseInt(args[3]) < commands.get(p).size() && Integer.parseInt(args[3]) >= 0){
									commands.get(p).remove(Integer.parseInt(args[3]));
									QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardCommands", commands.get(p));
									QuestFile.saveCustomConfig();
									QuestSignUtil.pmsg(p, "&aCommand line &c" + Integer.parseInt(args[3]) + " &aremoved from quest &c" + args[2] + ".");
									return true;
								}
								else{
									QuestSignUtil.pmsg(p, "&cThat command line doesn't exist.");
									return true;
								}
							}
							else{
								QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[2] + " &cdoes not exist.");
								return true;
							}
						}
						else{
							QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
							return true;
						}
					}
					else{
						QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
						return true;
					}
				}
				catch(NumberFormatException e){
					QuestSignUtil.pmsg(p, "&4" + args[3] + " &cis not a number.");
					return true;
				}
			}
			else if(args[0].equalsIgnoreCase("remove") && args[1].equalsIgnoreCase("item")){
				try{
					if(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
						if(args[1].equalsIgnoreCase("command") || args[1].equalsIgnoreCase("item")){
							if(QuestSignUtil.questExist(args[2].toLowerCase())){
								if(Integer.parseInt(args[3]) >= 1 && QuestFile.getCustomConfig().getString(args[2].toLowerCase() + ".RewardItem-" + Integer.parseInt(args[3])) != null){
									// The slot is flagged InActive rather than deleted, so it
									// still counts as present in the add item slot search and new
									// items keep going after it instead of reusing its number.
									QuestFile.getCustomConfig().set(args[2].toLowerCase() + ".RewardItem-" + Integer.parseInt(args[3]) + ".InActive", true);
									QuestFile.saveCustomConfig();
									QuestSignUtil.pmsg(p, "&aItem line &c" + Integer.parseInt(args[3]) + " &adisabled from quest &c" + args[2] + ".");
									return true;
								}
								else{
									QuestSignUtil.pmsg(p, "&cThat Item line doesn't exist.");
									return true;
								}
							}
							else{
								QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[2] + " &cdoes not exist.");
								return true;
							}
						}
						else{
							QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
							return true;
						}
					}
					else{
						QuestSignUtil.pmsg(p, "&4" + args[0] + " &Cis an invalid argument.");
						return true;
					}
				}
				catch(NumberFormatException e){
					QuestSignUtil.pmsg(p, "&4" + args[3] + " &cis not a number.");
					return true;
				}
			}
			else{
				// Any other first two arguments with four or more arguments end here, including
				// add item, which takes no line argument.
				QuestSignUtil.pmsg(p, "&cToo many arguments.");
				return true;
			}
		}
		return false;
	}
}
