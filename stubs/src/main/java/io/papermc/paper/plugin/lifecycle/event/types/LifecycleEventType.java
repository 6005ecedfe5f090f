// Stand-in for the Paper server API.
package io.papermc.paper.plugin.lifecycle.event.types;

/** A kind of lifecycle event whose handlers receive an E. */
public record LifecycleEventType<E>(String name) {
}
