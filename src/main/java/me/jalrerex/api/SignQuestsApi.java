package me.jalrerex.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.jalrerex.configs.DelayFile;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.events.RedeemSignEvent;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestNpcUtili;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class SignQuestsApi {
	private main plugin;
	
	/**
	 * plugin is needed by logging, metadata and scheduling; the no-argument constructor leaves it
	 * null.
	 */
	public SignQuestsApi(main mainPlugin) {
		this.plugin = mainPlugin;
	}
	public SignQuestsApi() {
		
	}
	/*** this is Quest Api */
	
	/**
	 * Create a Quest
	 * @param quest
	 * @param loc
	 */
	public void createQuest(String quest, Location loc) {
		// A name that is already listed is added again.
		List<String> quests = QuestFile.getCustomConfig().getStringList("Quests");
		quests.add(quest);
		
		QuestFile.getCustomConfig().set(quest + ".world", loc.getWorld().getName());
		QuestFile.getCustomConfig().set(quest + ".x", loc.getBlockX());
		QuestFile.getCustomConfig().set(quest + ".y", loc.getBlockY());
		QuestFile.getCustomConfig().set(quest + ".z", loc.getBlockZ());
		
		QuestFile.getCustomConfig().set("Quests", quests);
		QuestFile.saveCustomConfig();
		
		plugin.getLogger().info("Quest: " + quest + " created at " + parseLocationToString(loc) + ".");
	}
	
	/**
	 * Add a quest message
	 * 
	 * @param quest
	 * @param message
	 */
	public void addQuestMessage(String quest, String message) {
		List<String> msgs = QuestFile.getCustomConfig().getStringList(quest + ".messages");
		msgs.add(message);
		
		QuestFile.getCustomConfig().set(quest + ".messages", msgs);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Remove a quest message
	 * 
	 * @param quest
	 * @param message
	 */
	public void removeQuestMessage(String quest, String message) {
		List<String> msgs = QuestFile.getCustomConfig().getStringList(quest + ".messages");
		// Only the first equal entry is removed; with no match the list is saved unchanged.
		msgs.remove(message);
				
		QuestFile.getCustomConfig().set(quest + ".messages", msgs);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Get a quest messages
	 * 
	 * @param quest
	 */
	public List<String> getQuestMessages(String quest) {
		return QuestFile.getCustomConfig().getStringList(quest + ".messages");
	}
	
	/**
	 * Add a quest redeem message
	 * 
	 * @param quest
	 * @param message
	 */
	public void addQuestRedeemMessage(String quest, String message) {
		List<String> msgs = QuestFile.getCustomConfig().getStringList(quest + ".redeem-messages");
		msgs.add(message);
		
		QuestFile.getCustomConfig().set(quest + ".redeem-messages", msgs);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Remove a quest redeem message
	 * 
	 * @param quest
	 * @param message
	 */
	public void removeQuestRedeemMessage(String quest, String message) {
		List<String> msgs = QuestFile.getCustomConfig().getStringList(quest + ".redeem-messages");
		msgs.remove(message);
				
		QuestFile.getCustomConfig().set(quest + ".redeem-messages", msgs);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Get a quest redeem messages
	 * 
	 * @param quest
	 */
	public List<String> getQuestRedeemMessages(String quest) {
		return QuestFile.getCustomConfig().getStringList(quest + ".redeem-messages");
	}
	
	/**
	 * Get a quest delay in milliseconds
	 * 
	 * @param quest
	 */
	public long getQuestDelay(String quest) {
		
		// The config holds seconds; a missing key reads as 0, and 60 gives 60000.
		return QuestFile.getCustomConfig().getLong(quest + ".Delay") * 1000;
	}
	
	/**
	 * Add a quest command that is executed on the redeemer when quest is redeemed
	 * 
	 * @param quest
	 * @param command
	 */
	public void addQuestRewardCommand(String quest, String command) {
		List<String> cmds = QuestFile.getCustomConfig().getStringList(quest + ".RewardCommands");
		cmds.add(command);
		
		QuestFile.getCustomConfig().set(quest + ".RewardCommands", cmds);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Remove a quest reward command
	 * 
	 * @param quest
	 * @param command
	 */
	public void removeQuestRewardCommand(String quest, String command) {
		List<String> cmds = QuestFile.getCustomConfig().getStringList(quest + ".RewardCommands");
		cmds.remove(command);
				
		QuestFile.getCustomConfig().set(quest + ".RewardCommands", cmds);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Get a quest reward commands
	 * 
	 * @param quest
	 */
	public List<String> getQuestRewardCommand(String quest) {
		return QuestFile.getCustomConfig().getStringList(quest + ".RewardCommands");
	}
	
	/**
	 * Add a quest required item 
	 * 
	 * @param quest
	 * @param item
	 */
	public void addQuestRequiredItem(String quest, ItemStack item) {
		
		// Item sections are keyed by the lower-cased quest name, while location, messages and
		// commands use the name as passed.
		if (QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".Items.Item-" + "1") == null) {
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + "1" + ".Display-Name", item.getItemMeta().getDisplayName());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + "1" + ".Lore", item.getItemMeta().getLore());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + "1" + ".Amount", item.getAmount());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + "1" + ".Item-Id", item.getTypeId());
			// Type-Id is the getTypeIDNonHashed value parsed back to an int.
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + "1" + ".Type-Id", Integer.parseInt(getTypeIDNonHashed(item)));
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + "1" + ".Dura", item.getDurability());
			QuestFile.saveCustomConfig();
		}else{			
			// index is the number after the unbroken run from Item-1, e.g. Item-1 to Item-3
			// present gives 4.
			int index=0;
			for (int i=1; (QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".Items.Item-" + i) != null); i++) {
				index = i + 1;
			}
						
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + index + ".Display-Name", item.getItemMeta().getDisplayName());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + index + ".Lore", item.getItemMeta().getLore());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + index + ".Amount", item.getAmount());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + index + ".Item-Id", item.getTypeId());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + index + ".Type-Id", Integer.parseInt(getTypeIDNonHashed(item)));
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + index + ".Dura", item.getDurability());
			QuestFile.saveCustomConfig();
		}
	}
	
	
	public void removeQuestRequiredItem(String quest, int item_line) {		
		// The entry is only flagged, so the Item-N numbers never shift; getQuestRequiredItems
		// skips flagged entries.
		QuestFile.getCustomConfig().set(quest.toLowerCase() + ".Items.Item-" + item_line + ".InActive", true);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Get a quest required items
	 * 
	 * @param quest
	 */
	public List<ItemStack> getQuestRequiredItems(String quest) {
		List<ItemStack> items = new ArrayList<ItemStack>();
		
		// Listing stops at the first missing number, so a gap hides every entry after it.
		for (int i=1; (QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".Items.Item-" + i) != null); i++) {
			if (QuestFile.getCustomConfig().getBoolean(quest.toLowerCase() + ".Items.Item-" + i + ".InActive")) {
				continue;
			}
			ItemStack item = new ItemStack(QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".Items.Item-" + i + 
					".Item-Id"), QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".Items.Item-" + i + ".Amount"), (short) QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".Items.Item-" + i + ".Type-Id"));
			// Dura is set after the constructor, so it replaces the Type-Id that was passed as the
			// damage value.
			item.setDurability((short) QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".Items.Item-" + i + ".Dura"));
			ItemMeta itemmeta = item.getItemMeta();
			itemmeta.setDisplayName(QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".Items.Item-" + i + ".Display-Name"));
			itemmeta.setLore(QuestFile.getCustomConfig().getStringList(quest.toLowerCase() + ".Items.Item-" + i + ".Lore"));
			item.setItemMeta(itemmeta);
			items.add(item);
		}
		
		return items;
	}
	
	/**
	 * Add a quest reward item 
	 * 
	 * @param quest
	 * @param item
	 */
	public void addQuestRewardItem(String quest, ItemStack item) {
		
		if (QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".RewardItem-" + "1") == null) {
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + "1" + ".Display-Name", item.getItemMeta().getDisplayName());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + "1" + ".Lore", item.getItemMeta().getLore());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + "1" + ".Amount", item.getAmount());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + "1" + ".Item-Id", item.getTypeId());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + "1" + ".Type-Id", Integer.parseInt(getTypeIDNonHashed(item)));
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + "1" + ".Dura", item.getDurability());
			QuestFile.saveCustomConfig();
		}else{
			int index=0;
			for (int i=1; (QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".RewardItem-" + i) != null); i++) {
				index = i + 1;
			}
						
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + index + ".Display-Name", item.getItemMeta().getDisplayName());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + index + ".Lore", item.getItemMeta().getLore());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + index + ".Amount", item.getAmount());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + index + ".Item-Id", item.getTypeId());
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + index + ".Type-Id", Integer.parseInt(getTypeIDNonHashed(item)));
			QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + index + ".Dura", item.getDurability());
			QuestFile.saveCustomConfig();
		}
	}
	
	
	public void removeQuestRewardItem(String quest, int item_line) {		
		QuestFile.getCustomConfig().set(quest.toLowerCase() + ".RewardItem-" + item_line + ".InActive", true);
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Get a quest reward items
	 * 
	 * @param quest
	 */
	public List<ItemStack> getQuestRewardItems(String quest) {
		List<ItemStack> items = new ArrayList<ItemStack>();
		
		for (int i=1; (QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".RewardItem-" + i) != null); i++) {
			if (QuestFile.getCustomConfig().getBoolean(quest.toLowerCase() + ".RewardItem-" + i + ".InActive")) {
				continue;
			}
			ItemStack item = new ItemStack(QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".RewardItem-" + i + 
					".Item-Id"), QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".RewardItem-" + i + ".Amount"), (short) QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".RewardItem-" + i + ".Type-Id"));
			item.setDurability((short) QuestFile.getCustomConfig().getInt(quest.toLowerCase() + ".RewardItem-" + i + ".Dura"));
			ItemMeta itemmeta = item.getItemMeta();
			itemmeta.setDisplayName(QuestFile.getCustomConfig().getString(quest.toLowerCase() + ".RewardItem-" + i + ".Display-Name"));
			itemmeta.setLore(QuestFile.getCustomConfig().getStringList(quest.toLowerCase() + ".RewardItem-" + i + ".Lore"));
			item.setItemMeta(itemmeta);
			items.add(item);
		}
		
		return items;
	}

	/**
	 * Binds an entity to a quest and stores its location
	 * 
	 * @param le
	 * @param quest
	 * @param type
	 */
	public void bindEntityToQuest(LivingEntity le, String quest, QuestType type) {
		
		// Entity bindings are top-level sections keyed by the UUID string, beside the quest
		// sections.
		QuestFile.getCustomConfig().set(le.getUniqueId() + ".quest-bind", quest);
		
		if (type == QuestType.QUEST) {
			QuestFile.getCustomConfig().set(le.getUniqueId() + ".type", "quest");
		}
		if (type == QuestType.REDEEM) {
			QuestFile.getCustomConfig().set(le.getUniqueId() + ".type", "redeem");
		}
		
		QuestFile.getCustomConfig().set(le.getUniqueId() + ".world", le.getLocation().getWorld().getName());
		// Entity coordinates are stored as exact doubles, unlike quest locations, which are block
		// ints.
		QuestFile.getCustomConfig().set(le.getUniqueId() + ".x", le.getLocation().getX()); 
		QuestFile.getCustomConfig().set(le.getUniqueId() + ".y", le.getLocation().getY());
		QuestFile.getCustomConfig().set(le.getUniqueId() + ".z", le.getLocation().getZ());
		QuestFile.saveCustomConfig();
	}
	
	/**
	 * Removes the quest binding of an entity, optionally removing the entity from the world
	 * 
	 * @param le
	 * @param deleteEntityFromWorld
	 */
	public void deleteQuestBindedEntity(LivingEntity le, boolean deleteEntityFromWorld) {
		// Setting the UUID key to null drops the whole section: quest-bind, type, world and
		// coordinates.
		QuestFile.getCustomConfig().set(le.getUniqueId().toString(), null);
		QuestFile.saveCustomConfig();
		
		if (deleteEntityFromWorld) {
			le.removeMetadata("quest-mob", plugin);
			le.setHealth(0);
			le.remove();
		}
	}
	
	/**
	 * parse location from world to string format (world x y z)
	 * @param loc
	 * @return
	 */
	public String parseLocationToString(Location loc) {
		// Block coordinates, so x = 10.7 is written as 10, e.g. "world 10 64 -3".
		return loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
	}
	
	/**
	 * parse loation from string to location format
	 * @param loc
	 * @return
	 */
	public Location parseStringToLocation(String loc) {
		// Expects the "world x y z" form from parseLocationToString; fewer than four parts throws,
		// and an unknown world name gives a Location with a null world.
		loc = loc.replaceAll(" ", "@");
		return new Location(Bukkit.getWorld(loc.split("\\@")[0]), Double.parseDouble(loc.split("\\@")[1]), Double.parseDouble(loc.split("\\@")[2]), Double.parseDouble(loc.split("\\@")[3]));
	}
	
	public String colorConvert(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	/**
	 * Checks if quest exists
	 * @param string
	 * @return
	 */
	public boolean questExist(String string) {
		
		// Any top-level key counts, so a bound entity's UUID also reads as an existing quest.
		if (QuestFile.getCustomConfig().getString(string) == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets the typeid value of a itemstack. 
	 *  
	 * @param player
	 * @param itemstack
	 * @return
	 */
	public String getTypeID(Player player, ItemStack itemstack) {
		HashMap<Player, String> data = new HashMap<Player, String>();
				
		// Items with wear (max durability above 0) always give "0"; otherwise a positive
		// durability wins over the material data byte.
		if (itemstack.getType().getMaxDurability() > 0) {
			data.put(player, "0");
		}else {
			if (itemstack.getDurability() > 0) {
				data.put(player, Short.toString(itemstack.getDurability()));
			}else {			
				if (itemstack.getData().getData() > 0) {
					data.put(player, Byte.toString((itemstack.getData().getData())));
				}else {
					data.put(player, "0");
				}
			}
		}
		
		return data.get(player);
	}
	
	/**
	 * Gets the typeid value of a itemstack
	 * 
	 * @param itemstack
	 * @return 
	 */
	public String getTypeIDNonHashed(ItemStack itemstack) {
		String data;
				
		if (itemstack.getType().getMaxDurability() > 0) {
			data = "0";
		}else {
			if (itemstack.getDurability() > 0) {
				data = Short.toString(itemstack.getDurability());
			}else {			
				if (itemstack.getData().getData() > 0) {
					data = Byte.toString((itemstack.getData().getData()));
				}else {
					data = "0";
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Search the itemstack in the players inventory. If it was found true will be set
	 * otherwise false
	 * 
	 * @param player
	 * @param itemstack
	 * @param amount
	 */
	public boolean searchItemStack(Player player, HashMap<Player, ItemStack> itemstack, HashMap<Player, Integer> amount) {
		
		HashMap<Player, Integer> loop = new HashMap<Player, Integer>();
		HashMap<Player, PlayerInventory> inventory = new HashMap<Player, PlayerInventory>();
		HashMap<Player, Boolean> result = new HashMap<Player, Boolean>();
		
		// temporarily fill the empty slots so every slot holds an item while searching
		player.getInventory().addItem(QuestSignUtil.filler(2304));
		inventory.put(player, player.getInventory());
		loop.put(player, 0);

		// result is true only when some slot holds a similar stack of at least the amount; the
		// first such slot ends the search.
		while (loop.get(player) < player.getInventory().getSize()) {
			if (inventory.get(player).getItem(loop.get(player)).isSimilar(itemstack.get(player))) {
					if (inventory.get(player).getItem(loop.get(player)).getAmount() >= amount.get(player)) {
					result.put(player, true);
					break;
				}
					result.put(player, false);
			}else{
				result.put(player, false);
				
			} 
			loop.put(player, (loop.get(player) + 1));
		}
		// The filler added above is taken out again, and updateInventory resends the inventory to
		// the client.
		player.getInventory().removeItem(QuestSignUtil.filler(2304));
		player.updateInventory();
		
		return result.get(player);
	}
	
	/**
	 * Starts a timer that counts down every second the delays of the quests on delay
	 * for the given player uuid
	 * 
	 * @param player
	 */
	public HashMap<String, TimerTask> startUUIDQuestDelay(String player) {
		
		HashMap<String, TimerTask> task = new HashMap<String, TimerTask>();
		
		try {
			HashMap<String, Integer> loop = new HashMap<String, Integer>();
			HashMap<String, List<String>> quests = new HashMap<String, List<String>>();
			HashMap<String, String> uuid = new HashMap<String, String>();	
			HashMap<String, Timer> countdown = new HashMap<String, Timer>();
			uuid.put(player, player);
			quests.put(player, DelayFile.getCustomConfig().getStringList(uuid.get(player) + ".Quests-On-Delay"));
			
					TimerTask tick = new TimerTask() {
																		
						@Override
						public void run() {
								
							
							// The list is reloaded on every tick, so quests put on delay after the
							// timer started are counted down too.
							quests.put(player, DelayFile.getCustomConfig().getStringList(uuid.get(player) + ".Quests-On-Delay"));					
							loop.put(player, 0);
							
							while (loop.get(player) < quests.get(player).size()) {
								
								// Delay values are whole seconds: ×1000, minus 1000, ÷1000 takes
								// one second off each tick, so 30 becomes 29000 - 1000 = 29000 /
								// 1000 = 29.
								DelayFile.getCustomConfig().set(uuid.get(player) + "." + quests.get(player).get(loop.get(player)) + ".Delay", ((DelayFile.getCustomConfig().getLong(uuid.get(player) + "." + quests.get(player).get(loop.get(player)) + ".Delay") * 1000) - 1000) / 1000);				
								DelayFile.getCustomConfig().set(uuid.get(player) + ".Timer-Active", true);
										
								if (DelayFile.getCustomConfig().getLong(uuid.get(player) + "." + quests.get(player).get(loop.get(player)) + ".Delay") <= 0) {
																			
									if (Bukkit.getServer().getPlayer(UUID.fromString(player)) != null) {
										QuestSignUtil.pmsg(Bukkit.getServer().getPlayer(UUID.fromString(player)), "&aYou can complete quest &c" + quests.get(player).get(loop.get(player)) + "&a again.");
									}
									
									HashMap<String, String> questDel = new HashMap<String, String>();
									questDel.put(player, quests.get(player).get(loop.get(player)));
									// deleteUUIDQuestDelay puts the reloaded, shortened list back
									// into quests, so the loop goes on over that list; the loop
									// map is passed for both of its last two parameters.
									deleteUUIDQuestDelay(player, questDel, quests, loop, loop);
									// The next quest has moved into this index, so it is counted next.
									loop.put(player, (loop.get(player) - 1));
										
								}else{	
									// A NullPointerException from saving is dropped, and the
									// countdown goes on.
									try {
										DelayFile.saveCustomConfig();
									}catch (NullPointerException e) {
										
									}
								}
								loop.put(player, (loop.get(player) + 1));
								
							}
							// The countdown ends once Timer-Active is cleared.
							if (!DelayFile.getCustomConfig().getBoolean(uuid.get(player) + ".Timer-Active")) {
								QuestSignUtil.timer.cancelTimer(countdown.get(player));
							}
						}
						
					};

					// The task is keyed by the UUID string so the caller can cancel it. It runs on
					// its own Timer thread, first after 1000 ms and then every 1000 ms, and hands each
					// tick to the server thread, which also uses the delay file. The Timer is
					// registered with the plugin's timers, so a disable cancels it.
					task.put(player, new TimerTask() {
						@Override
						public void run() {
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, tick);
						}
					});
					countdown.put(player, QuestSignUtil.timer.registerNewRepeatingTimer(task.get(player), 1000, 1000));
					return task;
			}catch (Exception e) {
				
			}
			
			// Reached only after an exception, and the map may then be empty.
			return task;
	}
		
	/**
	 * Removes a quest from the delay list of the given player uuid
	 * 
	 * @param player
	 */
	public void deleteUUIDQuestDelay(String player, HashMap<String, String> quest, HashMap<String, List<String>> quests, HashMap<String, Integer> loop,  HashMap<String, Integer> questline) {
		HashMap<String, String> uuid = new HashMap<String, String>();
		uuid.put(player, player);
		quests.put(player, DelayFile.getCustomConfig().getStringList(uuid.get(player) + ".Quests-On-Delay"));
		
		quests.get(player).remove(loop.get(player));
		quests.get(player).remove(quest.get(player));
		
		// Clearing the quest's section also drops its Delay, and only then is the shortened name
		// list written back.
		DelayFile.getCustomConfig().set(uuid.get(player) + "." + quest.get(player), null);
		DelayFile.saveCustomConfig();
		
		DelayFile.getCustomConfig().set(uuid.get(player) + ".Quests-On-Delay", quests.get(player));
		DelayFile.saveCustomConfig();
		
		if (quests.get(player).size() <= 0) {
			DelayFile.getCustomConfig().set(uuid.get(player) + ".Timer-Active", null);
		}			
	}
	
	public void questTempCooldown(Player player) {
		
		try {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
								
					@Override
					public void run() {
						// Runs once, 5000 ms after the call, on a Timer thread, and then ends that
						// Timer.
						RedeemSignEvent.cooldown.remove(player);
						timer.cancel();
					}			
			}, 5000);
		}catch (Exception e) {
			
		}
	}
	
	public LivingEntity createQuestMob(Location loc, EntityType type, String name, boolean alwaysVisible) {
		LivingEntity ent = (LivingEntity) loc.getWorld().spawnEntity(loc, type);
			
		ent.setRemoveWhenFarAway(false);
		ent.setCanPickupItems(false);
		ent.setCustomName(name);
		ent.setCustomNameVisible(alwaysVisible);
		// 20 * 60 * 60 * 24 = 1,728,000 ticks, 24 hours at 20 ticks per second.
		ent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20 * 60 * 60 * 24, 999));
		ent.setMetadata("quest-mob", new FixedMetadataValue(plugin, "tough"));
		QuestNpcUtili.npc_ids.add(ent.getUniqueId().toString());
		
		QuestFile.getCustomConfig().set("Npcs", QuestNpcUtili.npc_ids);
		QuestFile.saveCustomConfig();
		// Runs after the save, so npc_ids is reloaded from the list just written.
		refreshAllQuestMobs();
		
		return ent;
	}
	
	public void keepQuestMobStill() {
		// Delay and period are 18 * 1000 * 60 = 1,080,000 ticks each, 15 hours at 20 ticks per
		// second, so the 24-hour slowness is renewed before it runs out.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new BukkitRunnable() {

			@Override
			public void run() {
				
				for (World world : Bukkit.getWorlds()) {
					for (LivingEntity ent : world.getLivingEntities()) {
						// A mob counts if it carries the metadata or its UUID is in npc_ids.
						if (ent.hasMetadata("quest-mob") || QuestNpcUtili.npc_ids.contains(ent.getUniqueId().toString())) {
							ent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20 * 60 * 60 * 24, 9999), true);
						}
					}					
				}
					
			}

		}, 18 * 1000 * 60, 18 * 1000 * 60);
			
	}
	
 	public void refreshAllQuestMobs() {
		// npc_ids is replaced by the saved list, and the metadata is set again because metadata
		// values live only in memory and are not saved with the entity.
		QuestNpcUtili.npc_ids = QuestFile.getCustomConfig().getStringList("Npcs");
			
		for (World world : Bukkit.getWorlds()) {
			for (LivingEntity ent : world.getLivingEntities()) {
				if (QuestNpcUtili.npc_ids.contains(ent.getUniqueId().toString())) {
					ent.setMetadata("quest-mob", new FixedMetadataValue(plugin, "tough"));
					ent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20 * 60 * 60 * 24, 9999), true);
				}
			}					
		}
	}
	
	
	
}
