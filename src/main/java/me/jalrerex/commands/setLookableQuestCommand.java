/*
 * Makes reading one quest depend on having read another. The command stores the second quest's
 * lower-case name under the first quest's "Look" key in QuestFile and saves the file at once. Both
 * quests must exist, and they are checked in argument order.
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

public class setLookableQuestCommand implements CommandExecutor {
	
	public setLookableQuestCommand(main plugin) {
		setLookableQuestCommand.plugin = plugin;
	}
	
	static main plugin;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		if(!(sender instanceof Player)){return true;}
		
		Player p = (Player) sender;
		
		// Uses the same permission node as /setnpcquest.
		if(!p.hasPermission("quests.create.messages")){QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");return true;}
		
		if(args.length == 0){QuestSignUtil.pmsg(p, "&ePlease provide a quest name.");return true;}
		if(args.length == 1){QuestSignUtil.pmsg(p, "&eFull Usage: &c/setlookablequest <quest-name> <quest that must of been read>");return true;}
		if(args.length == 2){
				
				if(!QuestSignUtil.questExist(args[0].toLowerCase())){
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &cdoes not exist.");
					return true;
				}
				
				if(!QuestSignUtil.questExist(args[1].toLowerCase())){
					QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
					return true;
				}
				
				HashMap<Player, String> quest = new HashMap<Player, String>();
				quest.put(p, args[0].toLowerCase());
				// For example, "/setlookablequest Castle Intro" stores castle.Look = "intro"; the
				// reply below shows the second name as typed.
				QuestFile.getCustomConfig().set(quest.get(p)+".Look", args[1].toLowerCase());
				QuestFile.saveCustomConfig();
				
				QuestSignUtil.pmsg(p, "&9Quest &a" + quest.get(p) + " &9now needs quest &a" + args[1] + " &9to be read to read quest &a" + quest.get(p) + ".");
				quest.put(p, "");
			return true;
		}else if(args.length >= 3){QuestSignUtil.pmsg(p, "&CToo Many Arguments.");return true;}		
		return false;		
	}

}
