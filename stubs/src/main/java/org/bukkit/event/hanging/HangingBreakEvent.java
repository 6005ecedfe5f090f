// Stand-in for the Paper server API.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * This stub lacks Bukkit's getCause removal cause.
 */
public class HangingBreakEvent extends Event implements Cancellable {
    private final Hanging entity;

    public HangingBreakEvent(final Hanging entity) {
        this.entity = entity;
    }

    public Hanging getEntity() {
        return entity;
    }
}
