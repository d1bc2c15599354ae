package io.github.jalrovia.manas_queue.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;

/**
 * Client-side queue state management.
 * Receives queue position updates from the server via store-cookie packets.
 */
public final class ManasQueueClient {

    /**
     * The connection streaming queue updates, so we can disconnect from the queue.
     */
    public static Connection queueConnection;

    /**
     * Client initialisation hook; nothing needs to be registered here.
     */
    public static void init() {
        // Queue updates are handled by ClientCookieMixin which calls handleQueueUpdate() directly.
    }

    /**
     * Called by the mixin when a queue position update is received.
     *
     * @param position the player's 1-based position in the queue
     * @param total    the total number of players in the queue
     */
    public static void handleQueueUpdate(int position, int total) {
        Minecraft mc = Minecraft.getInstance();
        // A position of zero or below means the player is no longer queued. Only a queue screen is
        // closed then, so any other open screen is left alone.
        if (position > 0) {
            // The open screen is updated in place rather than replaced, so each update does not
            // rebuild its widgets.
            if (mc.screen instanceof QueueScreen queueScreen) {
                queueScreen.updatePosition(position, total);
            } else {
                mc.setScreen(new QueueScreen(position, total));
            }
        } else if (mc.screen instanceof QueueScreen) {
            mc.setScreen(null);
        }
    }
}
