// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Loads and enables plugins, keeps their commands and calls their event handlers.
 */
public class PluginManager {
	private final BukkitScheduler scheduler;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private record Handler(JavaPlugin plugin, Listener listener, Method method, EventPriority priority) {
	}

	public PluginManager(BukkitScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/**
	 * Reads plugin.yml from a plugin jar or classes folder, builds the main class through the
	 * plugin's own class loader, registers its commands and enables it.
	 */
	public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
		PluginClassLoader loader = new PluginClassLoader(file, getClass().getClassLoader());
		JavaPlugin plugin = loader.loadClass(loader.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		for (Map.Entry<String, List<String>> c : loader.getCommands().entrySet()) {
			Command command = new Command(c.getKey(), plugin);
			commands.put(c.getKey().toLowerCase(), command);
			for (String alias : c.getValue()) commands.put(alias.toLowerCase(), command);
		}
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println("Enabled " + plugin.getName());
		return plugin;
	}

	public Command getCommand(String label) {
		return commands.get(label.toLowerCase());
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
			scheduler.cancelTasks(plugin);
			handlers.removeIf(h -> h.plugin() == plugin);
			commands.values().removeIf(c -> c.getOwner() == plugin);
			System.out.println("Disabled " + plugin.getName());
		}
		plugins.clear();
	}

	/**
	 * Registers every @EventHandler method of the listener, private ones included.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getDeclaredMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h == null || m.getParameterCount() != 1) continue;
			m.setAccessible(true);
			handlers.add(new Handler(plugin, listener, m, h.priority()));
		}
		handlers.sort(Comparator.comparing(Handler::priority));
	}

	/**
	 * Calls each handler that takes this event, in priority order.
	 */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
			try {
				h.method().invoke(h.listener(), event);
			} catch (IllegalAccessException | InvocationTargetException e) {
				System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin().getName());
				e.printStackTrace();
			}
		}
	}
}
