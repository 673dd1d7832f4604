/*
 * Main class of a Bukkit plugin that reports where one player is relative to another. On enable it
 * writes the default config, stores itself in a static field that other classes read through
 * getPlugin, registers the join and quit listeners and itself, and binds seven command names to
 * their executors. locText builds a coloured chat message giving one player's name, world, block
 * coordinates and horizontal distance from a second player.
 */
package me.bubbles.geofind;

import java.text.DecimalFormat;

import me.bubbles.geofind.commands.Find;
import me.bubbles.geofind.commands.GeoList;
import me.bubbles.geofind.commands.GeoReload;
import me.bubbles.geofind.commands.requests.FAccept;
import me.bubbles.geofind.commands.requests.FDecline;
import me.bubbles.geofind.commands.whitelist.GAdd;
import me.bubbles.geofind.commands.whitelist.GRemove;
import me.bubbles.geofind.events.onPlayerJoin;
import me.bubbles.geofind.events.onPlayerQuit;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class GeoFind extends JavaPlugin implements Listener {
    /**
     * Set in onEnable and cleared in onDisable, so getPlugin returns null outside that window.
     */
    private static GeoFind plugin;

    @Override
    public void onEnable() {
        // Plugin startup logic
        getConfig().options().copyDefaults();
        // Writes the bundled config.yml only when no config file exists yet, so existing settings
        // are kept.
        saveDefaultConfig();
        getLogger().info("GeoFind has been loaded successfully.");

        plugin = this;
        getServer().getPluginManager().registerEvents(new onPlayerJoin(), this);
        getServer().getPluginManager().registerEvents(new onPlayerQuit(), this);
        getServer().getPluginManager().registerEvents(this, this);
        // Each command name must be declared in plugin.yml, because getCommand returns null for
        // unknown names.
        getCommand("find").setExecutor(new Find());
        getCommand("faccept").setExecutor(new FAccept());
        getCommand("fdecline").setExecutor(new FDecline());
        getCommand("geolist").setExecutor(new GeoList());
        getCommand("gadd").setExecutor(new GAdd());
        getCommand("gremove").setExecutor(new GRemove());
        getCommand("greload").setExecutor(new GeoReload());

    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        plugin = null;
    }

    public static GeoFind getPlugin() {
        return plugin;
    }

    /**
     * The distance is measured from requester to requesting, and only requesting's name and
     * position appear in the text.
     */
    public static String locText(Player requester, Player requesting) {
        Location requesterLocation = requester.getLocation();
        Location loc = requesting.getLocation();
        // Horizontal distance on the X/Z block grid, height is ignored
        double dx = requesterLocation.getBlockX() - loc.getBlockX();
        double dz = requesterLocation.getBlockZ() - loc.getBlockZ();
        // For example, dx 3 and dz -4 give a distance of 5.
        double distance = Math.sqrt(dx * dx + dz * dz);

        DecimalFormat df = new DecimalFormat();
        // At most one decimal place is shown, so 5.0 prints as "5" and 7.2111 prints as "7.2".
        df.setMaximumFractionDigits(1);

        // The '&' codes are turned into colour codes, and each "\n" starts a new chat line.
        return ChatColor.translateAlternateColorCodes('&',"&a[GeoFind] " + "&aName: &e" + requesting.getName() + "\n" +
                "&aDistance: " + df.format(distance) + "m" + "\n" +
                "&aWorld: " + "&e" + loc.getWorld().getName() + " &a" +
                "X: &e" + loc.getBlockX() + " &a" +
                "Y: &e" + loc.getBlockY() + " &a" +
                "Z: &e" + loc.getBlockZ());
    }

}
