/*
 * A Bukkit plugin in which a sneaking player with InfAnvil.create left-clicks an anvil to mark its
 * location. After that, any right-click on that anvil resets its data value to the undamaged one
 * for its orientation. The marked locations live in AnvilData's static list, which FileReadWrite
 * loads on enable and writes on disable. A block break, or a change to AIR, removes a location
 * from the list.
 */
package us.nortaren.htgan.infanvil;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class InfAnvil extends JavaPlugin implements Listener {
	
	private FileReadWrite data;
	
	public void onEnable() {
		File dir = new File("plugins/InfAnvil");
		// The directory has to exist before FileReadWrite tries to create its file there, or
		// createNewFile fails.
		dir.mkdirs();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		data = new FileReadWrite("AnvilData");
	}
	
	public void onDisable() {
		// save must come first, because writeFile serializes saveData, not the static list.
		data.ad.save();
		data.writeFile();
	}
	
	@EventHandler
	public void onAnvil(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.LEFT_CLICK_BLOCK) return;
		if (e.getClickedBlock().getType() != Material.ANVIL) return;
		
		Block cb = e.getClickedBlock();
		Player p = e.getPlayer();
		
		
		Location blockLoc = cb.getLocation();
		
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && AnvilData.isAnvil(blockLoc)) { // Was an anvil that was made indestructable.
				// Reset the damage level, keeping the orientation.
				byte d = cb.getData();
				// For example, data 6 becomes 2 and data 10 also becomes 2; values 0 to 3 pass
				// through these checks unchanged.
				if (d == 4 || d == 8) d = 0;
				if (d == 5 || d == 9) d = 1;
				if (d == 6 || d == 10) d = 2;
				if (d == 7 || d == 11) d = 3;
				cb.setType(Material.ANVIL);
				cb.setData(d);
		}
		
		if (e.getAction() == Action.LEFT_CLICK_BLOCK && p.isSneaking() && p.hasPermission("InfAnvil.create")) {
			if (AnvilData.isAnvil(blockLoc)) {
				p.sendMessage("§c§lThis anvil is already unbreakable.");
				e.setCancelled(true);
				return;
			}
			AnvilData.addAnvil(blockLoc);
			// Cancelling stops the game's own handling of this click; the duplicate case above
			// cancels the same way.
			e.setCancelled(true);
			p.playSound(blockLoc, Sound.ANVIL_LAND, 2f, 2f);
			blockLoc.getWorld().spigot().playEffect(blockLoc, Effect.CRIT, 0, 0, 0, 0, 0, 1, 8, 16);
			p.sendMessage("§a§lThis anvil is now unbreakable.");
		}
	}
	
	@EventHandler
	public void onFall(EntityChangeBlockEvent e) {
		Block b = e.getBlock();
		if (AnvilData.isAnvil(b.getLocation()) && b.getType() == Material.ANVIL) {
			// Only a change to AIR drops the location; any other change keeps it marked.
			if (e.getTo() == Material.AIR) {
				AnvilData.removeAnvil(b.getLocation());
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		// remove on a location that is not in the list changes nothing, so this check only skips
		// that call.
		if(AnvilData.isAnvil(e.getBlock().getLocation())){
			AnvilData.removeAnvil(e.getBlock().getLocation());
		}
	}
}
