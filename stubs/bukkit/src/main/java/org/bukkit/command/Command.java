// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command as named in its plugin's plugin.yml; running it hands it to that plugin's onCommand.
 */
public class Command {
	private final String name;
	private final JavaPlugin owner;

	public Command(String name, JavaPlugin owner) {
		this.name = name;
		this.owner = owner;
	}

	public String getName() {
		return name;
	}

	public JavaPlugin getOwner() {
		return owner;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return owner.onCommand(sender, this, label, args);
	}
}
