// Stand-in for Architectury's lifecycle events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public final class LifecycleEvent {
    /**
     * Architectury types this event by its ServerState listener interface; here listeners are
     * plain consumers of the server.
     */
    public static final Event<MinecraftServer> SERVER_STOPPING = new Event<>();
}
