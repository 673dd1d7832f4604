/*
 * Lets a player decline a pending location request from a named online player; it mirrors FAccept
 * but ends in Request.declineRequest.
 */
package me.bubbles.geofind.commands.requests;

import java.util.logging.Logger;

import me.bubbles.geofind.GeoFind;
import me.bubbles.geofind.yaml.Request;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FDecline implements CommandExecutor {
    Logger log = GeoFind.getPlugin().getLogger();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player requesting = (Player) sender;
            if(args.length == 1) {
                // Only a pending request from the named player is declined.
                if(Bukkit.getPlayer(args[0]) != null && Request.validRequest(requesting, Bukkit.getPlayer(args[0]))) {
                    // The sender goes first and the named requester second, matching the
                    // target-then-requester order Find passes to the Request constructor.
                    Request.declineRequest(requesting,Bukkit.getPlayer(args[0]));
                } else {
                    // A name with no online player also reaches this reply, because the null check
                    // and validRequest share one condition.
                    requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aCouldn't Find a Request For&e " + args[0] + "&a."));
                }
            } else {
                // Any argument count other than one, such as none or two names, lands here.
                requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aInvalid Syntax:&e /fdecline <player>"));
            }

        } else {
            log.info("Must be in-game to use this command.");
        }
        return true;
    }
}
