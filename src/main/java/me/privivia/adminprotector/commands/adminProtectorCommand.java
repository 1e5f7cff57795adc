/*
 * Handles /adminprotector for non-player senders that hold adminprotector.admin. With no argument
 * or an unknown one it prints help; otherwise reload, toggle, list, add and remove read or change
 * the AdminProtector.toggled flag and the AdminProtector.admins list in the shared plugin config.
 * Each change is saved at once, and the command listener rereads these same keys on every player
 * command.
 */
package me.privivia.adminprotector.commands;

import java.util.List;

import me.privivia.adminprotector.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class adminProtectorCommand implements CommandExecutor {

	Main plugin;
	
	public adminProtectorCommand(Main instance) {
		this.plugin = instance;
	}
	
	@SuppressWarnings("unused")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		FileConfiguration config = plugin.getConfig();
		// The list is reread on every call, so add and remove last only through the later
		// config.set and saveConfig.
		List<String> admins = config.getStringList("AdminProtector.admins");
		String prefix = plugin.prefix;
		
		config.set("AdminProtector.admins", admins);
		
		// Players are ignored; only non-player senders (e.g. the console) can use this command
		if (sender instanceof Player) {
		} 
		else if (cmd.getName().equalsIgnoreCase("adminprotector")){

		
		if (sender.hasPermission("adminprotector.admin")) {
			
			if (args.length <= 0) {
				this.getListCommands(sender);
				return true;
				}
			if (args[0].equalsIgnoreCase("reload")) {
				// Rereads config.yml from disk, so edits made to the file by hand apply without a
				// restart.
				plugin.reloadConfig();
				sender.sendMessage(prefix + "§aConfig.yml reloaded.");
				return true;	
			}
			if (args[0].equalsIgnoreCase("toggle")) {
				// Reads false when both the key and its default are absent, so the first toggle
				// then switches protection on.
				boolean toggled = config.getBoolean("AdminProtector.toggled");
				if (toggled == true) {
					config.set("AdminProtector.toggled", false);
					plugin.saveConfig();
					sender.sendMessage(prefix + "§cAdminProtector has been desactivated.");
					return true;
				}
				else if (toggled != true) {
					config.set("AdminProtector.toggled", true);
					plugin.saveConfig();
					sender.sendMessage(prefix + "§aAdminProtector han been activated.");
					return true;
				}
					
			}
				// Names are sent without the prefix; an empty list sends only the heading line.
				if (args[0].equalsIgnoreCase("list")) { 
					sender.sendMessage("§aList of Admins:");
					for (String admin : admins) {
					    sender.sendMessage("- " + admin);
					}
					return true;
				}
				// Names are matched case-sensitively, so "Steve" and "steve" count as separate
				// entries; if no name is given, usage text is sent instead.
				if (args[0].equalsIgnoreCase("add")) {
					if (args.length >= 2) {
						String target = args[1];
					    if (admins.contains(target)) {
					    	sender.sendMessage(prefix + "§cThe player is alredy on the AdminList.");
					        return true;
					    }
					    else {
					    	admins.add(target);
					    	config.set("AdminProtector.admins", admins);
					        sender.sendMessage(prefix + "§aThe Player " + target + " has been added to the AdminList.");
					        // Saving writes the whole in-memory config, including any unsaved
					        // change made elsewhere.
					        plugin.saveConfig();
					        return true;
					}
						
				} else {
					sender.sendMessage(prefix + "§cYou need to specific a player.");
					sender.sendMessage("§cExample: /adminprotector add Player7493");
					return true;
				}
				
			}
				if (args[0].equalsIgnoreCase("remove")) {
					if (args.length >= 2) {
					String target = args[1];
					// List.remove(Object) drops only the first matching entry, and the
					// confirmation is sent even when the name was not on the list.
					admins.remove(target);
					config.set("AdminProtector.admins", admins);
					sender.sendMessage(prefix + "§cThe Player " + target + " has been removed from the AdminList.");
					plugin.saveConfig();
					return true;
				}
					else {
						sender.sendMessage(prefix + "§cYou need to specific a player.");
						sender.sendMessage("§cExample: /adminprotector remove Player7493");
						return true;
					}
				}
				// Any other first argument falls through to the help text.
				this.getListCommands(sender);
				return true;
			}
			else {
				sender.sendMessage(prefix + "§cNo permissions.");
				return true;
			}
	}
		// Reached for player senders and for other command names; returning true stops Bukkit from
		// sending the command's usage message.
		return true;
}
	/**
	 * Sends the fixed help text line by line and does no permission check of its own.
	 */
	public void getListCommands(CommandSender sender) {
		sender.sendMessage("§c-------------------------------------------------------");
		sender.sendMessage("§6List of Commands of AdminProtector:");
		sender.sendMessage("§9/adminprotector reload:");
		sender.sendMessage("§aFor reload the Config.yml");
		sender.sendMessage("§9/adminprotector toggle:");
		sender.sendMessage("§aFor toggle on or off the AdminProtector System.");
		sender.sendMessage("§9/adminprotector list:");
		sender.sendMessage("§aFor look the list of AdminList.");
		sender.sendMessage("§9/adminprotector add [Jugador]:");
		sender.sendMessage("§aFor add a specific Player in the AdminList.");
		sender.sendMessage("§9/adminprotector remove [Jugador]:");
		sender.sendMessage("§aFor remove a specific Player from the AdminList.");
		sender.sendMessage("§c-------------------------------------------------------");
	}
}
