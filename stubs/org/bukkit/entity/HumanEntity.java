// Stands in for the Bukkit API: a human that can have an inventory open.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity {
	InventoryView openInventory(Inventory inventory);

	void closeInventory();
}
