// Stand-in for the Paper server API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The blocks that the piston moves. */
public class BlockPistonRetractEvent extends Event implements Cancellable {
    private final List<Block> blocks;

    public BlockPistonRetractEvent(final List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
