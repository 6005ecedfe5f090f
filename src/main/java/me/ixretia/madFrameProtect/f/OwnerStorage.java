package me.ixretia.madFrameProtect.f;

import java.util.UUID;

import me.ixretia.madFrameProtect.MadFrameProtect;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

/**
 * Stores the owner UUID as its string form under the plugin-namespaced key "owner_uuid".
 */
public class OwnerStorage
{

  @NotNull
  private final MadFrameProtect plugin;
  @NotNull
  private final NamespacedKey ownerKey;


  public OwnerStorage(@NotNull MadFrameProtect plugin)
  {
    this.plugin = plugin;
    this.ownerKey = new NamespacedKey(plugin, "owner_uuid");
  }


  public final void writeOwner(@NotNull org.bukkit.entity.Entity entity, @NotNull UUID uuid)
  {
    final org.bukkit.persistence.PersistentDataContainer container = entity.getPersistentDataContainer();
    container.set(ownerKey, org.bukkit.persistence.PersistentDataType.STRING, uuid.toString());
  }


  /**
   * Returns null when the tag is missing, not a string, or not a valid UUID. Callers treat all
   * three as having no owner.
   */
  public final UUID readOwner(@NotNull org.bukkit.entity.ItemFrame frame)
  {
    final org.bukkit.persistence.PersistentDataContainer pdc;
    if (!(pdc = frame.getPersistentDataContainer()).has(ownerKey, PersistentDataType.STRING)) {
      return null;
    }

    final String uuidString;
    if ((uuidString = pdc.get(ownerKey, PersistentDataType.STRING)) == null) {
      return null;
    }

    // A corrupt value gives null rather than throwing out of an event handler.
    try {
      return UUID.fromString(uuidString);
    } catch (final IllegalArgumentException e) {
      return null;
    }
  }
}
