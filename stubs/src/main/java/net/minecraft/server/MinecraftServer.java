// Stand-in for the game's server: its player list, the players' connections, and the console lines
// (join, quit, stop, click, esc and commands) that Main hands it between ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList;
    private final String localPlayer;
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private boolean running = true;

    public MinecraftServer(int maxPlayers, String localPlayer) {
        this.playerList = new PlayerList(maxPlayers);
        this.localPlayer = localPlayer;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Connection getConnection(String playerName) {
        return connections.get(playerName);
    }

    public boolean isRunning() {
        return running;
    }

    public void tickServer() {
        // Only fires the pre-tick event here; the game's tick also runs the worlds and players and
        // fires a post-tick event.
        TickEvent.SERVER_PRE.fire(this);
    }

    public void handleConsoleInput(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        Minecraft client = Minecraft.getInstance();
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(argument);
            case "quit" -> {
                Connection connection = connections.get(argument);
                if (connection != null) connection.disconnect(Component.literal("Disconnected"));
            }
            case "stop" -> {
                LifecycleEvent.SERVER_STOPPING.fire(this);
                for (Connection connection : new ArrayList<>(connections.values())) {
                    connection.disconnect(Component.literal("Server closed"));
                }
                running = false;
            }
            case "click" -> {
                if (client.screen == null) return;
                client.screen.getButtons().stream()
                        .filter(button -> button.getMessage().getString().equals(argument))
                        .findFirst().ifPresent(Button::onPress);
            }
            case "esc" -> {
                if (client.screen != null && client.screen.shouldCloseOnEsc()) client.screen.onClose();
            }
            default -> Commands.performCommand(new CommandSourceStack(4, System.out::println), line);
        }
    }

    private void join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        Connection connection = new Connection(name, name.equals(localPlayer));
        connections.put(name, connection);
        // Every player is given the same loopback address here, whereas the game passes the
        // address the client actually connected from.
        Component refusal = playerList.canPlayerLogin(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565), profile);
        if (refusal != null) {
            connection.disconnect(refusal);
            return;
        }
        new ServerConfigurationPacketListenerImpl(this, connection, profile).startConfiguration();
    }
}
