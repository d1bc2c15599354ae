// Stand-in for Architectury's tick events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public final class TickEvent {
    /**
     * Architectury's SERVER_PRE holds its Server tick listener type; here a listener is a plain
     * consumer of the server.
     */
    public static final Event<MinecraftServer> SERVER_PRE = new Event<>();
}
