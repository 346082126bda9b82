/*
 * Builds the backpack item, a leather item with a fixed display name, and registers a shaped
 * recipe of eight leather around a chest that yields it. The recipe key is built from
 * Main.INSTANCE when this class first loads, so that field must be set before then. The class also
 * hides and reveals text by inserting and stripping section signs. isBackpack recognizes a
 * backpack by the identifier hidden in its first lore line.
 */
package ellemex.backpacks;

import java.util.List;

import ellemex.backpacks.configuration.Backpacks;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class BPItemStack {
	public static final NamespacedKey NAMESPACEDKEY = new NamespacedKey(Main.INSTANCE, "backpacks");
	public static ItemStack BACKPACK;
	public static ShapedRecipe BACKPACK_RECIPE;

	public static void onEnable() {
		BACKPACK = new ItemStack(Material.LEATHER);
		ItemMeta itemMeta = BACKPACK.getItemMeta();
		itemMeta.setDisplayName("§6§lBackpack");
		BACKPACK.setItemMeta(itemMeta);

		BACKPACK_RECIPE = new ShapedRecipe(NAMESPACEDKEY, BACKPACK);
		BACKPACK_RECIPE.shape(
			"LLL",
			"LCL",
			"LLL");
		BACKPACK_RECIPE.setIngredient('L', Material.LEATHER);
		BACKPACK_RECIPE.setIngredient('C', Material.CHEST);
		Main.INSTANCE.getServer().addRecipe(BACKPACK_RECIPE);
	}

	// Prefixes every character with a color code so the text is not rendered
	public static String hideString(String string) {
		StringBuilder stringBuilder = new StringBuilder();
		for (char character : string.toCharArray())
			stringBuilder.append("§" + character);
		return stringBuilder.toString();
	}

	/**
	 * Reverses hideString by deleting every section sign, so "ab" becomes "§a§b" and then "ab"
	 * again. Any section sign that was in the text before hiding is lost as well.
	 */
	public static String showString(String string) {
		return string.replaceAll("§", "");
	}

	/**
	 * Returns true only for a leather item whose first lore line is at least 14 characters long,
	 * whose revealed identifier is a key in Backpacks.identifiers, and whose display name equals
	 * the title of that backpack's stored inventory.
	 */
	public static boolean isBackpack(final ItemStack itemStack) {
		if (itemStack != null && itemStack.getType().equals(Material.LEATHER)) {
			ItemMeta itemMeta = itemStack.getItemMeta();
			if (itemMeta.getLore() == null) return false;
			List<String> lore = itemMeta.getLore();
			String line = lore.get(0);
			// A line of 13 characters or fewer has nothing after the prefix, so it cannot carry an
			// identifier.
			if (line.length() < 14) return false;
			// The hidden identifier follows the first 13 characters of the first lore line
			String identifier = BPItemStack.showString(line.substring(13));
			if (!Backpacks.identifiers.containsKey(identifier)) return false;
			String displayName = itemMeta.getDisplayName();
			Backpacks.onDisable();
			// The item name and the inventory title must be kept in step, which is why BPName sets
			// both of them.
			if (!displayName.equals(Backpacks.getInventory(identifier).getName())) return false;
			return true;
		}
		return false;
	}
}
