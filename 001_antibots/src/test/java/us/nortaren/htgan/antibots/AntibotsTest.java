/*
 * Exercises the Antibots plugin from outside, as a player and the console would. Each test empties
 * plugins/Antibots and may write a config.yml with chosen switches set to true. It then loads the
 * plugin from the classes folder into a new Server, joins players and sends commands. Afterwards
 * it checks the list files, logs.txt, the bans and the chat replies. In the flood tests, per their
 * asserts, the second and third distinct names from one address log it as suspicious, and the
 * fourth gets it banned.
 */
package us.nortaren.htgan.antibots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Antibots loaded from target/classes by the stand-in server, which runs in target/.
 */
class AntibotsTest {
	private static final String BOT_IP = "127.0.0.2";
	/**
	 * The path is relative, so it resolves against the working folder, as do classes/config.yml
	 * and the plugin's own folder.
	 */
	private final Path data = Path.of("plugins/Antibots");
	private Server server;

	@BeforeEach
	void clean() throws IOException {
		// Reverse order puts each path ahead of the folder holding it, so files are deleted before
		// their folders; the result of File.delete is not checked.
		if (Files.exists(data)) try (Stream<Path> files = Files.walk(data)) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// The folder is made again, so every test starts with an empty folder that exists.
		Files.createDirectories(data);
	}

	/** Writes the default config.yml with the given settings turned on, as a server owner would. */
	private void configure(String... settings) throws IOException {
		// Starts from the packaged defaults, the same text that enable writes when no config
		// exists.
		String config = Files.readString(Path.of("classes/config.yml"));
		// Only a line reading exactly "name: false" is flipped, so "run-commands: false" becomes
		// "run-commands: true"; a misspelt setting leaves the file as it was, with no error.
		for (String setting : settings) config = config.replace(setting + ": false", setting + ": true");
		Files.writeString(data.resolve("config.yml"), config);
	}

	private void start() throws Exception {
		server = new Server();
		server.getPluginManager().loadPlugin(new File("classes"));
	}

	private void bots(String... names) {
		for (String name : names) server.join(name, BOT_IP);
	}

	private String file(String name) throws IOException {
		Path file = data.resolve(name);
		// A missing file reads as "", so an assert of "" holds whether the plugin emptied the file
		// or never wrote it.
		return Files.exists(file) ? Files.readString(file) : "";
	}

	private long logged(String text) throws IOException {
		// Counts the log lines that contain the text anywhere, so "Suspicious IP" matches every
		// address.
		return file("logs.txt").lines().filter(l -> l.contains(text)).count();
	}

	private Player send(Player player, String command) {
		// Cleared first, so the caller sees only the replies to this command.
		player.getMessages().clear();
		server.dispatchCommand(player, command);
		return player;
	}

	@Test
	void enableWritesDefaultConfigAndListsWithLocalhostWhitelisted() throws Exception {
		// Removes the empty folder that clean made, so enable has to create the folder and every
		// file.
		Files.delete(data);
		start();
		assertEquals(Files.readString(Path.of("classes/config.yml")), file("config.yml"));
		assertEquals("127.0.0.1\n", file("whitelist.txt"));
		assertTrue(Files.exists(data.resolve("blacklist.txt")));
		assertTrue(Files.exists(data.resolve("banslist.txt")));
	}

	@Test
	void whitelistedIpFromFileIsNeverCounted() throws Exception {
		Files.writeString(data.resolve("whitelist.txt"), BOT_IP + "\n");
		start();
		bots("a", "b", "c", "d", "e");
		assertEquals(BOT_IP + "\n127.0.0.1\n", file("whitelist.txt"));
		assertEquals(5, server.getOnlinePlayers().size());
		assertEquals(0, logged("Suspicious IP"));
	}

