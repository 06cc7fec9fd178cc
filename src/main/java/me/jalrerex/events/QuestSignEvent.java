/*
 * Runs a quest when a player right-clicks a quest sign, and creates a data file for each joining
 * player who lacks one. The click handler reads the quest name from the sign and fires
 * PlayerClickQuestSignEvent so other listeners can cancel it. It then checks the Special
 * permission and the '.Look' and '.Storyline' prerequisites against the player's UserDataFile.
 * Finally it sends the quest's messages and records '<quest>.Look', which later '.Look' checks
 * look for.
 */
package me.jalrerex.events;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import me.jalrerex.api.QuestType;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.configs.UserDataFile;
import me.jalrerex.custom.events.PlayerClickQuestSignEvent;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class QuestSignEvent implements Listener{
	 
	
    
    
    
    static main plugin;
    public QuestSignEvent(main plugins) {
     plugin =  plugins;
    }
    
    
    
    
   
	 
	@EventHandler
	public void onPlayerClickQuestSignEvent(PlayerInteractEvent e) {
	    // Any NullPointerException, such as one from a click with no block, ends the handler with
	    // nothing sent.
	    try { 
		
	    	Player pl = e.getPlayer();
		    HashMap<Player, String> questName = new HashMap<>();
		    // Only left clicks are filtered out; right clicks and physical actions go on to the
		    // block checks.
		    if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
		    	return;
	    
			}else {
				
				 if (e.getClickedBlock().getType() == Material.AIR ||
				     e.getClickedBlock() == null ||
					 e.getClickedBlock().getType() == null	 ) {
				 return;
					 
				 }else {
					 if (!(e.getClickedBlock().getState() instanceof Sign)) {
							
			
						 return;
						  
					 }
					 
					
				 }
			
			}
		
		
	
		
		 	Sign s = (Sign) e.getClickedBlock().getState();
		
		
		
			if   (!s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]")) &&
	            s.getLine(1) != null  &&	
		        s.getLine(2).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-3"))) &&
		        s.getLine(3).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-4"))) ) {
		    	return;
			}
			// The sign passes only if it has the coloured header on its first line and names, on
			// its second line, a quest that has a '.messages' key.
			if(s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]"))) {
				
			    if(QuestSignUtil.questExist(ChatColor.stripColor(s.getLine(1))  + ".messages") == false) {

		            return;
			    }
			     

			 }else {
		
				    return; 
				
			     }
		    
	
		  
		    questName.put(pl,  ChatColor.stripColor(s.getLine(1))  );   
		    
		  
		    PlayerClickQuestSignEvent clickEvent = new PlayerClickQuestSignEvent(pl, s,  questName.get(pl), QuestType.QUEST );
		    Bukkit.getPluginManager().callEvent(clickEvent);
	        
		    
		    // A listener that cancels the custom event stops the quest before any permission or
		    // prerequisite check.
		    if (clickEvent.isCancelled() == true) {
		       
		        return;
		    }
		    

		    // Quests flagged '.Special' true need the 'quest.use.special' permission, and an unset
		    // flag reads as false.
		    if (!pl.hasPermission("quest.use.special") && 
		    	QuestFile.getCustomConfig().getBoolean(ChatColor.stripColor(s.getLine(1)) + ".Special") == true ) {
		    	QuestSignUtil.pmsg(pl, "&cYou do not have permission to perform this quest.");
		    	return;
		    }
		    

				
			// '.Look' names a quest that must be read first. If 'cave.Look' is 'mine', the
			// player's data needs a value at 'mine.Look', which is written below when the mine
			// sign is used.
			if (QuestFile.getCustomConfig().getString((questName.get(pl)) + ".Look") != null) {
				
				if (UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString((questName.get(pl)) + ".Look") 
						+ ".Look") == null) {
					QuestSignUtil.pmsg(pl, "&cYou must read quest &4" + QuestFile.getCustomConfig().getString(
				        (questName.get(pl)) + ".Look")  + " &cto do this quest.");
					 return;
						
							
				}
				
			}
			
			
			
			// '.Storyline', written by the storyline command, is checked against the key named by
			// the required quest itself in the player's data.
			if (QuestFile.getCustomConfig().getString((questName.get(pl)) + ".Storyline") != null) {
				
				if (UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString((questName.get(pl)) + ".Storyline") 
						) == null) {
					QuestSignUtil.pmsg(pl, "&cYou must complete quest &4" + QuestFile.getCustomConfig().getString(
				        (questName.get(pl)) + ".Storyline")  + " &cto do this quest.");
					 return;
						
							
				}
				
			}
			
			
			
			      HashMap<Player, List<String>> messages = new HashMap<>();
				messages.put(pl, QuestFile.getCustomConfig().getStringList(ChatColor.stripColor(s.getLine(1)) + ".messages"));
				
				
				
				// A blank entry is appended and the loop stops one short of the size, so only the
				// configured lines are sent. With 3 messages the size becomes 4, and indices 0 to
				// 2 are sent.
				messages.get(pl).add(" ");
			 
				
				
				HashMap<Player, Integer> loop = new HashMap<>();
				   try {
					   loop.put(pl, 0);
					 
					  while (loop.get(pl) < messages.get(pl).size() - 1) {
                     
                       pl.sendMessage(messages.get(pl).get(loop.get(pl)).replaceAll("<player>", pl.getName() ));
                                       
                                  
                          loop.put(pl, loop.get(pl)  + 1);
                       
                    }
				
				
					 // The read mark is written and saved after the messages on every use, not
					 // only the first.
					 UserDataFile.getCustomConfig(e.getPlayer()).set((questName.get(pl)) + ".Look", 1);
				     UserDataFile.saveCustomConfig(e.getPlayer());
				 
						
				} catch (IndexOutOfBoundsException e1) {
				}
				
				
		}catch (NullPointerException e1) {
			 
		}
		
		
	}
	
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) throws IOException {
		Player pl = e.getPlayer();
		// This is the same path UserDataFile loads from, so later reads find an existing, empty
		// file.
		File userFile = new File(plugin.getDataFolder() + "/Userdata",  pl.getUniqueId().toString() + ".yml");
		if (userFile.exists()) {
		    return;
		}else {
	  
	  
		new File(plugin.getDataFolder() +"/Userdata",  pl.getUniqueId().toString() + ".yml").createNewFile();
	    plugin.getLogger().info("Succesfully generate config file for " + pl.getName() +". UUID: " + pl.getUniqueId().toString());
	  
		}
		
		
	}

	
	
	
}
