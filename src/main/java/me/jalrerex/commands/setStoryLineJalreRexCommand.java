/*
 * Handles a player command that links one quest to another as a prerequisite. After checking the
 * sender, permission and argument count, it writes the second quest's lowercased name under
 * '<quest>.Storyline' in QuestFile and saves. QuestSignEvent reads that key and refuses the quest
 * until the player's data holds a value under the linked quest's name.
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

public class setStoryLineJalreRexCommand implements CommandExecutor {
	 
	 
	 
  static main plugin;
  public setStoryLineJalreRexCommand (main plugins) {
 
   
    	   plugin = plugins;
  }
	public boolean onCommand  (CommandSender sender, Command cmd, String label, String[] args) {
   // Console and other non-player senders get no reply, and returning true also stops Bukkit from
   // printing the usage text.
   if (!(sender instanceof Player)) {
	    return true;
   }
   Player p = (Player)sender;
	
   
   
   
   
   if (!p.hasPermission("quests.create.messages")) { 
	    QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");
	 
    // Return True So the Usage not Display
    return true;
   }
   if (args.length == 0) { 
	    QuestSignUtil.pmsg(p, "&ePlease provide a quest name.");
     // Return True So the Usage not Display
     return true;
    }else if (args.length == 1 ) {
    	QuestSignUtil.pmsg(p, "&eFull Usage: &c/setstoryquest <quest-name> <quest that must be done>");
        return true;
    }else if (args.length == 2 ) {
    
    	
            	// Both names are lowercased before the lookup, so 'Mine' and 'mine' refer to the
            	// same quest.
            	if(QuestSignUtil.questExist(args[0].toLowerCase() ) == false) {
            		QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[0] + " &cdoes not exist.");
            	   	
                	return true;
            	}
            	if(QuestSignUtil.questExist(args[1].toLowerCase() ) == false) {
            		QuestSignUtil.pmsg(p, "&cSorry, quest &4" + args[1] + " &cdoes not exist.");
            	   	
                	return true;
            	}
    	      HashMap<Player, String> quest = new HashMap<Player, String>();
         	  quest.put(p,  args[0].toLowerCase() );
            	
            	
            // The key is built from the first argument: '/setstoryquest mine cave' stores 'cave'
            // at 'mine.Storyline', replacing any earlier link.
            QuestFile.getCustomConfig().set((quest.get(p)) + ".Storyline", args[1].toLowerCase() );
             QuestFile.saveCustomConfig();
             QuestSignUtil.pmsg(p, "&9Quest &a" + quest.get(p)+ " &9is now linked with quest &a" + args[1] + ".");
             quest.put(p, "");
   		  return true;
      }else if (args.length >= 3 ) {
    	  QuestSignUtil.pmsg(p, "&CToo Many Arguments.");
          return true;
      
    	  
    	  
      }else {
             return false;
      }
     	

	  
		 
  }

 

}
