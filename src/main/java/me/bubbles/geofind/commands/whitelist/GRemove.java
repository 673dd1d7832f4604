/*
 * Removes a named online player from the sender's GeoList via User.removeWhitelist; the REMOVE
 * button that Find sends to a located player runs this command.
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

public class GRemove implements CommandExecutor {
    Logger log = GeoFind.getPlugin().getLogger();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (args.length == 1) {
                // The name must belong to a player who is online now, so an offline player's entry
                // cannot be removed through this command.
                if (Bukkit.getPlayer(args[0]) != null) {
                    // Removal runs only after onWhiteList confirms membership, with the list owner
                    // passed first.
                    if (!User.onWhiteList(p, Bukkit.getPlayer(args[0]))) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Player not in list."));
                    } else {
                        User.removeWhitelist(p, Bukkit.getPlayer(args[0]));
                    }
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Player not found."));
                }
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Invalid Syntax:&e /gremove <player>"));
            }

        } else {
            log.info("Must be in-game to use this command.");
        }
        return true;
    }
}
