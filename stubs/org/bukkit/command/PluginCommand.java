// Stands in for the Bukkit API: a command that a plugin declares in plugin.yml.
package org.bukkit.command;

public final class PluginCommand extends Command {
	/**
	 * Null until set here; in Bukkit it starts as the owning plugin.
	 */
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
