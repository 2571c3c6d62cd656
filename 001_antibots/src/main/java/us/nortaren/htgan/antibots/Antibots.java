/*
 * Watches player joins for several accounts arriving from one IP address within a short time, and
 * punishes the address once a configured strike count is reached. Each join is checked in order
 * against the whitelist, the silent blacklist and an in-memory map of per-IP strike counts.
 * Scheduled tasks later lower those counts and drop idle entries. The whitelist, blacklist and
 * pending-ban names are lists mirrored to text files in the data folder; they are loaded on enable
 * and rewritten by each add or remove except removeBanlist.
 */
package us.nortaren.htgan.antibots;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Antibots extends JavaPlugin implements Listener {
	
	/**
	 * Writes the default config if none exists and registers this class for join events. It then
	 * hands the two console command templates to ConsoleCommand and creates any missing list file,
	 * so that each load below finds a file to read.
	 */
	public void onEnable() {
		this.saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);

        // The onBanIP and onBanBot templates must be set before any join or command reaches
        // ConsoleCommand.banIP or banBot.
        ConsoleCommand.setBanIP(getConfig().getString("onBanIP"));
        ConsoleCommand.setBanBot(getConfig().getString("onBanBot"));
		File white;
		File black;
		File bans;
		white=new File(getDataFolder(), "whitelist.txt");
		black=new File(getDataFolder(), "blacklist.txt");
		bans=new File(getDataFolder(), "banslist.txt");
		if(!white.exists()){
			try {
				white.createNewFile();
			} catch (IOException e1) {
				getLogger().severe("Whitelist could not be created!");
				e1.printStackTrace();
			}
		}
		if(!bans.exists()){
			try {
				bans.createNewFile();
			} catch (IOException e1) {
				getLogger().severe("PendingBans list could not be created!");
				e1.printStackTrace();
			}
		}if(!black.exists()){
			try {
				black.createNewFile();
			} catch (IOException e1) {
				getLogger().severe("Blacklist could not be created!");
				e1.printStackTrace();
			}
		}
		loadWhite();
		loadBlack();
		loadBans();
		// The loopback address is whitelisted on every enable, so local connections skip all
		// checks; the file is only rewritten if the entry was new.
		addWhitelist("127.0.0.1");
	}

	final double version = this.getConfig().getDouble("version");
	/**
	 * strikes is the value the per-IP counter must reach before the next counted join is punished,
	 * and the flags below choose which punishment path onPlayerJoin takes.
	 */
	final int strikes = this.getConfig().getInt("strikes");
	final boolean autowhite = this.getConfig().getBoolean("auto-whitelist");
	final boolean silentblack = this.getConfig().getBoolean("silent-blacklist");
	final boolean customcommand = this.getConfig().getBoolean("run-commands");
	final boolean disabledefault = this.getConfig().getBoolean("disable-default");
	/**
	 * Each file is paired with the list after it: the lists are the live data, and the save
	 * methods rewrite the files from them.
	 */
	private File whitelist = new File(getDataFolder(),"whitelist.txt");
	private ArrayList<String> whiteips = new ArrayList<String>();
	private File blacklist = new File(getDataFolder(),"blacklist.txt");
	private ArrayList<String> blackips = new ArrayList<String>();
	private File banslist = new File(getDataFolder(),"banslist.txt");
	private ArrayList<String> bannames = new ArrayList<String>();
	/**
	 * An entry exists while an address is under watch. It starts at 1, rises by one per counted
	 * join and falls by one 600 ticks after each rise.
	 */
	private HashMap<String, Integer> cooldown = new HashMap<String, Integer>();
	private final String prefix = "§a[§9Antibots§a] ";
	
	/**
	 * Players need either list permission to reach list editing, and each list then checks its own
	 * permission; non-player senders get the same editing with no checks. Every path returns true,
	 * so Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if (cmd.getName().equalsIgnoreCase("antibots")) {
			if(sender instanceof Player){
				Player player = (Player) sender;
				// banblacklist is tested before the general permission check, so it needs only
				// antibots.command.blacklist.
				if(args.length==1 && args[0].equalsIgnoreCase("banblacklist")){
					if(player.hasPermission("antibots.command.blacklist")){
						// Reloading first merges in any names present in the file but not yet in
						// memory.
						loadBans();
						// With default handling on, each name gets the server's ban command;
						// otherwise the onBanBot template runs and each ban is logged.
						if (!disabledefault) {
							for(String Name : bannames){
				                String command="ban "+Name;
				               	Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
				            }
				            // Clearing and then saving empties banslist.txt, so each queued name
				            // is handled once.
				            bannames.clear();
				            saveBans();
						} else {
							for(String Name : bannames){
								ConsoleCommand.banBot(Name);
								Date now = new Date();
								SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
								logToFile("["+format.format(now)+"] "+"Banned Bot: "+Name+" from blacklist.");
							}
							bannames.clear();
							saveBans();
						}
						player.sendMessage(prefix+ChatColor.GREEN+"Banned every single bot on silent blacklist!");
						return true;
					}else{
						player.sendMessage(prefix+ChatColor.RED+"Insufficient permissions!");
						return true;
					}
				}else if(player.hasPermission("antibots.command.whitelist") || player.hasPermission("antibots.command.blacklist")){
					// Any other argument count, such as a bare /ab, gets the credit line and the
					// usage hint.
					if(args.length==3){
						if(args[0].equalsIgnoreCase("whitelist")){
							if(player.hasPermission("antibots.command.whitelist")){
								if(args[1].equalsIgnoreCase("add")){
									// Adding to one list first removes the IP from the other, so
									// these commands never leave an address on both.
									if(isBlacklist(args[2])){
										removeBlacklist(args[2]);
										player.sendMessage(prefix+ChatColor.DARK_RED+ "IP was in blacklist! Removed IP from blacklist.");
									}
									addWhitelist(args[2]);
									player.sendMessage(prefix+ChatColor.GREEN+ "Added IP: "+args[2]+ChatColor.GREEN+" to whitelist.");
									return true;
								}else if(args[1].equalsIgnoreCase("remove")){
									removeWhitelist(args[2]);
									player.sendMessage(prefix+ChatColor.RED+ "Removed IP: "+args[2]+ChatColor.RED+" from whitelist.");
									return true;
								}else{
							             player.sendMessage(prefix+ChatColor.RED+ "Invalid options.");
							             player.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
							             return true;
								}
							}else{
								player.sendMessage(prefix+ChatColor.RED+"Insufficient permissions!");
								return true;
							}
						}
						// Reached only when args[0] is not whitelist, since every whitelist branch
						// above returns.
						if(args[0].equalsIgnoreCase("blacklist")){
							if(player.hasPermission("antibots.command.blacklist")){
								if(args[1].equalsIgnoreCase("add")){
									if(isWhitelist(args[2])){
										removeWhitelist(args[2]);
										player.sendMessage(prefix+ChatColor.DARK_RED+ "IP was in whitelist! Removed IP from whitelist.");
									}
									addBlacklist(args[2]);
									player.sendMessage(prefix+ChatColor.GREEN+ "Added IP: "+args[2]+ChatColor.GREEN+" to blacklist.");
									return true;
								}else if(args[1].equalsIgnoreCase("remove")){
									removeBlacklist(args[2]);
									player.sendMessage(prefix+ChatColor.RED+ "Removed IP: "+args[2]+ChatColor.RED+" from blacklist.");
									return true;
								}else{
									player.sendMessage(prefix+ChatColor.RED+ "Invalid options.");
									player.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
									return true;
								}
							}else{
								player.sendMessage(prefix+ChatColor.RED+"Insufficient permissions!");
								return true;
							}
						}
						player.sendMessage(prefix+ChatColor.RED+ "Invalid options.");
						player.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
						return true;
	
					}else{
						player.sendMessage(prefix+ChatColor.GOLD+"Antibots plugin developed by Mervo.");
						player.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
						return true;
					}
				}else{
					player.sendMessage(prefix+ChatColor.RED+"Insufficient permissions!");
					return true;
				}
			}else{
				// Console and other non-player senders use the same three-argument form, with no
				// permission checks.
				if(args.length==3){
					if(args[0].equalsIgnoreCase("whitelist")){
						if(args[1].equalsIgnoreCase("add")){
							// The same one-list rule as for players.
							if(isBlacklist(args[2])){
								removeBlacklist(args[2]);
								sender.sendMessage(prefix+ChatColor.DARK_RED+ "IP was in blacklist! Removed IP from blacklist.");
							}
							addWhitelist(args[2]);
							sender.sendMessage(prefix+ChatColor.GREEN+ "Added IP: "+args[2]+ChatColor.GREEN+" to whitelist.");
							return true;
						}else if(args[1].equalsIgnoreCase("remove")){
							removeWhitelist(args[2]);
							sender.sendMessage(prefix+ChatColor.RED+ "Removed IP: "+args[2]+ChatColor.RED+" from whitelist.");
							return true;
						}else{
				             sender.sendMessage(prefix+ChatColor.RED+ "Invalid options.");
				             sender.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
				             return true;
						}
					}
					if(args[0].equalsIgnoreCase("blacklist")){
						if(args[1].equalsIgnoreCase("add")){
							if(isWhitelist(args[2])){
								removeWhitelist(args[2]);
								sender.sendMessage(prefix+ChatColor.DARK_RED+ "IP was in whitelist! Removed IP from whitelist.");
							}
							addBlacklist(args[2]);
							sender.sendMessage(prefix+ChatColor.GREEN+ "Added IP: "+args[2]+ChatColor.GREEN+" to blacklist.");
							return true;
						}else if(args[1].equalsIgnoreCase("remove")){
							removeBlacklist(args[2]);
							sender.sendMessage(prefix+ChatColor.RED+ "Removed IP: "+args[2]+ChatColor.RED+" from blacklist.");
							return true;
						}else{
							sender.sendMessage(prefix+ChatColor.RED+ "Invalid options.");
							sender.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
							return true;
						}
					}
					sender.sendMessage(prefix+ChatColor.RED+ "Invalid options.");
					sender.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
					return true;

				}else{
					sender.sendMessage(prefix+ChatColor.GREEN+"Antibots plugin developed by Mervo.");
					sender.sendMessage(prefix+ChatColor.GREEN+"Try /ab [whitelist/blacklist] [add/remove] <ip>");
					return true;
				}
			}
		}
    // Reached for any other command name routed here, and still reports success.
    return true;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		String address = e.getPlayer().getAddress().getAddress().getHostAddress();
		final Player player = e.getPlayer();
		// With auto-whitelist on, a player holding antibots.whitelist whitelists whatever address
		// they joined from and skips every check.
		if(e.getPlayer().hasPermission("antibots.whitelist") && autowhite){
			addWhitelist(address);
			e.getPlayer().sendMessage(ChatColor.GREEN+"Automatically whitelisted your IP address!");
			return;
		}else{  
			if(isWhitelist(address)){
				return;
			}else{
				// Silent mode only queues the name for a later /ab banblacklist; the player stays
				// connected.
				if(silentblack){
					if(isBlacklist(address)){
		                addBanlist(e.getPlayer().getName());
		                Date now = new Date();
		            	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		                logToFile("["+format.format(now)+"] "+"Added Bot to banlist: "+player.getDisplayName()+" UUID: "+player.getUniqueId().toString());
		                return;
					}
				}
				if(checkIP(address)){
					// safeplayer holds players by their string form; a match means this player was
					// counted within the last 1200 ticks.
					if(safeplayer.contains(player.toString())){
						return;
					}else{
						safePlayer(player);
					}
					// Below the threshold, the join is counted, logged and given its own decay.
					if(cooldown.get(address)<strikes){
						cooldown.put(address, cooldown.get(address)+1);
						Date now = new Date();
	                	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	                    logToFile("["+format.format(now)+"] "+"Suspicious IP: "+address+" playername: "+e.getPlayer().getDisplayName()+" UUID: "+e.getPlayer().getUniqueId().toString());
						coolOff(address);
					}else{
		                // At or above the threshold, the first enabled option wins, in order:
		                // silent blacklist, custom commands, default ban. The returns skip the
		                // later options.
		                if(silentblack){
		                	addBlacklist(address);
		                	// Every online player on the address, including the one joining, is
		                	// queued for banning.
		                	botsBanlist(address);
		                	return;
		                }
		                if(customcommand){
			                banBotsCustom(address);
			                // Per-player custom commands run for each online account on the
			                // address, then the onBanIP template runs for the address itself.
			                ConsoleCommand.banIP(address);
			                Date now = new Date();
		                	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		                    logToFile("["+format.format(now)+"] "+"Custom onBanIP performed on: "+address);
			                return;
		                }
		                // Default path: ban the IP through the server, then ban and kick each
		                // online player on it.
		                if(!disabledefault){
		                    Bukkit.getServer().banIP(address);
		                    banBots(address);
		                    Date now = new Date();
		                	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		                    logToFile("["+format.format(now)+"] "+"Banned IP: "+address+" for botting.");
		                }else{
		                	// With every option off, the join is only counted and logged, so the
		                	// counter can climb past strikes and keep landing here.
		                	cooldown.put(address, cooldown.get(address)+1);
		                	Date now = new Date();
		                	SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		                    logToFile("["+format.format(now)+"] "+"Suspicious IP: "+address+" playername: "+e.getPlayer().getDisplayName()+" UUID: "+e.getPlayer().getUniqueId().toString());
		                    coolOff(address);
		                }
					}
				}else{
					// The first join from an unwatched address opens its entry at 1, marks the
					// player as counted and starts the clean-up loop.
					cooldown.put(address, 1);
					safePlayer(player);
					clearIP(address);
				}
			}
		}
	}
	ArrayList<String> safeplayer = new ArrayList<String>();
	/**
	 * The mark is removed 1200 ticks later, one minute at the normal 20 ticks per second.
	 */
	public void safePlayer(final Player player){
		safeplayer.add(player.toString());
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
            public void run() {
            	safeplayer.remove(player.toString());
            }
         }, 1200L);
	}
	// Drops the IP's entry once no strikes are pending, otherwise checks again later.
	public void clearIP(final String IP){
		// Rechecks every 1200 ticks. Each counted join is undone by exactly one coolOff, so the
		// count is back at 1 once all strikes have decayed, and the entry is removed at the next
		// check.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
            	if(cooldown.get(IP)<=1){
            		cooldown.remove(IP);
            	}else{
            		clearIP(IP);
            	}
            }
         }, 1200L);
	}
	/**
	 * Undoes one counted join 600 ticks later, so each strike lasts half a minute; both increment
	 * sites in onPlayerJoin schedule exactly one of these.
	 */
	public void coolOff(final String IP){
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
            	cooldown.put(IP, cooldown.get(IP)-1);
            }
         }, 600L);
	}

	/**
	 * Callers prefix a dd-MM-yyyy HH:mm:ss timestamp. The file is opened in append mode and closed
	 * on every call, and I/O errors are printed rather than thrown.
	 */
	public void logToFile(String message)
	{
	    try
	    {
	        File dataFolder = getDataFolder();
	        if(!dataFolder.exists())
	        {
	            dataFolder.mkdir();
	        }

	        File saveTo = new File(getDataFolder(), "logs.txt");
	        if (!saveTo.exists())
	        {
	            saveTo.createNewFile();
	        }


	        FileWriter fw = new FileWriter(saveTo, true);

	        PrintWriter pw = new PrintWriter(fw);

	        pw.println(message);

	        pw.flush();

	        pw.close();

	    }catch(IOException e){e.printStackTrace();}
	}	
	/**
	 * True while the address has a strike entry, that is, while it is inside a watch window.
	 */
	public boolean checkIP(String IP){
		if(cooldown.containsKey(IP)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Matches online players by exact host-address text, so the IP must be in the form
	 * getHostAddress returns. Each match is logged, marked banned and kicked.
	 */
	public void banBots(String IP){
		for (Player player : Bukkit.getOnlinePlayers()) {
	        String address = player.getAddress().getAddress().getHostAddress();
	        if(IP.contentEquals(address)){
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                logToFile("["+format.format(now)+"] "+"Banned Bot: "+player.getDisplayName()+" UUID: "+player.getUniqueId().toString());
	        	player.setBanned(true);
	        	player.kickPlayer("Bots are not allowed.");
	        }
	    }
	}
	/**
	 * Same matching as banBots, but runs the onBanBot template per player instead of banning and
	 * kicking directly.
	 */
	public void banBotsCustom(String IP){
		for (Player player : Bukkit.getOnlinePlayers()) {
	        String address = player.getAddress().getAddress().getHostAddress();
	        if(IP.contentEquals(address)){
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                logToFile("["+format.format(now)+"] "+"Custom onBanBot: "+player.getDisplayName()+" UUID: "+player.getUniqueId().toString());
                ConsoleCommand.banBot(player.getName());
	        }
	    }
	}
	/**
	 * Same matching again, only queuing each player's name in banslist.txt.
	 */
	public void botsBanlist(String IP){
		for (Player player : Bukkit.getOnlinePlayers()) {
	        String address = player.getAddress().getAddress().getHostAddress();
	        if(IP.contentEquals(address)){
	        	addBanlist(player.getName());
                Date now = new Date();
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                logToFile("["+format.format(now)+"] "+"Added Bot to banlist: "+player.getDisplayName()+" UUID: "+player.getUniqueId().toString());
	        }
	    }
	}
	/**
	 * Adds each line not already held and keeps existing entries, so a load merges rather than
	 * replaces. Any error, including a missing file, is printed and leaves whatever was read so
	 * far.
	 */
	public void loadWhite()
	  {
	    try
	    {
	      DataInputStream input = new DataInputStream(new FileInputStream(this.whitelist));
	      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
	 
	      String line;
	      while ((line = reader.readLine()) != null) {
	        if (!this.whiteips.contains(line)) {
	          this.whiteips.add(line);
	        }
	      }
	      reader.close();
	      input.close();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	/**
	 * Overwrites the file with one entry per line, in list order.
	 */
	public void saveWhite(){
		try
		{
			FileWriter stream = new FileWriter(this.whitelist);
			BufferedWriter out = new BufferedWriter(stream);
			for (String whiteip : this.whiteips)
			{
				out.write(whiteip);
				out.newLine();
			}
			out.close();
			stream.close();
			} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same line-per-entry merge as loadWhite.
	 */
	public void loadBlack()
	  {
	    try
	    {
	      DataInputStream input = new DataInputStream(new FileInputStream(this.blacklist));
	      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
	 
	      String line;
	      while ((line = reader.readLine()) != null){
	        if (!this.blackips.contains(line)) {
	          this.blackips.add(line);
	        }
	      }
	      reader.close();
	      input.close();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	public void saveBlack()
	  {
		  try
		    {
		      FileWriter stream = new FileWriter(this.blacklist);
		      BufferedWriter out = new BufferedWriter(stream);
		      for (String blackip : this.blackips)
		      {
		        out.write(blackip);
		        out.newLine();
		      }
		      out.close();
		      stream.close();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
	  }
	/**
	 * Same merge again, so names already in memory are not duplicated by the reload in onCommand.
	 */
	public void loadBans()
	  {
	    try
	    {
	      DataInputStream input = new DataInputStream(new FileInputStream(this.banslist));
	      BufferedReader reader = new BufferedReader(new InputStreamReader(input));
	 
	      String line;
	      while ((line = reader.readLine()) != null) {
	        if (!this.bannames.contains(line)) {
	          this.bannames.add(line);
	        }
	      }
	      reader.close();
	      input.close();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	public void saveBans()
	  {
		  try
		    {
		      FileWriter stream = new FileWriter(this.banslist);
		      BufferedWriter out = new BufferedWriter(stream);
		      for (String Name : this.bannames)
		      {
		        out.write(Name);
		        out.newLine();
		      }
		      out.close();
		      stream.close();
		    } catch (IOException e) {
		      e.printStackTrace();
		    }
	  }
	/**
	 * Exact string match, so the same address written in another form is not found.
	 */
	public boolean isWhitelist(String IP)
	  {
	    if (this.whiteips.contains(IP)) {
	      return true;
	    }
	    return false;
	  }
	public boolean isBlacklist(String IP)
	  {
	    if (this.blackips.contains(IP)) {
	      return true;
	    }
	    return false;
	  }
	/**
	 * Ignores duplicates and only writes the file when the list changes.
	 */
	public void addWhitelist(String IP)
	  {
	    if (!this.whiteips.contains(IP))
	    {
	      this.whiteips.add(IP);
	      saveWhite();
	    }
	  }  
	public void removeWhitelist(String IP)
	  {
	    this.whiteips.remove(IP);
	    saveWhite();
	  }
	public void addBlacklist(String IP)
	  {
	    if (!this.blackips.contains(IP))
	    {
	      this.blackips.add(IP);
	      saveBlack();
	    }
	  }  
	public void removeBlacklist(String IP)
	  {
	    this.blackips.remove(IP);
	    saveBlack();
	  }
	public void addBanlist(String Name)
	  {
	    if (!this.bannames.contains(Name))
	    {
	      this.bannames.add(Name);
	      saveBans();
	    }
	  }  
	/**
	 * Changes only the in-memory list; banslist.txt keeps the name until the next saveBans.
	 */
	public void removeBanlist(String Name)
	  {
	    this.bannames.remove(Name);
	  }
}
