// Stand-in for the game's server side of the configuration phase: runs the queued configuration tasks one
// after another, then places the player in play.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.Connection;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerConfigurationPacketListenerImpl {
    private final MinecraftServer server;
    private final Connection connection;
    private final GameProfile gameProfile;
    private final Queue<ConfigurationTask> configurationTasks = new ConcurrentLinkedQueue<>();
    private ConfigurationTask currentTask;

    public ServerConfigurationPacketListenerImpl(MinecraftServer server, Connection connection, GameProfile gameProfile) {
        this.server = server;
        this.connection = connection;
        this.gameProfile = gameProfile;
        connection.setListener(this::onDisconnect);
    }

    /**
     * Unlike vanilla, nothing queues tasks first, so the player is placed at once.
     */
    public void startConfiguration() {
        startNextTask();
    }

    public void finishCurrentTask(ConfigurationTask.Type type) {
        ConfigurationTask.Type current = currentTask == null ? null : currentTask.type();
        if (!type.equals(current)) {
            throw new IllegalStateException("Unexpected request for task finish, current task: " + current
                    + ", requested: " + type);
        }
        currentTask = null;
        startNextTask();
    }

    private void startNextTask() {
        if (!connection.isConnected()) return;
        currentTask = configurationTasks.poll();
        if (currentTask != null) {
            currentTask.start(connection::send);
        } else {
            // Vanilla places the player only after the client acknowledges the end of
            // configuration.
            server.getPlayerList().placeNewPlayer(connection, new ServerPlayer(gameProfile));
        }
    }

    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }

    public void onDisconnect(DisconnectionDetails details) {
        currentTask = null;
    }
}
