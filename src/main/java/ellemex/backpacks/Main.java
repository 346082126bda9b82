/*
 * Plugin entry point. On enable it publishes itself, its logger and its data folder as static
 * fields. It then initializes configuration, languages, stored backpacks and the backpack item in
 * that order, binds six commands to their executors and registers the inventory listener. On
 * disable it hands control to Backpacks.
 */
package ellemex.backpacks;

import java.io.File;
import java.util.logging.Logger;

import ellemex.backpacks.command.BPLanguage;
import ellemex.backpacks.command.BPName;
import ellemex.backpacks.command.BPOwner;
import ellemex.backpacks.command.BPPassword;
import ellemex.backpacks.command.BPUnlock;
import ellemex.backpacks.command.BPUpgrade;
import ellemex.backpacks.configuration.Backpacks;
import ellemex.backpacks.configuration.Configuration;
import ellemex.backpacks.configuration.Languages;
import ellemex.backpacks.listener.Inventories;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static final double VERSION = 0.4;

	public static Main INSTANCE;
	public static Logger LOGGER;
	public static File FOLDER;

	public void onEnable() {
		// These statics are assigned first because other classes read them; BPItemStack builds its
		// static recipe key from Main.INSTANCE when the class loads.
		INSTANCE = this;
		LOGGER = INSTANCE.getLogger();
		FOLDER = INSTANCE.getDataFolder();

		Configuration.onEnable();
		Languages.onEnable();
		Backpacks.onEnable();
		BPItemStack.onEnable();

		// Each command name must be declared in plugin.yml, since getCommand returns null for an
		// undeclared command.
		INSTANCE.getCommand("bplanguage").setExecutor(new BPLanguage());
		INSTANCE.getCommand("bpname").setExecutor(new BPName());
		INSTANCE.getCommand("bpupgrade").setExecutor(new BPUpgrade());
		INSTANCE.getCommand("bpowner").setExecutor(new BPOwner());
		INSTANCE.getCommand("bppassword").setExecutor(new BPPassword());
		INSTANCE.getCommand("bpunlock").setExecutor(new BPUnlock());

		INSTANCE.getServer().getPluginManager().registerEvents(new Inventories(), INSTANCE);
	}

	public void onDisable() {
		Backpacks.onDisable();
	}
}
