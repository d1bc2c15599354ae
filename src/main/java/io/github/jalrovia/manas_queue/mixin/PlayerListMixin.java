package io.github.jalrovia.manas_queue.mixin;

import com.mojang.authlib.GameProfile;

import io.github.jalrovia.manas_queue.QueueManager;

import java.net.SocketAddress;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PlayerList.class, priority = 1200)
public class PlayerListMixin {

    /**
     * After vanilla checks if the server is full (returning "multiplayer.disconnect.server_full"),
     * override the result based on our queue/bypass system.
     * - Bypassers and players the queue can accept: return null (allow login)
     * - Otherwise: replace with the queue-full message
     */
    @Inject(method = "canPlayerLogin(Ljava/net/SocketAddress;Lcom/mojang/authlib/GameProfile;)Lnet/minecraft/network/chat/Component;",
            at = @At("RETURN"),
            cancellable = true)
    private void manas_queue$allowQueuedPlayers(SocketAddress address, GameProfile profile,
                                                 CallbackInfoReturnable<Component> cir) {
        // This runs at RETURN, after vanilla has finished its checks. Only the server-full refusal
        // is replaced, and every other refusal passes through unchanged.
        Component result = cir.getReturnValue();
        if (result == null) return; // Already allowed

        // Only intercept "server full" messages
        if (result.getContents() instanceof TranslatableContents tc
                && "multiplayer.disconnect.server_full".equals(tc.getKey())) {
            if (QueueManager.getInstance().isBypasser(profile.getName())) {
                cir.setReturnValue(null); // Bypassers are always allowed
            } else if (QueueManager.getInstance().canAcceptInQueue()) {
                cir.setReturnValue(null); // Allow queued players through to completing their join
            } else {
                // Replace "server full" with the queue-full message
                cir.setReturnValue(Component.translatable("manas_queue.message.queue_full"));
            }
        }
    }

}
