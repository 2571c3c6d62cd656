// Stand-in for the Bukkit server API, written from what the plugins call.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

/**
 * A joined player: online from its address with the permissions it was given, until kicked.
 * Messages and sounds it gets are printed and kept.
 */
public class Player implements Entity, CommandSender {
	private final String name;
	private final InetSocketAddress address;
	private final Block standingOn;
	private final Set<String> permissions;
	private final List<String> messages = new ArrayList<String>();
	private final List<Sound> sounds = new ArrayList<Sound>();
	private boolean sneaking;
	private boolean online = true;

	public Player(String name, String address, Block standingOn, String... permissions) {
		this.name = name;
		// The port is always 25565 here, while Bukkit gives the client's own remote port.
		this.address = new InetSocketAddress(address, 25565);
		this.standingOn = standingOn;
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	/**
	 * The id comes from the name alone, so every join under one name gets the same id, unlike a
	 * real server's account id.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	@Override
	public Location getLocation() {
		return standingOn.getLocation();
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean isOnline() {
		return online;
	}

	public List<String> getMessages() {
		return messages;
	}

	public List<Sound> getSounds() {
		return sounds;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		sounds.add(sound);
		System.out.println("[" + name + " hears] " + sound);
	}

	public void kickPlayer(String reason) {
		online = false;
		System.out.println(name + " was kicked: " + reason);
	}

	public void setBanned(boolean banned) {
		if (banned) Bukkit.getServer().getBannedPlayers().add(name);
		else Bukkit.getServer().getBannedPlayers().remove(name);
	}

	@Override
	public String toString() {
		return "Player{name=" + name + "}";
	}
}
