// Stand-in for the game's connection of one player, client and server both in this process: it keeps the
// packets sent to the player, hands them to the local client's listener and tells the server when it closes.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundStoreCookiePacket;

public class Connection {
    private final String playerName;
    private final ClientCommonPacketListenerImpl clientListener;
    private final List<Packet<?>> received = new ArrayList<>();
    private Consumer<DisconnectionDetails> serverListener = details -> {};
    private boolean connected = true;

    /** A connection of the local client (local) or of another player's client that is not simulated. */
    public Connection(String playerName, boolean local) {
        this.playerName = playerName;
        this.clientListener = local ? new ClientCommonPacketListenerImpl(this) : null;
    }

    public void setListener(Consumer<DisconnectionDetails> serverListener) {
        this.serverListener = serverListener;
    }

    public void send(Packet<?> packet) {
        if (!connected) return;
        received.add(packet);
        if (clientListener != null && packet instanceof ClientboundStoreCookiePacket cookie) {
            clientListener.handleStoreCookie(cookie);
        }
    }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        System.out.println(playerName + " lost connection: " + reason.getString());
        serverListener.accept(new DisconnectionDetails(reason));
    }

    public boolean isConnected() {
        return connected;
    }

    public List<Packet<?>> getReceived() {
        return received;
    }

    public ClientCommonPacketListenerImpl getClientListener() {
        return clientListener;
    }
}
