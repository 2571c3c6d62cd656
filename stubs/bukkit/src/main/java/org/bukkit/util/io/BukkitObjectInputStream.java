// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads what BukkitObjectOutputStream wrote; a read World is the running server's world.
 */
public class BukkitObjectInputStream extends ObjectInputStream {
	public BukkitObjectInputStream(InputStream in) throws IOException {
		super(in);
	}
}
