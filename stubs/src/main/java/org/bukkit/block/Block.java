// Stand-in for the Paper server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/** A block position in a world; two blocks are equal when world and coordinates match. */
public record Block(World world, int x, int y, int z) {
    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(final BlockFace face) {
        return new Block(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }
}
