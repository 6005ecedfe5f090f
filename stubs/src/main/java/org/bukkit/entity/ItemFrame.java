// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

/**
 * Holds no item, unlike Bukkit.
 */
public class ItemFrame extends Hanging {
    public ItemFrame(final UUID uniqueId, final Location location, final BlockFace attachedFace) {
        super(uniqueId, location, attachedFace);
    }
}
