// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A plugin's main class, built by its PluginClassLoader; its data folder is plugins/<name>, and its
 * config works from the start, while the subclass's fields are initialised.
 */
public class JavaPlugin {
	private final PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();
	private final File dataFolder = new File("plugins", loader.getPluginName());
	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public String getName() {
		return loader.getPluginName();
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * The data folder's config.yml, else the one inside the plugin.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			try {
				URL source = configFile.exists() ? configFile.toURI().toURL() : loader.findResource("config.yml");
				if (source != null) try (InputStream in = source.openStream()) {
					config.load(in);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	/**
	 * Copies the plugin's config.yml into the data folder when that has none.
	 */
	public void saveDefaultConfig() {
		if (configFile.exists()) return;
		dataFolder.mkdirs();
		try (InputStream in = loader.findResource("config.yml").openStream()) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
