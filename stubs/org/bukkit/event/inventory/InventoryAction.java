// Stands in for the Bukkit API: what a click in an inventory does.
package org.bukkit.event.inventory;

public enum InventoryAction {
	/**
	 * Bukkit has many more actions than these five.
	 */
	PICKUP_ONE, PICKUP_HALF, PICKUP_ALL, PICKUP_SOME, MOVE_TO_OTHER_INVENTORY
}
