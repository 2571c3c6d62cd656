/*
 * Stops fast redstone clocks by cutting a component's power when it rises twice within a set time.
 * onEnable registers the listeners, fills the shared material list and reads the threshold.
 * onRedstone keeps each component's deadline in a shared cooldown map, and may reset nearby
 * comparators through loopCheck. Components sitting on red stained clay skip the clock check. When
 * UsePermissions is set, onPlace lets only players with the bypass permission place components on
 * that clay.
 */
package us.nortaren.htgan.noclocks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
		// The list mixes item and block types because onPlace checks the item in hand and
		// onRedstone checks the block type.
		list.add(Material.REDSTONE_WIRE);
		list.add(Material.DIODE_BLOCK_OFF);
		list.add(Material.REDSTONE);
		list.add(Material.DIODE);
		list.add(Material.REDSTONE_COMPARATOR);
		this.saveDefaultConfig();
		this.loadThreshold();
		if (!getConfig().isSet("SoundEffects")) {
			this.getConfig().set("SoundEffects", false);
			this.saveConfig();
		}
	}

	public void onDisable() {
		cooldown.clear();
		list.clear();
	}

	/**
	 * These fields are read from the config when the plugin object is built, which is before
	 * onEnable runs saveDefaultConfig.
	 */
	private boolean perms = this.getConfig().getBoolean("UsePermissions"), sfx = this.getConfig()
			.getBoolean("SoundEffects");
	private String rawMessage = this.getConfig().getString("NoPermMessage");
	private long threshold = 2000;
	private String message = rawMessage.replace("&", "§");
	/**
	 * Maps a component's location to the time in milliseconds until which another rise in power
	 * counts as a clock pulse; it is static, so onDisable clears it.
	 */
	private static HashMap<Location, Long> cooldown = new HashMap<Location, Long>();
	private static ArrayList<Material> list = new ArrayList<Material>();

	private void loadThreshold() {
			// Values outside 50 to 5000 ms are ignored and the default of 2000 stays; for example,
			// a Threshold of 10 leaves 2000.
			long threshold = getConfig().getLong("Threshold");
			 if (threshold < 50 || threshold > 5000)
				return;
			 this.threshold = threshold;
	}
	@EventHandler
	private void onRedstone(BlockRedstoneEvent e) {
		if(list.contains(e.getBlock().getType())){
			// Redstone on red stained clay is exempt from the clock check
			if(e.getBlock().getLocation().subtract(0, 1, 0).getBlock().getType() == Material.STAINED_CLAY && e.getBlock().getLocation().subtract(0, 1, 0).getBlock().getData() == 14)
				return;
			// Only rising edges count, so a pulse turning off never arms or trips the window.
			if(e.getOldCurrent() < e.getNewCurrent()){
				if(!cooldown.containsKey(e.getBlock().getLocation())){
					cooldown.put(e.getBlock().getLocation(), (System.currentTimeMillis() + threshold));
				}else{
					// Example with a threshold of 2000: a rise at t=0 stores 2000, so a second
					// rise at t=500 lands here and is cut.
					if(System.currentTimeMillis() < cooldown.get(e.getBlock().getLocation())){
						// Nearby comparators are reset only when the cut current was 3 or more.
						if(e.getNewCurrent() >= 3){
							World world = e.getBlock().getWorld();
							int x = e.getBlock().getX();
							int y = e.getBlock().getY();
							int z = e.getBlock().getZ();
							loopCheck(world,x,y,z);
						}
						e.setNewCurrent(0);
						if(sfx){
							for(Entity ent : e.getBlock().getWorld().getNearbyEntities(e.getBlock().getLocation(), 16, 16, 16)){
								if(ent instanceof Player){
									((Player)ent).playSound(e.getBlock().getLocation(), Sound.WOOD_CLICK, 2, 1);
									e.getBlock().getLocation().getWorld().spigot().playEffect(e.getBlock().getLocation(), Effect.CRIT, 0, 0, 0, 0, 0, 1, 10, 16);
								}
							}
						}
						// Removing the entry means the next rise arms a new window instead of
						// being cut again straight away.
						cooldown.remove(e.getBlock().getLocation());
						// The map is pruned only once it holds more than 1500 entries, and only
						// entries whose deadline has passed are dropped.
						if(cooldown.size() > 1500){
							Iterator<Map.Entry<Location, Long>> iterator = cooldown.entrySet().iterator();
							while(iterator.hasNext()){
								if(iterator.next().getValue() < System.currentTimeMillis()){
									iterator.remove();
								}
							}
						}
					}else cooldown.put(e.getBlock().getLocation(), (System.currentTimeMillis() + threshold));
				}
			}
		}
	}
	
	// Resets nearby unpowered comparators to their plain facing value, clearing mode and power bits
	private void loopCheck(World world, Integer centerX, Integer centerY, Integer centerZ){
    	// Scans a 5 by 5 area on the block's own level and the level below it.
    	for(int x = centerX-2; x <= centerX+2; x++){
    		for(int y = centerY-1; y <= centerY; y++){
        		for(int z = centerZ-2; z <= centerZ+2; z++){
        			if(world.getBlockAt(x,y,z).getType() == Material.REDSTONE_COMPARATOR_OFF){
        				byte data = world.getBlockAt(x,y,z).getData();
        				// For example, data 13 (8+4+1) becomes 1 and keeps only its facing.
        				if(data == 4 || data == 12){
        					data = 0;
        				}else if(data ==5 || data == 13){
        					data = 1;
        				}else if(data == 6 || data==14){
        					data = 2;
        				}else if(data == 7 || data == 15){
        					data = 3;
        				}
        				world.getBlockAt(x,y,z).setData(data);
        			}
        		}
    		}
    	}
	}

	
	@EventHandler(priority = EventPriority.HIGHEST)
	private void onPlace(final BlockPlaceEvent e){
		// Does nothing when permissions are off or when another handler has already cancelled the
		// placement.
		if(!perms || e.isCancelled()) return;
		if(list.contains(e.getItemInHand().getType())){
			if(e.getBlockPlaced().getLocation().add(0, -1, 0).getBlock().getType() == Material.STAINED_CLAY && e.getBlockPlaced().getLocation().add(0, -1, 0).getBlock().getData() == 14){
				if(e.getPlayer().hasPermission("noclocks.bypass")) return;
				e.getPlayer().sendMessage(message);
				e.setCancelled(true);
			}
		}
	}
}
