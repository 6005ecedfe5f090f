// Stand-in for the Paper server API.
package io.papermc.paper.plugin.lifecycle.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEventType;

public final class LifecycleEventManager {
    private final List<Registration<?>> registrations = new ArrayList<>();

    private record Registration<E>(LifecycleEventType<E> type, Consumer<E> handler) {
    }

    public <E> void registerEventHandler(final LifecycleEventType<E> type, final Consumer<E> handler) {
        registrations.add(new Registration<>(type, handler));
    }

    /** Called by the server: hands the event to each handler of its type. */
    @SuppressWarnings("unchecked")
    public <E> void fire(final LifecycleEventType<E> type, final E event) {
        for (final Registration<?> registration : registrations) {
            if (registration.type().equals(type)) {
                ((Consumer<E>) registration.handler()).accept(event);
            }
        }
    }
}
