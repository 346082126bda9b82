package ellemex.backpacks.configuration;

import java.io.File;
import java.io.IOException;

import ellemex.backpacks.Main;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads and writes configuration.yml, re-checking its version on every access.
 */
public class Configuration {
	/** The configuration file. */
	public static final File CONFIGURATION = new File(Main.FOLDER, "configuration.yml");
	
	/** Called when the plugin is enabled. */
	public static void onEnable() {
		if (CONFIGURATION.exists()) {
			YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(CONFIGURATION);
			
			// Any version other than 0.4 discards the configuration and both language files, so
			// they are regenerated with current defaults.
			if (Double.valueOf(yamlConfiguration.getDouble("version")) == null || yamlConfiguration.getDouble("version") != Main.VERSION) {
				Languages.EN_UK.delete();
				Languages.EN_US.delete();
				
				CONFIGURATION.delete();
			}
		}
		
		// Also runs right after the delete above, writing the defaults again.
		if (!CONFIGURATION.exists()) {
			YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(CONFIGURATION);
			yamlConfiguration.set("version", Main.VERSION);
			yamlConfiguration.set("language", "en_uk");
			
			try {
				yamlConfiguration.save(CONFIGURATION);
				CONFIGURATION.createNewFile();
			} catch (IOException ioException) {
				Main.LOGGER.info("Saving file \"configuration.yml\" failed.");
				Main.LOGGER.info(ioException.getMessage());
			}
		}
	}
	
	/**
	 * Sets a path for the configuration.
	 * 
	 * @param path The configuration path.
	 * @param value The new configuration value.
	 */
	public static void set(String path, Object value) {
		// Makes sure the file exists with a matching version before it is changed.
		onEnable();
		
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(CONFIGURATION);
		yamlConfiguration.set(path, value);
		
		try {
			yamlConfiguration.save(CONFIGURATION);
		} catch (IOException ioException) {
			Main.LOGGER.info("Saving file \"configuration.yml\" failed.");
			Main.LOGGER.info(ioException.getMessage());
		}
	}
	
	/**
	 * Get value as a String object.
	 * 
	 * @param path The configuration path.
	 * @return The configuration value.
	 */
	public static String getString(String path) {
		// Makes sure the file exists with a matching version before it is read.
		onEnable();
		
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(CONFIGURATION);

		return yamlConfiguration.getString(path);
	}
}
