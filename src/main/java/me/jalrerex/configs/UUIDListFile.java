package me.jalrerex.configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.jalrerex.main.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The "List" of player UUIDs whose delay timers restart on enable, kept as uuids.yml in the
 * plugin folder.
 */
public class UUIDListFile {

   static main plugin;
   public UUIDListFile(main plugins) {
    UUIDListFile.plugin = plugins;
   }

   private static FileConfiguration customConfig = null;
   private static File customConfigFile = null;

   /**
    * Reads the file again, so unsaved changes in memory are discarded.
    */
   public static void reloadCustomConfig() {
       customConfigFile = new File(plugin.getDataFolder(), "uuids.yml");
       customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
   }

   /**
    * Loads the file the first time it is asked for.
    */
   public static FileConfiguration getCustomConfig() {
       if (customConfig == null) {
           reloadCustomConfig();
       }
       return customConfig;
   }

   public static void saveCustomConfig() {
       // A failed write is logged and not thrown.
       try {
           getCustomConfig().save(customConfigFile);
       } catch (IOException ex) {
           plugin.getLogger().log(Level.SEVERE, "Could not save config to " + customConfigFile, ex);
       }
   }
}
