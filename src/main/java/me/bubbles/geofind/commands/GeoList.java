/*
 * Shows the sending player the names on their GeoList, read through User.getWhitelist; a console
 * sender only gets a log line.
 */
package me.bubbles.geofind.commands;

import java.util.UUID;
import java.util.logging.Logger;

import me.bubbles.geofind.GeoFind;
import me.bubbles.geofind.yaml.User;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GeoList implements CommandExecutor {
    Logger log = GeoFind.getPlugin().getLogger();
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            // A size of 1 means the list holds only the owner's UUID, which onPlayerJoin puts
            // there, so the list counts as empty.
            if(User.getWhitelist(p).size() > 1) {
                String list = "";
                // Index 0 holds the owner's own UUID
                for(int i = 1;i < User.getWhitelist(p).size(); ++i) {
                    // The first name goes in without a separator, so a list of [own, A, B] yields
                    // "A, B".
                    if(list.equals("")) {
                        // Entries are stored as UUID strings and resolved to names through
                        // getOfflinePlayer, so players who are offline still show.
                        list = "" + Bukkit.getOfflinePlayer(UUID.fromString((String) User.getWhitelist(p).get(i))).getName();
                    } else {
                        list = list  + ", " + Bukkit.getOfflinePlayer(UUID.fromString((String) User.getWhitelist(p).get(i))).getName();
                    }
                }
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] GeoList:\n&e" + list + "&a."));
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Your GeoList is empty"));
            }
        } else {
            log.info("Must be in-game to use this command.");
        }
        return true;
    }
}
