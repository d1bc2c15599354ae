/*
 * Checks the client queue screen that the server's queue cookie drives, using the in-process
 * client and the local player's connection. Each test fills both slots, queues Carol and then
 * Local, and ticks twenty times so that positions go out. Further cookies are handed straight to
 * Local's client listener, followed by one client tick, and the screen is rendered to text for
 * comparison. The tests cover in-place updates, foreign keys, short payloads, position zero,
 * leaving, a lost connection, escape and promotion.
 */
package io.github.jalrovia.manas_queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.github.jalrovia.manas_queue.client.QueueScreen;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.protocol.common.ClientboundStoreCookiePacket;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class QueueScreenTest extends StartedGame {
    private final Minecraft client = Minecraft.getInstance();

    /** Fills the server, queues Carol and then the local player, and lets the positions go out. */
    private void queueLocalPlayer() {
        // Local joins fourth, so it is second in the queue behind Carol. Twenty ticks is the
        // interval at which positions are sent.
        type("join Alice", "join Bob", "join Carol", "join Local");
        ticks(20);
    }

    private void cookie(ResourceLocation key, int position, int total) {
        // Two big-endian ints, position then total, giving the same eight-byte layout that the
        // server sends.
        cookie(key, ByteBuffer.allocate(8).putInt(position).putInt(total).array());
    }

    private void cookie(ResourceLocation key, byte[] payload) {
        ClientCommonPacketListenerImpl listener = server.getConnection("Local").getClientListener();
        listener.handleStoreCookie(new ClientboundStoreCookiePacket(key, payload));
        // The client tick follows so that any screen change the cookie causes is visible to the
        // asserts.
        client.tick();
    }

    @Test
    void theQueueCookieOpensTheScreenThenUpdatesItInPlace() {
        queueLocalPlayer();
        QueueScreen screen = assertInstanceOf(QueueScreen.class, client.screen);
        // Position 2 of 2, with one player ahead, because Local queued after Carol.
        assertEquals("IN QUEUE | #2 | 1 player ahead of you | 2 in queue | [Disconnect]", screen());
        type("quit Carol");
        ticks(20);
        // The same screen object stays open, and only its text moves to position 1.
        assertSame(screen, client.screen);
        assertEquals("IN QUEUE | #1 | You are next! | 1 in queue | [Disconnect]", screen());
    }

    @Test
    void otherCookiesShortPayloadsAndPositionZeroAreHandledApart() {
        queueLocalPlayer();
        // With no screen open, each cookie below shows by itself whether it opens one.
        client.setScreen(null);
        ResourceLocation other = ResourceLocation.fromNamespaceAndPath("other", "cookie");
        cookie(other, 1, 1);
        // Four bytes cannot hold both position and total, so, like the foreign key, this opens no
        // screen.
        cookie(QueueConfigurationTask.COOKIE_KEY, new byte[] {0, 0, 0, 1});
        assertNull(client.screen);
        // Two stored entries, one per key, show that both cookies still reached the listener's own
        // storage.
        assertEquals(2, server.getConnection("Local").getClientListener().serverCookies.size());
        cookie(QueueConfigurationTask.COOKIE_KEY, 3, 3);
        assertEquals("IN QUEUE | #3 | 2 players ahead of you | 3 in queue | [Disconnect]", screen());
        // Position 0 closes an open queue screen.
        cookie(QueueConfigurationTask.COOKIE_KEY, 0, 3);
        assertNull(client.screen);
        client.setScreen(new TitleScreen());
        // Position 0 leaves any other screen in place; here the title screen stays.
        cookie(QueueConfigurationTask.COOKIE_KEY, 0, 3);
        assertInstanceOf(TitleScreen.class, client.screen);
    }

    @Test
    void disconnectLeavesTheQueueAndOpensTheServerList() {
        queueLocalPlayer();
        // Disconnect drops Local from the server with the reason Left the queue, so only Carol
        // stays queued, and the client goes to the server list.
        type("click Disconnect");
        assertEquals("Left the queue",
                server.getConnection("Local").getDisconnectionDetails().reason().getString());
        assertEquals(1, QueueManager.getInstance().getQueuedPlayerCount());
        assertInstanceOf(JoinMultiplayerScreen.class, client.screen);
    }

    @Test
    void aDroppedConnectionOpensTheDisconnectedScreenOnTheNextTick() {
        queueLocalPlayer();
        type("stop");
        // After the server stops, one client tick replaces the queue screen with the disconnected
        // screen and its lost-connection text.
        client.tick();
        assertInstanceOf(DisconnectedScreen.class, client.screen);
        assertEquals("disconnect.lost | Lost connection to the server while waiting in queue. "
                + "It may have restarted or crashed.", screen());
    }

    @Test
    void escapeDoesNotCloseTheQueueScreen() {
        queueLocalPlayer();
        // Escape is ignored while queued.
        type("esc");
        assertInstanceOf(QueueScreen.class, client.screen);
    }

    @Test
    void aPromotedPlayerGoesIntoPlayAndLeavesTheQueueScreen() {
        queueLocalPlayer();
        type("quit Alice", "quit Bob");
        // Two departures free both slots, so Carol and Local are both let in, and the queue screen
        // closes on the next client tick.
        client.tick();
        assertNull(client.screen);
    }
}
