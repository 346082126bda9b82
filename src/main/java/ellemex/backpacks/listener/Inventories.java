/*
 * Bukkit listener that creates backpacks when they are crafted, opens them on right-click, and
 * gates password-protected ones behind a chat prompt. Right-clicking a protected backpack records
 * the player in the shared passwords map, and the next chat message from that player is taken as
 * the answer. Backpack contents live in Backpacks.identifiers, keyed by the identifier hidden in
 * the item's lore.
 */
package ellemex.backpacks.listener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ellemex.backpacks.BPItemStack;
import ellemex.backpacks.Main;
import ellemex.backpacks.configuration.Backpacks;
import ellemex.backpacks.configuration.Languages;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventories implements Listener {
	
	/**
	 * Players with an open password prompt, mapped to the backpack identifier they tried to open;
	 * concurrent because the chat handler runs off the main server thread.
	 */
	public static Map<Player, String> passwords = new ConcurrentHashMap<Player, String>();
	
	@EventHandler
	public void onItemCraft(CraftItemEvent e) {
		if (!e.getRecipe().getResult().equals(BPItemStack.BACKPACK))
			return;
		
		// Crafting actions other than the four pickup kinds, such as shift-clicking, are
		// cancelled.
		if (!e.getAction().equals(InventoryAction.PICKUP_ONE) &&
			!e.getAction().equals(InventoryAction.PICKUP_HALF) &&
			!e.getAction().equals(InventoryAction.PICKUP_ALL) &&
			!e.getAction().equals(InventoryAction.PICKUP_SOME)) {
			
			e.setCancelled(true);
			return;
			
		} ItemStack itemStack = e.getCurrentItem();
		if (!itemStack.equals(BPItemStack.BACKPACK)) {
			return;
		} String identifier = Backpacks.add();
		
		ItemMeta itemMeta = itemStack.getItemMeta();
		// The lore shows a size of 1 and carries the new identifier in hidden form; the 9-slot
		// inventory registered below matches that size.
		itemMeta.setLore(new ArrayList<String>(Arrays.asList("§eSize: §6§l1" + BPItemStack.hideString(identifier))));
		
		itemStack.setItemMeta(itemMeta);
		Backpacks.identifiers.put(identifier, Bukkit.createInventory(null, 9, "§6§lBackpack"));
		Backpacks.onDisable();
		
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (!e.getAction().equals(Action.RIGHT_CLICK_AIR) &&
			!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			
			return;
			
		}
		
		ItemStack itemStack = e.getItem();
		// The hidden identifier follows the 13-character visible "Size" prefix of the first lore line
		if (!BPItemStack.isBackpack(itemStack)) {
			return;
		} String identifier = BPItemStack.showString(itemStack.getItemMeta().getLore().get(0).substring(13));
		Player player = e.getPlayer();
		
		// While a prompt is pending, the player cannot open any backpack until they answer in
		// chat.
		if (passwords.containsKey(player)) {
			return;
		} if (!Backpacks.getPassword(identifier).equals("")) {
			passwords.put(player, identifier);
			player.sendMessage(Languages.getString("prefix") + Languages.getString("passwords1"));
			return;
		}
		
		player.openInventory(Backpacks.identifiers.get(identifier));
		
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		
		if (!passwords.containsKey(player)) {
			return;
		} e.setCancelled(true);
		String identifier = passwords.get(player);
		
		String password = Backpacks.getPassword(passwords.get(player));
		// The entry is removed before the check, so a wrong answer ends the prompt and the player
		// must right-click again.
		passwords.remove(player);
		
		if (!e.getMessage().equals(password)) {
			player.sendMessage(Languages.getString("prefix") + Languages.getString("passwords2"));
			return;
		}
		
		// Opening an inventory is scheduled onto the main thread because this handler runs
		// asynchronously.
		Bukkit.getScheduler().runTask(Main.INSTANCE, () -> player.openInventory(Backpacks.identifiers.get(identifier)));
		
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		// Only inventories registered as backpacks trigger the call.
		if (Backpacks.identifiers.containsValue(e.getInventory()))
			Backpacks.onDisable();
	}
	
}
