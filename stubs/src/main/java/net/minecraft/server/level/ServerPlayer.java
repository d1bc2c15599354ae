// Stand-in for the game's player in play.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final GameProfile profile;

    /**
     * Unlike the game's constructor, this needs no server or level.
     */
    public ServerPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public UUID getUUID() {
        return profile.getId();
    }

    public Component getName() {
        return Component.literal(profile.getName());
    }
}
