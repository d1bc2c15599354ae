// Stand-in for Architectury's player events.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerEvent {
    /**
     * Architectury types these events by its PlayerJoin and PlayerQuit interfaces; here both take
     * plain consumers of the player.
     */
    public static final Event<ServerPlayer> PLAYER_JOIN = new Event<>();
    public static final Event<ServerPlayer> PLAYER_QUIT = new Event<>();
}
