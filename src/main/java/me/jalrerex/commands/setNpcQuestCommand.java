/*
 * Queues a pending NPC action for the player and asks them to click an entity. The action word is
 * quest, redeem or remove, and it is stored in QuestSignVariables.npcInfo as "action:questname".
 * This command itself touches no entity and no file. The action word is validated before the
 * quest's existence, and three or more arguments are refused.
 */
package me.jalrerex.commands;

import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;
import me.jalrerex.methods.QuestSignVariables;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class setNpcQuestCommand implements CommandExecutor {
	
	public setNpcQuestCommand(main plugin) {
		setNpcQuestCommand.plugin = plugin;
	}
	
	static main plugin;
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		if(!(sender instanceof Player)){return true;}
		
		Player p = (Player) sender;
		
		if(!p.hasPermission("quests.create.messages")){QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");return true;}
		
		if(args.length == 0){QuestSignUtil.pmsg(p, "&ePlease provide a quest name.");return true;}
		if(args.length == 1){
				QuestSignUtil.pmsg(p, "&aSets entity as npc quest redeem entity.");
				QuestSignUtil.pmsg(p, "&eFull Usage: &c/setnpcquest <quest-name> redeem");
				QuestSignUtil.pmsg(p, "&aSets entity as npc quest quest entity.");
				QuestSignUtil.pmsg(p, "&eFull Usage: &c/setnpcquest <quest-name> quest");
				QuestSignUtil.pmsg(p, "&aDeletes as npc quest.");
				QuestSignUtil.pmsg(p, "&eFull Usage: &c/setnpcquest <quest-name> remove");
			return true;
		}
		if(args.length == 2){
						
			// A bad action word gets the full usage text even when the quest name is also unknown,
			// because this check runs first.
			if(!args[1].equalsIgnoreCase("quest") && !args[1].equalsIgnoreCase("redeem") && !args[1].equalsIgnoreCase("remove")){
				QuestSignUtil.pmsg(p, "&4"+args[1]+"&c is an invalid argument!");
				QuestSignUtil.pmsg(p, "&aSets entity as npc quest redeem entity.");
				QuestSignUtil.pmsg(p, "&eFull Usage: &c/setnpcquest <quest-name> redeem");
				QuestSignUtil.pmsg(p, "&aSets entity as npc quest quest entity.");
				QuestSignUtil.pmsg(p, "&eFull Usage: &c/setnpcquest <quest-name> quest");
				QuestSignUtil.pmsg(p, "&aDeletes as npc quest.");
				QuestSignUtil.pmsg(p, "&eFull Usage: &c/setnpcquest <quest-name> remove");
				return true;
			}
				
			if(!QuestSignUtil.questExist(args[0].toLowerCase())){
				QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &cdoes not exist.");
				return true;
			}
			
			// Only one of the three branches can match after the check above; put replaces any
			// earlier pending action for this player, so "/setnpcquest Mine redeem" leaves
			// "redeem:mine".
			if(args[1].equalsIgnoreCase("quest")){
				QuestSignVariables.npcInfo.put(p, "quest:"+args[0].toLowerCase());
				QuestSignUtil.pmsg(p, "&ePlease click on an entity to set as a quest npc.");
			}
			if(args[1].equalsIgnoreCase("redeem")){
				QuestSignVariables.npcInfo.put(p, "redeem:"+args[0].toLowerCase());
				QuestSignUtil.pmsg(p, "&ePlease click on an entity to set as a quest redeem npc.");
			}
			if(args[1].equalsIgnoreCase("remove")){
				QuestSignVariables.npcInfo.put(p, "remove:"+args[0].toLowerCase());
				QuestSignUtil.pmsg(p, "&ePlease click on an entity to remove as a quest npc.");
			}
			
			return true;
			
		}else if(args.length >= 3){
			QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
			return true;
		}		
		return false;		
	}

}
