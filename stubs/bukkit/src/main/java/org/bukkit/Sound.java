// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit;

public enum Sound {
	ANVIL_LAND, WOOD_CLICK
}
