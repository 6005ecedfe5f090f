package me.ixretia.madFrameProtect.e;

import com.destroystokyo.paper.event.entity.EntityRemoveFromWorldEvent;

import me.ixretia.madFrameProtect.c.MessageManager;
import me.ixretia.madFrameProtect.f.OwnerTracker;
import me.ixretia.madFrameProtect.f.SoundEffects;

import org.bukkit.Material;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;

/**
 * Listens for various entity-related events to protect item frames.
 */
public final class EntityProtectionListener implements Listener {

    private final OwnerTracker protectionManager;
    private final MessageManager messages;
    private final SoundEffects soundManager;

    /**
     * Constructs a new EntityProtectionListener instance.
     *
     * @param protectionManager The protection manager.
     * @param messages          The message manager.
     * @param soundManager      The sound effects manager.
     */
    public EntityProtectionListener(final OwnerTracker protectionManager, final MessageManager messages, final SoundEffects soundManager) {
        this.protectionManager = protectionManager;
        this.messages = messages;
        this.soundManager = soundManager;
    }

    /**
     * Handles entity damage events to prevent players from breaking protected item frames.
     *
     * @param event The EntityDamageByEntityEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onEntityDamageByEntity(final EntityDamageByEntityEvent event) {
        // Only registered frames are handled. Unregistered frames keep vanilla behaviour.
        if (!(event.getEntity() instanceof ItemFrame frame)) {
            return;
        }

        if (!protectionManager.isRegistered(frame.getUniqueId())) {
            return;
        }

        // Resolves the responsible player from either a direct hit or the shooter of a projectile.
        Player player = null;
        if (event.getDamager() instanceof Player damager) {
            player = damager;
        } else if (event.getDamager() instanceof Projectile projectile) {
            if (projectile.getShooter() instanceof Player shooter) {
                player = shooter;
            }
        }

        // Damage with no player behind it, such as a mob or a projectile fired by a non-player, is
        // always cancelled.
        if (player == null) {
            event.setCancelled(true); // No player behind the damage
            return;
        }

        // The owner passes before the admin check, so owners need no debug stick.
        if (protectionManager.isOwnedBy(frame.getUniqueId(), player.getUniqueId())) {
            return; // Allow owner to damage their own frame
        }

        if (player.hasPermission("madframeprotect.admin")) {
            if (player.getInventory().getItemInMainHand().getType() == Material.DEBUG_STICK ||
                    player.getInventory().getItemInOffHand().getType() == Material.DEBUG_STICK) {
                return; // Allow admin to break with debug stick, do not send message.
            }
            event.setCancelled(true);
            messages.sendActionBar(player, "admin-bypass-instructions");
            soundManager.playBassNote(player);
        } else {
            event.setCancelled(true);
            messages.sendActionBar(player, "cannot-break");
            soundManager.playBassNote(player);
        }
    }

    /**
     * Handles entity damage events to specifically block environmental damage to item frames.
     *
     * @param event The EntityDamageEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onEntityDamage(final EntityDamageEvent event) {
        // This complements the by-entity handler. ENTITY_ATTACK and PROJECTILE are let through
        // here so that handler decides by player, and CUSTOM is let through as well. Every other
        // cause is cancelled.
        if (!(event.getEntity() instanceof ItemFrame frame)) return;
        if (!protectionManager.isRegistered(frame.getUniqueId())) return;

        // Block damage from anything that is not a direct entity or projectile attack
        // This includes fire, lava, explosions, etc.
        if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK &&
                event.getCause() != EntityDamageEvent.DamageCause.PROJECTILE &&
                event.getCause() != EntityDamageEvent.DamageCause.CUSTOM) {
            event.setCancelled(true);
        }
    }


    /**
     * Handles hanging break events to prevent breaking protected item frames via other means.
     *
     * @param event The HangingBreakEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onHangingBreak(final HangingBreakEvent event) {
        if (!(event.getEntity() instanceof ItemFrame frame)) return;
        if (!protectionManager.isRegistered(frame.getUniqueId())) return;

        // Only entity-caused breaks are judged by the remover. Every other break cause is
        // cancelled, so the frame stays even when nothing holds it up.
        if (event instanceof HangingBreakByEntityEvent hangingEvent) {
            Player player = null;

            if (hangingEvent.getRemover() instanceof Player remover) {
                player = remover;
            } else if (hangingEvent.getRemover() instanceof Projectile projectile) {
                if (projectile.getShooter() instanceof Player shooter) {
                    player = shooter;
                }
            }

            if (player == null) {
                event.setCancelled(true);
                return;
            }
            // An owner break drops the registration while the event goes ahead, so the tracker no
            // longer lists the frame.
            if (protectionManager.isOwnedBy(frame.getUniqueId(), player.getUniqueId())) {
                protectionManager.unregister(frame.getUniqueId());
                return;
            }

            if (player.hasPermission("madframeprotect.admin")) {
                if (player.getInventory().getItemInMainHand().getType() == Material.DEBUG_STICK ||
                        player.getInventory().getItemInOffHand().getType() == Material.DEBUG_STICK) {
                    // The admin bypass also drops the registration and plays a distinct sound to
                    // confirm the removal.
                    protectionManager.unregister(frame.getUniqueId());
                    soundManager.playResonate(player);
                } else {
                    event.setCancelled(true);
                    messages.sendActionBar(player, "admin-bypass-instructions");
                    soundManager.playBassNote(player);
                }
            } else {
                event.setCancelled(true);
                messages.sendActionBar(player, "cannot-break");
                soundManager.playBassNote(player);
            }
        } else {
            // Cancel break from other causes like explosions or by environmental causes.
            event.setCancelled(true);
        }
    }

    /**
     * Handles entity removal from world events to clean up protected frame data.
     *
     * @param event The EntityRemoveFromWorldEvent.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public final void onEntityRemove(final EntityRemoveFromWorldEvent event) {
        // This event also fires when a chunk unloads.
        if (!(event.getEntity() instanceof ItemFrame frame)) return;

        // isDead separates real removal from an unload. Unloaded frames keep their registration so
        // they stay protected when their chunk loads again.
        if (!frame.isDead()) {
            return; // Don't unregister if it's just unloading with a chunk
        }

        if (!protectionManager.isRegistered(frame.getUniqueId())) return;

        protectionManager.unregister(frame.getUniqueId());
    }
}
