/*
 * Answers /quest with three subcommands: reload, list and info. Reload re-reads the plugin config
 * and both custom files, and list prints the "Quests" string list. Info prints one quest's
 * messages, required items, reward items, reward commands and redeem messages, in that order.
 * Numbered item sections are walked from 1 until the first missing key. The list sections get an
 * index starting at 0. The number of arguments picks the branch, and three or more are refused.
 */
package me.jalrerex.commands;

import java.util.HashMap;
import java.util.List;

import me.jalrerex.configs.DelayFile;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class questCommand implements CommandExecutor {
	
	public questCommand(main plugin) {
		questCommand.plugin = plugin;
	}
	
	/**
	 * Static and set by the constructor; the reload branch calls reloadConfig on it.
	 */
	static main plugin;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			return true;
		}
		
		Player p = (Player) sender;
		
		List<String> quests = QuestFile.getCustomConfig().getStringList("Quests");
		
		if(!p.hasPermission("quests.general")){QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");return true;}

		if(args.length == 0){QuestSignUtil.pmsg(p, "&cUsage: &9/quest reload - &fReloads SignQuests.");QuestSignUtil.pmsg(p, "&cUsage: &9/quest info <quest> - &fInfo about a certain quest.");QuestSignUtil.pmsg(p, "&cUsage: &9/quest list - &fLists all quests.");return true;}
		if(args.length == 1){
			
			if(args[0].equalsIgnoreCase("reload")){
				// Reloads the main config first, then DelayFile and QuestFile, so all three are
				// re-read from disk.
				plugin.reloadConfig();
				DelayFile.reloadCustomConfig();
				QuestFile.reloadCustomConfig();
				QuestSignUtil.pmsg(p, "&aThe configuration file for SignQuests has been reloaded.");
			}else if(args[0].equalsIgnoreCase("info")){
				QuestSignUtil.pmsg(p, "&9Please provide a quest name to view information about.");
			}else if(args[0].equalsIgnoreCase("list")){
				quests = QuestFile.getCustomConfig().getStringList("Quests");
				QuestSignUtil.pmsg(p, "&9Quests: &6" + quests);
			}else{
				QuestSignUtil.pmsg(p, "&4" + args[0] + " &cis not a valid argument.");
			}
			
			return true;
		}else if(args.length == 2){
			
			if(args[0].equalsIgnoreCase("info")){
				
				// Quest keys are looked up in lower case, so "Castle" and "castle" find the same
				// quest.
				if(!QuestSignUtil.questExist(args[1].toLowerCase())){
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
				
				QuestSignUtil.pmsg(p, "&f&lQuest &c&l" + args[1].toLowerCase() + " &f&lInformation");
				
				QuestSignUtil.pmsg(p, "&9&l&oMessages: ");
				HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
				messages.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".messages"));
				// Adds a blank sentinel and loops while index < size-1, so exactly the original
				// entries print: two messages give size 3, and indices 0 and 1 are shown; an empty
				// list prints nothing.
				messages.get(p).add(" ");
				HashMap<Player, Integer> messageIndex = new HashMap<Player, Integer>();
				try{
					messageIndex.put(p, 0);
					while (messageIndex.get(p) < messages.get(p).size()-1) {
						// Sent with sendMessage rather than pmsg, with every "<player>" replaced
						// by the viewer's name.
						p.sendMessage(messageIndex.get(p) + ". " + messages.get(p).get(messageIndex.get(p)).replaceAll("<player>", p.getName()));
						messageIndex.put(p, messageIndex.get(p) + 1);
					}
				}catch(IndexOutOfBoundsException e){}
				
				QuestSignUtil.pmsg(p, "&9&l&oRequired Items: ");
				
				HashMap<Player, Integer> itemIndex = new HashMap<Player, Integer>();
				itemIndex.put(p, 1);
				// Stops at the first Item-N that is absent, so if Item-3 is missing, Item-4 and
				// later items are never shown.
				while (QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p)) != null) {
					// An item marked InActive prints nothing, but the index still advances below,
					// so numbering keeps the config's N.
					if(!QuestFile.getCustomConfig().getBoolean(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".InActive")){
						QuestSignUtil.pmsg(p, "&dItem &5" + itemIndex.get(p) + " &dfor quest &5" + args[1] + ". ");
						QuestSignUtil.pmsg(p, "&9Item-Id: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Item-Id"));
						// Type-Id and Display-Name are printed only when their keys exist; Amount
						// and Dura are always printed, and getInt gives 0 when the key is missing.
						if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Type-Id") != null){QuestSignUtil.pmsg(p, "&9Type-Id: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Type-Id"));}
						QuestSignUtil.pmsg(p, "&9Amount: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Amount"));
						if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Display-Name") != null){QuestSignUtil.pmsg(p, "&9Display-Name: &6" + QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Display-Name"));}
						// Bukkit's getStringList returns an empty list rather than null, so an
						// item without lore is told by an empty list.
						if(!QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Lore").isEmpty()){QuestSignUtil.pmsg(p, "&9Lore: &6" + QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Lore"));}
						QuestSignUtil.pmsg(p, "&9Durability: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".Items.Item-" + itemIndex.get(p) + ".Dura"));
					}
					itemIndex.put(p, itemIndex.get(p) + 1);
				}		
		
							
				QuestSignUtil.pmsg(p, "&9&l&oReward Items: ");
				
				HashMap<Player, Integer> rewardIndex = new HashMap<Player, Integer>();
				rewardIndex.put(p, 1);
				// Reward items sit directly under the quest as RewardItem-N, not under Items, and
				// have no InActive check.
				while (QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p)) != null) {
					QuestSignUtil.pmsg(p, "&dItem &5" + rewardIndex.get(p) + " &dfor quest &5" + args[1] + ".");
					QuestSignUtil.pmsg(p, "&9Item-Id: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Item-Id"));
					if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Type-Id") != null){QuestSignUtil.pmsg(p, "&9Type-Id: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Type-Id"));}
					QuestSignUtil.pmsg(p, "&9Amount: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Amount"));
					if(QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Display-Name") != null){QuestSignUtil.pmsg(p, "&9Display-Name: &6" + QuestFile.getCustomConfig().getString(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Display-Name"));}
					if(!QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Lore").isEmpty()){QuestSignUtil.pmsg(p, "&9Lore: &6" + QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Lore"));}
					QuestSignUtil.pmsg(p, "&9Durability: &6" + QuestFile.getCustomConfig().getInt(args[1].toLowerCase() + ".RewardItem-" + rewardIndex.get(p) + ".Dura"));
					rewardIndex.put(p, rewardIndex.get(p) + 1);
				}		
				
				
				
				QuestSignUtil.pmsg(p, "&9&l&oReward Commands: ");
				
				HashMap<Player, Integer> commandIndex = new HashMap<Player, Integer>();
				HashMap<Player, List<String>> commands = new HashMap<Player, List<String>>();
				commands.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".RewardCommands"));
				// Same sentinel-and-bound pattern as the messages section, so every entry of
				// RewardCommands is listed from index 0.
				commands.get(p).add(" ");
				commandIndex.put(p, 0);
				while (commandIndex.get(p) < commands.get(p).size()-1) {
					QuestSignUtil.pmsg(p, commandIndex.get(p) + ". " + commands.get(p).get(commandIndex.get(p)));
					commandIndex.put(p, commandIndex.get(p) + 1);
				}
				
				
				QuestSignUtil.pmsg(p, "&9&l&oRedeem Messages: ");
				
				
				HashMap<Player, Integer> redeemIndex = new HashMap<Player, Integer>();
				HashMap<Player, List<String>> redeemMessages = new HashMap<Player, List<String>>();
				// Unlike the quest messages, these lines are printed without replacing "<player>".
				redeemMessages.put(p, QuestFile.getCustomConfig().getStringList(args[1].toLowerCase() + ".redeem-messages"));
				redeemMessages.get(p).add(" ");
				redeemIndex.put(p, 0);
				while (redeemIndex.get(p) < redeemMessages.get(p).size()-1) {
					QuestSignUtil.pmsg(p, redeemIndex.get(p) + ". " + redeemMessages.get(p).get(redeemIndex.get(p)));
					redeemIndex.put(p, redeemIndex.get(p) + 1);
				}
							
				return true;
			}else{
				QuestSignUtil.pmsg(p, "&cThat is not a valid argument.");
				return true;
			}		
			
		}else if(args.length >= 3){
			QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
			return true;
		}
		return false;		
	}

}
