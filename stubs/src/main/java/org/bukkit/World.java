/* Stand-in for the game server's API (the host, which is not rebuilt here): only what the plug-in calls. */
package org.bukkit;

public interface World {
    String getName();
}
