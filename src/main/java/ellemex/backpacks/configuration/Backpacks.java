package ellemex.backpacks.configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import ellemex.backpacks.Main;

import org.apache.commons.io.FilenameUtils;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Static store of backpacks. Each backpack is a file "<identifier>.backpack" in FOLDER, and loaded
 * inventories stay in identifiers between enable and disable.
 */
public class Backpacks {
	/** The backpacks folder. */
	public static final File FOLDER = new File(Main.FOLDER, "backpacks");
	/** A HashMap of all the loaded backpack inventories by identifier. */
	public static Map<String, Inventory> identifiers = new HashMap<String, Inventory>();
	
	/** Called when the plugin is enabled. */
	public static void onEnable() {
		try {
			if (!FOLDER.exists()) {
				FOLDER.mkdirs();
			}
		} catch (Exception exception) {
			Main.LOGGER.info("Making directories failed.");
			Main.LOGGER.info(exception.getMessage());
		}
		
		// Loads every backpack file into memory so inventory changes are held until onDisable
		// writes them back.
		for (String identifier : get()) {
			identifiers.put(identifier, getInventory(identifier));
		}
	}
	
	/** Called when the plugin is disabled. */
	public static void onDisable() {
		// Writes each in-memory inventory back to its file. Entries whose file no longer exists
		// are skipped by setInventory.
		for (String identifier : identifiers.keySet()) {
			setInventory(identifier, identifiers.get(identifier));
		}
	}
	
	/**
	 * Checks if a backpack exists.
	 * 
	 * @param identifier The backpack identifier.
	 * @return Whether or not the backpack exists.
	 */
	public static boolean exists(String identifier) {
		// The match ignores case, so "ABC" counts as existing when "abc.backpack" is on disk. The
		// folder is listed again on every call.
		boolean exists = false;
		
		for (String existing : get()) {
			if (existing.equalsIgnoreCase(identifier)) {
				exists = true;
			}
		}
		
		return exists;
	}
	
	/**
	 * Adds an empty backpack.
	 * 
	 * @return The backpack identifier.
	 */
	public static String add() {
		String identifier = "";
		
		// Regenerates until the identifier is non-empty and not already taken, so a new file never
		// overwrites an existing backpack.
		while (identifier.equals("") || exists(identifier)) {
			String characters = "0123456789" + "abcdefghijklmnopqrstuvwyxz";
			StringBuilder stringBuilder = new StringBuilder();
			
			// Each identifier is 10 characters drawn from digits and lowercase letters.
			for (int i = 0; i < 10; i++) {
				Random random = new Random();
				stringBuilder.append(characters.charAt(random.nextInt(characters.length())));
			}
			
			identifier = stringBuilder.toString();
		}
		
		if (identifier.equals("")) {
			return null;
		}
		
		try {
			File file = new File(FOLDER, identifier + ".backpack");
			// This leaves an empty file. The first setInventory fills in name, size, items and
			// password.
			file.createNewFile();
			
			return identifier;
		} catch (IOException ioException) {
			Main.LOGGER.info("Creating new file \"" + identifier + ".backpack\" failed.");
			Main.LOGGER.info(ioException.getMessage());
			
			return null;
		}
	}
	
	/**
	 * @return Backpack identifiers.
	 */
	public static List<String> get() {
		List<String> identifiers = new ArrayList<String>();
		
		// Only files ending in ".backpack" count, and the identifier is the file name without that
		// extension.
		for (File file : FOLDER.listFiles()) {
			String name = file.getName();
			
			if (name.endsWith(".backpack")) {
				identifiers.add(FilenameUtils.getBaseName(name));
			}
		}
		
		return identifiers;
	}
	
