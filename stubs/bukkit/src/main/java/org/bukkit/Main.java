// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Starts the server in the current folder: loads and enables each jar in plugins/, then runs 20
 * ticks a second and, between them, one console line at a time until `stop` or the end of input.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws InterruptedException {
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			// Jars load in name order, and each plugin is enabled as soon as it loads, unlike
			// Bukkit, which first loads every plugin, orders them by the dependencies their
			// plugin.yml files declare, and only then enables them.
			Arrays.sort(jars);
			for (File jar : jars) {
				try {
					server.getPluginManager().loadPlugin(jar);
				} catch (IOException | ReflectiveOperationException e) {
					System.out.println("Could not load " + jar + ": " + e);
				}
			}
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.currentTimeMillis() + 50;
		while (server.isRunning()) {
			String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line != null && !line.isBlank()) {
				try {
					handle(server, line.trim());
				} catch (RuntimeException e) {
					System.out.println("Error: " + e);
				}
			}
			if (System.currentTimeMillis() >= nextTick) {
				server.getScheduler().tick(1);
				nextTick += 50;
			}
		}
	}

	/**
	 * A line for what a player does fires its event and prints how it ended; any other line is a
	 * console command.
	 */
	static void handle(Server server, String line) {
		String[] w = line.split("\\s+");
		Event event;
		Block block = null;
		Material after = null;
		switch (w[0]) {
		case "join":
			server.join(w[1], w[2], Arrays.copyOfRange(w, 3, w.length));
			return;
		case "as":
			server.dispatchCommand(player(server, w[1]), line.split("\\s+", 3)[2]);
			return;
		case "click":
			Player clicker = player(server, w[1]);
			clicker.setSneaking(w.length > 6 && w[6].equals("sneaking"));
			event = new PlayerInteractEvent(clicker, w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
					server.blockAt(w, 3));
			break;
		case "place":
			block = server.blockAt(w, 2);
			after = Material.valueOf(w[5].toUpperCase());
			event = new BlockPlaceEvent(block, new ItemStack(after), player(server, w[1]));
			break;
		case "break":
			block = server.blockAt(w, 2);
			after = Material.AIR;
			event = new BlockBreakEvent(block, player(server, w[1]));
			break;
		case "fall":
			block = server.blockAt(w, 1);
			after = Material.AIR;
			event = new EntityChangeBlockEvent(block, after);
			break;
		case "power":
			event = new BlockRedstoneEvent(server.blockAt(w, 1), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
			break;
		default:
			server.dispatchCommand(server.getConsoleSender(), line);
			return;
		}
		server.getPluginManager().callEvent(event);
		if (after != null && !event.isCancelled()) {
			block.setType(after);
			block.setData((byte) 0);
		}
		if (event instanceof BlockRedstoneEvent r) System.out.println("Current: " + r.getNewCurrent());
		else System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? ": cancelled" : ": went through"));
	}

	private static Player player(Server server, String name) {
		Player p = server.getPlayer(name);
		if (p == null) throw new IllegalArgumentException(name + " is not online");
		return p;
	}
}
