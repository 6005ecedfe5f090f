// Stand-in for the Paper server API.
package org.bukkit.event;

/** Holds the cancelled state; only the events that implement Cancellable expose it as such. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(final boolean cancel) {
        cancelled = cancel;
    }
}
