// Stand-in for the game's client packet listener: stores the cookies the server sends.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundStoreCookiePacket;
import net.minecraft.resources.ResourceLocation;

public class ClientCommonPacketListenerImpl {
    protected final Connection connection;
    public final Map<ResourceLocation, byte[]> serverCookies = new HashMap<>();

    public ClientCommonPacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    /**
     * This stub stores the cookie on the calling thread, unlike the game's handler, which first
     * hops to the client thread.
     */
    public void handleStoreCookie(ClientboundStoreCookiePacket packet) {
        serverCookies.put(packet.key(), packet.payload());
    }
}
