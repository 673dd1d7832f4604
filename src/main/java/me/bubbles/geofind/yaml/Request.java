/*
 * Tracks pending find requests in one static map shared by all instances, keyed by the recipient's
 * name with the sender's name as value. Constructing a Request records the pair, sends both
 * players chat messages and schedules an expiry task. Accepting, declining or killing a request
 * removes the entry. validRequest checks that the stored pair still matches, so a late expiry task
 * does nothing once the request has been answered or replaced.
 */
package me.bubbles.geofind.yaml;

import java.util.HashMap;
import java.util.Map;

import me.bubbles.geofind.GeoFind;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Request {
    /**
     * Each recipient holds at most one pending request. A sender's name can appear as the value
     * for several recipients at once.
     */
    private static Map<String, String> currentRequest = new HashMap<>();

    /* REMOVED AFTER THE CONFIGURED REQUEST LENGTH IF NOT ANSWERED */

    public Request(Player requesting, Player requester) {
        // A new request to the same recipient overwrites the older entry, so the older request's
        // expiry task later finds it invalid.
        currentRequest.put(requesting.getName(), requester.getName());
        requester.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aFind request sent to&e " + requesting.getName() + "&a."));

        TextComponent accept = new TextComponent("ACCEPT");
        TextComponent decline = new TextComponent("DECLINE");

        accept.setColor(net.md_5.bungee.api.ChatColor.YELLOW);
        decline.setColor(net.md_5.bungee.api.ChatColor.YELLOW);

        accept.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new Text("Accepts the request")));
        decline.setHoverEvent( new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                new Text("Declines the request")));

        accept.setBold(true);
        decline.setBold(true);

        // The sender's name is passed as the command argument so the command handler can look up
        // the pair for this recipient.
        accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/faccept "+requester.getName()));
        decline.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/fdecline "+requester.getName()));

        // Each color call styles the part just appended. bold(false) is needed because text
        // appended after the bold ACCEPT component would otherwise carry its bold formatting.
        BaseComponent[] requestMSG = new ComponentBuilder("[GeoFind] Find request from ").color(net.md_5.bungee.api.ChatColor.GREEN).append(requester.getName()).color(net.md_5.bungee.api.ChatColor.YELLOW).append(".\nRequest will expire in 60 seconds: ").color(net.md_5.bungee.api.ChatColor.GREEN)
                .append(accept).append(" or ").color(net.md_5.bungee.api.ChatColor.GREEN).bold(false).append(decline).create();
        requesting.spigot().sendMessage(requestMSG);

        // The delay is in ticks, at 20 per second: for example, a requestLength of 30 gives 600
        // ticks. The task runs on the main server thread.
        GeoFind.getPlugin().getServer().getScheduler().scheduleSyncDelayedTask(GeoFind.getPlugin(), () -> {
            // Already answered or replaced by another request
            if (!validRequest(requesting, requester)) {
                return;
            }
            // The entry is removed before the players are notified, so isBusy is already false for
            // both of them.
            killRequest(requesting);
            requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Request from&e " + requester.getName() + "&a has expired."));
            requester.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] Request to&e " + requesting.getName() + "&a has expired."));
        }, GeoFind.getPlugin().getConfig().getLong("requestLength")*20);
    }

    /* ACCEPTS OR DECLINES REQUESTS */

    public static void acceptRequest(Player requesting, Player requester) {
        requester.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aYour find request to &e"+requesting.getName()+"&a has been accepted."));
        requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aYou accepted the find request for &e"+requester.getName()+"&a."));

        // The requester receives the text that GeoFind.locText builds from both players.
        User.sendLocation(requester, requesting);

        killRequest(requesting);
    }

    public static void declineRequest(Player requesting, Player requester) {
        requester.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aYour find request to &e"+requesting.getName()+"&a has been declined."));
        requesting.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &aYou declined the find request for &e"+requester.getName()+"&a."));

        killRequest(requesting);
    }

    public static void killRequest(Player requesting) {
        currentRequest.remove(requesting.getName());
    }

    /**
     * This clears every entry that the given player sent.
     */
    public static void killSentRequests(Player requester) {
        // Removing through the values() view deletes the whole entries from the map. Requests this
        // player has received are left alone.
        currentRequest.values().removeIf(requester.getName()::equals);
    }

    /* LATE REQUESTS ARE NO LONGER REQUESTS */

    public static boolean validRequest(Player requesting, Player requester) {
        // get returns null when no entry exists, and equals(null) is false, so a missing request
        // counts as invalid.
        return requester.getName().equals(currentRequest.get(requesting.getName()));
    }

    /* A PLAYER IS BUSY WHILE SENDING OR RECEIVING A REQUEST */
    public static boolean isBusy(Player p) {
        // containsValue scans every entry, which catches players who are waiting on a request they
        // sent.
        return (currentRequest.containsKey(p.getName()) || currentRequest.containsValue(p.getName()));
    }

}
