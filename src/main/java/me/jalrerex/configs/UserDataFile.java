/*
 * Loads, caches and saves each player's YAML data file under Userdata in the plugin folder.
 * getCustomConfig loads a UUID lazily through reloadCustomConfig the first time it is asked for,
 * and saveCustomConfig writes back only entries that are already loaded. Both maps are static, so
 * every caller shares one configuration object per player.
 */
package me.jalrerex.configs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import me.jalrerex.main.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Per-player YAML data kept as Userdata/<uuid>.yml in the plugin folder, cached in memory by
 * the player's UUID, so a player who joins again reuses the one entry.
 */
public class UserDataFile {
	
	
	
   static main plugin;
   public UserDataFile(main plugins) {
    plugin = plugins;
    // Each enable starts with an empty cache, read again from the files.
    customConfig.clear();
    customConfigFile.clear();
   }
   
   /**
    * These are parallel caches for the loaded configuration and the file it came from, and
    * reloadCustomConfig fills both together.
    */
   private static HashMap<UUID, FileConfiguration> customConfig = new HashMap<>();
   private static HashMap<UUID, File> customConfigFile = new HashMap<>();

   public static void reloadCustomConfig(Player player) { 
	    // The null just stored makes the check below always pass. Each reload therefore builds a
	    // fresh File and rereads it, which replaces the cached object and loses any unsaved edits.
	    customConfigFile.put(player.getUniqueId(), null);
       if (customConfigFile.get(player.getUniqueId()) == null) {
    	   customConfigFile.put(player.getUniqueId(), new File(plugin.getDataFolder() +"/Userdata", player.getUniqueId() + ".yml") );
       }
       customConfig.put(player.getUniqueId(), YamlConfiguration.loadConfiguration(customConfigFile.get(player.getUniqueId())));
       // Look for defaults in the jar
       HashMap<Player, InputStream> defConfigStream = new HashMap<>();
       // Defaults come from a jar resource named after the UUID. When the jar has no such
       // resource, the loaded file stands without defaults.
       defConfigStream.put(player, plugin.getResource(player.getUniqueId() + ".yml"));
       if (defConfigStream.get(player) != null) {
    	   HashMap<Player, YamlConfiguration> defConfig = new HashMap<>();
    	   defConfig.put(player, YamlConfiguration.loadConfiguration(defConfigStream.get(player)));
    	   
           customConfig.get(player.getUniqueId()).setDefaults(defConfig.get(player));
       }
}
   
   public static FileConfiguration getCustomConfig(Player player) {
       if (customConfig.get(player.getUniqueId()) == null) {
           UserDataFile.reloadCustomConfig(player);
       }
       return customConfig.get(player.getUniqueId());
   }

   public static void saveCustomConfig(Player player) {
       // Saving a player who was never loaded does nothing. An IOException is logged as SEVERE
       // rather than thrown.
       if (customConfig.get(player.getUniqueId()) == null || customConfigFile.get(player.getUniqueId()) == null) {
       return;
       }
       try {
           getCustomConfig(player).save(customConfigFile.get(player.getUniqueId()));
       } catch (IOException ex) {
           plugin.getLogger().log(Level.SEVERE, "Could not save config to " + customConfigFile.get(player.getUniqueId()), ex);
       }
   }
	
	
}
