// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * A block is about to turn into another material, as a falling block leaves its place.
 */
public class EntityChangeBlockEvent extends Event {
	private final Block block;
	private final Material to;

	public EntityChangeBlockEvent(Block block, Material to) {
		this.block = block;
		this.to = to;
	}

	public Block getBlock() {
		return block;
	}

	public Material getTo() {
		return to;
	}
}
