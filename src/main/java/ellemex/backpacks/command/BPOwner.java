/*
 * /bpowner sets or clears the owner of the backpack held in the main hand. Anyone with the
 * permission can claim an unowned backpack, but only the owner can change an owned one. The
 * arguments are joined into a player name and viewers are closed out. The owner is then cleared
 * when no name is given, or set to the matching online player otherwise.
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

public class BPOwner extends BPCommand {
	public BPOwner() {
		super("backpacks.owner", 0);
	}

	@Override
	public void execute(Player player, String[] arguments) {
		ItemStack itemStack = player.getInventory().getItemInMainHand();
		if (!BPItemStack.isBackpack(itemStack)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpowner1"));
			return;
		}

		String identifier = BPItemStack.showString(itemStack.getItemMeta().getLore().get(0).substring(13));

		// A null owner lets the command through here, unlike in the other owner checks, and that
		// is how a backpack first gets an owner.
		if (Backpacks.getOwner(identifier) != null && !Backpacks.getOwner(identifier).equals(player)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpowner2"));
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		int i = 0;

		// With no arguments the builder stays empty, and the empty name selects the clearing
		// branch below.
		if (arguments.length > 0) {
			for (i = 0; i < arguments.length - 1; i++)
				stringBuilder.append(arguments[i] + " ");
			stringBuilder.append(arguments[i]);
		}
		String name = stringBuilder.toString();

		Inventory inventory = Backpacks.identifiers.get(identifier);
		List<HumanEntity> humanEntities = new ArrayList<HumanEntity>(inventory.getViewers());
		for (i = 0; i < humanEntities.size(); i++) {
			if (humanEntities.isEmpty()) {
				Backpacks.onDisable();
				break;
			}
			humanEntities.get(i).closeInventory();
		}

		// Clearing a backpack that has no owner ends without any message, after viewers have
		// already been closed.
		if (name.equals("")) {
			if (Backpacks.getOwner(identifier) == null) return;
			Backpacks.setOwner(identifier, null);
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpowner3"));
			return;
		}

		// Bukkit.getPlayer only finds online players; with no match the owner is stored as null,
		// and the reply says the owner was removed.
		Player owner = Bukkit.getPlayer(name);
		Backpacks.setOwner(identifier, owner);
		player.sendMessage(Languages.getString("prefix") + (owner == null ? Languages.getString("bpowner3") : String.format(Languages.getString("bpowner4"), name)));
	}
}
