// Stand-in for the game's server list screen.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    /**
     * lastScreen is ignored here, while the game's screen returns to it.
     */
    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.literal("Play Multiplayer"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFFFF);
    }
}
