/*
 * Quest-sign plugin helpers: prefixed chat messages, converting locations to and from text,
 * reading item data values, scanning a player's inventory for an item, and the per-player quest
 * cooldown. Each giveQuestReward overload checks the requirement results, records the completion,
 * pays out messages, items and console commands, then puts the quest on delay in DelayFile. When
 * no countdown is marked active, it starts one through startUUIDQuestDelay. That countdown lowers
 * every delay once a second and hands expired quests to deleteUUIDQuestDelay, which clears
 * Timer-Active once the list is empty. The constructor must run first, since most methods read the
 * static plugin field.
 */
package me.jalrerex.methods;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.beltevio.kinux.timer.KinuxJavaTimer;
import me.jalrerex.configs.DelayFile;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.configs.UUIDListFile;
import me.jalrerex.configs.UserDataFile;
import me.jalrerex.events.RedeemSignEvent;
import me.jalrerex.main.main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class QuestSignUtil{

	/**
	 * The prefix comes from "Quest.Message-Prefix" in the plugin config, and one space joins it to
	 * the message. The whole text then has & codes translated, so plugin must already be set by
	 * the constructor.
	 */
	public static void pmsg(Player p, String mes){p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Quest" + "." + "Message-Prefix") + " " + mes));}
	/**
	 * Block coordinates are floored, so x = -4.2 becomes -5; for example "world 10 64 -5".
	 */
	public static String parseLocationToString(Location loc){return loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();}
	/**
	 * Expects the four fields written by parseLocationToString: world name, then x, y, z, so the
	 * result sits on whole-block coordinates. The world is whatever Bukkit.getWorld returns for
	 * that name.
	 */
	public static Location parseStringToLocation(String loc){loc = loc.replaceAll(" ", "@");return new Location(Bukkit.getWorld(loc.split("\\@")[0]), Double.parseDouble(loc.split("\\@")[1]), Double.parseDouble(loc.split("\\@")[2]), Double.parseDouble(loc.split("\\@")[3]));}
	public static String colorConvert(String message){return ChatColor.translateAlternateColorCodes('&', message);}
	/**
	 * Scratch space for messageDelayTime only; it fills these four maps and removes p from them
	 * before returning.
	 */
	private static HashMap<Player, Long> day = new HashMap<Player, Long>();
	private static HashMap<Player, Long> hour = new HashMap<Player, Long>();
	private static HashMap<Player, Long> min = new HashMap<Player, Long>();
	private static HashMap<Player, Long> secs = new HashMap<Player, Long>();
	/**
	 * Set by the constructor; the config reads and the sync scheduling in startUUIDQuestDelay go
	 * through it.
	 */
	static main plugin;
	/**
	 * Holds the delay timers started since the last enable, so that onDisable can cancel them; a
	 * countdown that ends leaves it.
	 */
	public static KinuxJavaTimer timer = new KinuxJavaTimer();
	
	/**
	 * Also replaces the static timer with a fresh one, so timers registered earlier stay with the
	 * old object.
	 */
	public QuestSignUtil(main instance) {
		plugin = instance;
		timer = new KinuxJavaTimer();
	}

	/**
	 * Returns false only when getString yields null for that path in QuestFile.
	 */
	public static boolean questExist(String string) {
		if(QuestFile.getCustomConfig().getString(string) == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Damageable materials always give "0"; otherwise the damage value is used if positive, then
	 * the MaterialData byte if positive, else "0". The map is local, so p does not affect the
	 * result. Example: a non-damageable item with damage 3 gives "3".
	 */
	public static String getTypeID(Player p, ItemStack item) {
	    HashMap<Player, String> type = new HashMap<Player, String>();
		if(hasDurability(item)) {
			type.put(p, "0");
		} else if(item.getDurability() > 0){
			type.put(p, Short.toString(item.getDurability()));
		} else if(item.getData().getData() > 0){
			type.put(p, Byte.toString(item.getData().getData()));
		} else {
			type.put(p, "0");
		}
		return type.get(p);
	}

	private static boolean hasDurability(ItemStack item) {
		return item.getType().getMaxDurability() > 0;
	}
	
	public static ItemStack filler(int amount) {
		ItemStack i = new ItemStack(Material.ENDER_PORTAL_FRAME);
		i.setAmount(amount);
		ItemMeta im = i.getItemMeta();
		im.setDisplayName(colorConvert("&f&lFiller"));
		i.setItemMeta(im);
		return i;
	}

	/**
	 * True only when a single slot holds a stack similar to item.get(p) with at least
	 * amount.get(p) items; amounts in separate stacks are not added, so two stacks of 10 fail a
	 * request for 15. A later slot overwrites result with false unless the loop has already broken
	 * on a match.
	 */
	public static boolean searchItemStack(Player p, HashMap<Player, ItemStack> item, HashMap<Player, Integer> amount) {
		HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
		HashMap<Player, PlayerInventory> inv = new HashMap<Player, PlayerInventory>();
		HashMap<Player, Boolean> result = new HashMap<Player, Boolean>();
		// Fill every empty slot so that no slot is null while scanning
		p.getInventory().addItem(filler(2304));
		inv.put(p, p.getInventory());
		loop.put(p, 0);
		while(loop.get(p) < p.getInventory().getSize()) {
			if(inv.get(p).getItem(loop.get(p)).isSimilar(item.get(p))){
				if(inv.get(p).getItem(loop.get(p)).getAmount() >= amount.get(p)){
					result.put(p, true);
					break;
				} else {
					result.put(p, false);
				}
			} else {
				result.put(p, false);
			}
			loop.put(p, loop.get(p) + 1);
		}
		// Takes the filler back out; updateInventory then resends the changed inventory to the
		// client.
		p.getInventory().removeItem(filler(2304));
		p.updateInventory();
		return result.get(p);
	}

	/**
	 * playerUuid is a UUID string. Every 1000 ms after a 1000 ms start, each quest under
	 * "<uuid>.Quests-On-Delay" loses one second. Each tick is handed to the server thread, which
	 * also reads and writes the delay file. Counts are changed in memory and reach disk only
	 * through the save in deleteUUIDQuestDelay. The countdown ends once Timer-Active is cleared.
	 * Setup exceptions are swallowed.
	 */
	public static void startUUIDQuestDelay(final String playerUuid) {
		try {
			final HashMap<String, Integer> loop = new HashMap<String, Integer>();
			final HashMap<String, List<String>> quests = new HashMap<String, List<String>>();
			final HashMap<String, String> uuid = new HashMap<String, String>();
			final HashMap<String, Timer> countdown = new HashMap<String, Timer>();
			uuid.put(playerUuid, playerUuid);
			quests.put(playerUuid, DelayFile.getCustomConfig().getStringList(uuid.get(playerUuid) + "." + "Quests-On-Delay"));
			final TimerTask tick = new TimerTask() {
				public void run() {
					// The list is read again on every tick so quests added after the countdown
					// started are counted too.
					quests.put(playerUuid, DelayFile.getCustomConfig().getStringList(uuid.get(playerUuid) + "." + "Quests-On-Delay"));
					loop.put(playerUuid, 0);
					while(loop.get(playerUuid) < quests.get(playerUuid).size()) {
						// The expression reduces to Delay − 1, e.g. 30 becomes 29, so Delay is
						// counted in seconds.
						DelayFile.getCustomConfig().set(uuid.get(playerUuid) + "." + quests.get(playerUuid).get(loop.get(playerUuid)) + "." + "Delay", (((DelayFile.getCustomConfig().getLong(uuid.get(playerUuid) + "." + quests.get(playerUuid).get(loop.get(playerUuid)) + "." + "Delay") * 1000) - 1000) / 1000));
						// Rewritten on each tick while any quest remains, which keeps the
						// countdown running until deleteUUIDQuestDelay clears the flag.
						DelayFile.getCustomConfig().set(uuid.get(playerUuid) + "." + "Timer-Active", true);
						if(DelayFile.getCustomConfig().getLong(uuid.get(playerUuid) + "." + quests.get(playerUuid).get(loop.get(playerUuid)) + "." + "Delay") <= 0) {
							// The message goes only to an online player; the delay is removed
							// either way.
							if(Bukkit.getServer().getPlayer(UUID.fromString(playerUuid)) != null){pmsg(Bukkit.getServer().getPlayer(UUID.fromString(playerUuid)), "&a" + "You can complete quest" + " &c" + quests.get(playerUuid).get(loop.get(playerUuid)) + "&a" + " again.");}
							final HashMap<String, String> questDel = new HashMap<String, String>();
							questDel.put(playerUuid, quests.get(playerUuid).get(loop.get(playerUuid)));
							// The same loop map is passed as both loop and questline.
							deleteUUIDQuestDelay(playerUuid, questDel, quests, loop, loop);
							// The next quest has moved into this index, so it is counted next.
							loop.put(playerUuid, loop.get(playerUuid) - 1);
						}
						loop.put(playerUuid, loop.get(playerUuid) + 1);
					}
					// getBoolean gives false for a missing key, so once deleteUUIDQuestDelay has
					// set Timer-Active to null, this cancels the countdown. The countdown entry is
					// filled before the first tick can run, since the tick only runs after the
					// repeating timer has been registered.
					if(DelayFile.getCustomConfig().getBoolean(uuid.get(playerUuid) + "." + "Timer-Active") == false){timer.cancelTimer(countdown.get(playerUuid));}
				}
			};
			countdown.put(playerUuid, timer.registerNewRepeatingTimer(new TimerTask() {
				public void run() {
					// Each firing schedules the same tick object on the server thread with no
					// extra delay.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, tick);
				}
			}, 1000, 1000));
		}catch(Exception e){}
	}

	/**
	 * quest.get(playerUuid) names the expired quest. The method writes the shortened list back
	 * into the caller's quests map, saving DelayFile twice.
	 */
	public static void deleteUUIDQuestDelay(final String playerUuid, final HashMap<String, String> quest, final HashMap<String, List<String>> quests, HashMap<String, Integer> loop, final HashMap<String, Integer> questline) {
		HashMap<String, String> uuid = new HashMap<String, String>();
		uuid.put(playerUuid, playerUuid);
		// Replacing the caller's map entry is what lets the tick's loop see the shorter list right
		// away.
		quests.put(playerUuid, DelayFile.getCustomConfig().getStringList(uuid.get(playerUuid) + "." + "Quests-On-Delay"));
		quests.get(playerUuid).remove(loop.get(playerUuid));
		// Drops the first entry equal to the quest name.
		quests.get(playerUuid).remove(quest.get(playerUuid));
		// Setting the quest's section to null removes its Delay from the file.
		DelayFile.getCustomConfig().set(uuid.get(playerUuid) + "." + quest.get(playerUuid), null);
		DelayFile.saveCustomConfig();
		DelayFile.getCustomConfig().set(uuid.get(playerUuid) + "." + "Quests-On-Delay", quests.get(playerUuid));
		DelayFile.saveCustomConfig();
		// With no delays left, Timer-Active is removed, which the next check in the tick reads as
		// false.
		if(quests.get(playerUuid).size() <= 0) {
			DelayFile.getCustomConfig().set(uuid.get(playerUuid) + "." + "Timer-Active", null);
		}
	}
	
	/**
	 * playerUuid leaves the cooldown set 5000 ms after the call; the timer then ends.
	 */
	public static void questTempCooldown(final Player p) {
		try {
			// Each call creates its own java.util.Timer, so p is removed from
			// RedeemSignEvent.cooldown on that timer's thread, not the server thread. cancel ends
			// that thread after its one run.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					RedeemSignEvent.cooldown.remove(p);
					timer.cancel();
				}
			}, 5000);
		}catch(Exception e){}
	}
	
	public static void generateConfigurationFile(){
		// getString is null only when the key is missing, so an existing true or false value is
		// kept.
		if(plugin.getConfig().getString("Broadcast-Timer-Cancel") == null){plugin.getConfig().set("Broadcast-Timer-Cancel", true);plugin.saveConfig();}
		// If either key is missing, both are set to true, which overwrites the one already
		// present.
		if(plugin.getConfig().getString("Auto-Update") == null || plugin.getConfig().getString("Developer-Join") == null){plugin.getConfig().set("Auto-Update", true);plugin.getConfig().set("Developer-Join", true);plugin.saveConfig();}
		// The Quest defaults are written only when no "Quest" entry exists, so edited prefixes and
		// sign lines survive a restart.
		if(plugin.getConfig().getString("Quest") != null){return;}
		plugin.getConfig().set("Quest" + "." + "Message-Prefix", "&8[&b&lQuests&8]");
		plugin.getConfig().set("Quest" + "." + "Sign-Line-3", "&b-&eClick&b-");
		plugin.getConfig().set("Quest" + "." + "Sign-Line-4", "");
		plugin.saveConfig();
	}
	
	/**
	 * time holds milliseconds and must have an entry for p; that entry is overwritten here. Each
	 * unit is computed when the remainder is at least one unit of it, and taken off it.
	 */
	public static void messageDelayTime(Player p, HashMap<Player, Long> time) {
		day.put(p, 0L);
		hour.put(p, 0L);
		min.put(p, 0L);
		secs.put(p, 0L);
		// Example: 90061000 ms gives 1 day, leaving 3661000, then 1 hour, leaving 61000, then 1
		// min, leaving 1000, then 1 sec. The % 24 and % 60 change nothing here, since the larger
		// units were already subtracted.
		if (time.get(p) >= 86400000) {day.put(p, (time.get(p) / 86400000));time.put(p, time.get(p) - day.get(p) * 86400000);}
		if (time.get(p) >= 3600000) {hour.put(p, ((time.get(p) / 3600000) % 24));time.put(p, time.get(p) - hour.get(p) * 3600000);}
		if (time.get(p) >= 60000) {min.put(p, ((time.get(p) / 60000) % 60));time.put(p, time.get(p) - min.get(p) * 60000);}
		if (time.get(p) >= 1000) {secs.put(p, ((time.get(p) / 1000) % 60));time.put(p, time.get(p) - secs.get(p) * 1000);}
		// The largest non-zero unit chooses the format, and every smaller unit is printed even
		// when zero.
		if(day.get(p) != 0){
			pmsg(p, "&4" + "Please wait:" + " " + "&c" + day.get(p) + " " + "days" + " " + hour.get(p) + " " + "hours" + " " + min.get(p) + " " + "mins" + " " + secs.get(p) + " " + "secs" + " " + "to do this quest again.");
		} else {
			if(hour.get(p) != 0){
				pmsg(p, "&4" + "Please wait:" + " " + "&c" + hour.get(p) + " " + "hours" + " " + min.get(p) + " " + "mins" + " " + secs.get(p) + " " + "secs" + " " + "to do this quest again.");
			} else {
				if(min.get(p) != 0){
					pmsg(p, "&4" + "Please wait:" + " " + "&c" + min.get(p) + " " + "mins" + " " + secs.get(p) + " " + "secs" + " " + "to do this quest again.");
				} else {
					if(secs.get(p) != 0){
						pmsg(p, "&4" + "Please wait:" + " " + "&c" + secs.get(p) + " " + "secs." + " ");
					} else {
						// Reached only when under 1000 ms remain, so every unit prints as 0.
						pmsg(p, "&4" + "Please wait:" + " " + "&c" + day.get(p) + " " + "days" + " " + hour.get(p) + " " + "hours" + " " + min.get(p) + " " + "mins" + " " +secs.get(p) + " " + "secs" + " " + "to do this quest again.");
					}
				}
			}
		}
		// The entries are dropped once sent, so no player is kept here after leaving.
		day.remove(p);hour.remove(p);min.remove(p);secs.remove(p);
	}

	/**
	 * uuid.get(pl) must be pl's UUID string: delay entries are written under it, but the countdown
	 * is started with pl.getUniqueId().
	 */
	public static void giveQuestReward(final Player pl, HashMap<Player, List<Boolean>> resultList, HashMap<Player, String> questName, Sign s, HashMap<Player, String> uuid) {
		// A single false stops the method before anything is recorded or given; an empty list
		// passes.
		if(resultList.get(pl).contains(false)){
			return;
		}
		
		UserDataFile.getCustomConfig(pl).set("Latest-Completed" + "." + "Quest", questName.get(pl));
		UserDataFile.getCustomConfig(pl).set("Latest-Completed" + "." + "Time", new GregorianCalendar().getTime());
		// getInt gives 0 for a missing count, so the first completion stores 1.
		UserDataFile.getCustomConfig(pl).set(questName.get(pl) + "." + "Finshes", UserDataFile.getCustomConfig(pl).getInt(questName.get(pl) + "." + "Finshes") + 1);
		UserDataFile.saveCustomConfig(pl);
		
		// stripColor removes the sign's own § colors, but leaves the literal "&9" for colorConvert
		// to turn blue. The quest name shown is line index 1 of the sign.
		Bukkit.broadcastMessage(colorConvert(plugin.getConfig().getString("Quest" + "." + "Message-Prefix") + " " + "&9" + "Player" + " " + "&c" + pl.getName() + " " + "&9" + "has completed quest" + " " + "&6" + ChatColor.stripColor(s.getLine(1) + "&9" + ".")));
		
		HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
		messages.put(pl, QuestFile.getCustomConfig().getStringList(questName.get(pl) + "." + "redeem-messages"));
		// The appended blank entry is never sent, because the loop stops one short of the end; an
		// empty config list sends nothing.
		messages.get(pl).add(" ");
		HashMap<Player, Integer> loopRM = new HashMap<Player, Integer>();
		loopRM.put(pl, 0);
		while(loopRM.get(pl) < messages.get(pl).size() - 1) {
			// Sent without & translation, unlike pmsg.
			pl.sendMessage(messages.get(pl).get(loopRM.get(pl)).replaceAll("<player>", pl.getName()));
			loopRM.put(pl, loopRM.get(pl) + 1);
		}
		
		HashMap<Player, Integer> loopRI = new HashMap<Player, Integer>();
		loopRI.put(pl, 1);
		// Items are read from RewardItem-1 upward until the first missing index, so with entries
		// 1, 2 and 4 the fourth is never reached. An InActive item is skipped, but counting goes
		// on.
		while(QuestFile.getCustomConfig().getString(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl)) != null) {
			HashMap<Player, ItemStack> rewardItem = new HashMap<Player, ItemStack>();
			HashMap<Player, ItemMeta> rewardMeta = new HashMap<Player, ItemMeta>();
			if(QuestFile.getCustomConfig().getBoolean(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "InActive") == false) {
				rewardItem.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Amount"), (short) QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Type-Id")));
				// Dura is applied after the constructor's Type-Id damage, so Dura is the value the
				// item ends with.
				rewardItem.get(pl).setDurability((short) QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Dura"));
				rewardMeta.put(pl, rewardItem.get(pl).getItemMeta());
				rewardMeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Display-Name"));
				rewardMeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Lore"));
				rewardItem.get(pl).setItemMeta(rewardMeta.get(pl));
				// What does not fit in the inventory is dropped at the player's feet.
				for(ItemStack left : pl.getInventory().addItem(rewardItem.get(pl)).values()){pl.getWorld().dropItemNaturally(pl.getLocation(), left);}
			}
			loopRI.put(pl, loopRI.get(pl) + 1);
		}
		
		HashMap<Player, List<String>> commands = new HashMap<Player, List<String>>();
		commands.put(pl, QuestFile.getCustomConfig().getStringList(questName.get(pl) + "." + "RewardCommands"));
		// The same blank-entry pattern as the messages, so only the configured commands run.
		commands.get(pl).add(" ");
		HashMap<Player, Integer> loopRC = new HashMap<Player, Integer>();
		loopRC.put(pl, 0);
		while(loopRC.get(pl) < commands.get(pl).size() - 1) {
			// Each command runs as the console, with <player> replaced by the player's name.
			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), commands.get(pl).get(loopRC.get(pl)).replaceAll("<player>", pl.getName()));
			loopRC.put(pl, loopRC.get(pl) + 1);
		}
		
		HashMap<Player, List<String>> quests = new HashMap<Player, List<String>>();
		quests.put(pl, DelayFile.getCustomConfig().getStringList(uuid.get(pl) + "." + "Quests-On-Delay"));
		// A quest already on delay keeps its running count; the delay is not reset.
		if(quests.get(pl).contains(questName.get(pl))){
			return;
		} else {
			// Quests with no Delay entry never go on delay.
			if(QuestFile.getCustomConfig().getString(questName.get(pl) + "." + "Delay") == null){
				return;
			} else {
				quests.get(pl).add(questName.get(pl));
				DelayFile.getCustomConfig().set(uuid.get(pl) + "." + "Quests-On-Delay", quests.get(pl));
				// The delay is copied in seconds, since the tick removes one per second; Delay 60
				// frees the quest after about 60 ticks.
				DelayFile.getCustomConfig().set(uuid.get(pl) + "." + questName.get(pl) + "." + "Delay", QuestFile.getCustomConfig().getLong(questName.get(pl) + "." + "Delay"));
				DelayFile.saveCustomConfig();
				// A countdown starts only if none is marked active for this player; the first tick
				// sets the flag.
				if(DelayFile.getCustomConfig().getBoolean(uuid.get(pl) + "." + "Timer-Active") == false){
					startUUIDQuestDelay(pl.getUniqueId().toString());
					// A countdown starts again each time the player's delays begin anew, so the
					// player is listed once.
					if(!RedeemSignEvent.playerDelay.contains(pl)){RedeemSignEvent.playerDelay.add(pl);}
					// The player's UUID is added to UUIDListFile's "List" only if it is not
					// already there.
					if(UUIDListFile.getCustomConfig().getStringList("List").contains(pl.getUniqueId().toString()) == false){
						List<String> list = UUIDListFile.getCustomConfig().getStringList("List");
						list.add(pl.getUniqueId().toString());
						UUIDListFile.getCustomConfig().set("List", list);
						UUIDListFile.saveCustomConfig();
					}
				}
			}
		}
	}

	/**
	 * Same flow as the sign overload; only the quest name in the broadcast differs.
	 */
	public static void giveQuestReward(final Player pl, HashMap<Player, List<Boolean>> resultList, HashMap<Player, String> questName, HashMap<Player, String> uuid, Entity ent) {
		if(resultList.get(pl).contains(false)){
			return;
		}
		
		UserDataFile.getCustomConfig(pl).set("Latest-Completed" + "." + "Quest", questName.get(pl));
		UserDataFile.getCustomConfig(pl).set("Latest-Completed" + "." + "Time", new GregorianCalendar().getTime());
		UserDataFile.getCustomConfig(pl).set(questName.get(pl) + "." + "Finshes", UserDataFile.getCustomConfig(pl).getInt(questName.get(pl) + "." + "Finshes") + 1);
		UserDataFile.saveCustomConfig(pl);
		
		// The broadcast name is read from QuestFile at "<entity UUID>.quest-bind", not from
		// questName.
		Bukkit.broadcastMessage(colorConvert(plugin.getConfig().getString("Quest" + "." + "Message-Prefix") + " " + "&9" + "Player" + " " + "&c" + pl.getName() + " " + "&9" + "has completed quest" + " " + "&6" + QuestFile.getCustomConfig().getString(ent.getUniqueId() + ".quest-bind")));

		HashMap<Player, List<String>> messages = new HashMap<Player, List<String>>();
		messages.put(pl, QuestFile.getCustomConfig().getStringList(questName.get(pl) + "." + "redeem-messages"));
		// The same blank-entry pattern as the sign overload: the blank is not sent.
		messages.get(pl).add(" ");
		HashMap<Player, Integer> loopRM = new HashMap<Player, Integer>();
		loopRM.put(pl, 0);
		while(loopRM.get(pl) < messages.get(pl).size() - 1) {
			pl.sendMessage(messages.get(pl).get(loopRM.get(pl)).replaceAll("<player>", pl.getName()));
			loopRM.put(pl, loopRM.get(pl) + 1);
		}
		
		HashMap<Player, Integer> loopRI = new HashMap<Player, Integer>();
		loopRI.put(pl, 1);
		// The same RewardItem-N walk as the sign overload, stopping at the first missing index.
		while(QuestFile.getCustomConfig().getString(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl)) != null) {
			HashMap<Player, ItemStack> rewardItem = new HashMap<Player, ItemStack>();
			HashMap<Player, ItemMeta> rewardMeta = new HashMap<Player, ItemMeta>();
			if(QuestFile.getCustomConfig().getBoolean(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "InActive") == false) {
				rewardItem.put(pl, new ItemStack(QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Item-Id"), QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Amount"), (short) QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Type-Id")));
				rewardItem.get(pl).setDurability((short) QuestFile.getCustomConfig().getInt(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Dura"));
				rewardMeta.put(pl, rewardItem.get(pl).getItemMeta());
				rewardMeta.get(pl).setDisplayName(QuestFile.getCustomConfig().getString(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Display-Name"));
				rewardMeta.get(pl).setLore(QuestFile.getCustomConfig().getStringList(questName.get(pl) + "." + "RewardItem-" + loopRI.get(pl) + "." + "Lore"));
				rewardItem.get(pl).setItemMeta(rewardMeta.get(pl));
				// What does not fit in the inventory is dropped at the player's feet.
				for(ItemStack left : pl.getInventory().addItem(rewardItem.get(pl)).values()){pl.getWorld().dropItemNaturally(pl.getLocation(), left);}
			}
			loopRI.put(pl, loopRI.get(pl) + 1);
		}
		
		HashMap<Player, List<String>> commands = new HashMap<Player, List<String>>();
		commands.put(pl, QuestFile.getCustomConfig().getStringList(questName.get(pl) + "." + "RewardCommands"));
		// Only the configured commands run; the appended blank is skipped.
		commands.get(pl).add(" ");
		HashMap<Player, Integer> loopRC = new HashMap<Player, Integer>();
		loopRC.put(pl, 0);
		while(loopRC.get(pl) < commands.get(pl).size() - 1) {
			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), commands.get(pl).get(loopRC.get(pl)).replaceAll("<player>", pl.getName()));
			loopRC.put(pl, loopRC.get(pl) + 1);
		}
		
		HashMap<Player, List<String>> quests = new HashMap<Player, List<String>>();
		quests.put(pl, DelayFile.getCustomConfig().getStringList(uuid.get(pl) + "." + "Quests-On-Delay"));
		// The same delay rules as the sign overload: a running delay is kept, and a quest without
		// Delay is not put on delay.
		if(quests.get(pl).contains(questName.get(pl))){
			return;
		} else {
			if(QuestFile.getCustomConfig().getString(questName.get(pl) + "." + "Delay") == null){
				return;
			} else {
				quests.get(pl).add(questName.get(pl));
				DelayFile.getCustomConfig().set(uuid.get(pl) + "." + "Quests-On-Delay", quests.get(pl));
				DelayFile.getCustomConfig().set(uuid.get(pl) + "." + questName.get(pl) + "." + "Delay", QuestFile.getCustomConfig().getLong(questName.get(pl) + "." + "Delay"));
				DelayFile.saveCustomConfig();
				// The countdown and the player-list updates happen only when Timer-Active reads
				// false for this uuid.
				if(DelayFile.getCustomConfig().getBoolean(uuid.get(pl) + "." + "Timer-Active") == false){
					startUUIDQuestDelay(pl.getUniqueId().toString());
					// A countdown starts again each time the player's delays begin anew, so the
					// player is listed once.
					if(!RedeemSignEvent.playerDelay.contains(pl)){RedeemSignEvent.playerDelay.add(pl);}
					if(UUIDListFile.getCustomConfig().getStringList("List").contains(pl.getUniqueId().toString()) == false){
						List<String> list = UUIDListFile.getCustomConfig().getStringList("List");
						list.add(pl.getUniqueId().toString());
						UUIDListFile.getCustomConfig().set("List", list);
						UUIDListFile.saveCustomConfig();
					}
				}
			}
		}
	}
	
}
