/*
 * Stores and reads an item frame's owner inside the entity's own persistent data container, as a
 * UUID string under one plugin-namespaced key. Writing accepts any entity, while reading is
 * limited to item frames.
 */
package me.ixretia.madFrameProtect.f;

import java.util.UUID;

import me.ixretia.madFrameProtect.MadFrameProtect;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class OwnerStorage
{

  @NotNull
  private final MadFrameProtect plugin;
  @NotNull
  private final NamespacedKey ownerKey;


  public OwnerStorage(@NotNull MadFrameProtect plugin)
  {
    this.plugin = plugin;
    // The key is namespaced to the plugin, so it cannot clash with keys that other plugins store
    // on the same entity.
    this.ownerKey = new NamespacedKey(plugin, "owner_uuid");
  }


  public final void writeOwner(@NotNull Entity entity, @NotNull UUID uuid)
  {
    final PersistentDataContainer container = entity.getPersistentDataContainer();
    // Any earlier owner stored under this key is overwritten.
    container.set(ownerKey, PersistentDataType.STRING, uuid.toString());
  }


  /**
   * Returns null for an absent key, a null value or a string that is not a valid UUID, so callers
   * see every unreadable entry simply as no owner.
   */
  public final UUID readOwner(@NotNull ItemFrame frame)
  {
    final PersistentDataContainer pdc = frame.getPersistentDataContainer();
    if (!pdc.has(ownerKey, PersistentDataType.STRING)) {
      return null;
    }

    final String uuidString = pdc.get(ownerKey, PersistentDataType.STRING);
    if (uuidString == null) {
      return null;
    }

    try {
      return UUID.fromString(uuidString);
    } catch (final IllegalArgumentException e) {
      return null;
    }
  }
}
