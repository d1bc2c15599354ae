/*
 * Wires the queue into the server: init registers the config, a command and event handlers that
 * all forward to the single QueueManager instance. Player joins and quits update its player sets,
 * and each pre-tick drives its periodic promotion and position updates. Server stopping
 * disconnects queued players and then clears all state. getConfig reads the registered config
 * back, so registration must come first in init.
 */
package io.github.jalrovia.manas_queue;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import io.github.jalrovia.manas_queue.command.ManasQueueCommands;
import io.github.jalrovia.manascore.command.api.CommandRegistry;
import io.github.jalrovia.manascore.config.ConfigRegistry;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common (shared) entry point for Manas Queue.
 */
public final class ManasQueue {

    public static final String MOD_ID = "manas_queue";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        // Register config
        ConfigRegistry.registerConfig(new QueueConfig());

        // Runs after registerConfig so getConfig has a registered QueueConfig to look up.
        LOG.info("ManasQueue loaded — maxActivePlayers={}, maxQueueSize={}",
                getConfig().maxActivePlayers, getConfig().maxQueueSize);

        // Register commands
        CommandRegistry.registerCommand(ManasQueueCommands.QueueCommand.class);

        // Wire player join/quit → QueueManager
        PlayerEvent.PLAYER_JOIN.register((player) ->
                QueueManager.getInstance().onPlayerJoin(player));
        PlayerEvent.PLAYER_QUIT.register((player) ->
                QueueManager.getInstance().onPlayerLeave(player));

        // Queue tick — drives auto-promotion and position broadcasts
        TickEvent.SERVER_PRE.register((server) ->
                QueueManager.getInstance().tick(server));

        // Reset queue state between server sessions
        LifecycleEvent.SERVER_STOPPING.register((server) -> {
            // Kicks queued players before reset, because reset clears the queue map and would drop
            // their tasks without disconnecting anyone.
            QueueManager.getInstance().kickAllQueued(
                    Component.translatable("manas_queue.message.server_stopping"));
            QueueManager.getInstance().reset();
        });
    }

    public static QueueConfig getConfig() {
        return ConfigRegistry.getConfig(QueueConfig.class);
    }
}
