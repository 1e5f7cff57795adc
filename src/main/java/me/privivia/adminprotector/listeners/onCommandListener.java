/*
 * Screens each player command before it runs. While the toggled flag is set, a command that starts
 * with any normalized commands-list entry is cancelled for players not on the admin list, and they
 * get node-command. Config is read fresh on each event.
 */
package me.privivia.adminprotector.listeners;

import java.util.List;
import java.util.Locale;

import me.privivia.adminprotector.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class onCommandListener implements Listener {
	
	Main plugin;
	
	public onCommandListener (Main instance) {
		this.plugin = instance;
	}
	
@EventHandler
public void onCommand (PlayerCommandPreprocessEvent event) {
	
	FileConfiguration config = plugin.getConfig();
	List<String> admins = config.getStringList("AdminProtector.admins");
	List<String> commandslist = config.getStringList("AdminProtector.commands-list");
	String message = normalizeCommand(event.getMessage());
	String player = event.getPlayer().getName();
	
				// Block protected commands for anyone not on the admin list
				if (config.getBoolean("AdminProtector.toggled") == true) {
					
					for (String cmds : commandslist) {
						if (cmds != null && message.startsWith(normalizeCommand(cmds))) {
											
							// Admins get setCancelled(false), which can clear a cancel set by a
							// listener that ran earlier.
							if (admins.contains(player)) {
								event.setCancelled(false);
							}
								else {
									event.setCancelled(true);
									event.getPlayer().sendMessage(config.getString("AdminProtector.node-command").replace("&", "§"));
								}
							}
					}
			
				}
		
	}

	/**
	 * Lowercases the text and strips a plugin namespace from the label: "/Foo:Ban x" gives label
	 * "/foo:ban", colon at 4, result "/ban x".
	 */
	private static String normalizeCommand(String command) {
		String lower = command.toLowerCase(Locale.ROOT);
		int end = lower.indexOf(' ');
		String label = end < 0 ? lower : lower.substring(0, end);
		int colon = label.indexOf(':');
		if (colon >= 0) {
			String slash = lower.startsWith("/") ? "/" : "";
			lower = slash + lower.substring(colon + 1);
		}
		return lower;
	}
	
}
