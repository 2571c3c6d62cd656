// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.event;

public interface Listener {
}
