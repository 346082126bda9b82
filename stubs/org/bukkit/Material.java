// Stands in for the Bukkit API: the materials the plugin uses.
package org.bukkit;

/**
 * Only two materials here; Bukkit's enum lists every material.
 */
public enum Material {
	LEATHER, CHEST
}
