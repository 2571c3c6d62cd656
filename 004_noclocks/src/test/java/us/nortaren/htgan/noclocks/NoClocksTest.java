/*
 * Checks NoClocks by firing redstone and place events at it. Each start writes the given
 * config.yml, or lets the plugin write its default when given null, then loads the plugin into a
 * new Server. A rise from 0 that the plugin cuts comes back with current 0. Rises inside the
 * threshold are cut unless the wire sits on data-14 clay, and cuts of 3 or more reset comparators
 * nearby. With UsePermissions on, redstone items placed above that clay are refused unless the
 * player has noclocks.bypass.
 */
package us.nortaren.htgan.noclocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * NoClocks loaded from target/classes by the stand-in server, which runs in target/.
 */
class NoClocksTest {
	/**
	 * Each test appends its threshold after "Threshold: "; the message's & codes reach players as
	 * § codes.
	 */
	private static final String SETTINGS = "UsePermissions: true\nSoundEffects: true\nNoPermMessage: '&cNo &aredstone'\nThreshold: ";
	private final Path config = Path.of("plugins/NoClocks/config.yml");
	private Server server;

	/** Starts with the given config.yml, or with none. */
	private void start(String settings) throws Exception {
		// Removed first, so passing null tests the default that the plugin writes itself.
		Files.deleteIfExists(config);
		if (settings != null) {
			Files.createDirectories(config.getParent());
			Files.writeString(config, settings);
		}
		server = new Server();
		server.getPluginManager().loadPlugin(new File("classes"));
	}

	private Block set(int x, int y, int z, Material type, int data) {
		Block b = server.getWorld("world").getBlockAt(x, y, z);
		b.setType(type);
		b.setData((byte) data);
		return b;
	}

	private int power(Block b, int oldCurrent, int newCurrent) {
		BlockRedstoneEvent e = new BlockRedstoneEvent(b, oldCurrent, newCurrent);
		server.getPluginManager().callEvent(e);
		// Reads back what the plugin left: 0 when it cut the change.
		return e.getNewCurrent();
	}

	private boolean place(Player p, int x, Material item, boolean cancelledBefore) {
		BlockPlaceEvent e = new BlockPlaceEvent(set(x, 64, 2, Material.AIR, 0), new ItemStack(item), p);
		// Starting cancelled shows whether the plugin skips events that another handler has
		// already refused.
		e.setCancelled(cancelledBefore);
		server.getPluginManager().callEvent(e);
		return e.isCancelled();
	}

	@Test
	void enableWritesDefaultConfigAndSetsMissingSoundEffects() throws Exception {
		start(null);
		assertEquals(Files.readString(Path.of("classes/config.yml")), Files.readString(config));
		// With SoundEffects missing from the config, enable writes it as false.
		start("NoPermMessage: x\n");
		assertTrue(Files.readString(config).contains("SoundEffects: false"));
	}

	@Test
	void thresholdIsTakenFrom50To5000MsElse2000() throws Exception {
		// With 50 ms, a rise 100 ms later is outside the window and passes, but an immediate one
		// is cut.
		start(SETTINGS + 50);
		Block wire = set(5, 64, 5, Material.REDSTONE_WIRE, 0);
		assertEquals(15, power(wire, 0, 15));
		Thread.sleep(100);
		assertEquals(15, power(wire, 0, 15));
		assertEquals(0, power(wire, 0, 15));
		// 10 is under the lowest accepted value of 50, so the default of 2000 ms is used and even
		// the rise 100 ms later is cut.
		start(SETTINGS + 10);
		wire = set(5, 64, 5, Material.REDSTONE_WIRE, 0);
		power(wire, 0, 15);
		Thread.sleep(100);
		assertEquals(0, power(wire, 0, 15));
	}

	@Test
	void secondRisingEdgeWithinThresholdIsCutUnlessOnRedClay() throws Exception {
		start(null);
		Block wire = set(5, 64, 5, Material.REDSTONE_WIRE, 0);
		assertEquals(15, power(wire, 0, 15));
		// A drop from 15 to 4 is not counted as a rise and is left as it is.
		assertEquals(4, power(wire, 15, 4));
		assertEquals(0, power(wire, 0, 15));
		// The rise after a cut is let through, so quick pulses are cut every other time.
		assertEquals(15, power(wire, 0, 15));
		assertEquals(0, power(wire, 0, 15));
		Block repeater = set(7, 64, 7, Material.DIODE_BLOCK_OFF, 0);
		power(repeater, 0, 15);
		// A repeater's second quick rise is cut just as wire's is.
		assertEquals(0, power(repeater, 0, 15));
		set(2, 63, 2, Material.STAINED_CLAY, 14);
		// Data-14 clay under this wire exempts it, while the data-5 clay under the wire at x=3
		// gives no exemption.
		Block exempt = set(2, 64, 2, Material.REDSTONE_WIRE, 0);
		power(exempt, 0, 15);
		assertEquals(15, power(exempt, 0, 15));
		set(3, 63, 3, Material.STAINED_CLAY, 5);
		Block onOtherClay = set(3, 64, 3, Material.REDSTONE_WIRE, 0);
		power(onOtherClay, 0, 15);
		assertEquals(0, power(onOtherClay, 0, 15));
		// An anvil is not a redstone block, so its rises pass.
		Block anvil = set(9, 64, 9, Material.ANVIL, 0);
		power(anvil, 0, 15);
		assertEquals(15, power(anvil, 0, 15));
	}

