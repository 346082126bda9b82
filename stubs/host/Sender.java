// The server's part of the Bukkit stand-in: a named sender that keeps and prints what it is sent.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;

public class Sender implements CommandSender {
	private final String name;
	private final Consumer<String> out;
	private final List<String> messages = new ArrayList<String>();

	Sender(String name, Consumer<String> out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		out.accept("[" + name + "] " + message);
	}

	/** Every message sent so far, oldest first. */
	public List<String> getMessages() {
		return messages;
	}
}