	@Test
	void floodOverStrikesBansIpAndEveryPlayerOnIt() throws Exception {
		start();
		bots("a", "b", "c");
		// Three distinct names give two suspicious lines: the first join is not logged, the second
		// and third are, and nothing is banned yet.
		assertEquals(2, logged("Suspicious IP: " + BOT_IP));
		assertTrue(server.getIPBans().isEmpty());
		// The fourth distinct name bans the address. It also bans and kicks all four names that
		// used it, logging one Banned Bot line per name.
		bots("d");
		assertEquals(Set.of(BOT_IP), server.getIPBans());
		assertEquals(Set.of("a", "b", "c", "d"), server.getBannedPlayers());
		assertTrue(server.getOnlinePlayers().isEmpty());
		assertEquals(1, logged("Banned IP: " + BOT_IP));
		assertEquals(4, logged("Banned Bot: "));
		// Once the address is banned, join returns null instead of a player.
		assertNull(server.join("e", BOT_IP));
	}

	@Test
	void samePlayerRejoiningIsNotCountedAgain() throws Exception {
		start();
		// "b" joins twice but counts once, so this is still three names, and d is the fourth.
		bots("a", "b", "b", "c");
		assertTrue(server.getIPBans().isEmpty());
		bots("d");
		assertEquals(Set.of(BOT_IP), server.getIPBans());
	}

	@Test
	void strikesDecayAfterThirtySeconds() throws Exception {
		start();
		bots("a", "b", "c");
		// 600 ticks is 30 seconds at 20 ticks a second. After the wait, d and e cause no ban but f
		// does, so three new joins are needed rather than one.
		server.getScheduler().tick(600);
		bots("d", "e");
		assertTrue(server.getIPBans().isEmpty());
		bots("f");
		assertEquals(Set.of(BOT_IP), server.getIPBans());
	}

	@Test
	void counterIsDroppedAMinuteAfterFirstJoinOnceNoStrikeIsPending() throws Exception {
		start();
		bots("a");
		// The timeline runs as follows. a joins at tick 0; b at 1000 (50 s) and c at 1300 (65 s)
		// both log, so the count outlives 60 s while b's strike is recent. At 2400 (120 s), d logs
		// nothing, as a first join would.
		server.getScheduler().tick(1000);
		bots("b");
		server.getScheduler().tick(300);
		bots("c");
		assertEquals(2, logged("Suspicious IP"));
		server.getScheduler().tick(1100);
		bots("d");
		assertEquals(2, logged("Suspicious IP"));
	}

	@Test
	void runCommandsRunsTemplatesForPlayersThenIp() throws Exception {
		// With run-commands on, bans still happen, and the templates log one onBanBot line per
		// name and one onBanIP line for the address.
		configure("run-commands");
		start();
		bots("a", "b", "c", "d");
		assertEquals(Set.of("a", "b", "c", "d"), server.getBannedPlayers());
		assertEquals(Set.of(BOT_IP), server.getIPBans());
		assertEquals(4, logged("Custom onBanBot: "));
		assertEquals(1, logged("Custom onBanIP performed on: " + BOT_IP));
	}

	@Test
	void silentBlacklistQueuesPlayersAndLaterJoins() throws Exception {
		// Silent mode bans nothing: the address goes to blacklist.txt, and its names go to
		// banslist.txt in join order.
		configure("silent-blacklist");
		start();
		bots("a", "b", "c", "d");
		assertEquals(BOT_IP + "\n", file("blacklist.txt"));
		assertEquals("a\nb\nc\nd\n", file("banslist.txt"));
		assertTrue(server.getIPBans().isEmpty() && server.getBannedPlayers().isEmpty());
		// A later join from a blacklisted address only appends the name; the suspicious count
		// stays at two.
		bots("e");
		assertEquals("a\nb\nc\nd\ne\n", file("banslist.txt"));
		assertEquals(2, logged("Suspicious IP"));
	}

	@Test
	void disableDefaultOnlyCountsAndLogs() throws Exception {
		configure("disable-default");
		start();
		// Five names give four suspicious lines, one per join after the first, and no bans.
		bots("a", "b", "c", "d", "e");
		assertTrue(server.getIPBans().isEmpty() && server.getBannedPlayers().isEmpty());
		assertEquals(4, logged("Suspicious IP"));
	}

	@Test
	void autoWhitelistWhitelistsPermittedPlayersIp() throws Exception {
		configure("auto-whitelist");
		start();
		// Arguments after the address are the player's permissions.
		Player p = server.join("admin", "127.0.0.3", "antibots.whitelist");
		assertEquals(List.of("§aAutomatically whitelisted your IP address!"), p.getMessages());
		assertTrue(file("whitelist.txt").contains("127.0.0.3\n"));
	}

