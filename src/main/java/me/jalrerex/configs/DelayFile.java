package me.jalrerex.configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.jalrerex.main.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Per player UUID, the quests and objective signs on delay with their remaining seconds, kept
 * as delays.yml in the plugin folder.
 */
public class DelayFile {

   static main plugin;
   public DelayFile(main plugins) {
    DelayFile.plugin = plugins;
   }

   private static FileConfiguration customConfig = null;
   private static File customConfigFile = null;

   /**
    * Reads the file again, so unsaved changes in memory are discarded.
    */
   public static void reloadCustomConfig() {
       customConfigFile = new File(plugin.getDataFolder(), "delays.yml");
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
