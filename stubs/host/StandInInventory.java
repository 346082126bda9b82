// The server's part of the Bukkit stand-in: the inventory that Bukkit.createInventory makes.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
	private final String title;
	private ItemStack[] contents;
	final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	StandInInventory(int size, String title) {
		this.title = title;
		contents = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/** Fills the slots from the first; the rest become empty. */
	public void setContents(ItemStack[] items) {
		if (items.length > contents.length)
			throw new IllegalArgumentException("Too many items for " + contents.length + " slots");
		contents = Arrays.copyOf(items, contents.length);
	}

	/** The players who have it open: the live list, which closing shrinks, as on a server. */
	public List<HumanEntity> getViewers() {
		return viewers;
	}
}
