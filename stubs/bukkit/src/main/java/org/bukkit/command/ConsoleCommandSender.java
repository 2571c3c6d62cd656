// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.command;

/**
 * The server's console: its messages are printed.
 */
public class ConsoleCommandSender implements CommandSender {
	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}
}
