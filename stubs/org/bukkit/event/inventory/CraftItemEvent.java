// Stands in for the Bukkit API: a player takes the result of a recipe.
package org.bukkit.event.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent {
	private final Recipe recipe;
	private final ItemStack currentItem;
	private final InventoryAction action;
	private boolean cancelled;

	public CraftItemEvent(Recipe recipe, ItemStack currentItem, InventoryAction action) {
		this.recipe = recipe;
		this.currentItem = currentItem;
		this.action = action;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	/**
	 * This stub returns the item given at construction, while Bukkit reads the item from the
	 * clicked slot.
	 */
	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public InventoryAction getAction() {
		return action;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