	@Test
	void listCommandsRewriteFilesAndAddMovesIpOutOfOtherList() throws Exception {
		start();
		Player admin = server.join("admin", "127.0.0.3", "antibots.command.whitelist", "antibots.command.blacklist");
		// "ab" is taken as well as "antibots".
		send(admin, "ab blacklist add 127.0.0.9");
		assertEquals("127.0.0.9\n", file("blacklist.txt"));
		// Adding an address to one list takes it out of the other and tells the sender.
		send(admin, "antibots whitelist add 127.0.0.9");
		assertEquals("§a[§9Antibots§a] §4IP was in blacklist! Removed IP from blacklist.", admin.getMessages().get(0));
		assertEquals("", file("blacklist.txt"));
		assertEquals("127.0.0.1\n127.0.0.9\n", file("whitelist.txt"));
		send(admin, "ab whitelist remove 127.0.0.9");
		assertEquals("127.0.0.1\n", file("whitelist.txt"));
		// The console sender gets the same add and the same move between lists.
		server.dispatchCommand(server.getConsoleSender(), "antibots blacklist add 127.0.0.8");
		assertEquals("127.0.0.8\n", file("blacklist.txt"));
		server.dispatchCommand(server.getConsoleSender(), "antibots whitelist add 127.0.0.8");
		assertEquals("", file("blacklist.txt"));
	}

	@Test
	void banBlacklistBansQueuedNamesAndEmptiesQueue() throws Exception {
		Files.writeString(data.resolve("banslist.txt"), "m1\nm2\n");
		start();
		// banblacklist bans every queued name and then empties the file.
		send(server.join("admin", "127.0.0.3", "antibots.command.blacklist"), "ab banblacklist");
		assertEquals(Set.of("m1", "m2"), server.getBannedPlayers());
		assertEquals("", file("banslist.txt"));
	}

	@Test
	void banBlacklistUsesOnBanBotTemplateWhenDefaultDisabled() throws Exception {
		// disable-default does not stop banblacklist, which bans through the onBanBot template;
		// its log line names the blacklist.
		configure("disable-default");
		Files.writeString(data.resolve("banslist.txt"), "m1\n");
		start();
		send(server.join("admin", "127.0.0.3", "antibots.command.blacklist"), "ab banblacklist");
		assertEquals(Set.of("m1"), server.getBannedPlayers());
		assertEquals(1, logged("Banned Bot: m1 from blacklist."));
		assertEquals("", file("banslist.txt"));
	}

	@Test
	void mistakesGetUsageInvalidOptionsOrInsufficientPermissions() throws Exception {
		start();
		// This admin holds the whitelist command permission but not the blacklist one.
		Player admin = server.join("admin", "127.0.0.3", "antibots.command.whitelist");
		assertEquals(List.of("§a[§9Antibots§a] §6Antibots plugin developed by Mervo.",
				"§a[§9Antibots§a] §aTry /ab [whitelist/blacklist] [add/remove] <ip>"), send(admin, "ab").getMessages());
		// An unknown list name or an unknown action is refused as invalid options.
		assertEquals("§a[§9Antibots§a] §cInvalid options.", send(admin, "ab greylist add 1.2.3.4").getMessages().get(0));
		assertEquals("§a[§9Antibots§a] §cInvalid options.", send(admin, "ab whitelist drop 1.2.3.4").getMessages().get(0));
		// The blacklist subcommands and banblacklist need the blacklist permission.
		assertEquals(List.of("§a[§9Antibots§a] §cInsufficient permissions!"), send(admin, "ab blacklist add 1.2.3.4").getMessages());
		assertEquals(List.of("§a[§9Antibots§a] §cInsufficient permissions!"), send(admin, "ab banblacklist").getMessages());
		Player guest = server.join("guest", "127.0.0.4");
		// Without any command permission, even the bare command is refused.
		assertEquals(List.of("§a[§9Antibots§a] §cInsufficient permissions!"), send(guest, "ab").getMessages());
		// The refused add wrote nothing.
		assertFalse(file("blacklist.txt").contains("1.2.3.4"));
	}
}
