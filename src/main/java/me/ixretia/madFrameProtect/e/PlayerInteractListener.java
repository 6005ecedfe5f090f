package me.ixretia.madFrameProtect.e;

import me.ixretia.madFrameProtect.c.MessageManager;
import me.ixretia.madFrameProtect.f.OwnerTracker;
import me.ixretia.madFrameProtect.f.SoundEffects;

import org.bukkit.Material;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Listens for player interaction events with entities to protect item frames.
 */
public final class PlayerInteractListener implements Listener {

    private final OwnerTracker protectionManager;
    private final MessageManager messages;
    private final SoundEffects soundManager;

    /**
     * Constructs a new PlayerInteractListener instance.
     *
     * @param protectionManager The protection manager.
     * @param messages          The message manager.
     * @param soundManager      The sound effects manager.
     */
    public PlayerInteractListener(final OwnerTracker protectionManager, final MessageManager messages, final SoundEffects soundManager) {
        this.protectionManager = protectionManager;
        this.messages = messages;
        this.soundManager = soundManager;
    }

    /**
     * Handles player interaction with entity events to prevent unauthorized use of protected item frames.
     *
     * @param event The PlayerInteractEntityEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onPlayerInteractEntity(final PlayerInteractEntityEvent event) {
        // Right-clicking a frame covers placing, taking and rotating its item. Only registered
        // frames are checked.
        if (!(event.getRightClicked() instanceof ItemFrame frame)) return;
        final Player player = event.getPlayer();

        if (!protectionManager.isRegistered(frame.getUniqueId())) return;

        // Runs on every right-click of a registered frame, whoever clicks, and before the
        // ownership check below.
        protectionManager.restoreOwner(frame);

        final boolean isOwner = protectionManager.isOwnedBy(frame.getUniqueId(), player.getUniqueId());
        // The owner passes before the admin check, so owners need no debug stick.
        if (isOwner) return; // Owner can interact

        if (player.hasPermission("madframeprotect.admin")) {
            // A debug stick in either hand is enough for the admin bypass.
            if (player.getInventory().getItemInOffHand().getType() == Material.DEBUG_STICK ||
                    player.getInventory().getItemInMainHand().getType() == Material.DEBUG_STICK) {
                return; // Allow admin to interact with debug stick
            }

            // The event is cancelled for both hands, but feedback is sent only for the main hand.
            // The server fires this event once per hand, so this gives one message and sound per
            // click.
            event.setCancelled(true);
            // Notify only for the main hand
            if (event.getHand() == EquipmentSlot.HAND) {
                messages.sendActionBar(player, "admin-bypass-instructions");
                soundManager.playBassNote(player);
            }

        } else {
            // Non-admins who do not own the frame are always refused. The same main-hand rule
            // limits feedback to one message per click.
            event.setCancelled(true);
            // Notify only for the main hand
            if (event.getHand() == EquipmentSlot.HAND) {
                messages.sendActionBar(player, "cannot-interact");
                soundManager.playBassNote(player);
            }
        }
    }
}
