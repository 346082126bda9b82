/*
 * Drives the backpacks plugin through a StandInServer by typing lines that Console.handle turns
 * into commands, crafting, right-clicks, chat, item placement and closing. Each test then checks
 * player messages, held items, the open inventories in Backpacks.identifiers and the saved
 * .backpack files. The helpers find a backpack by the identifier hidden in its lore and read the
 * first saved slot of its file. All tests share one enabled plugin and one temporary folder, so
 * one test restores the language it changes.
 */
package ellemex.backpacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import ellemex.backpacks.command.BPLanguage;
import ellemex.backpacks.command.BPName;
import ellemex.backpacks.command.BPOwner;
import ellemex.backpacks.command.BPPassword;
import ellemex.backpacks.command.BPUnlock;
import ellemex.backpacks.command.BPUpgrade;
import ellemex.backpacks.configuration.Backpacks;
import ellemex.backpacks.configuration.Configuration;
import ellemex.backpacks.configuration.Languages;

import host.Console;
import host.StandInServer;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plugin as the stand-in server loads it from plugin.yml, used by typing console lines. The
 * plugin keeps static state, so it is enabled once for all these tests; each uses its own players.
 */
public class BackpacksTest {
	/**
	 * Made before start() and deleted after the last test, so every plugin file lives in one
	 * folder for the whole class.
	 */
	@ClassRule
	public static final TemporaryFolder FOLDER = new TemporaryFolder();
	private static StandInServer server;
	/** configuration.yml as the first start left it, before any message reads it. */
	private static YamlConfiguration configuration;

	@BeforeClass
	public static void start() throws Exception {
		// Printed lines are dropped; the helpers read what each sender received from its kept
		// message list instead.
		server = new StandInServer(FOLDER.getRoot(), line -> {
		});
		server.start();
		configuration = YamlConfiguration.loadConfiguration(Configuration.CONFIGURATION);
	}

	/**
	 * Console.handle runs the queued main-thread tasks after each line, so work a listener
	 * schedules is done before the next line or assertion.
	 */
	private static void type(String... lines) {
		for (String line : lines)
			Console.handle(server, line);
	}

	private static String last(String name) {
		// Any name other than console joins that player if absent; a sender with no messages makes
		// get(-1) throw.
		List<String> messages = name.equals("console") ? server.console.getMessages() : server.join(name).getMessages();
		return messages.get(messages.size() - 1);
	}

	private static ItemStack hand(String name) {
		return server.join(name).getItemInMainHand();
	}

	private static String identifier(String name) {
		return BPItemStack.showString(hand(name).getItemMeta().getLore().get(0).substring(13));
	}

	/** An operator crafts a backpack and claims it. */
	private static String claim(String name) {
		// The op comes first because /bpowner needs its permission; naming oneself makes that
		// online player the owner.
		type("op " + name, name + " craft", name + " /bpowner " + name);
		return identifier(name);
	}

	/** The backpack inventory the player has open, or null. */
	private static Inventory opened(String name) {
		// A player's open backpack is found only through viewer lists, so every loaded inventory
		// is searched.
		for (Inventory inventory : Backpacks.identifiers.values())
			if (inventory.getViewers().contains(server.join(name)))
				return inventory;
		return null;
	}

	private static Object firstItemInFile(String identifier) {
		File file = new File(Backpacks.FOLDER, identifier + ".backpack");
		// Empty slots are saved as null, so this is null until an item in the first slot has been
		// written.
		return ((List<?>) YamlConfiguration.loadConfiguration(file).get("items")).get(0);
	}

	@Test
	public void enablingWritesDefaultsAndRegistersRecipeAndCommands() {
		assertEquals(0.4, configuration.getDouble("version"), 0);
		assertEquals("en_uk", configuration.getString("language"));
		assertTrue(Languages.EN_UK.isFile() && Languages.EN_US.isFile() && Backpacks.FOLDER.isDirectory());
		// Exactly one recipe is registered, the one Console.craft takes as recipes.get(0).
		assertEquals(Collections.singletonList(BPItemStack.BACKPACK_RECIPE), server.recipes);
		for (Class<?> executor : new Class<?>[] {BPLanguage.class, BPName.class, BPUpgrade.class, BPOwner.class, BPPassword.class, BPUnlock.class})
			assertTrue(executor.isInstance(Main.INSTANCE.getCommand(executor.getSimpleName().toLowerCase()).getExecutor()));
	}

