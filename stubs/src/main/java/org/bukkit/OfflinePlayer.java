/* Stand-in for the game server's API (the host, which is not rebuilt here): only what the plug-in calls. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    /** The name the player joined with, or null for a player the server has never seen. */
    String getName();

    UUID getUniqueId();
}
