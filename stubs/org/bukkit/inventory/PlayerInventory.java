// Stands in for the Bukkit API: a player's own items.
package org.bukkit.inventory;

public interface PlayerInventory {
	ItemStack getItemInMainHand();

	void setItemInMainHand(ItemStack item);
}
