/*
 * /bplanguage switches the configured language to the first argument, provided a file with that
 * name and the .language extension exists in the languages folder.
 */
package ellemex.backpacks.command;

import java.io.File;

import ellemex.backpacks.BPCommand;
import ellemex.backpacks.configuration.Configuration;
import ellemex.backpacks.configuration.Languages;

import org.bukkit.entity.Player;

public class BPLanguage extends BPCommand {
	public BPLanguage() {
		super("backpacks.language", 1);
	}

	@Override
	public void execute(Player player, String[] arguments) {
		File file = new File(Languages.FOLDER, arguments[0] + ".language");
		// isPlainName is checked first, so exists() is only ever asked about files directly inside
		// the languages folder.
		if (!isPlainName(arguments[0]) || !file.exists()) {
			player.sendMessage(Languages.getString("prefix") + String.format(Languages.getString("bplanguage1"), file.getName()));
			return;
		}
		Configuration.set("language", arguments[0]);
		player.sendMessage(Languages.getString("prefix") + String.format(Languages.getString("bplanguage2"), file.getName()));
	}

	/**
	 * new File(name).getName() drops any directory part, so "sub/en" yields "en" and is rejected.
	 * ".." passes that test and is refused explicitly, as is the empty string.
	 */
	private static boolean isPlainName(String name) {
		return !name.isEmpty() && !name.equals("..") && new File(name).getName().equals(name);
	}
}
