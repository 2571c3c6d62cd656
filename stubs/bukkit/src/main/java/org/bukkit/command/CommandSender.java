// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
