package io.github.jalrovia.manas_queue;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundStoreCookiePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

import org.jetbrains.annotations.NotNull;

/**
 * A custom {@link ConfigurationTask} that holds a player in the Configuration Phase,
 * sends them queue position updates via cookies, and completes when promoted.
 */
public class QueueConfigurationTask implements ConfigurationTask {

    /**
     * complete() passes this same Type to finishCurrentTask, so it must match what type() returns.
     */
    public static final Type TYPE = new Type("manas_queue:queue");

    /**
     * Cookie key used to send queue position updates to the client.
     * Format: 8 bytes — first 4 = position, last 4 = total.
     */
    public static final ResourceLocation COOKIE_KEY =
            ResourceLocation.fromNamespaceAndPath(ManasQueue.MOD_ID, "queue_position");

    private final ServerConfigurationPacketListenerImpl listener;
    private final UUID playerId;
    private Consumer<Packet<?>> packetSender;
    private boolean completeOnStart;

    public QueueConfigurationTask(ServerConfigurationPacketListenerImpl listener, UUID playerId) {
        this.listener = listener;
        this.playerId = playerId;
    }

    @Override
    public void start(Consumer<Packet<?>> sender) {
        this.packetSender = sender;
        if (completeOnStart) complete();
    }

    @NotNull
    @Override
    public Type type() {
        return TYPE;
    }

    /**
     * Sends a position update to the client.
     */
    public void sendQueueUpdate(int position, int total) {
        // Before start() there is no sender, so the update is dropped. The tick loop sends to
        // started tasks only, so it resumes once start() runs.
        if (packetSender == null) return;
        // ByteBuffer writes big-endian. Position 3 of 10 gives bytes 00 00 00 03 00 00 00 0A.
        byte[] data = ByteBuffer.allocate(8)
                .putInt(position)
                .putInt(total)
                .array();
        packetSender.accept(new ClientboundStoreCookiePacket(COOKIE_KEY, data));
    }

    /**
     * Completes this task, allowing the player to proceed to the Play Phase.
     */
    public void complete() {
        // Before start() this task is not the current one, so it finishes as soon as it starts.
        if (packetSender == null) {
            completeOnStart = true;
            return;
        }
        // Exceptions are logged and swallowed so a failing player cannot abort the promotion loop
        // in the tick.
        try {
            this.listener.finishCurrentTask(TYPE);
        } catch (Exception e) {
            ManasQueue.LOG.debug("Failed to complete queue task (player may have disconnected)", e);
        }
    }

    /**
     * Disconnects this player from the server with the given reason.
     */
    public void disconnect(Component reason) {
        try {
            this.listener.disconnect(reason);
        } catch (Exception e) {
            ManasQueue.LOG.debug("Failed to disconnect queued player (may already be gone)", e);
        }
    }

    public boolean isStarted() {
        return packetSender != null;
    }

    public UUID getPlayerId() {
        return playerId;
    }
}
