/*
 * Enables the plugin by setting up update checks and metrics, giving the plugin instance to static
 * helper classes and reloading the config files, then restoring state from disk. Each UUID stored
 * in UUIDListFile is re-added to RedeemSignEvent's delay set and its delay timer restarted, and
 * quest mobs are refreshed and put on a repeating refresh. Event listeners and command executors
 * are registered next, and the Userdata, Logs and Temp folders are created if absent. On disable,
 * the delay timers are cancelled and DelayFile is saved.
 */
package me.jalrerex.main;

import java.io.File;
import java.io.IOException;

import me.jalrerex.api.SignQuestsApi;
import me.jalrerex.commands.addQuestItemCommand;
import me.jalrerex.commands.addQuestMessageCommand;
import me.jalrerex.commands.addQuestRewardCommand;
import me.jalrerex.commands.addRedeemMessageCommand;
import me.jalrerex.commands.createNpcQuestCommand;
import me.jalrerex.commands.questCommand;
import me.jalrerex.commands.setLookableQuestCommand;
import me.jalrerex.commands.setNpcQuestCommand;
import me.jalrerex.commands.setQuestDelayCommand;
import me.jalrerex.commands.setSignObjectiveCommand;
import me.jalrerex.commands.setJalreRexCommand;
import me.jalrerex.commands.setSpecialJalreRexCommand;
import me.jalrerex.commands.setStoryLineJalreRexCommand;
import me.jalrerex.configs.DelayFile;
import me.jalrerex.configs.QuestFile;
import me.jalrerex.configs.QuestObjectiveFile;
import me.jalrerex.configs.UUIDListFile;
import me.jalrerex.configs.UserDataFile;
import me.jalrerex.events.PlayerBlockSignEvent;
import me.jalrerex.events.PlayerClickEntityEvent;
import me.jalrerex.events.QuestSignEvent;
import me.jalrerex.events.RedeemSignEvent;
import me.jalrerex.methods.QuestNpcUtili;
import me.jalrerex.methods.QuestSignUtil;
import me.jalrerex.methods.QuestSignVariables;

import net.gravitydevelopment.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class main extends JavaPlugin {
	
	public void onEnable() {
		
		// With Auto-Update on, the updater downloads without comparing versions and does not
		// announce; otherwise it only checks, never downloading, and announces its result.
		if(getConfig().getBoolean("Auto-Update")) {
			new Updater(this, 94655, this.getFile(), Updater.UpdateType.NO_VERSION_CHECK, false);
		} else {
			new Updater(this, 94655, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
		}
		
		// A failure to start metrics only logs a line, and enabling carries on.
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
			this.getLogger().info("Failed to submit Metrics stat.");
		}
		
		////////////////////////////////// Utility Classes //////////////////////////////////
		
		new SignQuestsApi(this);
		new QuestObjectiveFile(this);
		new QuestSignUtil(this);
		// QuestSignVariables has no constructor body, so this only loads the class and its static
		// fields.
		new QuestSignVariables();
		new QuestFile(this);
		new DelayFile(this);
		new UUIDListFile(this);
		new UserDataFile(this);
		// The constructor sets the static plugin field that refreshAllQuestMobs and
		// keepQuestMobStill use below, so this must stay ahead of them.
		new QuestNpcUtili(this);
		
		////////////////////////////////// Refresh Files //////////////////////////////////
		
		QuestSignUtil.generateConfigurationFile();
		// Each config is reloaded only after generateConfigurationFile has run.
		this.reloadConfig();
		QuestFile.reloadCustomConfig();
		DelayFile.reloadCustomConfig();
		UUIDListFile.reloadCustomConfig();
		QuestObjectiveFile.reloadCustomConfig();
		
		////////////////////////////////// Restart Quest Delays //////////////////////////////////
		
		this.getLogger().info("Restarting quest delay timers...");
		// Index into the stored UUID list, which is re-read from the config on every get. With
		// entries [a, b], a and b are each added to uuidDelay and restarted, then get(2) throws
		// and the loop ends; an empty list throws on the first get and restarts nothing.
		int i = 0;
		try {
			// Runs until the list index goes out of bounds
			while(UUIDListFile.getCustomConfig().getStringList("List").get(i) != null) {
				RedeemSignEvent.uuidDelay.add(UUIDListFile.getCustomConfig().getStringList("List").get(i));
				QuestSignUtil.startUUIDQuestDelay(UUIDListFile.getCustomConfig().getStringList("List").get(i));
				i++;
			}
		} catch(IndexOutOfBoundsException ex) {}
		this.getLogger().info("Quest delay timers have been restarted.");
		
		////////////////////////////////// Restart Quest Mobs //////////////////////////////////
		
		this.getLogger().info("Refreshing quest mobs...");
		QuestNpcUtili.refreshAllQuestMobs();
		QuestNpcUtili.keepQuestMobStill();
		this.getLogger().info("Quest mobs refreshed.");
		
		////////////////////////////////// Event Registry //////////////////////////////////
    		
		Bukkit.getServer().getPluginManager().registerEvents(new QuestSignEvent(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new RedeemSignEvent(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerBlockSignEvent(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerClickEntityEvent(this), this);
		
		////////////////////////////////// Command Registry //////////////////////////////////
		
		this.getCommand("createquestnpc").setExecutor(new createNpcQuestCommand(this));
		// Each of these names must be declared in the plugin's command list, since getCommand
		// returns null for an unknown name and setExecutor would then throw.
		this.getCommand("setsignquest").setExecutor(new setJalreRexCommand(this));
		this.getCommand("setobjsign").setExecutor(new setSignObjectiveCommand(this));
		this.getCommand("setnpcquest").setExecutor(new setNpcQuestCommand(this));
		this.getCommand("setlookablequest").setExecutor(new setLookableQuestCommand(this));
		this.getCommand("setstoryquest").setExecutor(new setStoryLineJalreRexCommand(this));
		this.getCommand("setquestdelay").setExecutor(new setQuestDelayCommand(this));
		this.getCommand("setquestmessage").setExecutor(new addQuestMessageCommand(this));
		this.getCommand("setredeemmessage").setExecutor(new addRedeemMessageCommand(this));
		this.getCommand("setquestitem").setExecutor(new addQuestItemCommand(this));
		this.getCommand("setquestreward").setExecutor(new addQuestRewardCommand(this));
		this.getCommand("setspecialquest").setExecutor(new setSpecialJalreRexCommand(this));
		this.getCommand("quest").setExecutor(new questCommand(this));
		
		////////////////////////////////// Main Directory Generation //////////////////////////////////
		
		if(!new File(this.getDataFolder()+"/Userdata").isDirectory()) {
				new File(this.getDataFolder()+"/Userdata").mkdirs();
		}
		
		if(!new File(this.getDataFolder()+"/Logs").isDirectory()) {
				new File(this.getDataFolder()+"/Logs").mkdirs();
		}
		
		if(!new File(this.getDataFolder()+"/Temp").isDirectory()) {
				new File(this.getDataFolder()+"/Temp").mkdirs();
		}
		
		////////////////////////////////// Ending //////////////////////////////////
		
		Bukkit.getServer().broadcastMessage(QuestSignUtil.colorConvert("&9SignsQuestPro has been enabled."));
    	}
    	
    	public void onDisable() {
    		// The delay timers registered since this enable are cancelled. The config flag is passed
    		// through unchanged.
    		QuestSignUtil.timer.cancelAllTimers(this.getConfig().getBoolean("Broadcast-Timer-Cancel"));
    		// Only DelayFile is written on disable; the other configs are not saved here.
    		DelayFile.saveCustomConfig();
        }
}
