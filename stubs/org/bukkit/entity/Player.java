// Stands in for the Bukkit API: a player on the server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, CommandSender {
	String getName();

	UUID getUniqueId();

	boolean hasPermission(String permission);

	PlayerInventory getInventory();
}
