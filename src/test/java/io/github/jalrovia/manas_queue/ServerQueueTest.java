/*
 * Exercises the server side of the queue: the login gate, holding players in the configuration
 * phase, the periodic position cookie, promotion when regular or bypass players leave, and
 * shutdown. StartedGame gives every test 2 active slots and 2 queue places. With those limits, the
 * fifth regular join is the first one refused. Counts come from the QueueManager singleton and
 * from the server's player list. ticks(20) is used wherever a cookie or a tick-driven promotion
 * has to happen.
 */
package io.github.jalrovia.manas_queue;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundStoreCookiePacket;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

import org.junit.jupiter.api.Test;

class ServerQueueTest extends StartedGame {
    /**
     * The mod's singleton; StartedGame resets it before each test.
     */
    private final QueueManager queue = QueueManager.getInstance();

    private String refusal(String name) {
        // Asks the login gate directly with a random-id profile. Null means the player may log in;
        // otherwise the refusal text is returned.
        var result = server.getPlayerList().canPlayerLogin(null, new GameProfile(UUID.randomUUID(), name));
        return result == null ? null : result.getString();
    }

    @Test
    void loginGateLetsQueueAndBypassersPastTheFullServerAndRefusesWhenTheQueueIsFull() {
        // An empty server lets anyone in.
        assertNull(refusal("Alice"));
        type("join Alice", "join Bob");
        // Set in memory only, without a save, and restored by the next test's setup.
        ManasQueue.getConfig().bypassPlayers = List.of("Dave");
        // dave passes even though the list holds Dave and the server is full, so bypass names
        // ignore case.
        assertNull(refusal("dave"));
        // Carol is still allowed with both slots taken, because the queue has room.
        assertNull(refusal("Carol"));
        type("join Carol", "join Erin", "join Frank");
        // Carol and Erin fill both queue places, so Frank is refused at the gate. Joining anyway
        // disconnects him with the same text.
        assertEquals("Server queue is full! Please try again later.", refusal("Frank"));
        assertEquals("Server queue is full! Please try again later.",
                server.getConnection("Frank").getDisconnectionDetails().reason().getString());
        // DAVE joins on top of the limit, so he is counted as a bypasser and the active count
        // stays at 2.
        type("join DAVE");
        assertEquals(1, queue.getBypassPlayerCount());
        assertEquals(2, queue.getActivePlayerCount());
    }

    @Test
    void playersOverTheLimitAreHeldInConfigurationInArrivalOrder() {
        type("join Alice", "join Bob", "join Carol", "join Erin");
        // Carol and Erin are held, so only the two regular players are in the player list.
        assertEquals(2, server.getPlayerList().getPlayers().size());
        assertEquals(2, queue.getActivePlayerCount());
        assertEquals(2, queue.getQueuedPlayerCount());
        // Looks Carol up by the offline-style id derived from her name, and finds nothing while
        // she is held.
        assertNull(server.getPlayerList().getPlayer(UUID.nameUUIDFromBytes("OfflinePlayer:Carol".getBytes())));
    }

    @Test
    void everyTwentyTicksHeldPlayersGetTheirPositionAndTheTotal() {
        type("join Alice", "join Bob", "join Carol", "join Erin");
        // Nineteen ticks send nothing; the twentieth sends each held player a cookie.
        ticks(19);
        assertEquals(List.of(), server.getConnection("Carol").getReceived());
        ticks(1);
        var cookie = (ClientboundStoreCookiePacket) server.getConnection("Erin").getReceived().get(0);
        assertEquals(QueueConfigurationTask.COOKIE_KEY, cookie.key());
        // Erin is second of two: position 2 and total 2, as two big-endian ints.
        assertArrayEquals(new byte[] {0, 0, 0, 2, 0, 0, 0, 2}, cookie.payload());
    }

