// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();
}
