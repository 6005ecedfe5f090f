// Stand-in for the Paper server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
    private final Entity entity;
    private final DamageCause cause;

    public EntityDamageEvent(final Entity entity, final DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    /**
     * Bukkit's DamageCause has many more constants than these.
     */
    public enum DamageCause {
        ENTITY_ATTACK, PROJECTILE, CUSTOM, FIRE, LAVA, ENTITY_EXPLOSION, BLOCK_EXPLOSION
    }
}
