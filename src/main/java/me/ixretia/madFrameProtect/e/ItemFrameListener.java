/*
 * Records the placing player as the owner of each item frame placed in the world. Placement events
 * of any hanging entity arrive here, non-frames and placements without a player are dropped, and
 * the rest go to OwnerTracker.register.
 */
package me.ixretia.madFrameProtect.e;

import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.jetbrains.annotations.NotNull;

import me.ixretia.madFrameProtect.c.MessageManager;
import me.ixretia.madFrameProtect.f.OwnerTracker;
import me.ixretia.madFrameProtect.f.SoundEffects;

public final class ItemFrameListener implements Listener {

  private final OwnerTracker tracker;
  @SuppressWarnings("unused")
  private final MessageManager messages;
  @SuppressWarnings("unused")
  private final SoundEffects sounds;

  public ItemFrameListener(@NotNull OwnerTracker tracker, @NotNull MessageManager messages, @NotNull SoundEffects sounds) {
    this.tracker = tracker;
    this.messages = messages;
    this.sounds = sounds;
  }


  /**
   * HIGHEST priority with ignoreCancelled means a frame is registered only after lower-priority
   * handlers could cancel the placement, and cancelled placements are never recorded.
   */
  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public final void onHangingPlace(@NotNull HangingPlaceEvent event) {
    if (event.getEntity() instanceof ItemFrame frame) {
      final Player player = event.getPlayer();
      // A placement with no player leaves the frame unregistered.
      if (player == null) {
        return;
      }
      tracker.register(frame, player);
    }
  }
}
