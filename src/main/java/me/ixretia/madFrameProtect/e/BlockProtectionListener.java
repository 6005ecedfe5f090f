package me.ixretia.madFrameProtect.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ixretia.madFrameProtect.c.MessageManager;
import me.ixretia.madFrameProtect.f.OwnerTracker;
import me.ixretia.madFrameProtect.f.SoundEffects;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Listens for block break and explosion events to protect attached item frames.
 */
public final class BlockProtectionListener implements Listener {

    private final OwnerTracker protectionManager;
    private final MessageManager messages;
    private final SoundEffects soundManager;

    /**
     * Constructs a new BlockProtectionListener instance.
     *
     * @param protectionManager The protection manager.
     * @param messages          The message manager.
     * @param soundManager      The sound effects manager.
     */
    public BlockProtectionListener(final OwnerTracker protectionManager, final MessageManager messages, final SoundEffects soundManager) {
        this.protectionManager = protectionManager;
        this.messages = messages;
        this.soundManager = soundManager;
    }

    /**
     * Handles block break events to prevent breaking blocks with protected frames attached.
     *
     * @param event The BlockBreakEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onBlockBreak(final BlockBreakEvent event) {
        // The first protected frame found decides the outcome. Every branch except
        // admin-with-debug-stick cancels and returns, so even the owner cannot break a block that
        // holds their frame.
        final Block block = event.getBlock();
        final Player player = event.getPlayer();

        final List<ItemFrame> attachedFrames = findAttachedFrames(block);
        if (attachedFrames.isEmpty()) return;

        for (final ItemFrame frame : attachedFrames) {
            // isOwner is computed up front but only read when the player is not an admin.
            final boolean isOwner = protectionManager.isOwnedBy(frame.getUniqueId(), player.getUniqueId());

            // The admin check comes before ownership, so an admin who owns the frame still needs a
            // debug stick to break the support block.
            if (player.hasPermission("madframeprotect.admin")) {
                if (player.getInventory().getItemInMainHand().getType() == Material.DEBUG_STICK ||
                        player.getInventory().getItemInOffHand().getType() == Material.DEBUG_STICK) {
                    // Allow bypass
                } else {
                    event.setCancelled(true);
                    messages.sendActionBar(player, "admin-bypass-instructions");
                    soundManager.playBassNote(player);
                    return;
                }
            } else if (!isOwner) {
                event.setCancelled(true);
                messages.sendActionBar(player, "cannot-break-attached-block");
                soundManager.playBassNote(player);
                return;
            } else {
                event.setCancelled(true);
                messages.sendActionBar(player, "remove-frame-first");
                soundManager.playBassNote(player);
                return;
            }
        }
    }

    /**
     * Handles entity explosion events to prevent blocks attached to protected frames from being destroyed.
     *
     * @param event The EntityExplodeEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onEntityExplode(final EntityExplodeEvent event) {
        // Removing a block from blockList spares only that block while the rest of the blast goes
        // ahead. Damage to the frame itself is handled in EntityProtectionListener.
        event.blockList().removeIf(this::hasAttachedFrame);
    }

    /**
     * Handles block explosion events to prevent blocks attached to protected frames from being destroyed.
     *
     * @param event The BlockExplodeEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onBlockExplode(final BlockExplodeEvent event) {
        event.blockList().removeIf(this::hasAttachedFrame);
    }

    /**
     * Handles piston extend events to prevent pushing blocks with protected frames attached.
     *
     * @param event The BlockPistonExtendEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onPistonExtend(final BlockPistonExtendEvent event) {
        // A single protected block anywhere in the moved list cancels the whole piston push.
        for (final Block block : event.getBlocks()) {
            if (hasAttachedFrame(block)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Handles piston retract events to prevent pulling blocks with protected frames attached.
     *
     * @param event The BlockPistonRetractEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onPistonRetract(final BlockPistonRetractEvent event) {
        // A retract that moves no blocks gives an empty list, and then nothing is cancelled.
        for (final Block block : event.getBlocks()) {
            if (hasAttachedFrame(block)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * Checks if a block has any protected item frames attached to it.
     *
     * @param block The block to check.
     * @return true if a protected frame is attached, false otherwise.
     */
    private boolean hasAttachedFrame(final Block block) {
        // Each call does a full entity query. Explosion handlers call this once for every block in
        // the blast list.
        return !findAttachedFrames(block).isEmpty();
    }

    /**
     * Finds all protected item frames attached to a block.
     *
     * @param block The block to search around.
     * @return A list of ItemFrame entities attached to the block.
     */
    private List<ItemFrame> findAttachedFrames(final Block block) {
        final List<ItemFrame> attachedFrames = new ArrayList<>();
        // The box has a half-size of 1.5 around the block centre, so it spans a 3x3x3 block
        // region. That reaches frames on every face of the block, since a frame sits in the cell
        // next to its support block. The predicate keeps only ItemFrame entities.
        final Collection<Entity> nearbyFrames = block.getWorld().getNearbyEntities(
                block.getLocation().add(0.5, 0.5, 0.5), 1.5, 1.5, 1.5,
                entity -> entity instanceof ItemFrame);

        for (final Entity entity : nearbyFrames) {
            if (entity instanceof ItemFrame frame && protectionManager.isRegistered(frame.getUniqueId())) {
                // The frame's cell plus its attached face gives the support block. Example: a
                // frame in cell (0,64,-1) with attached face SOUTH resolves to (0,64,0). Frames
                // that are near the block but hang on a different support are ignored.
                final Block attachedBlock = frame.getLocation().getBlock().getRelative(frame.getAttachedFace());
                if (attachedBlock.equals(block)) {
                    attachedFrames.add(frame);
                }
            }
        }
        return attachedFrames;
    }
}
