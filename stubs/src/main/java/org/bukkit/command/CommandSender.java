package org.bukkit.command;

/** Stand-in for the Bukkit API, not the real thing. */
public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
