// Stand-in for the game's reason for a closed connection.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public record DisconnectionDetails(Component reason) {
}
