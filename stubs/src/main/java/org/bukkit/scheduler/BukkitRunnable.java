// Stand-in for the Paper server API.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private Future<?> task;

    public final synchronized void runTaskTimer(final JavaPlugin plugin, final long delay, final long period) {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
    }

    /**
     * Before scheduling this throws NullPointerException; Bukkit throws IllegalStateException.
     */
    public synchronized void cancel() {
        task.cancel(false);
    }
}
