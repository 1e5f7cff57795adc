package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API, not the real thing. */
public interface Player extends CommandSender {

	String getName();
}
