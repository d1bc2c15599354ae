package io.github.jalrovia.manas_queue.mixin;

import com.mojang.authlib.GameProfile;

import io.github.jalrovia.manas_queue.QueueConfigurationTask;
import io.github.jalrovia.manas_queue.QueueManager;

import java.util.Queue;

import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects the queue check at the START of the configuration phase so the player
 * does not finish configuration until they have a queue slot.
 */
@Mixin(value = ServerConfigurationPacketListenerImpl.class, priority = 1200)
public class ServerConfigurationMixin {

    @Shadow @Final private GameProfile gameProfile;
    @Shadow @Final private Queue<ConfigurationTask> configurationTasks;

    @Inject(method = "startConfiguration()V", at = @At("HEAD"))
    private void manas_queue$injectQueueTask(CallbackInfo ci) {
        // The task is added at HEAD, so it comes ahead of the tasks this method itself queues. The
        // player therefore waits before the rest of configuration runs.
        if (QueueManager.getInstance().shouldQueue(gameProfile.getName())) {
            // Normal player: add a config task that waits for a free queue slot
            ServerConfigurationPacketListenerImpl self = (ServerConfigurationPacketListenerImpl) (Object) this;
            QueueConfigurationTask task = new QueueConfigurationTask(self, gameProfile.getId());
            // The same task instance is both queued here and handed to QueueManager under the
            // player's UUID.
            configurationTasks.add(task);
            QueueManager.getInstance().enqueue(gameProfile.getId(), gameProfile.getName(), task);
        } else {
            // Bypasser or no queue needed: track as joining
            QueueManager.getInstance().markJoining(gameProfile.getId(), gameProfile.getName());
        }
    }

    /**
     * When the connection drops during the configuration phase, clean up queue tracking.
     */
    @Inject(method = "onDisconnect(Lnet/minecraft/network/DisconnectionDetails;)V", at = @At("HEAD"))
    private void manas_queue$onConfigDisconnect(CallbackInfo ci) {
        // This runs for any disconnect during configuration, whether the player took the queued or
        // the joining path. Cleanup is keyed by UUID.
        QueueManager.getInstance().onConfigDisconnect(gameProfile.getId());
    }

}
