/*
 * Holds the queue limits and bypass list as a config stored under manas_queue/config; QueueManager
 * reads these fields through ManasQueue.getConfig.
 */
package io.github.jalrovia.manas_queue;

import io.github.jalrovia.manascore.config.api.Comment;
import io.github.jalrovia.manascore.config.api.ManasConfig;

import java.util.List;

/**
 * Server-side configuration for ManasQueue.
 */
public class QueueConfig extends ManasConfig {

    @Comment("Maximum number of active players allowed in the server at once.")
    public int maxActivePlayers = 40;

    @Comment("Maximum number of players allowed to wait in the queue.")
    public int maxQueueSize = 40;

    /**
     * QueueManager.isBypasser matches these names case-insensitively; the empty default means
     * nobody bypasses.
     */
    @Comment("Player names that bypass the queue and player limit.\n" +
            "Bypassers never take a regular slot, they join on top of the limit.")
    public List<String> bypassPlayers = List.of();

    @Override
    public String getFileName() {
        return "manas_queue/config";
    }
}
