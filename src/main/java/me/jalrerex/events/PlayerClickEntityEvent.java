/*
 * Handles a player's clicks and keeps quest NPCs in place. Right-clicking a sign registered in
 * QuestObjectiveFile hands out that sign's item and can put the sign on a per-player delay in
 * DelayFile. The same click also finishes a sign setup that a player has queued in
 * QuestSignVariables. Right-clicking an entity either binds or unbinds it as a quest NPC when the
 * player has a pending entry in QuestSignVariables.npcInfo, or uses an already-bound NPC: a
 * "quest" NPC shows messages and marks the quest as read, and a "redeem" NPC checks delays and
 * required items, takes them and hands the reward to QuestSignUtil. The remaining handlers stop
 * bound NPCs from targeting, burning or taking damage, and snap them back to their stored
 * coordinates and slow them whenever a player moves nearby. Setup handlers read the pending
 * per-player entry first and remove it only once the action is done.
 */
package me.jalrerex.events;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import me.jalrerex.api.QuestType;
import me.jalrerex.configs.DelayFile;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.configs.QuestObjectiveFile;
import me.jalrerex.configs.UUIDListFile;
import me.jalrerex.configs.UserDataFile;
import me.jalrerex.custom.events.PlayerClickObjectiveSignEvent;
import me.jalrerex.custom.events.PlayerClickQuestNpcEvent;
import me.jalrerex.custom.events.PlayerCreateObjectiveSignEvent;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestNpcUtili;
import me.jalrerex.methods.QuestSignUtil;
import me.jalrerex.methods.QuestSignVariables;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerClickEntityEvent implements Listener {

	
	  /**
	   * Static, so every instance shares it, and each new listener overwrites it with the instance
	   * it was given.
	   */
	  static main plugin;

	

	/**
	 * Sets the shared static plugin reference, so the last listener constructed decides its value.
	 */
	public PlayerClickEntityEvent(main instance) {
		plugin = instance;
	}

	
	
	
	
	/**
	 * Does two independent jobs in sequence. A click on a registered objective sign is handled
	 * first and does not return on success, so the same click then goes on to the pending-setup
	 * checks at the bottom.
	 */
	@EventHandler
	public void playerClickOnObjSign(PlayerInteractEvent e) {
		
		
		Player player = e.getPlayer();
		
		// Rebuilt on every call and only ever holds this player's entry, so nothing carries over
		// between clicks except what is written to DelayFile.
		HashMap<Player, List<String>> delayedQuests = new HashMap<Player, List<String>>();
        
		
		
		// Only RIGHT_CLICK_BLOCK is handled, which guarantees getClickedBlock() is non-null for
		// the checks below.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}

		if (e.getClickedBlock().getType() == Material.AIR) {
			return;
		}

		// Both the claim path and the setup path cast the block state to Sign, so anything other
		// than a sign stops here.
		if (!(e.getClickedBlock().getState() instanceof Sign)) {

			return;
		}
		
		// A sign counts as registered when anything is stored under the string key that
		// parseLocationToString builds from its location; its item lives under "<key>.item" and
		// its optional delay under "<key>.delay".
		if (QuestObjectiveFile.getCustomConfig().getString(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
                ) != null) {
            // Fires a custom event carrying the sign and its configured item so other listeners
            // can cancel the claim before any delay check or item hand-out.
            PlayerClickObjectiveSignEvent clickEvent = new PlayerClickObjectiveSignEvent(player, ((Sign) e.getClickedBlock().getState()),
                    QuestObjectiveFile.getCustomConfig().getItemStack(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
                    + ".item"), QuestType.OBJECTIVE);
            Bukkit.getPluginManager().callEvent(clickEvent);

            if (clickEvent.isCancelled()) {
            	
                return;
                
            }
            
            
            // Reads the player's delay list, keyed by UUID; it holds sign location keys for
            // objective signs and quest names for redeem NPCs, and is empty for a player with no
            // entry.
            delayedQuests.put(player, DelayFile.getCustomConfig().getStringList((player.getUniqueId().toString()
            ) + ".Quests-On-Delay"));
            
            // A sign whose key is already on the player's delay list gets only a status message;
            // no item is handed out and the setup checks below are skipped.
            if (delayedQuests.get(player).contains(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
			)) {
			   
		        HashMap<Player, Long> currentDelayTime = new HashMap<Player, Long>();
				
				// The per-player Delay value is multiplied by 1000 before it is passed on, so a
				// stored 30 becomes 30000.
				currentDelayTime.put(e.getPlayer(), 1000 * DelayFile.getCustomConfig().getLong(player.getUniqueId().toString()
				+ "." + QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
				+ ".Delay"));

				// cal ends up holding the current time plus that scaled delay; the message helper
				// is given only the currentDelayTime map.
				HashMap<Player,GregorianCalendar> cal = new HashMap<Player,GregorianCalendar>();
				
				cal.put(e.getPlayer(), new GregorianCalendar());
				
			    cal.get(e.getPlayer()).setTimeInMillis(cal.get(player).getTimeInMillis() 
			    + currentDelayTime.get(e.getPlayer())) ;
			    
			    QuestSignUtil.pmsg(e.getPlayer(), "&eQuest Status: &cYou cannot use this sign now.");
							
				QuestSignUtil.messageDelayTime(e.getPlayer(), currentDelayTime);
    			
			            		
    		return;
                  		
			}
            
            // Adds the sign to the in-memory list, but the list is only written back to DelayFile
            // inside the delay branch below, so a sign without a ".delay" entry never goes on
            // delay.
            delayedQuests.get(player).add(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
   		 );
            // What does not fit in the inventory is dropped at the player's feet.
            for (ItemStack left : player.getInventory().addItem(QuestObjectiveFile.getCustomConfig().getItemStack(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
			 + ".item")).values()) {
            	// addItem returns the stacks that did not fit, keyed by argument index, and each
            	// one is dropped here.
            	player.getWorld().dropItemNaturally(player.getLocation(), left);
            }
            // A ".delay" entry on the sign is what makes the claim persistent: it stores the
            // updated delay list and the per-sign delay under the player's UUID.
            if (QuestObjectiveFile.getCustomConfig().getString(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
			 + ".delay") != null) {
            	
            DelayFile.getCustomConfig().set((player.getUniqueId().toString()
			) + ".Quests-On-Delay", delayedQuests.get(player));
			 
				
			// Copies the sign's configured delay into "<uuid>.<signKey>.Delay", which is the value
			// the check near the top of this method multiplies by 1000 on the next click.
			DelayFile.getCustomConfig().set((player.getUniqueId().toString()) + "." 
		    + QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation()) 
		    + ".Delay", QuestObjectiveFile.getCustomConfig().getLong(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
				 + ".delay"));
					 
			// Saved before the Timer-Active check so the countdown started below sees the new
			// delay entries.
			DelayFile.saveCustomConfig();
			// As for a quest delay, the player's countdown is started when none is running, and
			// the UUID is listed once so the countdown restarts on enable.
			if (DelayFile.getCustomConfig().getBoolean(player.getUniqueId().toString() + ".Timer-Active") == false) {
				QuestSignUtil.startUUIDQuestDelay(player.getUniqueId().toString());
				List<String> list = UUIDListFile.getCustomConfig().getStringList("List");
				if (!list.contains(player.getUniqueId().toString())) {
					list.add(player.getUniqueId().toString());
					UUIDListFile.getCustomConfig().set("List", list);
					UUIDListFile.saveCustomConfig();
				}
			}
					 
            }
            
            // Sent on every successful claim, with or without a delay; control then falls through
            // to the setup checks.
            QuestSignUtil.pmsg(player, "&aObjective achived.");
            
		}

		// objInfo is filled elsewhere when a player asks to configure an objective sign; without
		// an entry the click was only a claim, or nothing at all.
		if (!QuestSignVariables.objInfo.containsKey(player)) {
			return;
		}
		// "item" mode binds whatever the player holds to this sign's location key, turning it into
		// a registered objective sign.
		if (QuestSignVariables.objInfo.get(player).equalsIgnoreCase("item")) {

			PlayerCreateObjectiveSignEvent createEvent = new PlayerCreateObjectiveSignEvent(player,
					(Sign) e.getClickedBlock().getState(), player.getItemInHand());
			Bukkit.getPluginManager().callEvent(createEvent);

			// Cancelling the create event still clears the pending mode, so the player has to
			// start the setup again.
			if (createEvent.isCancelled()) {

				QuestSignVariables.objInfo.remove(player);
				return;
			}

           // Stored under "<key>.item", the same path the claim path reads with getItemStack.
           QuestObjectiveFile.getCustomConfig().set(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
			+ ".item", player.getItemInHand());

			QuestObjectiveFile.saveCustomConfig();

			QuestSignUtil.pmsg(player, "&aObjective sign set!");
			QuestSignVariables.objInfo.remove(player);
			return;

		}

		// "delay" mode takes the number from delayInfo and stores it as "<key>.delay", which is
		// what makes later claims on this sign persistent; any other objInfo value leaves the
		// entry in place.
		if (QuestSignVariables.objInfo.get(player).equalsIgnoreCase("delay")) {

			QuestObjectiveFile.getCustomConfig().set(QuestSignUtil.parseLocationToString(e.getClickedBlock().getLocation())
			+ ".delay", QuestSignVariables.delayInfo.get(player).longValue());

			QuestObjectiveFile.saveCustomConfig();

			QuestSignUtil.pmsg(player, "&aDelay for objective sign set!");
			QuestSignVariables.delayInfo.remove(player);
			QuestSignVariables.objInfo.remove(player);
			return;

		}
    }
		/**
		 * npcInfo holds "mode:quest" strings, for example "quest:Miner" or "redeem:Miner"; the
		 * part before the first colon picks the action and the part after it is the quest name.
		 */
		@EventHandler
		public void onQuestNpcCreate(PlayerInteractEntityEvent e) {
		
			Player p = e.getPlayer();
			
		
			
			// Only runs when the clicked entity and its type are present; the pending-entry check
			// comes next, so clicks without setup leave here.
			if (e.getRightClicked() != null && e.getRightClicked().getType() != null) {
				
				// A player with no pending NPC setup is ignored here; onQuestNpcUse handles
				// ordinary use of bound NPCs.
				if (!QuestSignVariables.npcInfo.containsKey(p)) {
				return;	
				}
				if (QuestSignVariables.npcInfo.get(p).split("\\:")[0].equalsIgnoreCase("quest")) {
				
				 // The NPC entry is keyed by the entity's UUID, while world, x, y and z come from
				 // the clicking player's location; onPlayerMoveNearNpc later teleports the entity
				 // to those coordinates.
				 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".quest-bind", QuestSignVariables.npcInfo.get(p).split("\\:")[1]);
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".type", "quest");
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".world", p.getWorld().getName());
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".x", p.getLocation().getX());
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".y", p.getLocation().getY());
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".z", p.getLocation().getZ());
                 QuestFile.saveCustomConfig();
                 // npc_ids is the live list checked by the target and damage handlers, and it is
                 // mirrored into the "Npcs" key so the saved and live lists match.
                 QuestNpcUtili.npc_ids.add(e.getRightClicked().getUniqueId().toString());
                 QuestFile.getCustomConfig().set("Npcs", QuestNpcUtili.npc_ids);
                 QuestFile.saveCustomConfig();
                 // Called after the save so the refresh sees the new binding.
                 QuestNpcUtili.refreshAllQuestMobs();
                 QuestSignUtil.pmsg(p, "&aSuccesfully set npc-&c" + e.getRightClicked().getUniqueId() +
                		 " &aas quest npc for quest &c" + QuestSignVariables.npcInfo.get(p).split("\\:")[1] + ".");
				}
				
				else if (QuestSignVariables.npcInfo.get(p).split("\\:")[0].equalsIgnoreCase("redeem")) {
				
				 // Same record as the quest branch except type "redeem", which onQuestNpcUse uses
				 // to route clicks to the item check and reward path.
				 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".quest-bind", QuestSignVariables.npcInfo.get(p).split("\\:")[1]);
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".type", "redeem");
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".world", p.getWorld().getName());
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".x", p.getLocation().getX());
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".y", p.getLocation().getY());
                 QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + ".z", p.getLocation().getZ());
                 QuestNpcUtili.npc_ids.add(e.getRightClicked().getUniqueId().toString());
                 QuestFile.getCustomConfig().set("Npcs", QuestNpcUtili.npc_ids);
                 QuestFile.saveCustomConfig();
                 QuestNpcUtili.refreshAllQuestMobs();
                 QuestSignUtil.pmsg(p, "&aSuccesfully set npc-&c" + e.getRightClicked().getUniqueId() +
                		 " &aas redeem npc for quest &c" + QuestSignVariables.npcInfo.get(p).split("\\:")[1] + ".");
				
				} else if (QuestSignVariables.npcInfo.get(p).split("\\:")[0].equalsIgnoreCase("remove")) {
					
					
					// Setting the UUID path to null removes the whole section, including
					// quest-bind, type and coordinates.
					QuestFile.getCustomConfig().set(e.getRightClicked().getUniqueId() + "", null);
					
					QuestNpcUtili.npc_ids.remove(e.getRightClicked().getUniqueId().toString());
	                
					QuestFile.getCustomConfig().set("Npcs", QuestNpcUtili.npc_ids);
					
					QuestFile.saveCustomConfig();
					
					QuestNpcUtili.refreshAllQuestMobs();
			
					// Removes the entity from the world after it has been unlisted, so the
					// protective handlers no longer apply to it.
					e.getRightClicked().remove();
					
					QuestSignUtil.pmsg(p, "&aSuccesfully removed npc-&c" + e.getRightClicked().getUniqueId() +
               		 " &aas npc for quest &c" + QuestSignVariables.npcInfo.get(p).split("\\:")[1] + ".");
					
				} else {
					
					// An unknown mode returns before the cleanup below, so the pending entry stays
					// and the next entity click is handled the same way.
					return;
					
				}
				
				// The pending entry is consumed only after a successful bind or removal.
				QuestSignVariables.npcInfo.remove(p);
				
				// Re-reads QuestFile from disk after the saves above.
				QuestFile.reloadCustomConfig();
			
			} else {
			
				
				return;
			
			}
		}
			
			  /**
			   * Handles clicks on entities that already have a QuestFile entry. The stored type
			   * chooses between showing a quest's messages ("quest") and checking and taking items
			   * for a reward ("redeem"); each path first runs the custom event, the Special
			   * permission check and the Look and Storyline prerequisites.
			   */
			  @EventHandler
		      public void onQuestNpcUse(PlayerInteractEntityEvent e) {
		                 
		                 
		                 final Player pl = e.getPlayer();
		                 
		                 if (e.getRightClicked() != null && e.getRightClicked().getType() != null) {
		                
		                 
		                 // Only entities with a section under their UUID in QuestFile are quest
		                 // NPCs; everything else is left untouched.
		                 if (QuestFile.getCustomConfig().getString((e.getRightClicked().getUniqueId() + "")) == null) {
		                	 
		                	  return;
		                 }
		                 
		                 pl.closeInventory();
		                 
		                 // Type "quest": shows the bound quest's messages and records that the
		                 // player has read it.
		                 if (QuestFile.getCustomConfig().getString(e.getRightClicked().getUniqueId()+ ".type").equalsIgnoreCase("quest")) {
		                 
		      
		                         HashMap<Player, String> questName = new HashMap<Player,  String>();
		                                 
		                             
		                         
		                         questName.put(pl, QuestFile.getCustomConfig().getString(e.getRightClicked().getUniqueId()  + ".quest-bind"));
		                         
		                      
		                         PlayerClickQuestNpcEvent questEvent = new PlayerClickQuestNpcEvent(pl, ((LivingEntity) e.getRightClicked()), 
		                        		 questName.get(pl), QuestType.QUEST);
		                         Bukkit.getPluginManager().callEvent(questEvent);
		                 if (questEvent.isCancelled()) {
		                         return;
		                 }
		                 
		                 // A quest flagged ".Special" requires the quest.use.special permission.
		                 if ((!pl.hasPermission("quest.use.special")) &&(QuestFile.getCustomConfig().getBoolean(QuestFile.getCustomConfig().getString(e.getRightClicked().getUniqueId()  + ".quest-bind") + ".Special"))) {
		                 
		                        QuestSignUtil.pmsg(pl, "&cYou do not have permission to perform this quest.");
		                         return;
		                 }
		                 
		                 // ".Look" names another quest that must have been read first; reading is
		                 // recorded as "<quest>.Look" in the player's user data (see below). For
		                 // example, Look: Intro passes only once the user data has Intro.Look.
		                 if ((QuestFile.getCustomConfig().getString(questName.get(pl) + ".Look") != null) && 
		                		 (UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl) + ".Look") + ".Look") == null)) {
		                
		                         QuestSignUtil.pmsg(pl, "&cYou must read quest &4" + QuestFile.getCustomConfig().getString(questName.get(pl) + ".Look") 
		                        		 + " &cto do this quest.");
		                         return;
		                 }
		                 
		                 // ".Storyline" names a quest whose own key must hold a value in the
		                 // player's user data, not its ".Look" sub-key.
		                 if ((QuestFile.getCustomConfig().getString(questName.get(pl) + ".Storyline") != null) && (
		                		 UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl) + ".Storyline")) == null)) {
		                	 
		                         QuestSignUtil.pmsg(pl, "&cYou must complete quest &4" + QuestFile.getCustomConfig().getString(questName.get(pl) + ".Storyline") 
		                        		 + " &cto do this quest.");
		                         return;
		                 }
		                         HashMap<Player, List<String>> messages = new HashMap<Player,List<String>>();
		                         
		                         
		                         messages.put(pl, QuestFile.getCustomConfig().getStringList(QuestFile.getCustomConfig().getString(e.getRightClicked().getUniqueId() 
		                        		 + ".quest-bind") + ".messages"));
		                 
		                         // A blank entry is appended and the loop stops at size - 1, so
		                         // each configured message is sent and the blank is not; with 3
		                         // messages the list grows to 4 and indices 0 to 2 are sent.
		                         messages.get(pl).add(" ");
		                         HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
		                         try
		                         {
		                        	 
		                    	 
		                         loop.put(pl,  0);
		                         
		                         while (loop.get(pl) < messages.get(pl).size() -1) {
		                                 // Replaces every "<player>" placeholder with the clicking
		                                 // player's name.
		                                 pl.sendMessage((messages.get(pl).get(loop.get(pl))).replaceAll("<player>",  pl.getName()));
		                           loop.put(pl, loop.get(pl) + 1);
   
		                         }
		                         // Records that the player has read this quest, which satisfies
		                         // the ".Look" check of any quest that points at it.
		                         UserDataFile.getCustomConfig(e.getPlayer()).set((questName.get(pl) + ".Look"), 1);
		
		                         UserDataFile.saveCustomConfig(e.getPlayer());
		                         
		                         } catch (IndexOutOfBoundsException e1) {
		                                 
		                         }
		                 return;
		                 }

		                 // Type "redeem": checks the cooldown, prerequisites and delay, then
		                 // checks for and takes the quest's required items and calls the reward
		                 // helper.
		                 if (QuestFile.getCustomConfig().getString(e.getRightClicked().getUniqueId()+ ".type").equalsIgnoreCase("redeem")) {
		                         try {
		         
		                        	 HashMap<Player, String> questName = new HashMap<Player,  String>();
		                        	 HashMap<Player, List<String>> delayedQuests = new HashMap<Player,List<String>>();
		                	         HashMap<Player, String> uuid = new HashMap<Player,  String>();

		
		                         // The player is added to this shared cooldown set after a
		                         // successful redeem, below.
		                         if (RedeemSignEvent.cooldown.contains(pl) && !RedeemSignEvent.cooldown.isEmpty())
		                         {
		                                 QuestSignUtil.pmsg(pl, "&cPlease wait before using this quest.");
		                                 return;
		                         }
		                         

		                         // The player's UUID as a string, used as the top-level key in
		                         // DelayFile.
		                         uuid.put(e.getPlayer(), (e.getPlayer().getUniqueId() + ""));
		                         
		                         questName.put(pl, QuestFile.getCustomConfig().getString(e.getRightClicked().getUniqueId() 
		                        		 + ".quest-bind"));
		                      
		                         PlayerClickQuestNpcEvent redeemEvent = new PlayerClickQuestNpcEvent(pl, ((LivingEntity) e.getRightClicked()), 
		                        		 questName.get(pl), QuestType.REDEEM);
		                         Bukkit.getPluginManager().callEvent(redeemEvent);
		                 if (redeemEvent.isCancelled()) {
		                         return;
		                 }
		                 
		                 // Unlike the quest path, this reads the ".Special" flag from the bound
		                 // quest name already held in questName.
		                 if ((!pl.hasPermission("quest.use.special")) &&
		                		 (QuestFile.getCustomConfig().getBoolean(questName.get(pl) + ".Special"))) {
		                
		                         QuestSignUtil.pmsg(pl, "&cYou do not have permission to perform this quest.");
		                         return;
		                 }
		                 if ((QuestFile.getCustomConfig().getString(questName.get(pl) + ".Look") != null) && 
		                		 (UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl) + ".Look") + ".Look") == null)) {
		                	 
		                         QuestSignUtil.pmsg(pl, "&cYou must read quest &4" + QuestFile.getCustomConfig().getString(questName.get(pl) + ".Look") 
		                        		 + " &cto do this quest.");
		                         return;
		                 }
		                 if ((QuestFile.getCustomConfig().getString(questName.get(pl) + ".Storyline") != null) && 
		                		 (UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl) + ".Storyline")) == null)) {
		                	 
		                         QuestSignUtil.pmsg(pl, "&cYou must complete quest &4" + QuestFile.getCustomConfig().getString(questName.get(pl) + ".Storyline") 
		                        		 + " &cto do this quest.");
		                         return;
		                 }

		                 // For redeem NPCs the delay list holds quest names rather than sign keys.
		                 delayedQuests.put(pl, (DelayFile.getCustomConfig().getStringList((uuid.get(pl) + ".Quests-On-Delay"))));
		                 
		                 // An expired delay clears the quest from the player's delay list
		                 if (DelayFile.getCustomConfig().getString(uuid.get(pl) + "." + questName.get(e.getPlayer()) + ".Delay") != null) {
		                         // A stored Delay of 1 or less counts as expired: the quest is
		                         // taken off the delay list, its delay section and Timer-Active
		                         // are cleared, and the click ends, so the player must click again
		                         // to redeem.
		                         if (DelayFile.getCustomConfig().getLong(uuid.get(pl) + "." + questName.get(e.getPlayer()) + ".Delay") <= 1) {

		
                                	 delayedQuests.get(e.getPlayer()).remove(questName.get(e.getPlayer()));
                                	 
		                             DelayFile.getCustomConfig().set(uuid.get(pl) + ".Quests-On-Delay", delayedQuests.get(e.getPlayer()));
		                         
		                             DelayFile.getCustomConfig().set(uuid.get(pl) + "." + questName.get(e.getPlayer()), null);
		                         DelayFile.getCustomConfig().set(uuid.get(pl) + ".Timer-Active", null);
		                         DelayFile.saveCustomConfig();
		                         DelayFile.reloadCustomConfig();
		                         QuestSignUtil.pmsg(e.getPlayer(), "&9You may redo this quest. Please &areclick &9the sign.");

		                         return;
		                         }
		                 }
		                         
		                 // A quest still on the delay list only produces a status message.
		                 if (delayedQuests.get(e.getPlayer()).contains(questName.get(e.getPlayer()))) {

		      			        HashMap<Player, Long> currentDelayTime = new HashMap<Player, Long>();
		    						
  							  // Scaled by 1000 in the same way as on objective signs, so a stored
  							  // 60 becomes 60000.
  							  currentDelayTime.put(e.getPlayer(), 1000 * DelayFile.getCustomConfig().getLong(uuid.get(pl) + "." + questName.get(e.getPlayer()) + ".Delay"));

		    						HashMap<Player,GregorianCalendar> cal = new HashMap<Player,GregorianCalendar>();
		    						
		     
		    						cal.put(e.getPlayer(), new GregorianCalendar());
		    						
		    				       cal.get(e.getPlayer()).setTimeInMillis(cal.get(pl).getTimeInMillis() 
		    						+ currentDelayTime.get(e.getPlayer()));

		     						   
		     						QuestSignUtil.pmsg(e.getPlayer(), "&eQuest Status: &cYou cannot complete this quest now.");
		     						  
		     						   // Every branch of this chain sends the same delay message
		     						   // and returns; only the last one also drops the local uuid
		     						   // entry.
		     						   if (cal.get(pl).getTimeInMillis() <= 60000) {
		    								
	        							QuestSignUtil.messageDelayTime(e.getPlayer(), currentDelayTime);
                                  		
	        							return;	

		     						   } else if (cal.get(pl).getTimeInMillis() <= 3600000){
	                                   		         	      

		     							 QuestSignUtil.messageDelayTime(e.getPlayer(), currentDelayTime);
                                        		
		     							return;	

		     						   } else if (cal.get(pl).getTimeInMillis() <= 86400000){
    
		     							QuestSignUtil.messageDelayTime(e.getPlayer(), currentDelayTime);
                                        		
		     							return;	
		
		    						   } else if (cal.get(pl).getTimeInMillis() <= -1875767296){
    
		     							QuestSignUtil.messageDelayTime(e.getPlayer(), currentDelayTime);
                                        		
		     							return;

		    						   } else {
		     							QuestSignUtil.messageDelayTime(e.getPlayer(), currentDelayTime);
                                            		
		     							uuid.remove(e.getPlayer());
		     							return;	
		    						   }
		 

		                 }
		                 

		                 
		                
		                         // Per-player maps that the item checks reuse and overwrite on
		                         // each item index.
		                         HashMap<Player, Integer> loop = new HashMap<Player,Integer>();
		                         HashMap<Player, Integer> amount = new HashMap<Player,Integer>();
		                         HashMap<Player, ItemStack> item = new HashMap<Player, ItemStack>();
		                         HashMap<Player, ItemMeta> itemmeta = new HashMap<Player, ItemMeta>();
		                         HashMap<Player, List<Boolean>> resultList = new HashMap<Player, List<Boolean>>();
		                         resultList.put(pl,  new ArrayList<Boolean>());
		                        
		                         // Required items are "Items.Item-1", "Items.Item-2" and so on,
		                         // read until the first missing index, so with Item-1, Item-2 and
		                         // Item-4 the scan stops after Item-2.
		                         loop.put(pl, 1);
		                         
		                         // Check that the player carries every active item, stopping at the first missing one
		                         while (QuestFile.getCustomConfig().getString(questName.get(pl) + ".Items.Item-" + loop.get(pl)) != null) {
		                        	 
		                                 // Items flagged ".InActive" are skipped, but the index
		                                 // still advances.
		                                 if (!QuestFile.getCustomConfig().getBoolean(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".InActive")) {          
		                        
		                                 amount.put(pl, QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Amount"));
		                                 
		                                 // The three-argument ItemStack constructor takes a
		                                 // numeric id, the amount and a data value; setDurability
		                                 // then replaces that data value with ".Dura".
		                                 item.put(pl, new ItemStack(
		                                		 QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Item-Id"), 

		                                 QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Amount"), 

		                                (short) (QuestFile.getCustomConfig().getInt(questName.get(pl) 
		                                		+ ".Items.Item-" + loop.get(pl) + ".Type-Id"))));
		                                
		                                item.get(pl).setDurability((short) QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-"
		                                + loop.get(pl) + ".Dura"));

		                                itemmeta.put(pl, item.get(pl).getItemMeta());

		                             // Display name and lore are copied onto the meta so
		                             // searchItemStack compares against a fully described stack.
		                             itemmeta.get(pl).setDisplayName(
		                            		 QuestFile.getCustomConfig().getString(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Display-Name"));

		                                itemmeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Lore"));
		                                item.get(pl).setItemMeta(itemmeta.get(pl));
		                                
		                                // searchItemStack receives the maps and looks up this
		                                // player's stack and amount; a miss records false and
		                                // lists what the player needs.
		                                if (!QuestSignUtil.searchItemStack(pl, item, amount)) {
		            				         resultList.get(pl).add(false);
		            				         
		            				         QuestSignUtil.pmsg(pl, "&4&lYou require the following item...");
		                                	
		                	                 if (item.get(pl).getItemMeta().getDisplayName() != null) {
		                	                 QuestSignUtil. pmsg(pl, "&9Display Name: &6"+ item.get(pl).getItemMeta().getDisplayName());
		                	                 }
		                	                 if (item.get(pl).getItemMeta().getLore() != null) {
		                	                 QuestSignUtil. pmsg(pl, "&9Lore: &6" + item.get(pl).getItemMeta().getLore());
		                	                 }
		                	                 QuestSignUtil.pmsg(pl, "&9Item ID: &6" + item.get(pl).getTypeId());
		                	                 QuestSignUtil.pmsg(pl, "&9Type ID: &6" + QuestSignUtil.getTypeID(pl, item.get(pl)));
		                	                 QuestSignUtil.pmsg(pl, "&9Amount: &6" + item.get(pl).getAmount());
		                	                 QuestSignUtil.pmsg(pl, "&9Dura: &6" + item.get(pl).getDurability());
		                	                  // Only the first missing item is reported; later
		                	                  // entries are not checked.
		                	                  break;
		                                }
		                                 }
		                                 loop.put(pl, loop.get(pl) + 1);
		                                 
		                         }


		                         // Second pass over the same indices: it removes items only when
		                         // the first pass recorded no false, yet still walks every entry.
		                         loop.put(pl, 1);
		                         
		                         // Take the required items only if none were missing
		                         while (QuestFile.getCustomConfig().getString(questName.get(pl) + ".Items.Item-" + loop.get(pl)) != null) {
		                                 
		                                 // Rebuilds each active stack exactly as in the first pass
		                                 // so removeItem matches the same stacks that were
		                                 // checked.
		                                 if ((!resultList.get(pl).contains(false)) && (!QuestFile.getCustomConfig().getBoolean(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".InActive"))) {          

		                                 item.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Item-Id"), 

		                                 QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Amount"), 
		                                (short) (QuestFile.getCustomConfig().getInt(questName.get(pl) + 
		                                		".Items.Item-" + loop.get(pl) + ".Type-Id"))));
		                                
		                                item.get(pl).setDurability((short) QuestFile.getCustomConfig().getInt(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Dura"));

		                                itemmeta.put(pl, item.get(pl).getItemMeta());

		                       itemmeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Display-Name"));

		                itemmeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl) + ".Items.Item-" + loop.get(pl) + ".Lore"));
		                                item.get(pl).setItemMeta(itemmeta.get(pl));
		                                
		                                pl.getInventory().removeItem(item.get(pl));
		                                // Sends the changed inventory to the client straight after
		                                // removal.
		                                pl.updateInventory();
		                                 }
		                                 loop.put(pl, loop.get(pl) + 1);
		                                 
		                         }
		                       
		                         

		                         // This runs whether or not items were missing; resultList carries
		                         // a false when one was. The cooldown below is applied only when
		                         // none was.
		                         QuestSignUtil.giveQuestReward(pl, resultList, questName, uuid, e.getRightClicked() );
		                         
		                         // The cooldown starts only on a full redeem, when no item was
		                         // missing.
		                         if (!resultList.get(pl).contains(false)) {
		                         RedeemSignEvent.cooldown.add(pl);
		         QuestSignUtil.questTempCooldown(pl);
		                         }
		                         pl.updateInventory();
		                         // Emptied after use; the map is local to this call.
		                         resultList.get(pl).clear();
		         

		                 } catch (NullPointerException e1) {
		                 }
		                         return;
		                 }
		                         return;
		      }
		                 return;
		     
		
		  }
			  /**
			   * Only entities that are in the saved "Npcs" list, carry "quest-mob" metadata and
			   * are in QuestNpcUtili's live npc_ids are affected. The same three checks guard both
			   * damage handlers.
			   */
			  @EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
			  public void onQuestMobTarget(EntityTargetEvent e) {
			    
			    // Checks the saved "Npcs" list, the "quest-mob" metadata and the live npc_ids
			    // list; all three must match before the entity is changed.
			    if(QuestFile.getCustomConfig().getStringList("Npcs").contains(e.getEntity().getUniqueId().toString())){
			      if(e.getEntity().hasMetadata("quest-mob")){
			      if(QuestNpcUtili.npc_ids.contains(e.getEntity().getUniqueId().toString())){
			    	  

				        // Clears any fire on the mob each time it tries to target something.
				        e.getEntity().setFireTicks(0);
				        if(e.getTarget() instanceof Player){
			        // Gives the mob the same facing as the targeted player; the target itself is
			        // then cancelled, so the mob never chases.
			        e.getEntity().teleport(e.getEntity().getLocation().setDirection(e.getTarget().getLocation().getDirection()));
			    	 } 
			        
				        // With ignoreCancelled=true this handler never runs for a target event
				        // that is already cancelled.
				        e.setCancelled(true);
			        return;
			        
			      }
			    }
			  }
			  }
			  
			  /**
			   * Blocks damage from other entities to bound quest mobs and puts out any fire on
			   * them.
			   */
			  @EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
			  public void onQuestMobDamageByEntity(EntityDamageByEntityEvent e) {
			    if(QuestFile.getCustomConfig().getStringList("Npcs").contains(e.getEntity().getUniqueId().toString())){
			      if(e.getEntity().hasMetadata("quest-mob")){
			      if(QuestNpcUtili.npc_ids.contains(e.getEntity().getUniqueId().toString())){

			        e.getEntity().setFireTicks(0);
			        // Cancelling here keeps the entity at full health, whoever attacked it.
			        e.setCancelled(true);
			        return;
			        
			      }
			    }
			  }
			  }
			  /**
			   * Applies the same three checks to every other kind of damage, so bound quest mobs
			   * take no damage from any cause this event reports.
			   */
			  @EventHandler(priority=EventPriority.MONITOR, ignoreCancelled=true)
			  public void onQuestMobDamage(EntityDamageEvent e) {
			    if(QuestFile.getCustomConfig().getStringList("Npcs").contains(e.getEntity().getUniqueId().toString())){
			      if(e.getEntity().hasMetadata("quest-mob")){
			      if(QuestNpcUtili.npc_ids.contains(e.getEntity().getUniqueId().toString())){

			        e.getEntity().setFireTicks(0);
			        e.setCancelled(true);
			        return;
			        
			      }
			    }
			  }
			  }
			

			  /**
			   * Runs on every player move event and scans living entities within 10 blocks on each
			   * axis of the moving player.
			   */
			  @EventHandler
			  public void onPlayerMoveNearNpc(PlayerMoveEvent e) {
			    Player player = e.getPlayer();
			    for(Entity ent : player.getNearbyEntities(10.0D, 10.0D, 10.0D)){
			      if((ent instanceof LivingEntity))
			      {
			        LivingEntity lent = (LivingEntity)ent;
			        // Only entities with a section under their UUID in QuestFile are touched.
			        if(QuestFile.getCustomConfig().getString(lent.getUniqueId().toString()) != null)
			        {
			        	
			         
							
			    			  
			          
			          // The condition holds for any entity in "Npcs", whatever its position, or
			          // for any entity whose position differs from the stored x, y or z, so listed
			          // NPCs are teleported on every qualifying move.
			          if (QuestFile.getCustomConfig().getStringList("Npcs").contains(lent.getUniqueId().toString()) ||
			          lent.getLocation().getX() != QuestFile.getCustomConfig().getDouble(lent.getUniqueId().toString() + ".x") ||
			          lent.getLocation().getY() != QuestFile.getCustomConfig().getDouble(lent.getUniqueId().toString() + ".y") ||
			          lent.getLocation().getZ() != QuestFile.getCustomConfig().getDouble(lent.getUniqueId().toString() + ".z")) {
			        	 
			        	 	  
			    	  // Uses the moving player's world with the stored coordinates; this Location
			    	  // constructor sets yaw and pitch to zero.
			    	  lent.teleport(new Location(player.getWorld(), 
						QuestFile.getCustomConfig().getDouble(lent.getUniqueId().toString() + ".x"),
						QuestFile.getCustomConfig().getDouble(lent.getUniqueId().toString() + ".y"),
						QuestFile.getCustomConfig().getDouble(lent.getUniqueId().toString() + ".z")));
			      
			    	 
			    	   

			    	  
			    	  // Duration is 86400 seconds times 20 ticks per second, one day in ticks, at
			    	  // a very high amplifier so the NPC cannot move; the true flag replaces any
			    	  // existing slowness effect.
			    	  lent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 86400 * 20, 9999), true);
			    		  
			    }
			      }
			      }
			    }
			  }	

}
