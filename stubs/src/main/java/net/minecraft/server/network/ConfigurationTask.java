// Stand-in for the game's configuration phase task.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

public interface ConfigurationTask {
    void start(Consumer<Packet<?>> sender);

    Type type();

    record Type(String id) {
    }
}
