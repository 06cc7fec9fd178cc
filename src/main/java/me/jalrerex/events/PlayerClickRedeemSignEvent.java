/*
 * Handles right-clicks on quest redeem signs. It checks the sign text, the quest's permission and
 * prerequisites, and the player's per-quest delay. It then verifies and takes the required items,
 * and finally records the completion, gives rewards, runs commands and puts the quest on delay.
 * Quest definitions come from QuestFile, per-player progress from UserDataFile, and delays from
 * DelayFile, all keyed by the player's UUID string. The static lists hold players between events.
 * They are read again on later clicks to block reuse, so they persist across calls.
 */
package me.jalrerex.events;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import me.jalrerex.configs.DelayFile;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.configs.UUIDListFile;
import me.jalrerex.configs.UserDataFile;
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

/**
 * Registered as a Bukkit listener. Every check returns early, so only a fully matching sign
 * reaches the redeem logic.
 */
public class PlayerClickRedeemSignEvent implements Listener {

	// Main Class reference
	static main plugin;
	/**
	 * Stores the plugin in a static field shared by every instance. It must run before any click
	 * is handled, because the handler reads the plugin config through it.
	 */
	public PlayerClickRedeemSignEvent (main plugin) {
		// Assigning the static field means the most recently constructed listener's plugin is the
		// one every handler uses.
		PlayerClickRedeemSignEvent.plugin = plugin;
	}
	
	// Players on cooldown after using a quest sign
	public static List<Player> cooldown = new ArrayList<Player>();
	/**
	 * Players get added here when a quest delay timer is started for them below.
	 */
	public static List<Player> playerDelay = new ArrayList<Player>();
	/**
	 * Not written by the handler shown here.
	 */
	public static List<String> uuidDelay = new ArrayList<String>();

