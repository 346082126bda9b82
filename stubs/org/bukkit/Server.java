// Stands in for the Bukkit API: the server a plugin runs in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	boolean addRecipe(Recipe recipe);

	PluginManager getPluginManager();

	Inventory createInventory(InventoryHolder owner, int size, String title);

	Player getPlayer(String name);

	Player getPlayer(UUID id);

	BukkitScheduler getScheduler();
}
