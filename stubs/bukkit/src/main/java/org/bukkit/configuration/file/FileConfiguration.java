// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Top-level keys of a YAML file. A missing key reads as null, 0 or false.
 */
public class FileConfiguration {
	/**
	 * Keys are top-level only: a dotted path such as "a.b" is one key here, while Bukkit reads it
	 * as a nested section.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void load(InputStream in) {
		Map<String, Object> read = new Yaml().load(in);
		if (read != null) values.putAll(read);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}

	public boolean isSet(String path) {
		return values.containsKey(path);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		return values.get(path) instanceof Number n ? n.doubleValue() : 0;
	}

	public long getLong(String path) {
		return values.get(path) instanceof Number n ? n.longValue() : 0;
	}

	public int getInt(String path) {
		return (int) getLong(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
}
