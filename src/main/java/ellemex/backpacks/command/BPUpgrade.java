/*
 * /bpupgrade lets the owner of the held backpack add one row of nine slots, up to 54 slots. After
 * closing out viewers, it writes the new row count into the item's first lore line. It then builds
 * a larger inventory with the same title and contents and stores it under the same identifier.
 */
package ellemex.backpacks.command;

import java.util.ArrayList;
import java.util.List;

import ellemex.backpacks.BPCommand;
import ellemex.backpacks.BPItemStack;
import ellemex.backpacks.configuration.Backpacks;
import ellemex.backpacks.configuration.Languages;

import org.bukkit.Bukkit;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BPUpgrade extends BPCommand {
	public BPUpgrade() {
		super("backpacks.upgrade", 0);
	}

	@Override
	public void execute(Player player, String[] arguments) {
		ItemStack itemStack = player.getInventory().getItemInMainHand();
		if (!BPItemStack.isBackpack(itemStack)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpupgrade1"));
			return;
		}

		String identifier = BPItemStack.showString(itemStack.getItemMeta().getLore().get(0).substring(13));

		if (Backpacks.getOwner(identifier) == null || (Backpacks.getOwner(identifier) != null && !Backpacks.getOwner(identifier).equals(player))) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpupgrade2"));
			return;
		}

		Inventory inventory = Backpacks.identifiers.get(identifier);
		List<HumanEntity> humanEntities = new ArrayList<HumanEntity>(inventory.getViewers());
		for (int i = 0; i < humanEntities.size(); i++) {
			if (humanEntities.isEmpty()) {
				Backpacks.onDisable();
				break;
			}
			humanEntities.get(i).closeInventory();
		}
		inventory = Backpacks.getInventory(identifier);

		// One row is nine slots and 54 is six rows. For example, 27 slots become 36, while a
		// 54-slot backpack would reach 63 and is refused.
		int inventorySize = inventory.getSize() + 9;

		if (inventorySize > 54) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpupgrade3"));
			return;
		}

		// The row count sits at index 12 of the first lore line
		ItemMeta itemMeta = itemStack.getItemMeta();
		List<String> lore = itemMeta.getLore();
		String line = lore.get(0);
		// Rebuilds the line with the single character at index 12 replaced by the new row count,
		// for example 36 / 9 writes 4. The cap keeps the count at 6 or less, so it stays one
		// character and the 13-character prefix that the identifier lookup skips keeps its length.
		String preSlot = line.substring(0, 12);
		String postSlot = line.substring(13);
		lore.remove(0);
		lore.add(preSlot + inventorySize / 9 + postSlot);

		itemMeta.setLore(lore);
		itemStack.setItemMeta(itemMeta);

		// setContents fills the first slots from the old inventory, so the added row starts empty.
		Inventory newInventory = Bukkit.createInventory(null, inventorySize, inventory.getName());

		newInventory.setContents(inventory.getContents());

		Backpacks.identifiers.remove(identifier);
		Backpacks.identifiers.put(identifier, newInventory);
		player.sendMessage(Languages.getString("prefix") + String.format(Languages.getString("bpupgrade4"), inventorySize / 9));
	}
}
