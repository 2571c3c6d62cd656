// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.event;

/**
 * Handlers run in this order.
 */
public enum EventPriority {
	NORMAL, HIGHEST
}
