// The server's part of the Bukkit stand-in: a player, who is also their own player inventory
// (the main hand alone).
package host;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends Sender implements Player, PlayerInventory {
	private final StandInServer server;
	private final UUID id;
	private boolean operator;
	private ItemStack mainHand;
	StandInInventory open;

	StandInPlayer(StandInServer server, String name) {
		super(name, server.out);
		this.server = server;
		// As on a server in offline mode, a name always gets the same UUID.
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return id;
	}

	/** Operators hold every permission. */
	public boolean hasPermission(String permission) {
		return operator;
	}

	public void setOp(boolean operator) {
		this.operator = operator;
	}

	public PlayerInventory getInventory() {
		return this;
	}

	public ItemStack getItemInMainHand() {
		return mainHand;
	}

	public void setItemInMainHand(ItemStack item) {
		mainHand = item;
	}

	/** As on a server, only the main thread may open an inventory. */
	public InventoryView openInventory(Inventory inventory) {
		if (Thread.currentThread() != server.mainThread)
			throw new IllegalStateException("Asynchronous inventory open by " + getName());
		closeInventory();
		open = (StandInInventory) inventory;
		open.viewers.add(this);
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (ItemStack item : inventory.getContents())
			if (item != null)
				items.add(item);
		server.out.accept(getName() + " opens " + inventory.getName() + " (" + inventory.getSize() + " slots): " + items);
		return new InventoryView() {
		};
	}

	public void closeInventory() {
		if (open == null)
			return;
		StandInInventory closed = open;
		open = null;
		closed.viewers.remove(this);
		server.callEvent(new InventoryCloseEvent(closed));
	}
}
