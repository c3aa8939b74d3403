// Stand-in for Forge's IEventBus: subscribe objects, classes and lambdas; post events (true = cancelled).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * No unregister here, unlike Forge's IEventBus.
     */
    void register(Object target);
    <T extends Event> void addListener(Consumer<T> consumer);
    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);
    boolean post(Event event);
}
