/*
 * Sets up the plugin on enable: registers the command executor and the command listener, each
 * holding this instance to reach the config, then ensures config.yml exists by copying the
 * defaults on first run.
 */
package me.privivia.adminprotector;

import java.io.File;

import me.privivia.adminprotector.commands.adminProtectorCommand;
import me.privivia.adminprotector.listeners.onCommandListener;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public String prefix = "§7[§cAdmin§aProtector§7] ";
	
	public void onEnable() {
		registerCommands();
		registerListeners();
		getConfigFile();
	}
	
	private void registerListeners() {
		getServer().getPluginManager().registerEvents(new onCommandListener(this), this);
	}

	private void registerCommands() {
		getServer().getPluginCommand("adminprotector").setExecutor(new adminProtectorCommand(this));
	}

	/**
	 * Both branches reload, so later getConfig calls see the file as it is on disk.
	 */
	private void getConfigFile() {
		File config = new File(getDataFolder(), "config.yml");
		if (!config.exists()) {
			getConfig().options().copyDefaults(true);
			saveConfig();
			reloadConfig();
		} 
		else {
			reloadConfig();
			System.out.println("[AdminProtector] Config.yml has been loaded.");
		}
	}

	
}
