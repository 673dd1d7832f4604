/*
 * Handles /find <player>, which shows a player sender the location of another online player. If
 * the requester is on the target's GeoList, or holds geofind.bypass, the target gets a notice with
 * a clickable REMOVE button and User.sendLocation runs at once. Otherwise a Request is opened,
 * unless the target is busy. A console sender skips all these checks and gets the target's world
 * and block coordinates in the log.
 */
package me.bubbles.geofind.commands;

import java.util.logging.Logger;

import me.bubbles.geofind.GeoFind;
import me.bubbles.geofind.yaml.Request;
import me.bubbles.geofind.yaml.User;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Find implements CommandExecutor {
    /**
     * The logger comes from GeoFind.getPlugin() when the executor is built, so the plugin instance
     * must already be available at that point.
     */
    Logger log = GeoFind.getPlugin().getLogger();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Exactly one argument is required, so "/find" and "/find Steve Alex" both fall through to
        // the syntax message.
        if(args.length == 1) {
            if (sender instanceof Player) {
                Player p = (Player) sender;
                // Rejects a sender who names themselves (an exact, case-sensitive match) and any
                // name with no online player; both cases get the same reply.
                if(!p.getName().equals(args[0]) && Bukkit.getPlayer(args[0]) != null) {
                    Player p2 = Bukkit.getPlayer(args[0]);
                    // When the sender is on the target's GeoList, or holds geofind.bypass, the
                    // location is sent without any request step.
                    if(User.onWhiteList(p2,p) || p.hasPermission("geofind.bypass")) {
                        // Notify the target, with a clickable option to remove the requester from their GeoList
                        TextComponent remove = new TextComponent("REMOVE");
                        remove.setColor(net.md_5.bungee.api.ChatColor.YELLOW);
                        remove.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{new Text("Removes the player from your GeoList")}));
                        remove.setBold(true);
                        // Clicking runs /gremove with the requester's name, so GRemove takes the
                        // requester off the target's list.
                        remove.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gremove " + p.getName()));
                        BaseComponent[] requestedMSG = new ComponentBuilder("[GeoFind] ")
                                .color(net.md_5.bungee.api.ChatColor.GREEN).append(p.getName())
                                .color(net.md_5.bungee.api.ChatColor.YELLOW).append(" has requested your location. ")
                                .color(net.md_5.bungee.api.ChatColor.GREEN).append(remove).create();
                        p2.spigot().sendMessage(requestedMSG);
                        User.sendLocation(p,p2);
                    } else {
                        if(Request.isBusy(p2)) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &e" + p2.getName() + "&a is currently busy."));
                        } else {
                            // The result is not assigned, so anything the request does follows
                            // from the constructor; the target is passed first and the requester
                            // second.
                            new Request(p2, p);
                        }
                    }
                } else {
                    p.sendMessage(ChatColor.RED + "Player Not Found");
                }

            } else {
                if(Bukkit.getPlayer(args[0]) != null) {
                    Player p = Bukkit.getPlayer(args[0]);
                    Location loc = p.getLocation();
                    // Block coordinates are floored, so X 10.7 logs as 10 and X -0.5 logs as -1.
                    log.info("Name: " + p.getName() + "\nWorld: " + loc.getWorld().getName() + "\nX: " + loc.getBlockX() + "\nY: " + loc.getBlockY() + "\nZ: " + loc.getBlockZ());
                } else {
                    log.info("Player Not Found");
                }
            }
        } else {
            if(sender instanceof Player) {
                Player p = (Player) sender;
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aInvalid Syntax:&e /find <player>"));
            } else {
                log.info("&aInvalid Syntax:&e /find <player>");
            }
        }
        // Returning true on every path keeps Bukkit from printing the command's usage text; the
        // syntax messages above take its place.
        return true;
    }
}
