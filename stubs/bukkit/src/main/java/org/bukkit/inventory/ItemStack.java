// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}
}
