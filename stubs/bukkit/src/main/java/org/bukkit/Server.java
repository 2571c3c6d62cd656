// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One world, "world", the players who joined, the ban lists, and the plugins with their events,
 * commands and tasks. Building a server makes it the one that Bukkit hands out.
 */
public class Server {
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> bannedNames = new HashSet<String>();
	private final Set<String> bannedIps = new HashSet<String>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(scheduler);
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private boolean running = true;

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public boolean isRunning() {
		return running;
	}

	public Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player p : players.values()) {
			if (p.isOnline()) online.add(p);
		}
		return online;
	}

	/**
	 * Only an exact, case-sensitive name is found here, while Bukkit's getPlayer(String) ignores
	 * case and falls back to matching a name prefix.
	 */
	public Player getPlayer(String name) {
		Player p = players.get(name);
		return p != null && p.isOnline() ? p : null;
	}

	/**
	 * This gives names where Bukkit gives OfflinePlayer objects, and it is the live set that ban
	 * and Player.setBanned change.
	 */
	public Set<String> getBannedPlayers() {
		return bannedNames;
	}

	public Set<String> getIPBans() {
		return bannedIps;
	}

	public void banIP(String address) {
		bannedIps.add(address);
	}

	/**
	 * A player joins from the address with the given permissions, replacing one of the same name,
	 * unless the name or the address is banned (then null).
	 */
	public Player join(String name, String address, String... permissions) {
		if (bannedNames.contains(name) || bannedIps.contains(address)) {
			System.out.println(name + " was refused: banned");
			return null;
		}
		Player old = getPlayer(name);
		if (old != null) old.kickPlayer("Logged in from another location.");
		Player player = new Player(name, address, world.getBlockAt(0, 64, 0), permissions);
		players.put(name, player);
		System.out.println(name + " joined from " + address);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * A plugin's command by name or alias, else, from the console, a built-in one.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		Command command = pluginManager.getCommand(words[0]);
		if (command != null) return command.execute(sender, words[0], args);
		// The built-in commands run only for the console here, so a player gets "Unknown command."
		// for them whatever permissions it holds.
		if (sender != console) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		switch (words[0].toLowerCase()) {
		case "ban":
			bannedNames.add(args[0]);
			Player banned = getPlayer(args[0]);
			if (banned != null) banned.kickPlayer("Banned by an operator.");
			console.sendMessage("Banned " + args[0]);
			return true;
		case "ban-ip":
			banIP(args[0]);
			console.sendMessage("Banned IP " + args[0]);
			return true;
		case "setblock":
			Block block = blockAt(args, 0);
			block.setType(Material.valueOf(args[3].toUpperCase()));
			block.setData(args.length > 4 ? Byte.parseByte(args[4]) : 0);
			console.sendMessage("Block placed");
			return true;
		case "testforblock":
			Block found = blockAt(args, 0);
			console.sendMessage(found.getType() + " " + found.getData());
			return true;
		// Stop only disables the plugins and clears running, and nothing else shuts down.
		case "stop":
			pluginManager.disablePlugins();
			running = false;
			return true;
		default:
			console.sendMessage("Unknown command.");
			return false;
		}
	}

	Block blockAt(String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}
}
