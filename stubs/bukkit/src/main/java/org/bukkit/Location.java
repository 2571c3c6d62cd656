// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit;

import java.io.Serializable;
import java.util.Objects;

import org.bukkit.block.Block;

/**
 * A point in a world. Serializable, so saved locations come back equal to those of the same blocks.
 */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;

	private final World world;
	double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location subtract(double x, double y, double z) {
		return add(-x, -y, -z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
