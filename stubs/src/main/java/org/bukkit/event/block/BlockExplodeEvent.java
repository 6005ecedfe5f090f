// Stand-in for the Paper server API.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The blocks that the blast destroys; a block taken out of the list is spared. */
public class BlockExplodeEvent extends Event implements Cancellable {
    private final List<Block> blocks;

    public BlockExplodeEvent(final List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
