// Stand-in for Architectury's event: listeners registered by the mod, fired by the game stand-in.
package dev.architectury.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Event<T> {
    private final List<Consumer<T>> listeners = new CopyOnWriteArrayList<>();

    public void register(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void fire(T value) {
        listeners.forEach(listener -> listener.accept(value));
    }
}