    @Test
    void aRegularPlayerLeavingLetsTheFirstHeldPlayerIn() {
        type("join Alice", "join Bob", "join Carol", "join Erin", "quit Alice");
        // Alice leaving lets Carol in at once, without a tick, and no one is left mid-promotion.
        assertNotNull(server.getPlayerList().getPlayer(UUID.nameUUIDFromBytes("OfflinePlayer:Carol".getBytes())));
        assertEquals(1, queue.getQueuedPlayerCount());
        assertEquals(2, queue.getActivePlayerCount());
        assertEquals(0, queue.getPromotingPlayerCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    void aHeldPlayerLetInWhileAnEarlierTaskIsCurrentGetsInOnceItsTaskStarts() throws Exception {
        type("join Alice", "join Bob");
        // Builds Carol's configuration listener by hand so that a do-nothing task added through
        // reflection goes ahead of the queue task. That way the queue task is not current when
        // Alice leaves. Carol reaches the player list only after the earlier task finishes and the
        // queue task starts.
        GameProfile carol = new GameProfile(UUID.randomUUID(), "Carol");
        var listener = new ServerConfigurationPacketListenerImpl(server, new Connection("Carol", false), carol);
        var earlier = new ConfigurationTask.Type("test:earlier");
        // configurationTasks is private, so reflection is the only way in. The task is added
        // before startConfiguration queues any of its own.
        Field tasks = ServerConfigurationPacketListenerImpl.class.getDeclaredField("configurationTasks");
        tasks.setAccessible(true);
        ((Queue<ConfigurationTask>) tasks.get(listener)).add(new ConfigurationTask() {
            public void start(Consumer<Packet<?>> sender) {}

            public Type type() {
                return earlier;
            }
        });
        listener.startConfiguration();
        type("quit Alice");
        listener.finishCurrentTask(earlier);
        assertNotNull(server.getPlayerList().getPlayer(carol.getId()));
    }

    @Test
    void aBypasserLeavingLetsNobodyIn() {
        ManasQueue.getConfig().bypassPlayers = List.of("Dave");
        // Dave joins over the limit and Carol is held. Dave leaving frees no regular slot, so
        // Carol stays queued and the bypass count returns to 0.
        type("join Alice", "join Bob", "join Dave", "join Carol", "quit Dave");
        assertEquals(1, queue.getQueuedPlayerCount());
        assertEquals(0, queue.getBypassPlayerCount());
    }

    @Test
    void theTickLetsSeveralInWhileUnderTheLimit() {
        type("join Alice", "join Bob", "join Carol", "join Erin");
        // Raising the limit needs no departure. Within twenty ticks both held players are let in
        // while slots are open.
        ManasQueue.getConfig().maxActivePlayers = 4;
        ticks(20);
        assertEquals(0, queue.getQueuedPlayerCount());
        assertEquals(4, server.getPlayerList().getPlayers().size());
    }

    @Test
    void aHeldPlayerWhoDisconnectsLeavesTheQueue() {
        // Carol leaving while held removes her from the queue, so Erin moves up to first.
        type("join Alice", "join Bob", "join Carol", "join Erin", "quit Carol");
        assertEquals(1, queue.getQueuedPlayerCount());
        ticks(20);
        var cookie = (ClientboundStoreCookiePacket) server.getConnection("Erin").getReceived().get(0);
        // Erin is now position 1 of 1.
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0, 0, 0, 1}, cookie.payload());
    }

    @Test
    void stopKicksHeldPlayersThenResetsTheState() {
        // stop kicks the held Carol with the restart message, stops the server and clears the
        // queue state.
        type("join Alice", "join Bob", "join Carol", "stop");
        assertEquals("Server is restarting. Please reconnect in a moment.",
                server.getConnection("Carol").getDisconnectionDetails().reason().getString());
        assertFalse(server.isRunning());
        // Both counts reach zero, so the active slots are cleared too, not only the held players.
        assertEquals(0, queue.getActivePlayerCount() + queue.getQueuedPlayerCount());
    }
}
