/*
 * Adds a named online player to the sender's GeoList via User.addWhitelist. Find checks the
 * target's list for the requester, so a player added here can then find the sender without sending
 * a request.
 */
package me.bubbles.geofind.commands.whitelist;

import java.util.logging.Logger;

import me.bubbles.geofind.GeoFind;
import me.bubbles.geofind.yaml.User;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GAdd implements CommandExecutor {
    Logger log = GeoFind.getPlugin().getLogger();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(args.length == 1) {
                // Only online players can be added, since getPlayer returns null for a name with
                // no online player.
                if (Bukkit.getPlayer(args[0]) != null) {
                    // The membership check keeps a player from being added twice.
                    if (!User.onWhiteList(p, Bukkit.getPlayer(args[0]))) {
                        User.addWhitelist(p, Bukkit.getPlayer(args[0]));
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Player already in list."));
                    }
                }else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Player not found."));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Invalid Syntax:&e /gadd <player>"));
            }

        } else {
            log.info("Must be in-game to use this command.");
        }
        return true;
    }
}
