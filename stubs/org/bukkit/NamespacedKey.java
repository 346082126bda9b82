// Stands in for the Bukkit API: a key within a plugin's namespace.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	private final Plugin plugin;
	private final String key;

	/**
	 * The key is not checked here; Bukkit rejects keys with invalid characters.
	 */
	public NamespacedKey(Plugin plugin, String key) {
		this.plugin = plugin;
		this.key = key;
	}
}
