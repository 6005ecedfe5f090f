// Stand-in for the Paper server API.
package org.bukkit.configuration.file;

import java.util.Map;

/** The YAML tree of a config file, read by dotted paths. */
public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(final Map<?, ?> root) {
        this.root = root;
    }

    public String getString(final String path, final String def) {
        Object node = root;
        for (final String part : path.split("\\.")) {
            node = node instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return node == null ? def : node.toString();
    }
}
