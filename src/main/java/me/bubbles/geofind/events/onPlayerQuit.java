package me.bubbles.geofind.events;

import me.bubbles.geofind.yaml.Request;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class onPlayerQuit implements Listener {
    @EventHandler
    public void Leave(PlayerQuitEvent e) {
        // A busy player's requests, received and sent, are ended when they leave.
        if(Request.isBusy(e.getPlayer())) {
            Request.killRequest(e.getPlayer());
            Request.killSentRequests(e.getPlayer());
        }
    }
}
