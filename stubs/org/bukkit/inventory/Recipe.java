// Stands in for the Bukkit API: a way to make an item.
package org.bukkit.inventory;

public interface Recipe {
	ItemStack getResult();
}