	// Main event
	@EventHandler
	public void onPlayerClickRedeemSignEvent (PlayerInteractEvent e) {
		
		// The whole handler sits in one try block, so any NullPointerException raised along the
		// way is caught at the bottom instead of reaching the server.
		try {
			Player pl = e.getPlayer();
			// Only right-clicks (air or block) continue. Left-clicks are ignored.
			if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
				return;
			}
			else if (e.getClickedBlock() == null || e.getClickedBlock().getType() == Material.AIR || e.getClickedBlock().getType() == null) {
				// A right-click on air has no clicked block, so the null check must come before
				// reading the block type.
				return;
			}
			else if (!(e.getClickedBlock().getState() instanceof Sign)) {
				// The block state is cast to Sign below, so other block types leave here.
				return;
			}
			else {
				Sign s = (Sign) e.getClickedBlock().getState();
				// The first line must match the color-converted "[Redeem]" tag exactly, including
				// its color codes.
				if (!s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&dRedeem&8]"))) {
					return;
				}
				else {
					// The second line holds the quest name.
					if (s.getLine(1) == null) {
						return;
					}
					else {
						// Lines three and four must equal the configured Sign-Line-3 and
						// Sign-Line-4 text after color conversion. A sign placed with other text
						// on those lines does nothing.
						if (!s.getLine(2).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-3")))) {
							return;
						}
						else if (!s.getLine(3).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-4")))) {
							return;
						}
						else {
							// The quest name is the second line with color codes removed. That
							// same stripped name is the key into QuestFile, UserDataFile and
							// DelayFile throughout.
							if (QuestSignUtil.questExist(ChatColor.stripColor(s.getLine(1)))) {
								// These maps each hold one entry for the clicking player. They are
								// rebuilt on every click, so nothing is carried between events
								// through them.
								HashMap<Player, String> questName = new HashMap<Player, String>();
								HashMap<Player, String> uuid = new HashMap<Player, String>();
								// The cooldown list is static, so a player added at the end of an
								// earlier click is blocked here until they are taken off that
								// list.
								if (cooldown.contains(pl) && !cooldown.isEmpty()) {
									QuestSignUtil.pmsg(pl, "&cPlease wait before using this quest sign.");
									return;
								}
								else {
									uuid.put(e.getPlayer(), e.getPlayer().getUniqueId().toString());
									questName.put(pl, ChatColor.stripColor(s.getLine(1)));
									// Quests flagged Special in QuestFile need the
									// quest.use.special permission. getBoolean yields false when
									// the flag is absent.
									if (!(pl.hasPermission("quest.use.special")) && QuestFile.getCustomConfig().getBoolean(questName.get(pl)+".Special")) {
										QuestSignUtil.pmsg(pl, "&cYou do not have permission to perform this quest.");
										return;
									}
									else {
										// Checks if quest requires look quest prerequisite and if it is true
										if (QuestFile.getCustomConfig().getString(questName.get(pl)+".Look") != null && UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl)+".Look") +".Look") == null) {
											// A Look prerequisite names another quest, and the
											// player's data must contain "<thatQuest>.Look". For
											// example, Look: Intro requires the key Intro.Look in
											// the user file.
											QuestSignUtil.pmsg(pl, "&cYou must read quest &4"+QuestFile.getCustomConfig().getString(questName.get(pl)+".Look")+" &cto do this quest.");
											return;
										}
										else if (QuestFile.getCustomConfig().getString(questName.get(pl)+".Storyline") != null && UserDataFile.getCustomConfig(e.getPlayer()).getString(QuestFile.getCustomConfig().getString(questName.get(pl)+".Storyline")) == null) {
											// A Storyline prerequisite requires the player's data
											// to contain a key named after the storyline quest
											// itself.
											QuestSignUtil.pmsg(pl, "&cYou must complete quest &4"+QuestFile.getCustomConfig().getString(questName.get(pl)+".Storyline")+" &cto do this quest.");
											return;
										}
										else {
											HashMap<Player, List<String>> delayedQuests = new HashMap<Player, List<String>>();
											// The delay list is read from
											// "<uuid>.Quests-On-Delay". It is empty when the
											// player has no delay entry.
											delayedQuests.put(pl, DelayFile.getCustomConfig().getStringList(uuid.get(pl)+".Quests-On-Delay"));
											// Checks if delay is over
											if (DelayFile.getCustomConfig().getString(uuid.get(pl)+"."+questName.get(e.getPlayer())+".Delay") != null && DelayFile.getCustomConfig().getLong(uuid.get(pl)+"."+questName.get(e.getPlayer())+".Delay") <= 1) {
												// Removes quest from uuid delay list
												delayedQuests.get(e.getPlayer()).remove(questName.get(e.getPlayer()));
												// Removes quest from uuid delay list
												DelayFile.getCustomConfig().set(uuid.get(pl)+".Quests-On-Delay", delayedQuests.get(e.getPlayer()));
												// Clearing the quest's subtree and Timer-Active,
												// then saving and reloading, leaves no stored delay
												// for the quest. The player must click again, and
												// the next click then passes this branch.
												DelayFile.getCustomConfig().set(uuid.get(pl)+"."+questName.get(e.getPlayer()), null);
												DelayFile.getCustomConfig().set(uuid.get(pl)+".Timer-Active", null);
												DelayFile.saveCustomConfig();
												DelayFile.reloadCustomConfig();
												// This click only clears the delay. No items are
												// checked and no rewards are given until the sign is
												// clicked again.
												QuestSignUtil.pmsg(e.getPlayer(), "&9You may redo this quest. Please &areclick &9the sign.");
												return;
											}
											// Player is currently on delay
											else if (delayedQuests.get(e.getPlayer()).contains(questName.get(e.getPlayer()))) {
												
												// The stored Delay is multiplied by 1000, so it is
												// treated as seconds. A stored 120 becomes 120000
												// ms.
												HashMap<Player, Long> currentDelayTime = new HashMap<Player, Long>();
												currentDelayTime.put(e.getPlayer(), (DelayFile.getCustomConfig().getLong(uuid.get(pl)+"."+questName.get(e.getPlayer())+".Delay")*1000));
												
												HashMap<Player, GregorianCalendar> cal = new HashMap<Player, GregorianCalendar>();
												cal.put(e.getPlayer(), new GregorianCalendar());
												// The wait-until time is the current time plus the
												// remaining delay. For example, now plus 120000 ms
												// shows a time two minutes ahead.
												cal.get(e.getPlayer()).setTimeInMillis(cal.get(pl).getTimeInMillis()+currentDelayTime.get(e.getPlayer()));
												
												QuestSignUtil.pmsg(e.getPlayer(), "&eQuest Status: &cYou cannot complete this quest now.");
												
												if (cal.get(pl).getTimeInMillis() <= 60000)
												{
													// Every branch prints the same wait-until date and
													// returns. The final branch also drops the player's
													// UUID mapping before returning.
													QuestSignUtil.pmsg(e.getPlayer(), "&eWait Until: &c"+cal.get(e.getPlayer()).getTime());
													return;
												}
												else if (cal.get(pl).getTimeInMillis() <= 3600000)
												{
													QuestSignUtil.pmsg(e.getPlayer(), "&eWait Until: &c"+cal.get(e.getPlayer()).getTime());
													return;
												}
												else if (cal.get(pl).getTimeInMillis() <= 86400000)
												{
													QuestSignUtil.pmsg(e.getPlayer(), "&eWait Until: &c"+cal.get(e.getPlayer()).getTime());
													return;
												}
												else if (cal.get(pl).getTimeInMillis() <= -1875767296)
												{
													QuestSignUtil.pmsg(e.getPlayer(), "&eWait Until: &c"+cal.get(e.getPlayer()).getTime());
													return;
												}
												else
												{
													QuestSignUtil.pmsg(e.getPlayer(), "&eWait Until: &c"+cal.get(e.getPlayer()).getTime());
													// Removes the player's UUID mapping before
													// returning.
													uuid.remove(e.getPlayer());
													return;
												}
												
											}
											else {
												// The item and amount maps are passed whole to
												// searchItemStack, which receives the player
												// together with these maps.
												HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
												HashMap<Player, Integer> amount = new HashMap<Player, Integer>();
												HashMap<Player, ItemStack> item = new HashMap<Player, ItemStack>();
												HashMap<Player, ItemMeta> itemmeta = new HashMap<Player, ItemMeta>();
												HashMap<Player, List<Boolean>> resultList = new HashMap<Player, List<Boolean>>();
														
												resultList.put(pl, new ArrayList<Boolean>());
												
												// The counter restarts at 1 for each pass over the
												// Item-N entries.
												loop.put(pl, 1);
												// Numbering must be contiguous from Item-1, because
												// the first missing Item-N ends the list even if
												// higher numbers exist.
												while (QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)) != null) {
													// Items marked InActive are skipped but still
													// advance the counter, so later numbers are still
													// reached.
													if (!QuestFile.getCustomConfig().getBoolean(questName.get(pl)+".Items.Item-"+loop.get(pl)+".InActive")) {
														amount.put(pl, QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Amount"));

														// The stack is built from Item-Id, Amount and
														// Type-Id. Dura is applied right after construction,
														// so Dura sets the durability the stack ends up
														// with.
														item.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Amount"), (short) QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Type-Id")));
														item.get(pl).setDurability((short)QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Dura"));
														// Display name and lore are copied onto the stack,
														// so the inventory search compares against a fully
														// described item.
														itemmeta.put(pl, item.get(pl).getItemMeta());
														itemmeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Display-Name"));
														itemmeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Lore"));
														item.get(pl).setItemMeta(itemmeta.get(pl));
														
														// On the first missing item, false is recorded and
														// that item's details are printed. The loop then
														// stops, so only one missing item is reported per
														// click.
														if (!QuestSignUtil.searchItemStack(pl, item, amount)) {
															resultList.get(pl).add(false);
															
															QuestSignUtil.pmsg(pl, "&4&lYou require the following item...");
															if (item.get(pl).getItemMeta().getDisplayName() != null) {
																QuestSignUtil.pmsg(pl, "&9Display Name: &6"+(item.get(pl)).getItemMeta().getDisplayName());
															}
															if (item.get(pl).getItemMeta().getLore() != null) {
																QuestSignUtil.pmsg(pl, "&9Lore: &6"+(item.get(pl)).getItemMeta().getLore());
															}
															// These lines report the item's id, type id, amount
															// and durability so the player can see exactly what
															// is required.
															QuestSignUtil.pmsg(pl, "&9Item ID: &6"+(item.get(pl)).getTypeId());
															QuestSignUtil.pmsg(pl, "&9Type ID: &6"+QuestSignUtil.getTypeID(pl, item.get(pl)));
															QuestSignUtil.pmsg(pl, "&9Amount: &6"+(item.get(pl)).getAmount());
															QuestSignUtil.pmsg(pl, "&9Dura: &6"+(item.get(pl)).getDurability());
															// Leaves the check loop at the first missing item.
															break;
														}
													}
													// Advances to the next Item-N entry.
													loop.put(pl, loop.get(pl)+1);
												}
												
												// Everything is good. Items removed from player.
												loop.put(pl, 1);
												// The second pass rebuilds each active item the same
												// way. It removes items only when the first pass
												// recorded no false. On a failed check it walks the
												// list without removing anything.
												while (QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)) != null) {
													if (!resultList.get(pl).contains(false) && !QuestFile.getCustomConfig().getBoolean(questName.get(pl)+".Items.Item-"+loop.get(pl)+".InActive")) {
														item.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Amount"), (short)QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Type-Id")));
														item.get(pl).setDurability((short)QuestFile.getCustomConfig().getInt(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Dura"));
														itemmeta.put(pl, item.get(pl).getItemMeta());
														itemmeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Display-Name"));
														itemmeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl)+".Items.Item-"+loop.get(pl)+".Lore"));
														item.get(pl).setItemMeta(itemmeta.get(pl));
														// removeItem takes the configured amount of a
														// matching stack from the inventory.
														pl.getInventory().removeItem(item.get(pl));
														pl.updateInventory();
													}
													loop.put(pl, loop.get(pl)+1);
												}
												
												// Completion runs only when every active required
												// item was found and removed.
												if (!resultList.get(pl).contains(false)) {
													// Sets player information
													UserDataFile.getCustomConfig(e.getPlayer()).set("Latest-Completed.Quest", questName.get(pl));
													// The completion time is stored as a Date, next to
													// the quest name, under Latest-Completed.
													UserDataFile.getCustomConfig(e.getPlayer()).set("Latest-Completed.Time", new GregorianCalendar().getTime());
													// getInt returns 0 when the key is missing, so a
													// first completion stores 1 under "Finshes".
													UserDataFile.getCustomConfig(e.getPlayer()).set(questName.get(pl)+".Finshes", UserDataFile.getCustomConfig(e.getPlayer()).getInt(questName.get(pl)+".Finshes")+1);
													UserDataFile.saveCustomConfig(e.getPlayer());
													
													// Broadcast message!
													Bukkit.broadcastMessage(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Message-Prefix")+" &9Player &c"+pl.getName()+" &9has completed quest &6"+ChatColor.stripColor(s.getLine(1)+"&9.")));
													
													// Sends quest message to player
													HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
													// The redeem messages come from the quest's
													// redeem-messages list.
													messages.put(pl, QuestFile.getCustomConfig().getStringList(questName.get(pl)+".redeem-messages"));
													// One blank entry is appended and the loop below
													// stops one short of the size. Each configured
													// message is therefore sent once: two messages give
													// size 3, so indexes 0 and 1 are sent.
													messages.get(pl).add(" ");
													
													HashMap<Player, Integer> loopRM = new HashMap<Player, Integer>();
													loopRM.put(pl, 0);
													while (loopRM.get(pl) < messages.get(pl).size()-1) {
														// Each occurrence of <player> in a message is
														// replaced with the player's name.
														pl.sendMessage(messages.get(pl).get(loopRM.get(pl)).replaceAll("<player>", pl.getName()));
														loopRM.put(pl, loopRM.get(pl)+1);
													}
													
													// Completing quest, rewards player item
													HashMap<Player, Integer> loopRI = new HashMap<Player, Integer>();
													// Reward items are numbered RewardItem-1 upward, and
													// the first missing number ends the loop.
													loopRI.put(pl, 1);
													while (QuestFile.getCustomConfig().getString(questName.get(pl)+".RewardItem-"+loopRI.get(pl)) != null) {
														HashMap<Player, ItemStack> rewardItem = new HashMap<Player, ItemStack>();
														HashMap<Player, ItemMeta> rewardMeta = new HashMap<Player, ItemMeta>();
														
														if (!QuestFile.getCustomConfig().getBoolean(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".InActive")) {
															rewardItem.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".Amount"), (short)QuestFile.getCustomConfig().getInt(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".Type-Id")));
															rewardItem.get(pl).setDurability((short)QuestFile.getCustomConfig().getInt(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".Dura"));
															rewardMeta.put(pl, rewardItem.get(pl).getItemMeta());
															rewardMeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".Display-Name"));
															rewardMeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl)+".RewardItem-"+loopRI.get(pl)+".Lore"));
															rewardItem.get(pl).setItemMeta(rewardMeta.get(pl));
															// What does not fit is dropped at the player's feet.
															for (ItemStack left : pl.getInventory().addItem(rewardItem.get(pl)).values()) {
																// addItem returns the stacks that did not fit, and
																// each of these is dropped at the player's location.
																pl.getWorld().dropItemNaturally(pl.getLocation(), left);
															}
														}
														// Advances to the next RewardItem-N entry.
														loopRI.put(pl, loopRI.get(pl)+1);
													}
													
													// Execute reward commands!
													HashMap<Player, List<String>> commands = new HashMap<Player, List<String>>();
													// Reward commands use the same blank-entry and
													// size-1 bound as the messages. Each command runs as
													// the console, with <player> replaced by the
													// player's name.
													commands.put(pl, QuestFile.getCustomConfig().getStringList(questName.get(pl)+".RewardCommands"));
													commands.get(pl).add(" ");
													
													HashMap<Player, Integer> loopRC = new HashMap<Player, Integer>();
													loopRC.put(pl, 0);
													while (loopRC.get(pl) < commands.get(pl).size()-1) {
														Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), commands.get(pl).get(loopRC.get(pl)).replaceAll("<player>", pl.getName()));
														loopRC.put(pl, loopRC.get(pl)+1);
													}
													
													// Quest Delay Script
													HashMap<Player, List<String>> quests = new HashMap<Player, List<String>>();
													// The delay list is read again here for the
													// completion step.
													quests.put(pl, DelayFile.getCustomConfig().getStringList(uuid.get(pl)+".Quests-On-Delay"));
													// Checks if the quest is on delay
													if (quests.get(pl).contains(questName.get(pl))) {
														// A quest already on delay returns here. That skips
														// the cooldown added at the end of the handler.
														return;
													}
													else {
														// Checks if delay has been set for quest
														if (QuestFile.getCustomConfig().getString(questName.get(pl)+".Delay") == null) {
															// Quests with no Delay set also return before the
															// cooldown step.
															return;
														}
														else {
															// The quest joins the player's delay list, and its
															// configured Delay value is copied under
															// "<uuid>.<quest>.Delay" before saving.
															quests.get(pl).add(questName.get(pl));
															DelayFile.getCustomConfig().set(uuid.get(pl)+".Quests-On-Delay", quests.get(pl));
															DelayFile.getCustomConfig().set(uuid.get(pl)+"."+questName.get(pl)+".Delay", QuestFile.getCustomConfig().getLong(questName.get(pl)+".Delay"));
															DelayFile.saveCustomConfig();
															// Checks if timer is already active
															if (DelayFile.getCustomConfig().getBoolean(uuid.get(pl)+".Timer-Active") == true) {
																// If Timer-Active is already true for this UUID, no
																// second timer is started, and the handler returns
																// before the cooldown step.
																return;
															}
															else {
																// Starts timer for quest delay
																QuestSignUtil.startUUIDQuestDelay(pl.getUniqueId().toString());
																// Player stored in delay list
																playerDelay.add(pl);
																// The player's UUID is added to UUIDListFile's List
																// only once, so repeated completions don't duplicate
																// it.
																if (!UUIDListFile.getCustomConfig().getStringList("List").contains(pl.getUniqueId().toString())) {
																	List<String> list = UUIDListFile.getCustomConfig().getStringList("List");
																	list.add(pl.getUniqueId().toString());
																	UUIDListFile.getCustomConfig().set("List", list);
																	UUIDListFile.saveCustomConfig();
																}
															}
														}
													}
												}
												// Only reached after a failed item check or after a
												// new delay timer is started. Those players are put
												// on the short sign cooldown.
												cooldown.add(pl);
												// Hands the player to
												// QuestSignUtil.questTempCooldown right after adding
												// them to the cooldown list.
												QuestSignUtil.questTempCooldown(pl);
												// Refreshes the player's inventory view.
												pl.updateInventory();
												// Empties the result list before the handler
												// returns.
												resultList.get(pl).clear();
											}
										}
									}
								}
							}
						}
					}
				}
			}

		} catch (NullPointerException exc) {
			// Any NullPointerException is logged with its stack trace and the click is dropped.
			// Changes already saved before the exception stay in place.
			System.out.println("Error: Using quest sign.");
			exc.printStackTrace();
		}
	}
}
