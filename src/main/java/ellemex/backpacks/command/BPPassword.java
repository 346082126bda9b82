/*
 * /bppassword sets the password of the backpack held in the main hand. Only its owner may do so,
 * and an unowned backpack is refused. All arguments joined with spaces form the password, viewers
 * are closed out of the backpack, and the value is stored through Backpacks.setPassword.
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

public class BPPassword extends BPCommand {
	public BPPassword() {
		super("backpacks.password", 0);
	}

	@Override
	public void execute(Player player, String[] arguments) {
		ItemStack itemStack = player.getInventory().getItemInMainHand();
		if (!BPItemStack.isBackpack(itemStack)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bppassword1"));
			return;
		}

		String identifier = BPItemStack.showString(itemStack.getItemMeta().getLore().get(0).substring(13));

		// Both a missing owner and an owner other than the sender are refused.
		if (Backpacks.getOwner(identifier) == null || (Backpacks.getOwner(identifier) != null && !Backpacks.getOwner(identifier).equals(player))) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bppassword2"));
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		int i = 0;

		// Arguments are optional: none yields "", while open and sesame as two arguments give
		// "open sesame".
		if (arguments.length > 0) {
			for (i = 0; i < arguments.length - 1; i++)
				stringBuilder.append(arguments[i] + " ");
			stringBuilder.append(arguments[i]);
		}
		String password = stringBuilder.toString();

		Inventory inventory = Backpacks.identifiers.get(identifier);
		List<HumanEntity> humanEntities = new ArrayList<HumanEntity>(inventory.getViewers());
		for (i = 0; i < humanEntities.size(); i++) {
			if (humanEntities.isEmpty()) {
				Backpacks.onDisable();
				break;
			}
			humanEntities.get(i).closeInventory();
		}

		// The empty password is stored the same way as any other value, the same "" that /bpunlock
		// stores. Only the reply differs, and it does not echo the value.
		if (password.equals("")) {
			Backpacks.setPassword(identifier, password);
			player.sendMessage(Languages.getString("prefix") + Languages.getString("bppassword3"));
			return;
		}

		Backpacks.setPassword(identifier, password);
		player.sendMessage(Languages.getString("prefix") + String.format(Languages.getString("bppassword4"), password));
	}
}
