// The server's part of the Bukkit stand-in: it loads the plugin that plugin.yml names, keeps
// players, recipes and listeners, fires events, dispatches typed commands and runs the tasks that
// plugins hand to its main thread.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	final Consumer<String> out;
	/** The server console, which is no player. */
	public final Sender console;
	private final File folder;
	/** Where each player's main-hand item waits for their next join. */
	private final File playerData;
	private final List<StandInPlayer> players = new ArrayList<StandInPlayer>();
	public final List<Recipe> recipes = new ArrayList<Recipe>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	/** The thread that made the server; inventories are opened on it alone. */
	final Thread mainThread = Thread.currentThread();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private JavaPlugin plugin;

	/** out receives every line the server shows: messages, chat and opened inventories. */
	public StandInServer(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		playerData = new File(folder, "players.yml");
		console = new Sender("console", out);
		Bukkit.setServer(this);
	}

	/** Loads the plugin that plugin.yml on the classpath names, with its data folder plugins/NAME, and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, new File(folder, "plugins/" + name), name, commands == null ? Collections.<String>emptySet() : commands.keySet());
		plugin.onEnable();
	}

	/** Disables the plugin and saves each player's main-hand item. */
	public void stop() throws IOException {
		plugin.onDisable();
		YamlConfiguration data = YamlConfiguration.loadConfiguration(playerData);
		for (StandInPlayer player : players)
			data.set(player.getName(), player.getItemInMainHand());
		data.save(playerData);
	}

	/** The online player of that name; one who is not online joins, with the item saved for them. */
	public StandInPlayer join(String name) {
		StandInPlayer player = getPlayer(name);
		if (player == null) {
			player = new StandInPlayer(this, name);
			Object item = YamlConfiguration.loadConfiguration(playerData).get(name);
			player.setItemInMainHand(item instanceof ItemStack ? (ItemStack) item : null);
			players.add(player);
		}
		return player;
	}

	/** Runs a command line typed without its slash, such as "bpname Red bag". */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return;
		}
		command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Calls each listener method marked @EventHandler that takes the event, by priority. */
	public void callEvent(Object event) {
		for (EventPriority priority : EventPriority.values())
			for (Listener listener : listeners)
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if (handler == null || handler.priority() != priority || method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(event))
						continue;
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException exception) {
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), exception);
					}
				}
	}

	/** Runs, on the main thread, the tasks handed to it so far, as a server's next tick does. */
	public void runTasks() {
		List<Runnable> due;
		synchronized (tasks) {
			due = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable task : due)
			task.run();
	}

	/**
	 * The plugin is ignored here; Bukkit refuses a task from a plugin that is not enabled.
	 */
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		return new BukkitTask() {
		};
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public boolean addRecipe(Recipe recipe) {
		return recipes.add(recipe);
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInInventory(size, title);
	}

	public StandInPlayer getPlayer(String name) {
		for (StandInPlayer player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	public StandInPlayer getPlayer(UUID id) {
		for (StandInPlayer player : players)
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}
}
