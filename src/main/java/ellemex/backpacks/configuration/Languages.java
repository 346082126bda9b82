/*
 * Creates the language folder and writes default British and American English message files when
 * they are missing, and getString looks up a message key in the file named by the configuration's
 * "language" setting. Both default files hold the same keys and text, with '&' colour codes and %s
 * slots left for the caller to fill. When the configured file is missing, getString regenerates
 * the defaults, resets the setting to en_uk and reads from that file instead. Configuration's
 * version check can delete both default files, and this fallback is what writes them again.
 */
package ellemex.backpacks.configuration;

import java.io.File;
import java.io.IOException;

import ellemex.backpacks.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public class Languages {
	/** The languages folder. */
	public static final File FOLDER = new File(Main.FOLDER, "languages");
	
	/** The language file for British English. */
	public static final File EN_UK = new File(FOLDER, "en_uk.language");
	/** The language file for American English. */
	public static final File EN_US = new File(FOLDER, "en_us.language");
	
	/** Called when the plugin is enabled. */
	public static void onEnable() {
		try {
			if (!FOLDER.exists()) {
				FOLDER.mkdirs();
			}
		} catch (Exception exception) {
			Main.LOGGER.info("Making directories failed.");
			Main.LOGGER.info(exception.getMessage());
			
			// Only an exception from exists or mkdirs leads here; a false result from mkdirs does
			// not, and the writes below then proceed.
			return;
		}
		
		// Only a missing file is generated, so edits made to an existing file are kept across
		// restarts.
		if (!EN_UK.exists()) {
			YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(EN_UK);
			
			// Every message key below is stored raw; '&' codes are turned into '§' only when
			// getString reads them.
			yamlConfiguration.set("prefix", "&e[&6&lBackpacks&e] ");
			
			yamlConfiguration.set("bpcommand1", "&eCommand sender must be a player.");
			// The %s is returned unchanged by getString, so the caller must format it, for example
			// String.format(text, "some.permission").
			yamlConfiguration.set("bpcommand2", "&ePermission: &6&l%s&e.");
			yamlConfiguration.set("bpcommand3", "&eMinimum arguments: &6&l%s&e.");
			
			yamlConfiguration.set("bplanguage1", "&eFile &6&l%s &emust exist.");
			yamlConfiguration.set("bplanguage2", "&eLanguage set to file &6&l%s&e.");
			
			yamlConfiguration.set("bpname1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpname2", "&eYou must own this backpack.");
			yamlConfiguration.set("bpname3", "&eName: &6&l%s&e.");
			
			yamlConfiguration.set("bpupgrade1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpupgrade2", "&eYou must own this backpack.");
			yamlConfiguration.set("bpupgrade3", "&eBackpack cannot be upgraded.");
			yamlConfiguration.set("bpupgrade4", "&eSize: &6&l%s&e.");
			
			yamlConfiguration.set("bppassword1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bppassword2", "&eYou must own this backpack.");
			yamlConfiguration.set("bppassword3", "&eBackpack unlocked.");
			yamlConfiguration.set("bppassword4", "&ePassword: &6&l%s&e.");
			
			yamlConfiguration.set("passwords1", "&eType a password:");
			yamlConfiguration.set("passwords2", "&ePassword incorrect.");
			
			yamlConfiguration.set("bpunlock1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpunlock2", "&eBackpack unlocked.");
			
			yamlConfiguration.set("bpowner1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpowner2", "&eYou must own this backpack.");
			yamlConfiguration.set("bpowner3", "&eOwner removed.");
			yamlConfiguration.set("bpowner4", "&eOwner: &6&l%s&e.");

			try {
				yamlConfiguration.save(EN_UK);
				EN_UK.createNewFile();
			} catch (IOException ioException) {
				Main.LOGGER.info("Saving file \"en_uk.language\" failed.");
				Main.LOGGER.info(ioException.getMessage());
			}
		}
		
		// Same keys and values as the British file, so a switch between the two changes no lookup
		// result.
		if (!EN_US.exists()) {
			YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(EN_US);
			
			yamlConfiguration.set("prefix", "&e[&6&lBackpacks&e] ");
			
			yamlConfiguration.set("bpcommand1", "&eCommand sender must be a player.");
			yamlConfiguration.set("bpcommand2", "&ePermission: &6&l%s&e.");
			yamlConfiguration.set("bpcommand3", "&eMinimum arguments: &6&l%s&e.");
			
			yamlConfiguration.set("bplanguage1", "&eFile &6&l%s &emust exist.");
			yamlConfiguration.set("bplanguage2", "&eLanguage set to file &6&l%s&e.");
			
			yamlConfiguration.set("bpname1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpname2", "&eYou must own this backpack.");
			yamlConfiguration.set("bpname3", "&eName: &6&l%s&e.");
			
			yamlConfiguration.set("bpupgrade1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpupgrade2", "&eYou must own this backpack.");
			yamlConfiguration.set("bpupgrade3", "&eBackpack cannot be upgraded.");
			yamlConfiguration.set("bpupgrade4", "&eSize: &6&l%s&e.");
			
			yamlConfiguration.set("bppassword1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bppassword2", "&eYou must own this backpack.");
			yamlConfiguration.set("bppassword3", "&eBackpack unlocked.");
			yamlConfiguration.set("bppassword4", "&ePassword: &6&l%s&e.");
			
			yamlConfiguration.set("passwords1", "&eType a password:");
			yamlConfiguration.set("passwords2", "&ePassword incorrect.");
			
			yamlConfiguration.set("bpunlock1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpunlock2", "&eBackpack unlocked.");
			
			yamlConfiguration.set("bpowner1", "&eItem in main hand must be a backpack.");
			yamlConfiguration.set("bpowner2", "&eYou must own this backpack.");
			yamlConfiguration.set("bpowner3", "&eOwner removed.");
			yamlConfiguration.set("bpowner4", "&eOwner: &6&l%s&e.");

			try {
				yamlConfiguration.save(EN_US);
				EN_US.createNewFile();
			} catch (IOException ioException) {
				Main.LOGGER.info("Saving file \"en_us.language\" failed.");
				Main.LOGGER.info(ioException.getMessage());
			}
		}
	}
	
	/**
	 * Gets a value from the language file.
	 * 
	 * @param path The language path.
	 * @return The language value.
	 */
	public static String getString(String path) {
		// Configuration.getString first runs Configuration.onEnable, which may delete both
		// language files if the stored version differs from Main.VERSION. A null setting gives the
		// name "null.language", which takes the fallback below unless such a file exists.
		File file = new File(FOLDER, Configuration.getString("language") + ".language");
		if (!file.exists()) {
			onEnable();
			
			// Saving the setting here makes later lookups open en_uk directly instead of repeating
			// the fallback.
			Configuration.set("language", "en_uk");
			file = EN_UK;
		}
		
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);

		String string = yamlConfiguration.getString(path);
		// Converts stored '&' codes into the '§' formatting character, for example "&eBackpack
		// unlocked." becomes "§eBackpack unlocked."; Backpacks performs the reverse swap when
		// saving names.
		return string.replaceAll("&", "§");
	}
}
