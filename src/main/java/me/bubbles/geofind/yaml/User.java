/*
 * Keeps each player's GeoList in the plugin configuration as a list of UUID strings, stored under
 * that player's UUID as the key. The add and remove methods read the list, change it, write it
 * back and save the configuration to disk. Each method fetches the current configuration through
 * cfg() rather than keeping its own copy.
 */
package me.bubbles.geofind.yaml;

import java.util.List;

import me.bubbles.geofind.GeoFind;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class User extends JavaPlugin {
    // The plug-in's current configuration, which /greload replaces.
    static FileConfiguration cfg() {
        return GeoFind.getPlugin().getConfig();
    }

    public static List getWhitelist(Player p) {
        // A player with no stored key gets an empty list.
        return cfg().getStringList(p.getUniqueId().toString());
    }

    public static boolean onWhiteList(Player list, Player checking) {
        // Entries are compared by UUID, so a player who changes their name stays on the list.
        return getWhitelist(list).contains(checking.getUniqueId().toString());
    }

    public static void addWhitelist(Player list, Player adding) {
        list.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &e"+adding.getName()+"&a has been added to your GeoList"));
        adding.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &e"+list.getName()+"&a has added you to their GeoList"));

        List<String> value = cfg().getStringList(list.getUniqueId().toString());
        value.add(adding.getUniqueId().toString());
        cfg().set(list.getUniqueId().toString(), value);

        GeoFind.getPlugin().saveConfig();
    }

    public static void removeWhitelist(Player list, Player removing) {
        list.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &e"+removing.getName()+"&a has been removed from your GeoList"));
        removing.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a[GeoFind] &e"+list.getName()+"&a has removed you from their GeoList"));

        List<String> value = cfg().getStringList(list.getUniqueId().toString());
        // remove deletes only the first matching UUID.
        value.remove(removing.getUniqueId().toString());
        cfg().set(list.getUniqueId().toString(), value);

        GeoFind.getPlugin().saveConfig();
    }

    public static void clearWhitelist(Player list) {
        // The player's list is replaced with a single string. getStringList then returns an empty
        // list for this key. Nothing is saved to disk until the next saveConfig call.
        cfg().set(list.getUniqueId().toString(), list.getUniqueId().toString());
    }

    public static void sendLocation(Player requester, Player requesting) {
        requester.sendMessage(GeoFind.locText(requester, requesting));
    }
}
