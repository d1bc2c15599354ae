package io.github.jalrovia.manas_queue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Singleton manager that controls access to the Minecraft server based on
 * configurable player limits. Tracks active, joining, promoting and queued
 * players to prevent capacity race conditions.
 *
 * <p>State access is guarded by {@code synchronized(this)}.
 */
public final class QueueManager {

    /**
     * Created eagerly, so every caller shares this one instance for the whole runtime.
     */
    private static final QueueManager INSTANCE = new QueueManager();

    /**
     * Stale entry timeout: 30 seconds.
     */
    private static final long STALE_TIMEOUT_MS = 30_000L;

    // ── State tracking ──────────────────────────────────────────────
    private final Set<UUID> activePlayers = new HashSet<>();
    private final Set<UUID> bypassActivePlayers = new HashSet<>();
    /**
     * Values are System.currentTimeMillis timestamps. cleanupStale drops an entry once it is older
     * than 30 s.
     */
    private final Map<UUID, Long> joiningPlayers = new HashMap<>();
    private final Map<UUID, Long> promotingPlayers = new HashMap<>();
    /**
     * Insertion order is queue order: the first entry is position 1 and is promoted first. Putting
     * an existing UUID again keeps its old place.
     */
    private final LinkedHashMap<UUID, QueueConfigurationTask> queuedTasks = new LinkedHashMap<>();

    // ── Tick counter for a 20-tick cadence ──────────────────────────
    private int tickCounter = 0;

    private QueueManager() {}

    public static QueueManager getInstance() {
        return INSTANCE;
    }

    // ── Helpers ─────────────────────────────────────────────────────

    /**
     * Returns {@code true} if the player with the given name should bypass the queue entirely.
     */
    public boolean isBypasser(String playerName) {
        // This does not take the lock because it reads only config. A null playerName matches
        // nothing, since equalsIgnoreCase(null) is false.
        return ManasQueue.getConfig().bypassPlayers.stream()
                .anyMatch(name -> name.equalsIgnoreCase(playerName));
    }

    /**
     * Returns the number of bypassing players currently active on the server.
     */
    public synchronized int getBypassPlayerCount() {
        return bypassActivePlayers.size();
    }

    // ── Public query API ────────────────────────────────────────────

    public synchronized int getActivePlayerCount() {
        return activePlayers.size();
    }

    public synchronized int getJoiningPlayerCount() {
        return joiningPlayers.size();
    }

    public synchronized int getPromotingPlayerCount() {
        return promotingPlayers.size();
    }

    public synchronized int getQueuedPlayerCount() {
        return queuedTasks.size();
    }

    /**
     * Clears all joining and promoting entries.
     */
    public synchronized void flushTransitionState() {
        // This drops every reservation, so more players may be admitted until the new ones reach
        // the active set.
        int cleared = joiningPlayers.size() + promotingPlayers.size();
        joiningPlayers.clear();
        promotingPlayers.clear();
        ManasQueue.LOG.info("Flushed {} transition entries", cleared);
    }

    public synchronized boolean canAcceptInQueue() {
        return queuedTasks.size() < ManasQueue.getConfig().maxQueueSize;
    }

    public synchronized boolean shouldQueue(String playerName) {
        if (isBypasser(playerName)) return false;
        // Joining and promoting players count as occupied, so logins in flight cannot push past
        // the limit. With a limit of 40, 38 active, 1 joining and 1 promoting make 40 >= 40, so
        // the player is queued.
        int effectiveActive = activePlayers.size() + joiningPlayers.size() + promotingPlayers.size();
        return effectiveActive >= ManasQueue.getConfig().maxActivePlayers;
    }

    // ── State transitions ───────────────────────────────────────────

    /**
     * Marks a player as "joining".
     * Reserves a slot so concurrent logins don't exceed the limit.
     * Bypasser players are not tracked as joining — they take no slot.
     */
    public synchronized void markJoining(UUID uuid, String playerName) {
        if (isBypasser(playerName)) {
            return;
        }
        // Marking the same UUID again only refreshes its timestamp.
        joiningPlayers.put(uuid, System.currentTimeMillis());
    }

    /**
     * Adds a player to the queue with their custom configuration task.
     */
    public synchronized void enqueue(UUID uuid, String name, QueueConfigurationTask task) {
        // There is no capacity check here. The size limit is checked through canAcceptInQueue.
        queuedTasks.put(uuid, task);
        ManasQueue.LOG.info("Player {} queued at position {} (queue size: {})",
                name, queuedTasks.size(), queuedTasks.size());
    }

    /**
     * Called when a player disconnects during the Configuration Phase.
     * Cleans up all tracking state.
     */
    public synchronized void onConfigDisconnect(UUID uuid) {
        joiningPlayers.remove(uuid);
        promotingPlayers.remove(uuid);
        if (queuedTasks.remove(uuid) != null) {
            ManasQueue.LOG.info("Queued player {} disconnected during config, removed from queue", uuid);
        }
    }

    /**
     * Called when a player reaches the Play Phase.
     * Moves them from joining → active (or bypassActive for bypassers).
     */
    public synchronized void onPlayerJoin(ServerPlayer player) {
        UUID uuid = player.getUUID();
        // The reservation is released as the player takes a real slot. Without this the player
        // would count twice until stale cleanup.
        joiningPlayers.remove(uuid);
        promotingPlayers.remove(uuid);

        if (isBypasser(player.getName().getString())) {
            bypassActivePlayers.add(uuid);
            ManasQueue.LOG.info("Bypasser {} joined (not counted toward {}/{} limit)",
                    player.getName().getString(), activePlayers.size(),
                    ManasQueue.getConfig().maxActivePlayers);
        } else {
            activePlayers.add(uuid);
            ManasQueue.LOG.info("Player {} is now active ({}/{} active)",
                    player.getName().getString(),
                    activePlayers.size(),
                    ManasQueue.getConfig().maxActivePlayers);
        }
    }

