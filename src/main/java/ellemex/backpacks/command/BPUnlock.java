/*
 * /bpunlock is the administrative counterpart to /bppassword. It checks only that a backpack is
 * held, with no owner check. It then closes everyone out of that backpack and stores the empty
 * password, the same value /bppassword stores when given no arguments.
 */
package ellemex.backpacks.command;

import java.util.ArrayList;
import java.util.List;

import ellemex.backpacks.BPCommand;
import ellemex.backpacks.BPItemStack;
import ellemex.backpacks.configuration.Backpacks;
import ellemex.backpacks.configuration.Languages;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BPUnlock extends BPCommand {
	public BPUnlock() {
		super("backpacks.admin.unlock", 0);
	}

	@Override
	public void execute(Player player, String[] arguments) {
		ItemStack itemStack = player.getInventory().getItemInMainHand();
		if (!BPItemStack.isBackpack(itemStack)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bpunlock1"));
			return;
		}

		String identifier = BPItemStack.showString(itemStack.getItemMeta().getLore().get(0).substring(13));

		Inventory inventory = Backpacks.identifiers.get(identifier);
		// Viewers are copied before closing, so the loop walks a list that closing does not
		// change.
		List<HumanEntity> humanEntities = new ArrayList<HumanEntity>(inventory.getViewers());
		for (int i = 0; i < humanEntities.size(); i++) {
			if (humanEntities.isEmpty()) {
				Backpacks.onDisable();
				break;
			}
			humanEntities.get(i).closeInventory();
		}

		Backpacks.setPassword(identifier, "");
		player.sendMessage(Languages.getString("prefix") + Languages.getString("bpunlock2"));
	}
}
