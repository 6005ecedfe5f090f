// Stand-in for the Paper server API.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Async tasks run on a worker thread, timers on the server's tick thread; a tick is 50 ms, and a
 * timer starts at the next tick at the soonest, after the code that scheduled it.
 */
public final class BukkitScheduler {
    private final ExecutorService async = Executors.newSingleThreadExecutor(task -> new Thread(task, "Async worker"));
    private final ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, "Server thread"));

    public void runTaskAsynchronously(final JavaPlugin plugin, final Runnable task) {
        async.execute(task);
    }

    public ScheduledFuture<?> runTaskTimer(final JavaPlugin plugin, final Runnable task, final long delay, final long period) {
        return ticks.scheduleAtFixedRate(task, Math.max(delay, 1) * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    /** Waits for the queued async tasks and stops the timers. */
    public void shutdown() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
        ticks.shutdownNow();
    }
}
