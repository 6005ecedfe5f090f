// Stand-in for the Paper server API.
package org.bukkit.event;

/** Handlers run in the order of these constants. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
