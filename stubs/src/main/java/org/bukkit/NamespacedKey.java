// Stand-in for the Paper server API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(final JavaPlugin plugin, final String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
