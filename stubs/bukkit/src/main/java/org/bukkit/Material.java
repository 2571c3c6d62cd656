// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit;

public enum Material {
	AIR, ANVIL, DIODE, DIODE_BLOCK_OFF, REDSTONE, REDSTONE_COMPARATOR, REDSTONE_COMPARATOR_OFF, REDSTONE_WIRE, STAINED_CLAY
}
