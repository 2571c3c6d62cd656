/*
 * Holds two configured console command templates and runs them as the console, with an IP or
 * player name substituted.
 */
package us.nortaren.htgan.antibots;

import org.bukkit.Bukkit;

public class ConsoleCommand {
    private static String banIP;
    private static String banBot;

    public static void setBanIP(String banIP){
        ConsoleCommand.banIP = banIP;
    }

    public static void setBanBot(String banBot){
        ConsoleCommand.banBot = banBot;
    }

    /**
     * Replaces every <ip> placeholder; setBanIP must be called first.
     */
    public static void banIP(String IP){
        String command = banIP.replace("<ip>", IP);
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
    }
    public static void banBot(String NAME){
        String command = banBot.replace("<name>", NAME);
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
    }
}
