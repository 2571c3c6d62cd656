/*
 * Exercises the InfAnvil plugin. A player holding InfAnvil.create who sneaks and left-clicks an
 * anvil registers it. Right-clicking a registered anvil clears its damage but keeps its facing,
 * and breaking the anvil or having it fall drops it. Registrations are written to AnvilData.dat on
 * stop and read back on the next start. Each test deletes that file first, so it begins with
 * nothing registered.
 */
package us.nortaren.htgan.infanvil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * InfAnvil loaded from target/classes by the stand-in server, which runs in target/.
 */
class InfAnvilTest {
	private final Path dataFile = Path.of("plugins/InfAnvil/AnvilData.dat");
	private Server server;
	private Player smith;

	@BeforeEach
	void clean() throws IOException {
		Files.deleteIfExists(dataFile);
	}

	private void start() throws Exception {
		server = new Server();
		server.getPluginManager().loadPlugin(new File("classes"));
		// smith holds the create permission; players joined later without it are used to check
		// refusal.
		smith = server.join("smith", "127.0.0.2", "InfAnvil.create");
	}

	private Block anvil(int x, int data) {
		Block b = server.getWorld("world").getBlockAt(x, 64, 1);
		b.setType(Material.ANVIL);
		// The data byte carries both facing and damage. Per the asserts, a reset keeps only the
		// low two bits, so 10 becomes 2 and 7 becomes 3.
		b.setData((byte) data);
		return b;
	}

	private PlayerInteractEvent click(Player p, Action action, Block b, boolean sneaking) {
		p.setSneaking(sneaking);
		PlayerInteractEvent e = new PlayerInteractEvent(p, action, b);
		server.getPluginManager().callEvent(e);
		return e;
	}

	/** Right-clicks the anvil, now at damage 10 facing 2, and says whether it was reset to 2. */
	private boolean registered(Block b) {
		// Setting 10 first makes a reset visible: a registered anvil drops to 2, while an
		// unregistered one stays at 10.
		b.setData((byte) 10);
		click(smith, Action.RIGHT_CLICK_BLOCK, b, false);
		return b.getData() == 2;
	}

	@Test
	void enableCreatesDataFileAndStartsEmptyOnAnEmptyFileClosingIt() throws Exception {
		start();
		assertTrue(Files.exists(dataFile));
		assertEquals(0, Files.size(dataFile));
		// The second start reads the zero-length file that the first start created, and must load
		// nothing. The /proc/self/fd scan then checks that no descriptor is left on the file,
		// which needs Linux's /proc.
		start();
		assertFalse(registered(anvil(1, 6)));
		Path real = dataFile.toRealPath();
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			for (Path fd : fds.toList()) assertNotEquals(real, Files.readSymbolicLink(fd), "data file left open");
		}
	}

	@Test
	void sneakingLeftClickWithPermissionMakesAnvilUnbreakable() throws Exception {
		start();
		Block b = anvil(1, 0);
		// A sneaking guest without the permission is ignored.
		assertFalse(click(server.join("guest", "127.0.0.3"), Action.LEFT_CLICK_BLOCK, b, true).isCancelled());
		// Without sneaking, even smith's click passes, with no message.
		assertFalse(click(smith, Action.LEFT_CLICK_BLOCK, b, false).isCancelled());
		assertTrue(smith.getMessages().isEmpty());
		assertFalse(registered(b));
		// Registering cancels the click and sends one message and one ANVIL_LAND sound.
		assertTrue(click(smith, Action.LEFT_CLICK_BLOCK, b, true).isCancelled());
		assertEquals(List.of("§a§lThis anvil is now unbreakable."), smith.getMessages());
		assertEquals(List.of(Sound.ANVIL_LAND), smith.getSounds());
		// Messages accumulate, so the reply to the repeat sits at index 1.
		assertTrue(click(smith, Action.LEFT_CLICK_BLOCK, b, true).isCancelled());
		assertEquals("§c§lThis anvil is already unbreakable.", smith.getMessages().get(1));
	}

	@Test
	void rightClickResetsDamageOfRegisteredAnvilKeepingFacing() throws Exception {
		start();
		Block b = anvil(1, 7);
		click(smith, Action.LEFT_CLICK_BLOCK, b, true);
		click(smith, Action.RIGHT_CLICK_BLOCK, b, false);
		assertEquals(3, b.getData());
		Block other = anvil(2, 7);
		click(smith, Action.RIGHT_CLICK_BLOCK, other, false);
		assertEquals(7, other.getData());
	}

	@Test
	void breakingOrFallingUnregistersAnvil() throws Exception {
		start();
		Block broken = anvil(1, 0), fallen = anvil(2, 0);
		click(smith, Action.LEFT_CLICK_BLOCK, broken, true);
		click(smith, Action.LEFT_CLICK_BLOCK, fallen, true);
		// These events leave the block an anvil, so registered can still right-click it; only the
		// plugin's record of it is dropped.
		server.getPluginManager().callEvent(new BlockBreakEvent(broken, smith));
		server.getPluginManager().callEvent(new EntityChangeBlockEvent(fallen, Material.AIR));
		assertFalse(registered(broken));
		assertFalse(registered(fallen));
	}

	@Test
	void registeredAnvilsAreSavedOnDisableAndLoadedAfterRestart() throws Exception {
		start();
		click(smith, Action.LEFT_CLICK_BLOCK, anvil(1, 0), true);
		// stop disables the plugin, which saves the registrations, and the next start loads the
		// file.
		server.dispatchCommand(server.getConsoleSender(), "stop");
		start();
		assertTrue(registered(anvil(1, 0)));
		// Only the anvil registered at x=1 comes back.
		assertFalse(registered(anvil(2, 0)));
	}
}
