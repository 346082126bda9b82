// Stands in for the Bukkit API: an amount of one material with an optional name and lore.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta = new Meta(null, null);

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public ItemStack(ItemStack other) {
		this(other.type, other.amount);
		setItemMeta(other.meta);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	/** A copy: changes reach the item through setItemMeta. */
	public ItemMeta getItemMeta() {
		return new Meta(meta.getDisplayName(), meta.getLore());
	}

	/**
	 * This stub always returns true and throws on null, while Bukkit returns false for meta the
	 * item cannot take and clears the meta on null.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = new Meta(itemMeta.getDisplayName(), itemMeta.getLore());
		return true;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack))
			return false;
		ItemStack stack = (ItemStack) other;
		return type == stack.type && amount == stack.amount && Objects.equals(meta.getDisplayName(), stack.meta.getDisplayName())
			&& Objects.equals(meta.getLore(), stack.meta.getLore());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta.getDisplayName(), meta.getLore());
	}

	@Override
	public String toString() {
		// Bukkit's ItemStack.toString uses a different "ItemStack{...}" format.
		return type + " x" + amount + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"");
	}

	private static final class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;

		Meta(String displayName, List<String> lore) {
			this.displayName = displayName;
			setLore(lore);
		}

		public String getDisplayName() {
			return displayName;
		}

		public void setDisplayName(String name) {
			displayName = name;
		}

		public List<String> getLore() {
			return lore == null ? null : new ArrayList<String>(lore);
		}

		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<String>(lore);
		}
	}
}
