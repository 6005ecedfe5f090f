// Stand-in for the Paper server API.
package org.bukkit.persistence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.NamespacedKey;

/** Values by key; has and get find a value only when it is of the asked type. */
public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new ConcurrentHashMap<>();

    public <T> void set(final NamespacedKey key, final PersistentDataType<T> type, final T value) {
        values.put(key, value);
    }

    public <T> boolean has(final NamespacedKey key, final PersistentDataType<T> type) {
        return type.type().isInstance(values.get(key));
    }

    public <T> T get(final NamespacedKey key, final PersistentDataType<T> type) {
        final Object value = values.get(key);
        return type.type().isInstance(value) ? type.type().cast(value) : null;
    }
}
