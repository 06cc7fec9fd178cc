// Stand-in for Bukkit's JavaPlugin: a plug-in's data folder, config.yml, log and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private File file;
	private File dataFolder;
	private PluginDescriptionFile description;
	private FileConfiguration config;
	private Logger logger;

	/** Called by the server before onEnable. */
	public final void init(File file, File dataFolder, PluginDescriptionFile description) {
		this.file = file;
		this.dataFolder = dataFolder;
		this.description = description;
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				Bukkit.getServer().print("[" + r.getLevel() + "] [" + getName() + "] " + r.getMessage()
						+ (r.getThrown() != null ? " " + r.getThrown() : ""));
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return description.getName();
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public File getFile() {
		return file;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * Looks the name up exactly as given, without lower-casing it and without checking which
	 * plug-in owns the command. Bukkit's JavaPlugin lower-cases the name and also tries the form
	 * prefixed with the plug-in's name. It returns null when the command belongs to another
	 * plug-in.
	 */
	public PluginCommand getCommand(String name) {
		return Bukkit.getServer().getPluginCommand(name);
	}

	/** A file packed in the plug-in, or null. */
	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not save config.yml", e);
		}
	}
}
