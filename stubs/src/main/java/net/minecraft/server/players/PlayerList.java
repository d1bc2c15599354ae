// Stand-in for the game's list of players in play, with vanilla's player limit at login.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.PlayerEvent;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final int maxPlayers;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    /**
     * Ignores both arguments, while vanilla also checks bans and the whitelist and lets some
     * players past the limit.
     */
    public Component canPlayerLogin(SocketAddress address, GameProfile profile) {
        return players.size() >= maxPlayers ? Component.translatable("multiplayer.disconnect.server_full") : null;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        players.add(player);
        connection.setListener(details -> remove(player));
        // Vanilla broadcasts the join message in chat instead of printing it.
        System.out.println(player.getName().getString() + " joined the game");
        PlayerEvent.PLAYER_JOIN.fire(player);
        if (connection.getClientListener() != null) {
            // The local client goes into play, leaving whatever screen it had open.
            Minecraft.getInstance().execute(() -> Minecraft.getInstance().setScreen(null));
        }
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        System.out.println(player.getName().getString() + " left the game");
        PlayerEvent.PLAYER_QUIT.fire(player);
    }
}
