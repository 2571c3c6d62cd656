// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.event;

/**
 * Any event may be cancelled; what the server does after firing it is skipped then.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
