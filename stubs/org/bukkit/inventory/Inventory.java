// Stands in for the Bukkit API: a titled set of item slots.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;

public interface Inventory {
	String getName();

	int getSize();

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	List<HumanEntity> getViewers();
}
