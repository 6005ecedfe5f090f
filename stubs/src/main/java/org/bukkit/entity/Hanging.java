// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

/**
 * Fixed at creation here, though Bukkit's setFacingDirection can change it.
 */
public class Hanging extends Entity {
    private final BlockFace attachedFace;

    public Hanging(final UUID uniqueId, final Location location, final BlockFace attachedFace) {
        super(uniqueId, location);
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() {
        return attachedFace;
    }
}
