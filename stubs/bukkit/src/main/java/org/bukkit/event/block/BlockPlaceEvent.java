// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {
	private final Block placed;
	private final ItemStack itemInHand;
	private final Player player;

	/**
	 * Bukkit's constructor also takes the replaced block state, the block placed against and
	 * canBuild.
	 */
	public BlockPlaceEvent(Block placed, ItemStack itemInHand, Player player) {
		this.placed = placed;
		this.itemInHand = itemInHand;
		this.player = player;
	}

	public Block getBlockPlaced() {
		return placed;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Player getPlayer() {
		return player;
	}
}
