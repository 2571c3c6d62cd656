// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Keeps blocks by coordinates. Only its name is serialized: a read world is the running server's
 * world of that name.
 */
public class World implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final transient Map<String, Block> blocks = new HashMap<String, Block>();
	private final transient Spigot spigot = new Spigot();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	/**
	 * The online players inside the box around the location.
	 */
	public List<Entity> getNearbyEntities(Location l, double dx, double dy, double dz) {
		List<Entity> near = new ArrayList<Entity>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			Location o = p.getLocation();
			if (o.getWorld() == this && Math.abs(o.x - l.x) <= dx && Math.abs(o.y - l.y) <= dy && Math.abs(o.z - l.z) <= dz) {
				near.add(p);
			}
		}
		return near;
	}

	public Spigot spigot() {
		return spigot;
	}

	private Object readResolve() {
		return Bukkit.getServer().getWorld(name);
	}

	public class Spigot {
		public void playEffect(Location l, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
				float speed, int count, int radius) {
			System.out.println("Effect " + effect + " at " + l);
		}
	}
}
