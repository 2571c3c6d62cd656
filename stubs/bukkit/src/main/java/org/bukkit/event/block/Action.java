// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
