/*
 * Reloads config.yml from disk, for the console or for players holding geofind.reload.
 */
package me.bubbles.geofind.commands;

import java.util.logging.Logger;

import me.bubbles.geofind.GeoFind;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GeoReload implements CommandExecutor {
    Logger log = GeoFind.getPlugin().getLogger();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(p.hasPermission("geofind.reload")) {
                // The confirmation goes out before the reload; reloadConfig replaces the in-memory
                // config, so edits not yet written with saveConfig are dropped.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Config.yml has been reloaded."));
                GeoFind.getPlugin().reloadConfig();
            } else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Invalid Permissions"));
            }
        } else {
            // The console needs no permission check.
            log.info("Config Reloaded");
            GeoFind.getPlugin().reloadConfig();
        }
        return true;
    }
}
