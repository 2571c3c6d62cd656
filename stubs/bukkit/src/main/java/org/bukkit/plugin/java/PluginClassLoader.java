// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * One plugin's class loader, over its jar or classes folder. Its own classes come from there first,
 * so each load has its own static state; the server API comes from the parent.
 */
public class PluginClassLoader extends URLClassLoader {
	private final Map<String, Object> description;

	public PluginClassLoader(File file, ClassLoader parent) throws IOException {
		super(new URL[] { file.toURI().toURL() }, parent);
		URL yml = findResource("plugin.yml");
		if (yml == null) throw new IOException(file + " has no plugin.yml");
		try (InputStream in = yml.openStream()) {
			description = new Yaml().load(in);
		}
	}

	public String getPluginName() {
		return (String) description.get("name");
	}

	public String getMain() {
		return (String) description.get("main");
	}

	/**
	 * Each command of plugin.yml with its aliases.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, List<String>> getCommands() {
		Map<String, List<String>> commands = new LinkedHashMap<String, List<String>>();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		for (Map.Entry<String, Map<String, Object>> c : declared.entrySet()) {
			Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
			commands.put(c.getKey(), aliases instanceof List ? (List<String>) aliases : aliases == null ? List.of() : List.of(aliases.toString()));
		}
		return commands;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c != null) return c;
			try {
				return findClass(name);
			} catch (ClassNotFoundException e) {
				return super.loadClass(name, resolve);
			}
		}
	}
}
