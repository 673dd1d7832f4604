/* Stand-in for the game server's API (the host, which is not rebuilt here): only what the plug-in calls. */
package org.bukkit.event;

/** A class whose {@link EventHandler} methods the server calls when it fires their events. */
public interface Listener {
}
