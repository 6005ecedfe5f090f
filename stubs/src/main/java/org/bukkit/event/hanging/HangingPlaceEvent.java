// Stand-in for the Paper server API.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The player is null when no player placed the entity. */
public class HangingPlaceEvent extends Event implements Cancellable {
    private final Hanging entity;
    private final Player player;

    public HangingPlaceEvent(final Hanging entity, final Player player) {
        this.entity = entity;
        this.player = player;
    }

    public Hanging getEntity() {
        return entity;
    }

    public Player getPlayer() {
        return player;
    }
}
