// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Sync tasks by server tick. Tasks due on one tick run in the order they were scheduled.
 */
public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	private static class Task {
		final JavaPlugin plugin;
		final Runnable run;
		final long period;
		long due;

		Task(JavaPlugin plugin, Runnable run, long due, long period) {
			this.plugin = plugin;
			this.run = run;
			this.due = due;
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/**
	 * Runs the task after delay ticks, then every period ticks when period is above 0.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, currentTick + Math.max(1, delay), period));
		return ++lastId;
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/**
	 * Advances the server by the given number of ticks, running each task that falls due.
	 */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (Task t : new ArrayList<Task>(tasks)) {
				if (t.due > currentTick || !tasks.contains(t)) continue;
				if (t.period > 0) t.due += t.period;
				else tasks.remove(t);
				t.run.run();
			}
		}
	}
}
