/*
 * Hooks the client's store-cookie handling and treats cookies carrying the queue key as queue
 * updates. The payload is read as two big-endian ints, position and then total, and payloads
 * shorter than 8 bytes are ignored. The packet's connection is recorded in ManasQueueClient so the
 * queue screen can close or watch it, and the update is then handed to the client thread.
 */
package io.github.jalrovia.manas_queue.mixin;

import io.github.jalrovia.manas_queue.QueueConfigurationTask;
import io.github.jalrovia.manas_queue.client.ManasQueueClient;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.ClientboundStoreCookiePacket;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientCommonPacketListenerImpl.class, priority = 1200)
public class ClientCookieMixin {

    @Shadow @Final protected Connection connection;

    @Inject(method = "handleStoreCookie(Lnet/minecraft/network/protocol/common/ClientboundStoreCookiePacket;)V",
            at = @At("HEAD"))
    private void manas_queue$handleQueueCookie(ClientboundStoreCookiePacket packet,
                                               CallbackInfo ci) {
        // The injection never cancels, so cookies with any other key, and this one too, still
        // reach the normal handler.
        if (!QueueConfigurationTask.COOKIE_KEY.equals(packet.key())) return;
        byte[] data = packet.payload();
        if (data.length < 8) return;
        ByteBuffer buf = ByteBuffer.wrap(data);
        int position = buf.getInt();
        int total = buf.getInt();
        // Store the connection so we can disconnect from the queue
        ManasQueueClient.queueConnection = this.connection;
        // Minecraft.execute queues the update on the client thread, where the screen can be
        // changed.
        Minecraft.getInstance().execute(() -> ManasQueueClient.handleQueueUpdate(position, total));
    }
}
