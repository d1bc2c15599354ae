// Stand-in for the game's screen that tells why the connection ended.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Component reason;

    /**
     * Ignores parent, while the game's screen has a button returning to it.
     */
    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.reason = reason;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFAAAAAA);
        graphics.drawCenteredString(font, reason, width / 2, 40, 0xFFFFFFFF);
    }
}
