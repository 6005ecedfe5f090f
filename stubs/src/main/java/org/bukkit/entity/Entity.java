// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.persistence.PersistentDataContainer;

/** An entity joins the world of its location when it is created; remove() marks it dead. */
public class Entity {
    private final UUID uniqueId;
    private final Location location;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private boolean dead;

    public Entity(final UUID uniqueId, final Location location) {
        this.uniqueId = uniqueId;
        this.location = location;
        location.getWorld().addEntity(this);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