	/**
	 * Sets a backpack inventory.
	 * 
	 * @param identifier The backpack identifier.
	 * @param inventory The backpack inventory.
	 */
	public static void setInventory(String identifier, Inventory inventory) {
		if (!exists(identifier)) {
			return;
		}
		
		File file = new File(FOLDER, identifier + ".backpack");
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
		
		// Section signs are stored as ampersands, and getInventory turns them back.
		yamlConfiguration.set("name", inventory.getName().replaceAll("§", "&"));
		// Size is stored in rows of 9 slots, so a 27-slot inventory is saved as 3. getInventory
		// multiplies by 9 again.
		yamlConfiguration.set("size", inventory.getSize() / 9);
		yamlConfiguration.set("items", inventory.getContents());
		
		// An existing password is kept, and only a file without one gets an empty string.
		if (yamlConfiguration.get("password") == null) {
			yamlConfiguration.set("password", "");
		}
		
		try {
			yamlConfiguration.save(file);
		} catch (IOException ioException) {
			Main.LOGGER.info("Saving \"" + identifier + ".backpack\" failed.");
			Main.LOGGER.info(ioException.getMessage());
		}
	}
	
	/**
	 * Gets a backpack inventory.
	 * 
	 * @param identifier The backpack identifier.
	 * @return The backpack inventory.
	 */
	public static Inventory getInventory(String identifier) {
		if (!exists(identifier)) {
			return null;
		}
		
		File file = new File(FOLDER, identifier + ".backpack");
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
		
		// The name, size and items keys must already be in the file, and an empty file made by
		// add() has none of them.
		String name = yamlConfiguration.getString("name").replaceAll("&", "§");
		int size = yamlConfiguration.getInt("size");
		
		Inventory inventory = Bukkit.createInventory(null, size * 9, name);
		
		@SuppressWarnings("unchecked")
		List<ItemStack> itemStacks = (List<ItemStack>) yamlConfiguration.get("items");
		inventory.setContents(itemStacks.toArray(new ItemStack[0]));
		
		return inventory;
	}
	
	/**
	 * Sets a backpack password.
	 * 
	 * @param identifier The backpack identifier.
	 * @param password The backpack password.
	 */
	public static void setPassword(String identifier, String password) {
		if (!exists(identifier)) {
			return;
		}
		
		File file = new File(FOLDER, identifier + ".backpack");
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
		
		yamlConfiguration.set("password", password);
		
		try {
			yamlConfiguration.save(file);
		} catch (IOException ioException) {
			Main.LOGGER.info("Saving \"" + identifier + ".backpack\" failed.");
			Main.LOGGER.info(ioException.getMessage());
		}
	}
	
	/**
	 * Gets the backpack password.
	 * 
	 * @param identifier The backpack identifier.
	 * @return The backpack password.
	 */
	public static String getPassword(String identifier) {
		if (!exists(identifier)) {
			return null;
		}
		
		File file = new File(FOLDER, identifier + ".backpack");
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
		
		return yamlConfiguration.getString("password");
	}
	
	/**
	 * Sets a backpack owner.
	 * 
	 * @param identifier The backpack identifier.
	 * @param player The backpack owner.
	 */
	public static void setOwner(String identifier, Player player) {
		if (!exists(identifier)) {
			return;
		}
		
		File file = new File(FOLDER, identifier + ".backpack");
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
		
		// A null player removes the owner key.
		if (player == null) {
			yamlConfiguration.set("owner", null);
		} else {
			yamlConfiguration.set("owner", player.getUniqueId().toString());
		}
		
		try {
			yamlConfiguration.save(file);
		} catch (IOException ioException) {
			Main.LOGGER.info("Saving \"" + identifier + ".backpack\" failed.");
			Main.LOGGER.info(ioException.getMessage());
		}
	}
	
	/**
	 * Gets the backpack owner.
	 * 
	 * @param identifier The backpack identifier.
	 * @return The backpack owner.
	 */
	public static Player getOwner(String identifier) {
		if (!exists(identifier)) {
			return null;
		}
		
		File file = new File(FOLDER, identifier + ".backpack");
		YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
		// The owner is stored as a UUID string. Bukkit.getPlayer finds only online players, so an
		// offline owner also gives null.
		if (yamlConfiguration.getString("owner") == null) {
			return null;
		}
		
		return Bukkit.getPlayer(UUID.fromString(yamlConfiguration.getString("owner")));
	}
}
