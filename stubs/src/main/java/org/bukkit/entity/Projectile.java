// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

/**
 * No setShooter here, unlike Bukkit.
 */
public class Projectile extends Entity {
    private final ProjectileSource shooter;

    public Projectile(final Location location, final ProjectileSource shooter) {
        super(UUID.randomUUID(), location);
        this.shooter = shooter;
    }

    public ProjectileSource getShooter() {
        return shooter;
    }
}
