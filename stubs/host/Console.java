// The server's part of the Bukkit stand-in: a console that starts the server in the folder given
// as its one argument and lets players act by typing, one line at a time, until "stop".
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class Console {
	private static final String USAGE = "Usage: op NAME | deop NAME | console /command args | NAME /command args | NAME craft [shift]"
		+ " | NAME use | NAME chat TEXT | NAME put MATERIAL AMOUNT | NAME close | stop";

	private Console() {
	}

	public static void main(String[] arguments) throws Exception {
		if (arguments.length != 1) {
			System.out.println("Usage: Console SERVER_FOLDER");
			return;
		}
		StandInServer server = new StandInServer(new File(arguments[0]), System.out::println);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				handle(server, line.trim());
			} catch (RuntimeException exception) {
				exception.printStackTrace();
			}
		}
		server.stop();
	}

	/** Carries out one typed line, then the tasks handed to the main thread; a line it does not understand prints the usage and changes nothing. */
	public static void handle(StandInServer server, String line) {
		String[] words = line.split(" ", 3);
		String rest = words.length > 2 ? words[2] : "";
		if (words.length < 2) {
			server.out.accept(USAGE);
		} else if ((words[0].equals("op") || words[0].equals("deop")) && words.length == 2) {
			server.join(words[1]).setOp(words[0].equals("op"));
		} else if (words[1].startsWith("/") && words[1].length() > 1) {
			server.dispatch(words[0].equals("console") ? server.console : server.join(words[0]), line.substring(words[0].length() + 2));
		} else if (words[1].equals("craft") && (rest.isEmpty() || rest.equals("shift"))) {
			craft(server, server.join(words[0]), rest.equals("shift"));
		} else if (words[1].equals("use") && rest.isEmpty()) {
			StandInPlayer player = server.join(words[0]);
			server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getItemInMainHand()));
		} else if (words[1].equals("chat") && !rest.isEmpty()) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(server.join(words[0]), rest);
			// As on a server, a player's chat reaches the listeners off the main thread.
			Thread chat = new Thread(() -> server.callEvent(event), "Chat");
			chat.start();
			try {
				chat.join();
			} catch (InterruptedException exception) {
				Thread.currentThread().interrupt();
			}
			if (!event.isCancelled())
				server.out.accept("<" + words[0] + "> " + rest);
		} else if (words[1].equals("close") && rest.isEmpty()) {
			server.join(words[0]).closeInventory();
		} else if (words[1].equals("put") && rest.matches("[A-Z_]+ [0-9]+") && isMaterial(rest.split(" ")[0])) {
			put(server, server.join(words[0]), new ItemStack(Material.valueOf(rest.split(" ")[0]), Integer.parseInt(rest.split(" ")[1])));
		} else {
			server.out.accept(USAGE);
		}
		server.runTasks();
	}

	/** Takes the result of the registered recipe from a crafting table, with a shift-click or not. */
	private static void craft(StandInServer server, StandInPlayer player, boolean shift) {
		Recipe recipe = server.recipes.get(0);
		CraftItemEvent event = new CraftItemEvent(recipe, recipe.getResult(), shift ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL);
		server.callEvent(event);
		if (!event.isCancelled())
			player.setItemInMainHand(event.getCurrentItem());
	}

	/** Places the item in the first empty slot of the inventory the player has open. */
	private static void put(StandInServer server, StandInPlayer player, ItemStack item) {
		if (player.open == null) {
			server.out.accept(player.getName() + " has no inventory open.");
			return;
		}
		ItemStack[] contents = player.open.getContents();
		for (int slot = 0; slot < contents.length; slot++)
			if (contents[slot] == null) {
				contents[slot] = item;
				player.open.setContents(contents);
				return;
			}
		server.out.accept(player.getName() + "'s open inventory is full.");
	}

	private static boolean isMaterial(String name) {
		for (Material material : Material.values())
			if (material.name().equals(name))
				return true;
		return false;
	}
}
