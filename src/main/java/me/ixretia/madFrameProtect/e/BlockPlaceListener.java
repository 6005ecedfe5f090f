package me.ixretia.madFrameProtect.e;

import java.util.Collection;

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
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Listens for block placement events to protect item frames from being overwritten.
 */
public final class BlockPlaceListener implements Listener {

    private final OwnerTracker protectionManager;
    private final MessageManager messages;
    private final SoundEffects soundManager;

    /**
     * Constructs a new BlockPlaceListener instance.
     *
     * @param protectionManager The protection manager.
     * @param messages          The message manager.
     * @param soundManager      The sound effects manager.
     */
    public BlockPlaceListener(final OwnerTracker protectionManager, final MessageManager messages, final SoundEffects soundManager) {
        this.protectionManager = protectionManager;
        this.messages = messages;
        this.soundManager = soundManager;
    }

    /**
     * Handles block place events to prevent placing blocks over protected frames.
     *
     * @param event The BlockPlaceEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onBlockPlace(final BlockPlaceEvent event) {
        final Block block = event.getBlock();
        final Player player = event.getPlayer();

        // Check for nearby item frames
        final Collection<Entity> nearbyEntities = block.getWorld().getNearbyEntities(
                block.getLocation().add(0.5, 0.5, 0.5),
                0.5, 0.5, 0.5,
                entity -> entity instanceof ItemFrame);

        // The box has a half-size of 0.5 around the block centre, which spans the placed block's
        // own cell. A registered frame there blocks the placement.
        for (final Entity entity : nearbyEntities) {
            // The first registered frame found decides the outcome, and every path below returns.
            // Unregistered frames are skipped.
            if (entity instanceof ItemFrame frame && protectionManager.isRegistered(frame.getUniqueId())) {
                final boolean isOwner = protectionManager.isOwnedBy(frame.getUniqueId(), player.getUniqueId());

                // Admins are checked before ownership. An admin holding a debug stick in either
                // hand returns without cancelling and skips any other frames in the cell.
                if (player.hasPermission("madframeprotect.admin")) {
                    if (player.getInventory().getItemInMainHand().getType() == Material.DEBUG_STICK ||
                            player.getInventory().getItemInOffHand().getType() == Material.DEBUG_STICK) {
                        // Allow admin to place, do nothing, event proceeds
                    } else {
                        // Not holding debug stick, cancel event and send message
                        event.setCancelled(true);
                        messages.sendActionBar(player, "admin-bypass-instructions");
                        soundManager.playBassNote(player);
                    }
                    return;
                }

                // Owners and non-owners are both refused and differ only in the message key.
                if (!isOwner) {
                    event.setCancelled(true);
                    soundManager.playBassNote(player);
                    messages.sendActionBar(player, "cannot-place-over");
                } else {
                    // The owner is blocked too and must remove the frame first.
                    event.setCancelled(true);
                    soundManager.playBassNote(player);
                    messages.sendActionBar(player, "remove-frame-first");
                }
                return;
            }
        }
    }
}
