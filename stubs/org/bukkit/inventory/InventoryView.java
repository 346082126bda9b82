// Stands in for the Bukkit API: an open inventory, the return type of HumanEntity.openInventory.
package org.bukkit.inventory;

public abstract class InventoryView {
}
