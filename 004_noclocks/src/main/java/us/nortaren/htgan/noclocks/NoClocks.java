/*
 * Bukkit plugin that damps fast redstone clocks by cutting power when the same redstone block
 * turns on again within a configurable time after its last rising edge. Rising edges are tracked
 * in a static map from block location to a deadline. A repeating task prunes that map, and a
 * placement listener can require a permission to build redstone on red stained clay, which the
 * redstone check otherwise exempts.
 */
package us.nortaren.htgan.noclocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NoClocks extends JavaPlugin implements Listener {
	
	public void onEnable() {
		
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		// The list mixes block and item materials because onRedstone matches the block's type
		// while onPlace matches the item in hand.
		list.add(Material.REDSTONE_WIRE);
		list.add(Material.DIODE_BLOCK_OFF);
		list.add(Material.REDSTONE);
		list.add(Material.DIODE);
		list.add(Material.REDSTONE_COMPARATOR);
		
		this.saveDefaultConfig();
		
		this.loadThreshold();

		if (!(this.getConfig().isSet("SoundEffects"))) {
			this.getConfig().set("SoundEffects", false);
			this.saveConfig();
		}
		
		// Runs every 6000 ticks after a 6000-tick delay, but prunes only once the map holds over
		// 15000 entries; expired keys are gathered first because removing inside the entry loop
		// would break the iteration.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				
				if (cooldown.size() > 15000) {
					
					for (Map.Entry<Location, Long> entry : cooldown.entrySet()) {
						if (entry.getValue() < System.currentTimeMillis()) {
							expired.add(entry.getKey());
						}
					}
					
					for (Location location : expired) {
						cooldown.remove(location);
					}
					
					expired.clear();
					
				}
				
			}
		}, 6000L, 6000L);
		
	}
	
	public void onDisable() {
		
		cooldown.clear();
		list.clear();
		
	}
	
	/**
	 * These fields are read from the config once, when the plugin object is constructed, not in
	 * onEnable.
	 */
	private final boolean perms = this.getConfig().getBoolean("UsePermissions");
	private final boolean sfx = this.getConfig().getBoolean("SoundEffects");
	private String rawMessage = this.getConfig().getString("NoPermMessage");
	private long threshold = 2000L;
	/**
	 * The & codes from the config become § formatting codes for chat.
	 */
	private String message = rawMessage.replace("&", "§");
	private static HashMap<Location, Long> cooldown = new HashMap<Location, Long>();
	private static ArrayList<Location> expired = new ArrayList<Location>();
	private static ArrayList<Material> list = new ArrayList<Material>();
	
	private void loadThreshold() {
		
		long threshold = this.getConfig().getLong("Threshold");
		
		// Only 50 to 5000 ms inclusive is accepted; anything else, including a missing key read as
		// 0, keeps the 2000 ms default.
		if (threshold < 50 || threshold > 5000) return;
		
		this.threshold = threshold;
		
	}
	
	@EventHandler
	private void onRedstone(BlockRedstoneEvent e) {
		
		if (list.contains(e.getBlock().getType())) {

			// Redstone placed on red stained clay is exempt
			if (e.getBlock().getLocation().subtract(0, 1, 0).getBlock().getType() == Material.STAINED_CLAY && e.getBlock().getLocation().subtract(0, 1, 0).getBlock().getData() == 14) return;
			
			// Only rising edges count. With a 2000 ms threshold, a rise at 0 ms stores 2000, and a
			// rise at 1500 ms is cut. A rise at 2500 ms instead stores 4500.
			if (e.getOldCurrent() < e.getNewCurrent()) {
				
				if (!cooldown.containsKey(e.getBlock().getLocation())) {
					cooldown.put(e.getBlock().getLocation(), System.currentTimeMillis() + this.threshold);
				} else if (System.currentTimeMillis() < cooldown.get(e.getBlock().getLocation())) {
					
					if (e.getNewCurrent() >= 3) {

						World world = e.getBlock().getWorld();
						int blockX = e.getBlock().getX();
						int blockY = e.getBlock().getY();
						int blockZ = e.getBlock().getZ();
					    
					    loopCheck(world, blockX, blockY, blockZ);
					    
					}

					e.setNewCurrent(0);

					if (sfx) {
						
						for (Entity ent : e.getBlock().getWorld().getNearbyEntities(e.getBlock().getLocation(), 16, 16, 16)) {
							if (ent instanceof Player) {
								((Player) ent).playSound(e.getBlock().getLocation(), Sound.WOOD_CLICK, 2.0f, 1.0f);
								// The particle effect is spawned inside the player loop, so it
								// repeats once per nearby player.
								e.getBlock().getLocation().getWorld().spigot().playEffect(e.getBlock().getLocation(), Effect.CRIT, 0, 0, 0, 0, 0, 1, 10, 16);
							}
						}
						
					}
		
					// Dropping the entry after a cut means the next rise starts a fresh window
					// rather than being cut again.
					cooldown.remove(e.getBlock().getLocation());
					
				} else {
					
					cooldown.put(e.getBlock().getLocation(), System.currentTimeMillis() + this.threshold);
					
				}
					
			}
			
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void loopCheck(World world, Integer centerX, Integer centerY, Integer centerZ) {
		
	    // Scans a 5 by 5 area on the block's layer and the one below for unpowered comparators.
	    for(int x = centerX - 2; x <= centerX + 2; x++) {
	        for(int y = centerY - 1; y <= centerY; y++) {
	            for(int z = centerZ - 2; z <= centerZ + 2; z++) {
	                if( world.getBlockAt(x, y, z).getType() == Material.REDSTONE_COMPARATOR_OFF) {
	                    byte data = world.getBlockAt(x, y, z).getData();
	                    // Data 4 to 7 and 12 to 15 are reduced to their value modulo 4, keeping
	                    // the low two bits. Values 0 to 3 and 8 to 11 are left unchanged.
	                    if (data == 4 || data == 12) data = 0;
	                    else if (data == 5 || data == 13) data = 1;
	                    else if (data == 6 || data == 14) data = 2;
	                    else if (data == 7 || data == 15) data = 3;
	                    world.getBlockAt(x, y, z).setData(data);
	                }
	            }
	        }
	    }
	    
	}

	/**
	 * HIGHEST priority runs after lower-priority listeners, so the cancelled check sees their
	 * decisions.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	private void onPlace(BlockPlaceEvent e) {

		if (!perms) return;
		if (e.isCancelled()) return;

		if (list.contains(e.getItemInHand().getType())) {
			if (e.getBlockPlaced().getLocation().add(0, -1, 0).getBlock().getType() == Material.STAINED_CLAY && e.getBlockPlaced().getLocation().add(0, -1, 0).getBlock().getData() == 14) {
				if (e.getPlayer().hasPermission("noclocks.bypass")) return;
				e.getPlayer().sendMessage(message);
				e.setCancelled(true);
			}
		}

	}

}
