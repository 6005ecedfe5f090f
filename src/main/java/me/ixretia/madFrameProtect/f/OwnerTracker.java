/*
 * Tracks which player owns which item frame, keeping three copies in step: an in-memory map, the
 * FrameDatabase and each frame's data container through OwnerStorage. reload rebuilds the map from
 * the database, register writes to all three copies, and unregister drops the map and database
 * entries. Ownership queries read only the map, so they reflect the database only after reload has
 * run.
 */
package me.ixretia.madFrameProtect.f;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.ixretia.madFrameProtect.MadFrameProtect;
import me.ixretia.madFrameProtect.d.FrameDatabase;

import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class OwnerTracker
{

  private final MadFrameProtect plugin;
  private final FrameDatabase database;
  private final OwnerStorage ownerStorage;
  /**
   * Maps frame entity UUID to owner UUID. ConcurrentHashMap rejects null keys, so isRegistered or
   * isOwnedBy with a null frame id throws NullPointerException.
   */
  private final Map<UUID, UUID> frameOwners = new ConcurrentHashMap<>();

  public OwnerTracker(@NotNull MadFrameProtect plugin, @NotNull FrameDatabase database, @NotNull OwnerStorage ownerStorage)
  {
    this.plugin = plugin;
    this.database = database;
    this.ownerStorage = ownerStorage;
  }


  public final void reload()
  {
    // Clearing first means frames removed from the database since the last load disappear from the
    // cache.
    frameOwners.clear();
    frameOwners.putAll(database.loadProtectedFrames());
    plugin.getLogger().info(frameOwners.size() + " item frames were loaded.");
  }


  public final boolean isRegistered(UUID frameId)
  {
    return frameOwners.containsKey(frameId);
  }


  private UUID getOwner(UUID frameId)
  {
    return frameOwners.get(frameId);
  }


  public final boolean isOwnedBy(UUID frameId, UUID uuid)
  {
    final UUID registeredOwner = getOwner(frameId);
    // Gives false for an unregistered frame and for a null uuid.
    return registeredOwner != null && registeredOwner.equals(uuid);
  }


  public final void register(@NotNull ItemFrame frame, @NotNull Player placer)
  {
    // Placing again under the same frame id replaces its previous owner in the cache.
    frameOwners.put(frame.getUniqueId(), placer.getUniqueId());
    ownerStorage.writeOwner(frame, placer.getUniqueId());
    database.saveFrame(frame.getUniqueId(), placer.getUniqueId(), frame.getLocation().getWorld());
  }


  public final void unregister(@NotNull UUID uuid)
  {
    // remove returns the old owner, so the database is touched only for frames that were cached.
    if (frameOwners.remove(uuid) != null) {
      database.removeFrame(uuid);
    }
  }


  public final int getFrameCount()
  {
    return frameOwners.size();
  }


  // Writes the cached owner back into the frame's data container if it is missing there
  public final void restoreOwner(@NotNull ItemFrame frame)
  {
    final UUID ownerFromCache = getOwner(frame.getUniqueId());
    if (ownerFromCache == null) {
      return;
    }

    // Only a missing or unreadable stored owner is rewritten. A different valid UUID already in
    // the container is left unchanged.
    if (ownerStorage.readOwner(frame) == null) {
      ownerStorage.writeOwner(frame, ownerFromCache);
    }
  }
}
