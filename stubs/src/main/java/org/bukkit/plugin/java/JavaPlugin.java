package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API, not the real thing. config.yml in the data folder is read over the
 * config.yml that the plug-in bundles, its defaults.
 */
public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
	}

	public void saveConfig() {
		getConfig().save(new File(dataFolder, "config.yml"));
	}
}
