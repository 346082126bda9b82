/*
 * Base for the plugin's player commands. onCommand turns away senders that are not players, then
 * players without the configured permission, then calls with fewer than minimumArguments
 * arguments, each with a localized message. Only after all three checks pass does it hand the
 * player and the raw arguments to the subclass's execute.
 */
package ellemex.backpacks;

import ellemex.backpacks.configuration.Languages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class BPCommand implements CommandExecutor {
	private String permission;
	private int minimumArguments;

	public BPCommand(String permission, int minimumArguments) {
		this.permission = permission;
		this.minimumArguments = minimumArguments;
	}

	/**
	 * Always returns true, so Bukkit never prints the command's usage text. Each rejection is
	 * reported through the language strings instead, with the permission or the required count
	 * formatted into the message.
	 */
	public boolean onCommand(final CommandSender commandSender, final Command command, final String label, final String[] arguments) {
		if (!(commandSender instanceof Player)) {
			commandSender.sendMessage(Languages.getString("bpcommand1"));
			return true;
		}
		final Player player = (Player) commandSender;

		if (!player.hasPermission(this.permission)) {
			player.sendMessage(String.format(Languages.getString("bpcommand2"), this.permission));
			return true;
		}

		if (arguments.length < this.minimumArguments) {
			player.sendMessage(String.format(Languages.getString("bpcommand3"), this.minimumArguments));
			return true;
		}

		execute(player, arguments);
		return true;
	}

	public abstract void execute(Player player, String[] arguments);
}