    /**
     * Called when a player disconnects in the Play Phase.
     * If the player was in the active set, promotes the next queued player.
     */
    public synchronized void onPlayerLeave(ServerPlayer player) {
        UUID uuid = player.getUUID();
        joiningPlayers.remove(uuid);
        promotingPlayers.remove(uuid);

        if (bypassActivePlayers.remove(uuid)) {
            ManasQueue.LOG.info("Bypasser {} left (no promotion needed)", player.getName().getString());
            return;
        }

        if (activePlayers.remove(uuid)) {
            ManasQueue.LOG.info("Active player {} left ({}/{} active), checking queue...",
                    player.getName().getString(),
                    activePlayers.size(),
                    ManasQueue.getConfig().maxActivePlayers);
            // One leaver frees one slot, so exactly one queued player is promoted.
            promoteNextLocked();
        }
    }

    // ── Tick ─────────────────────────────────────────────────────────

    /**
     * Called every server tick. Every 20 ticks:
     * - Cleans up stale entries from joiningPlayers and promotingPlayers
     * - Promotes queued players if free slots exist
     * - Broadcasts position updates
     */
    public synchronized void tick(MinecraftServer server) {
        tickCounter++;

        // The work runs once every 20 ticks, which is once per second at the normal 20 ticks per
        // second.
        if (tickCounter < 20) return;
        tickCounter = 0;

        // Cleanup stale entries
        cleanupStale(server);

        // Promote if slots are free (catches edge cases)
        while (!queuedTasks.isEmpty() && !hasReachedLimit()) {
            // Each promotion adds to promotingPlayers and raises the effective count. The loop
            // ends at the limit or when the queue is empty.
            promoteNextLocked();
        }

        // Broadcast position updates
        if (queuedTasks.isEmpty()) return;

        // Positions are 1-based and counted over all entries, so tasks that have not started still
        // hold their place in the numbering.
        int position = 1;
        int total = queuedTasks.size();
        for (QueueConfigurationTask task : queuedTasks.values()) {
            if (task.isStarted()) {
                task.sendQueueUpdate(position, total);
            }
            position++;
        }
    }

    private void cleanupStale(MinecraftServer server) {
        long now = System.currentTimeMillis();

        // Clean stale joiningPlayers entries
        joiningPlayers.entrySet().removeIf(e -> {
            // A player already in the player list no longer needs a reservation.
            if (server.getPlayerList().getPlayer(e.getKey()) != null) {
                return true; // Player is already active in server, remove stale tracking
            }
            // A timed-out reservation is dropped and frees its slot. An entry marked at t=0 goes
            // at the first 20-tick pass after t=30 000 ms.
            return (now - e.getValue()) > STALE_TIMEOUT_MS;
        });

        // Clean stale promotingPlayers entries
        promotingPlayers.entrySet().removeIf(e -> {
            if (server.getPlayerList().getPlayer(e.getKey()) != null) {
                return true; // Player is already active, remove stale tracking
            }
            return (now - e.getValue()) > STALE_TIMEOUT_MS;
        });
    }

    /**
     * Same count as shouldQueue but without the bypass check. The caller must hold the lock.
     */
    private boolean hasReachedLimit() {
        int effectiveActive = activePlayers.size() + joiningPlayers.size() + promotingPlayers.size();
        return effectiveActive >= ManasQueue.getConfig().maxActivePlayers;
    }

    /**
     * Disconnects all queued players from the server with the given reason.
     * Used during server shutdown.
     */
    public synchronized void kickAllQueued(Component reason) {
        if (queuedTasks.isEmpty()) {
            return;
        }
        // The copy lets the queue be emptied first. Each task is then disconnected from the copy.
        List<QueueConfigurationTask> tasks = new ArrayList<>(queuedTasks.values());
        queuedTasks.clear();
        ManasQueue.LOG.info("Disconnecting {} queued player(s)", tasks.size());
        for (QueueConfigurationTask task : tasks) {
            task.disconnect(reason);
        }
    }

    /**
     * Resets all tracking state. Called on SERVER_STOPPING.
     */
    public synchronized void reset() {
        activePlayers.clear();
        bypassActivePlayers.clear();
        joiningPlayers.clear();
        promotingPlayers.clear();
        queuedTasks.clear();
        // The next session's first pass then waits a full 20 ticks.
        tickCounter = 0;
    }

    // ── Internal ────────────────────────────────────────────────────

    /**
     * Promotes the next queued player. Must be called while holding the lock.
     */
    private void promoteNextLocked() {
        if (queuedTasks.isEmpty()) return;

        Iterator<Map.Entry<UUID, QueueConfigurationTask>> it = queuedTasks.entrySet().iterator();
        // The first entry is the longest-waiting player.
        Map.Entry<UUID, QueueConfigurationTask> entry = it.next();
        it.remove();

        UUID uuid = entry.getKey();
        QueueConfigurationTask task = entry.getValue();

        // The slot is reserved before complete(), so the player counts toward the limit while
        // moving to the Play Phase. onPlayerJoin, a disconnect or stale cleanup releases it.
        promotingPlayers.put(uuid, System.currentTimeMillis());

        // Complete the task so the player can proceed to the Play Phase
        task.complete();

        ManasQueue.LOG.info("Promoted player {} from queue (queue remaining: {})", uuid, queuedTasks.size());
    }
}
