// Stand-in for the Paper server API.
package com.destroystokyo.paper.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Fired when an entity leaves its world, whether it died or only unloaded with its chunk. */
public class EntityRemoveFromWorldEvent extends Event {
    private final Entity entity;

    public EntityRemoveFromWorldEvent(final Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
