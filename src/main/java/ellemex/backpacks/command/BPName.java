/*
 * /bpname renames the backpack held in the main hand, for its owner only. It joins all arguments
 * into the new name, sets that name on the item and closes the backpack for anyone viewing it. It
 * then replaces the stored inventory with a copy under the new title, because an inventory's title
 * is fixed when the inventory is created.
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

public class BPName extends BPCommand {
	public BPName() {
		super("backpacks.name", 1);
	}

	@Override
	public void execute(Player player, String[] arguments) {
		ItemStack itemStack = player.getInventory().getItemInMainHand();
		if (!BPItemStack.isBackpack(itemStack)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpname1"));
			return;
		}

		// Reads the identifier the same way isBackpack does, by revealing everything after the
		// first 13 characters of the first lore line.
		String identifier = BPItemStack.showString(itemStack.getItemMeta().getLore().get(0).substring(13));

		// Nobody can rename an unowned backpack, and an owned one can be renamed only when the
		// stored owner equals the sender.
		if (Backpacks.getOwner(identifier) == null || (Backpacks.getOwner(identifier) != null && !Backpacks.getOwner(identifier).equals(player))) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpname2"));
			return;
		}

		// Joins the arguments with single spaces. The base class guarantees at least one argument,
		// so arguments[i] after the loop is the last one. For example, My and Bag give "My Bag",
		// which becomes "§6§lMy Bag" after the prefix and the replacement; any & the player types
		// also becomes §.
		StringBuilder stringBuilder = new StringBuilder();
		int i = 0;
		for (i = 0; i < arguments.length - 1; i++)
			stringBuilder.append(arguments[i] + " ");
		stringBuilder.append(arguments[i]);
		String name = "&6&l" + stringBuilder.toString();
		name = name.replaceAll("&", "§");

		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.setDisplayName(name);
		itemStack.setItemMeta(itemMeta);

		Inventory inventory = Backpacks.identifiers.get(identifier);
		// Viewers are copied into a new list first, so that closing each view does not change the
		// list being walked.
		List<HumanEntity> humanEntities = new ArrayList<HumanEntity>(inventory.getViewers());
		for (i = 0; i < humanEntities.size(); i++) {
			if (humanEntities.isEmpty()) {
				Backpacks.onDisable();
				break;
			}
			humanEntities.get(i).closeInventory();
		}
		inventory = Backpacks.getInventory(identifier);

		Inventory newInventory = Bukkit.createInventory(null, inventory.getSize(), name);
		newInventory.setContents(inventory.getContents());

		// After this swap the item's display name and the stored inventory's title match, which is
		// what isBackpack checks.
		Backpacks.identifiers.remove(identifier);
		Backpacks.identifiers.put(identifier, newInventory);
		player.sendMessage(Languages.getString("prefix") + String.format(Languages.getString("bpname3"), name));
	}
}
