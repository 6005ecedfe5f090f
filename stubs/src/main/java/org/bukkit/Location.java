// Stand-in for the Paper server API.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * No equals here, so Locations compare by identity; Bukkit's compare world, coordinates, yaw and
 * pitch.
 */
public final class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(final World world, final double x, final double y, final double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(final double x, final double y, final double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Block getBlock() {
        return new Block(world, (int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
