/*
 * Lets a player accept a pending location request from a named online player, through
 * Request.validRequest and Request.acceptRequest.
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

public class FAccept implements CommandExecutor {
    Logger log = GeoFind.getPlugin().getLogger();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player requesting = (Player) sender;
            if(args.length == 1) {
                // The null check comes first and && short-circuits, so validRequest never gets a
                // null player; an offline name and a missing request give the same reply.
                if(Bukkit.getPlayer(args[0]) != null && Request.validRequest(requesting, Bukkit.getPlayer(args[0]))) {
                    // Both Request calls take the command's sender first and the named player
                    // second, the same order Find uses when it builds a Request (target, then
                    // requester).
                    Request.acceptRequest(requesting,Bukkit.getPlayer(args[0]));
                } else {
                    requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aCouldn't find a request for&e " + args[0] + "&a."));
                }
            } else {
                requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Invalid Syntax:&e /faccept <player>"));
            }

        } else {
            log.info("Must be in-game to use this command.");
        }
        return true;
    }
}