	@Test
	public void craftingMakesABackpackAndShiftClickIsCancelled() {
		int backpacks = Backpacks.get().size();
		// A shift-click craft is cancelled, so the hand stays empty and no backpack is added.
		type("crafter craft shift");
		assertNull(hand("crafter"));
		assertEquals(backpacks, Backpacks.get().size());

		type("crafter craft");
		String identifier = identifier("crafter");
		assertEquals(Collections.singletonList("§eSize: §6§l1" + BPItemStack.hideString(identifier)), hand("crafter").getItemMeta().getLore());
		YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(Backpacks.FOLDER, identifier + ".backpack"));
		// The file keeps & colour codes, while the opened inventory's title shows them as § codes.
		assertEquals("&6&lBackpack", file.getString("name"));
		assertEquals(1, file.getInt("size"));
		// Size 1 is one row, saved as 9 slots.
		assertEquals(9, ((List<?>) file.get("items")).size());
		assertEquals("", file.getString("password"));
	}

	@Test
	public void rightClickOpensTheBackpackAndClosingSavesIt() {
		type("storer craft", "storer use");
		String identifier = identifier("storer");
		assertEquals("§6§lBackpack", opened("storer").getName());
		assertEquals(9, opened("storer").getSize());

		// Closing fires InventoryCloseEvent, after which both the file and the loaded inventory
		// hold the 3 chests.
		type("storer put CHEST 3", "storer close");
		assertEquals(new ItemStack(Material.CHEST, 3), firstItemInFile(identifier));
		assertEquals(new ItemStack(Material.CHEST, 3), Backpacks.getInventory(identifier).getContents()[0]);

		// Holding leather instead, the right-click must open nothing.
		server.join("storer").setItemInMainHand(new ItemStack(Material.LEATHER));
		type("storer use");
		assertNull(opened("storer"));
	}

	@Test
	public void bpownerClaimsRefusesOthersAndClears() {
		String identifier = claim("owner");
		assertEquals(server.join("owner"), Backpacks.getOwner(identifier));

		// The thief holds the very same item object, so only ownership can stop them.
		server.join("thief").setItemInMainHand(hand("owner"));
		type("op thief", "thief /bpowner thief");
		assertTrue(last("thief").endsWith("You must own this backpack."));
		assertEquals(server.join("owner"), Backpacks.getOwner(identifier));

		// With no argument the owner is cleared.
		type("owner /bpowner");
		assertTrue(last("owner").endsWith("Owner removed."));
		assertNull(Backpacks.getOwner(identifier));

		// After ownership is set again, naming a player who never joined clears it as well.
		type("owner /bpowner owner", "owner /bpowner nobody");
		assertTrue(last("owner").endsWith("Owner removed."));
		assertNull(Backpacks.getOwner(identifier));
	}

	@Test
	public void bppasswordAsksInChatAndOpensOnlyForTheRightOne() {
		String identifier = claim("locker");
		// The password is the two words "open sesame"; the right-click then asks for it in chat
		// instead of opening.
		type("locker /bppassword open sesame", "locker use");
		assertTrue(last("locker").endsWith("Type a password:"));
		type("locker chat wrong");
		assertTrue(last("locker").endsWith("Password incorrect."));
		assertNull(opened("locker"));
		// Chat reaches listeners on another thread and StandInPlayer.openInventory throws off the
		// main thread, so the opening must come from a task Console.handle runs after the line.
		type("locker use", "locker chat open sesame");
		assertEquals(Backpacks.identifiers.get(identifier), opened("locker"));

		server.join("stranger").setItemInMainHand(hand("locker"));
		type("op stranger", "stranger /bppassword mine");
		assertTrue(last("stranger").endsWith("You must own this backpack."));
		// The owner's /bppassword with no argument removes the password.
		type("locker /bppassword");
		assertTrue(last("locker").endsWith("Backpack unlocked."));
		assertEquals("", Backpacks.getPassword(identifier));
	}

	@Test
	public void bpunlockLetsAnOperatorClearAnotherOwnersPassword() {
		String identifier = claim("keeper");
		type("keeper /bppassword secret");
		server.join("admin").setItemInMainHand(hand("keeper"));
		// admin does not own the backpack; being an operator is enough for /bpunlock.
		type("op admin", "admin /bpunlock");
		assertTrue(last("admin").endsWith("Backpack unlocked."));
		assertEquals("", Backpacks.getPassword(identifier));
	}

	@Test
	public void bpnameRenamesItemAndInventoryTogether() {
		String identifier = claim("namer");
		// reader holds a copy with the same identifier, so two players view the inventory when it
		// is renamed.
		server.join("reader").setItemInMainHand(new ItemStack(hand("namer")));
		type("reader use", "namer use", "namer put CHEST 2");
		Inventory renamed = Backpacks.identifiers.get(identifier);
		// Both viewers are closed; a title is fixed when an inventory is made, so the new name
		// shows in a fresh inventory under the same identifier, with the items carried over.
		type("namer /bpname Red bag");
		assertTrue(renamed.getViewers().isEmpty());
		assertEquals("§6§lRed bag", hand("namer").getItemMeta().getDisplayName());
		assertEquals("§6§lRed bag", Backpacks.identifiers.get(identifier).getName());
		assertEquals(new ItemStack(Material.CHEST, 2), Backpacks.identifiers.get(identifier).getContents()[0]);
		assertTrue(BPItemStack.isBackpack(hand("namer")));

		// Once the owner is removed, renaming is refused too.
		type("namer /bpowner", "namer /bpname Blue");
		assertTrue(last("namer").endsWith("You must own this backpack."));
	}

	@Test
	public void bpupgradeAddsRowsUpToSix() {
		String identifier = claim("upgrader");
		server.join("looker").setItemInMainHand(new ItemStack(hand("upgrader")));
		type("looker use", "upgrader use", "upgrader put CHEST 1");
		Inventory upgraded = Backpacks.identifiers.get(identifier);
		type("upgrader /bpupgrade");
		assertTrue(upgraded.getViewers().isEmpty());
		// One upgrade adds a row: 2 rows of 9 slots make 18.
		assertEquals(18, Backpacks.identifiers.get(identifier).getSize());
		// The trailing § starts the hidden identifier, so this pins the size digit at exactly 2.
		assertTrue(hand("upgrader").getItemMeta().getLore().get(0).startsWith("§eSize: §6§l2§"));
		assertEquals(new ItemStack(Material.CHEST, 1), Backpacks.identifiers.get(identifier).getContents()[0]);

		// Four of these five reach 3, 4, 5 and 6 rows; the fifth is refused, leaving 6 × 9 = 54
		// slots.
		type("upgrader /bpupgrade", "upgrader /bpupgrade", "upgrader /bpupgrade", "upgrader /bpupgrade", "upgrader /bpupgrade");
		assertTrue(last("upgrader").endsWith("Backpack cannot be upgraded."));
		assertEquals(54, Backpacks.identifiers.get(identifier).getSize());
	}

	@Test
	public void bplanguageSetsOnlyAnExistingFileInTheLanguagesFolder() throws Exception {
		// A valid language file one folder above the languages folder, so ../outside names a file
		// that exists.
		Files.copy(Languages.EN_UK.toPath(), new File(Main.FOLDER, "outside.language").toPath());
		type("op linguist", "linguist /bplanguage en_us");
		assertTrue(last("linguist").endsWith("Language set to file §6§len_us.language§e."));
		assertEquals("en_us", Configuration.getString("language"));

		type("linguist /bplanguage fr_fr");
		assertTrue(last("linguist").endsWith("File §6§lfr_fr.language §emust exist."));
		// Though that file exists, a path leading out of the languages folder is refused.
		type("linguist /bplanguage ../outside");
		assertTrue(last("linguist").endsWith("File §6§loutside.language §emust exist."));
		assertEquals("en_us", Configuration.getString("language"));
		// Puts en_uk back for the other tests, which share the plugin's configuration.
		type("linguist /bplanguage en_uk");
	}

	@Test
	public void commandsRefuseTheConsoleNonOperatorsAndTooFewArguments() {
		type("console /bpname Bag");
		assertTrue(last("console").endsWith("Command sender must be a player."));
		type("guest /bpowner");
		assertTrue(last("guest").endsWith("Permission: §6§lbackpacks.owner§e."));
		// member passes the permission check, so the missing name is what is refused.
		type("op member", "member /bpname");
		assertTrue(last("member").endsWith("Minimum arguments: §6§l1§e."));
	}

	@Test
	public void disablingWritesOpenInventoriesToTheirFiles() throws Exception {
		type("leaver craft", "leaver use", "leaver put CHEST 7");
		String identifier = identifier("leaver");
		// Chests put into a backpack that stays open are not in its file yet.
		assertNull(firstItemInFile(identifier));
		// Stopping calls onDisable, which writes the still-open inventory.
		server.stop();
		assertEquals(new ItemStack(Material.CHEST, 7), firstItemInFile(identifier));
	}
}
