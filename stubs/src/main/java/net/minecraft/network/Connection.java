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
    private DisconnectionDetails disconnectionDetails;

    /** A connection of the local client (local) or of another player's client that is not simulated. */
    public Connection(String playerName, boolean local) {
        this.playerName = playerName;
        this.clientListener = local ? new ClientCommonPacketListenerImpl(this) : null;
    }

    public void setListener(Consumer<DisconnectionDetails> serverListener) {
        this.serverListener = serverListener;
    }

    public void send(Packet<?> packet) {
        if (!isConnected()) return;
        received.add(packet);
        if (clientListener != null && packet instanceof ClientboundStoreCookiePacket cookie) {
            clientListener.handleStoreCookie(cookie);
        }
    }

    public void disconnect(Component reason) {
        if (!isConnected()) return;
        disconnectionDetails = new DisconnectionDetails(reason);
        System.out.println(playerName + " lost connection: " + reason.getString());
        serverListener.accept(disconnectionDetails);
    }

    public boolean isConnected() {
        return disconnectionDetails == null;
    }

    public DisconnectionDetails getDisconnectionDetails() {
        return disconnectionDetails;
    }

    public List<Packet<?>> getReceived() {
        return received;
    }

    public ClientCommonPacketListenerImpl getClientListener() {
        return clientListener;
    }
}
