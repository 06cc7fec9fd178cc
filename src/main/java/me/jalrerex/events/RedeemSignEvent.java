/*
 * Handles sign clicks for redeem quests: when a player clicks a sign whose first line is the
 * Redeem header, it checks the sign text, the quest, the player's cooldown, permission,
 * prerequisite quests and any delay stored in the delay file. If the quest may be done, it checks
 * the player's inventory for every active item configured under the quest, takes the items only
 * when all are present, hands out the reward through QuestSignUtil and places the player on
 * cooldown. The static plugin field must be set through the constructor before any click arrives,
 * because the sign-line checks read its config. The static cooldown list is shared across all
 * clicks.
 */
package me.jalrerex.events;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import me.jalrerex.api.QuestType;
import me.jalrerex.configs.DelayFile;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RedeemSignEvent implements Listener {
	
	
	
	/**
	 * Set by the constructor and read for the configured third and fourth sign lines; constructing
	 * another listener replaces it for every instance.
	 */
	static main plugin;
	public RedeemSignEvent(main instance){
		plugin = instance;
	}
	
	/**
	 * Holds players who recently redeemed a quest; it is added to only after a redeem that took
	 * the items.
	 */
	public static List<Player> cooldown = new ArrayList<Player>();
	public static List<Player> playerDelay = new ArrayList<Player>();
	public static List<String> uuidDelay = new ArrayList<String>();

	
	
	
	
	@EventHandler
	public void onPlayerClickRedeemSignEvent(PlayerInteractEvent e){
		// A right click in the air has no clicked block, so the first lookup below throws
		// NullPointerException, which the empty catch at the end absorbs, ending the handler
		// without a message.
		try{
			Player pl = e.getPlayer();
			// Any action other than the two left-click kinds, such as a right click, passes on.
			if((e.getAction() != Action.LEFT_CLICK_AIR) && (e.getAction() != Action.LEFT_CLICK_BLOCK)){
				
				if(e.getClickedBlock().getType() != Material.AIR && e.getClickedBlock() != null && e.getClickedBlock().getType() != null){
					
					
					if(!(e.getClickedBlock().getState() instanceof Sign)){
						return;
					}
					
					Sign s = (Sign)e.getClickedBlock().getState();
					// Sign text is stored with color codes, so the header is compared after
					// converting the ampersand codes in the same way.
					if(!s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&dRedeem&8]"))){
						
						return;
					}
					// The second sign line carries the quest name, and the third and fourth lines
					// must equal the configured texts after color conversion, so a sign with other
					// text is ignored.
					if(s.getLine(1) != null 
							&& s.getLine(2).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-3"))) 
							&& s.getLine(3).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-4")))){
						
						if(!s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&dRedeem&8]"))){
							return;
						}
						
	
						// The quest name is looked up with its color codes stripped, the same form
						// used as the key in the quest and delay files below.
						if(QuestSignUtil.questExist(ChatColor.stripColor(s.getLine(1))) == false){
							return;
						}
						// These single-entry maps, keyed by the clicking player, are rebuilt on
						// each click and passed to QuestSignUtil helpers that take maps.
						HashMap<Player, String> questName = new HashMap<Player, String>();
						HashMap<Player, String> uuid = new HashMap<Player, String>();
						if(cooldown.contains(pl) && cooldown.isEmpty() == false){
							QuestSignUtil.pmsg(pl, "&cPlease wait before using this quest sign.");
							return;
						}
						uuid.put(e.getPlayer(), e.getPlayer().getUniqueId().toString());
						questName.put(pl , ChatColor.stripColor(s.getLine(1)));
						// The custom event is fired before the permission and prerequisite checks,
						// so another listener that cancels it stops the redeem with no message.
						PlayerClickQuestSignEvent clickEvent = new PlayerClickQuestSignEvent(pl, s, questName.get(pl), QuestType.REDEEM);
						Bukkit.getPluginManager().callEvent(clickEvent);
						if(clickEvent.isCancelled()){
							return;
						}
						// A quest whose Special flag is true needs the quest.use.special
						// permission; a missing flag reads as false.
						if(!pl.hasPermission("quest.use.special")
								&& QuestFile.getCustomConfig().getBoolean(questName.get(pl) + ".Special") == true){
							QuestSignUtil.pmsg(pl, "&cYou do not have permission to perform this quest.");
							return;
						}
						
						// Look names another quest; the player's user data must hold that quest's
						// Look entry before this one can be done.
						if(QuestFile.getCustomConfig().getString(questName.get(pl)+".Look") != null
								&& UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl)+".Look")+".Look") == null){
							QuestSignUtil.pmsg(pl, "&cYou must read quest &4" + QuestFile.getCustomConfig().getString(questName.get(pl)+".Look") + " &cto do this quest.");
							return;
						}
						// Storyline names another quest; the player's user data must hold a value
						// under that quest's name, or the player is refused.
						if(QuestFile.getCustomConfig().getString(questName.get(pl)+".Storyline") != null
								&& UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl)+".Storyline")) == null){
							QuestSignUtil.pmsg(pl, "&cYou must complete quest &4" + QuestFile.getCustomConfig().getString(questName.get(pl)+".Storyline") + " &cto do this quest.");
							return;
						}
						// Delay entries are stored under the player's UUID string, with a
						// Quests-On-Delay list and one section per quest.
						HashMap<Player, List<String>> delayedQuests = new HashMap<Player, List<String>>();
						delayedQuests.put(pl, DelayFile.getCustomConfig().getStringList(uuid.get(pl)+".Quests-On-Delay"));
						// A stored delay of 1 or less counts as expired: the quest leaves the
						// list, its section and the Timer-Active flag are cleared, and the file is
						// saved and reloaded. Nothing is redeemed on this click, so the player
						// must click again.
						if(DelayFile.getCustomConfig().getString(uuid.get(pl)+"." + questName.get(e.getPlayer()) + ".Delay") != null && DelayFile.getCustomConfig().getLong(uuid.get(pl)+"." + questName.get(e.getPlayer()) + ".Delay") <= 1){
							delayedQuests.get(e.getPlayer()).remove(questName.get(e.getPlayer()));
							DelayFile.getCustomConfig().set(uuid.get(pl) + ".Quests-On-Delay", delayedQuests.get(e.getPlayer()));
							DelayFile.getCustomConfig().set(uuid.get(pl)+"."+questName.get(e.getPlayer()), null);
							DelayFile.getCustomConfig().set(uuid.get(pl) + ".Timer-Active", null);
							DelayFile.saveCustomConfig();
							DelayFile.reloadCustomConfig();
							QuestSignUtil.pmsg(e.getPlayer(), "&9You may redo this quest. Please &areclick &9the sign.");
						}else{
							// A quest still on the delay list with a larger stored delay is
							// refused.
							if(delayedQuests.get(e.getPlayer()).contains(questName.get(e.getPlayer()))){
								HashMap<Player, Long> currentDelayTime = new HashMap<Player, Long>();
								// The stored delay is multiplied by 1000, so a stored 90 becomes
								// 90000 milliseconds.
								currentDelayTime.put(e.getPlayer(), 1000 * DelayFile.getCustomConfig().getLong(uuid.get(pl)+"." + questName.get(e.getPlayer()) + ".Delay"));
								HashMap<Player, GregorianCalendar> cal = new HashMap<Player, GregorianCalendar>();
								cal.put(e.getPlayer(), new GregorianCalendar());
								// The calendar is set to the current time plus the delay, e.g. now
								// plus 90000 milliseconds.
								cal.get(e.getPlayer()).setTimeInMillis(cal.get(pl).getTimeInMillis() + currentDelayTime.get(e.getPlayer()));
								QuestSignUtil.pmsg(e.getPlayer(), "&eQuest Status: &cYou cannot complete this quest now.");
								// Each branch below sends the same delay message built from the
								// delay map and returns, so the player is refused whichever branch
								// is taken.
								if(cal.get(pl).getTimeInMillis() <= 60000){
									QuestSignUtil.messageDelayTime(pl, currentDelayTime);
									return;
								}
								if(cal.get(pl).getTimeInMillis() <= 3600000){
									QuestSignUtil.messageDelayTime(pl, currentDelayTime);
									return;
								}
								if(cal.get(pl).getTimeInMillis() <= 86400000){
									QuestSignUtil.messageDelayTime(pl, currentDelayTime);
									return;
								}
								if(cal.get(pl).getTimeInMillis() <= -1875767296){
									QuestSignUtil.messageDelayTime(pl, currentDelayTime);
									return;
								}
								QuestSignUtil.messageDelayTime(pl, currentDelayTime);
								uuid.remove(e.getPlayer());
								return;
							}
							// Per-player maps hold the loop counter, the current item and its meta
							// while walking the quest's item list.
							HashMap<Player , Integer> loop = new HashMap<Player, Integer>();
							HashMap<Player , Integer> amount = new HashMap<Player, Integer>();
							HashMap<Player , ItemStack> item = new HashMap<Player, ItemStack>();
							HashMap<Player , ItemMeta> itemmeta = new HashMap<Player, ItemMeta>();
							HashMap<Player , List<Boolean>> resultList = new HashMap<Player, List<Boolean>>();
							resultList.put(pl, new ArrayList<Boolean>());
							// Item numbering starts at Item-1 and is reset to 1 before the second
							// pass.
							loop.put(pl, 1);
							// Items are read as Item-1, Item-2 and so on until the first missing
							// number, so a gap in the numbering ends the list; items flagged
							// InActive are skipped. The first pass checks each active item against
							// the inventory and stops at the first one missing, listing that item's
							// details and recording false in resultList.
							while(QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)) != null){
							if(QuestFile.getCustomConfig().getBoolean(questName.get(pl)+".Items.Item-"+loop.get(pl) + ".InActive") == false){
								amount.put(pl, QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Amount"));
								// The stack is built from the configured Item-Id, Amount and
								// Type-Id, then the durability, display name and lore are applied,
								// and the search below is given this stack.
								item.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Amount"), (short) QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Type-Id")));
								item.get(pl).setDurability((short) QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Dura"));
								itemmeta.put(pl, item.get(pl).getItemMeta());
								itemmeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Display-Name"));
								itemmeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Lore"));
								item.get(pl).setItemMeta(itemmeta.get(pl));
								// A false result means the player's inventory does not hold the
								// item in the configured amount.
								if(QuestSignUtil.searchItemStack(pl, item, amount) == false){
									resultList.get(pl).add(false);
									QuestSignUtil.pmsg(pl, "&4&lYou require the following item...");
									if(item.get(pl).getItemMeta().getDisplayName() != null){
										QuestSignUtil.pmsg(pl, "&9Display Name: &6"+item.get(pl).getItemMeta().getDisplayName());
									}
									if(item.get(pl).getItemMeta().getLore() != null){
										QuestSignUtil.pmsg(pl, "&9Lore: &6"+item.get(pl).getItemMeta().getLore());
									}
									QuestSignUtil.pmsg(pl, "&9Item ID: &6"+item.get(pl).getTypeId());
									QuestSignUtil.pmsg(pl, "&9Type ID: &6"+QuestSignUtil.getTypeID(pl , item.get(pl)));
									QuestSignUtil.pmsg(pl, "&9Amount: &6"+item.get(pl).getAmount());
									QuestSignUtil.pmsg(pl, "&9Dura: &6"+item.get(pl).getDurability());
									break;
								}
							}
								loop.put(pl, loop.get(pl) + 1);
							}
							loop.put(pl, 1);
							// The second pass takes the items, but only when the first pass recorded
							// no failure, so the player loses nothing unless every active item is
							// present.
							while(QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)) != null){
							if(resultList.get(pl).contains(false)){
								//A required item is missing, nothing is taken.
								break;
							}
							
							if(QuestFile.getCustomConfig().getBoolean(questName.get(pl)+".Items.Item-"+loop.get(pl) + ".InActive") == false){
								//Take the required item from the player.
								item.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Amount"), (short) QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Type-Id")));
								item.get(pl).setDurability((short) QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Dura"));
								itemmeta.put(pl, item.get(pl).getItemMeta());
								itemmeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Display-Name"));
								itemmeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Lore"));
								item.get(pl).setItemMeta(itemmeta.get(pl));
								
								// The stack passed here is rebuilt with the same fields as in the
								// first pass, so what is removed matches what was found.
								pl.getInventory().removeItem(item.get(pl));
								pl.updateInventory();
							}
								loop.put(pl, loop.get(pl) + 1);
							}
							
							
							// The reward is given before the player is placed on cooldown, which only a
							// redeem that took the items does.
							QuestSignUtil.giveQuestReward(pl, resultList, questName, s , uuid);
							// Only a redeem with no recorded failure starts the cooldown, so a
							// player missing items can click again at once.
							if(!resultList.get(pl).contains(false)){
								cooldown.add(pl);
								QuestSignUtil.questTempCooldown(pl);
							}
							pl.updateInventory();
							// The result list is emptied after the reward and cooldown steps have
							// read it.
							resultList.get(pl).clear();
				
						}
					}
					
				}
			}
			
		}catch(NullPointerException e1){}
	}

}
