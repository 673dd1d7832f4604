/* Stand-in for the game server's API (the host, which is not rebuilt here): only what the plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task once, delay ticks (50 ms each) later, on the server's main thread; returns its id. */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