	@Test
	void cutEdgeOfThreeOrMoreClearsUnpoweredComparatorsAround() throws Exception {
		start(null);
		Block near = set(6, 64, 5, Material.REDSTONE_COMPARATOR_OFF, 13);
		Block below = set(3, 63, 7, Material.REDSTONE_COMPARATOR_OFF, 6);
		Block kept = set(7, 64, 7, Material.REDSTONE_COMPARATOR_OFF, 9);
		Block far = set(8, 64, 5, Material.REDSTONE_COMPARATOR_OFF, 13);
		Block above = set(5, 65, 5, Material.REDSTONE_COMPARATOR_OFF, 13);
		Block wire = set(5, 64, 5, Material.REDSTONE_WIRE, 0);
		// Cutting this second rise at 15 resets the comparators around (5,64,5).
		power(wire, 0, 15);
		power(wire, 0, 15);
		// 13 and 6 drop to their low two bits, 1 and 2. Data 9 at (7,64,7) is left, and so are the
		// comparator three blocks off on x and the one above.
		assertEquals(List.of(1, 2, 9, 13, 13), List.of((int) near.getData(), (int) below.getData(), (int) kept.getData(),
				(int) far.getData(), (int) above.getData()));
		Block weak = set(20, 64, 20, Material.REDSTONE_WIRE, 0);
		Block beside = set(21, 64, 20, Material.REDSTONE_COMPARATOR_OFF, 13);
		power(weak, 0, 2);
		// Current 2 is cut but is under 3, so the neighbouring comparator keeps 13.
		assertEquals(0, power(weak, 0, 2));
		assertEquals(13, beside.getData());
	}

	@Test
	void soundEffectsReachPlayersWithin16Blocks() throws Exception {
		start(SETTINGS + 2000);
		Player p = server.join("bob", "127.0.0.2");
		Block wire = set(5, 64, 5, Material.REDSTONE_WIRE, 0);
		power(wire, 0, 15);
		power(wire, 0, 15);
		// The player hears one WOOD_CLICK for the cut at (5,64,5), and nothing for the later cut
		// at (40,64,0).
		assertEquals(List.of(Sound.WOOD_CLICK), p.getSounds());
		Block distant = set(40, 64, 0, Material.REDSTONE_WIRE, 0);
		power(distant, 0, 15);
		assertEquals(0, power(distant, 0, 15));
		assertEquals(1, p.getSounds().size());
	}

	@Test
	void usePermissionsCancelsRedstoneOnRedClayWithoutBypass() throws Exception {
		start(null);
		set(2, 63, 2, Material.STAINED_CLAY, 14);
		// The default config does not refuse this placing.
		assertFalse(place(server.join("bob", "127.0.0.2"), 2, Material.REDSTONE, false));
		start(SETTINGS + 2000);
		set(2, 63, 2, Material.STAINED_CLAY, 14);
		set(3, 63, 2, Material.STAINED_CLAY, 5);
		Player bob = server.join("bob", "127.0.0.2");
		// Redstone, repeater and comparator items above data-14 clay are each cancelled, and each
		// cancellation sends the configured message.
		assertTrue(place(bob, 2, Material.REDSTONE, false));
		assertTrue(place(bob, 2, Material.DIODE, false));
		assertTrue(place(bob, 2, Material.REDSTONE_COMPARATOR, false));
		assertEquals(List.of("§cNo §aredstone", "§cNo §aredstone", "§cNo §aredstone"), bob.getMessages());
		// A clay item above the same clay passes, and so does redstone above data-5 clay.
		assertFalse(place(bob, 2, Material.STAINED_CLAY, false));
		assertFalse(place(bob, 3, Material.REDSTONE, false));
		// The pre-cancelled place stays cancelled and adds no fourth message.
		assertTrue(place(bob, 2, Material.REDSTONE, true));
		assertEquals(3, bob.getMessages().size());
		// A player with noclocks.bypass may place there.
		assertFalse(place(server.join("boss", "127.0.0.3", "noclocks.bypass"), 2, Material.REDSTONE, false));
	}
}
