// Stand-in for the Paper server API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;

/** A world holds the entities created in it; dead ones are no longer found. */
public final class World {
    private final String name;
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public World(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addEntity(final Entity entity) {
        entities.add(entity);
    }

    public Collection<Entity> getNearbyEntities(final Location centre, final double x, final double y, final double z,
                                                final Predicate<? super Entity> filter) {
        final List<Entity> found = new ArrayList<>();
        for (final Entity entity : entities) {
            final Location at = entity.getLocation();
            // Tests only the entity's position against the box; Bukkit counts each entity whose
            // bounding box overlaps it.
            if (!entity.isDead() && Math.abs(at.getX() - centre.getX()) <= x && Math.abs(at.getY() - centre.getY()) <= y
                    && Math.abs(at.getZ() - centre.getZ()) <= z && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }
}
