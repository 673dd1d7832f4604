/*
 * On a player's first join, creates their GeoList in the plugin config and saves it at once.
 */
package me.bubbles.geofind.events;

import java.util.ArrayList;

import me.bubbles.geofind.GeoFind;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onPlayerJoin implements Listener {
    @EventHandler
    public void Join(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // The key is the player's UUID string, so a rejoining player's existing list is left
        // untouched.
        if(!GeoFind.getPlugin().getConfig().contains(p.getUniqueId().toString())) {
            ArrayList newEntry = new ArrayList<String>();
            // The owner's own UUID sits at index 0, which is why GeoList reads from index 1.
            newEntry.add(p.getUniqueId().toString());
            GeoFind.getPlugin().getConfig().set(p.getUniqueId().toString(), newEntry);
            GeoFind.getPlugin().getConfig().options().copyDefaults(true);
            GeoFind.getPlugin().saveConfig();
        }
    }
}
