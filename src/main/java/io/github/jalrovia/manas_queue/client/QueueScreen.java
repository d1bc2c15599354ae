/*
 * Shows the player's place in a login queue as a dimmed full-window screen: a large position
 * number, a line saying whether they are next or how many are ahead, and the queue total.
 * updatePosition replaces the numbers in place, so an open screen is reused for each server
 * update. The screen shares the static queue connection in ManasQueueClient: the button closes and
 * clears it, and tick watches it for a dropped link. Escape does not close the screen, and the
 * game keeps running while it is shown.
 */
package io.github.jalrovia.manas_queue.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

/**
 * Custom queue screen showing the player's position in the login queue.
 */
public class QueueScreen extends Screen {

    private int position;
    private int total;

    public QueueScreen(int position, int total) {
        super(Component.translatable("manas_queue.screen.title"));
        this.position = position;
        this.total = total;
    }

    @Override
    protected void init() {
        // The button is 200 wide and centred (x = width/2 - 100), 40 pixels below the vertical
        // centre, under the text that render draws.
        addRenderableWidget(Button.builder(
                Component.translatable("manas_queue.screen.disconnect"),
                button -> {
                    Connection conn = ManasQueueClient.queueConnection;
                    if (conn != null) {
                        conn.disconnect(Component.translatable("manas_queue.screen.disconnect_reason"));
                        // Clearing the shared field means no later tick sees this closed
                        // connection and reports it as lost.
                        ManasQueueClient.queueConnection = null;
                    }
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new JoinMultiplayerScreen(new TitleScreen()));
                    }
                }
        ).bounds(this.width / 2 - 100, this.height / 2 + 40, 200, 20).build());
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The fill colour is ARGB, so the leading E0 gives a mostly opaque dark overlay in place
        // of the default background.
        graphics.fill(0, 0, this.width, this.height, 0xE0101010);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Header
        Component header = Component.translatable("manas_queue.screen.header");
        graphics.drawCenteredString(this.font, header, centerX, centerY - 55, 0xFFFFAA00);

        // Position number (scaled up)
        String posText = "#" + this.position;
        // Pushing before the translate and scale keeps the 3x scale on the number alone, and
        // popPose restores it for the later strings. Drawing at (0,0) after the translate centres
        // the number at centerX, centerY - 30.
        graphics.pose().pushPose();
        graphics.pose().translate(centerX, centerY - 30, 0);
        graphics.pose().scale(3.0f, 3.0f, 1.0f);
        graphics.drawCenteredString(this.font, posText, 0, 0, 0xFFFFFFFF);
        graphics.pose().popPose();

        // "Next" message, or how many players are ahead
        Component nextText;
        // Position 3 gives ahead = 2 and the plural key, position 2 gives ahead = 1 and the
        // singular key, and position 1 shows the "next" message instead.
        if (this.position == 1) {
            nextText = Component.translatable("manas_queue.screen.next");
        } else {
            int ahead = this.position - 1;
            nextText = Component.translatable(
                    ahead == 1 ? "manas_queue.screen.ahead_singular" : "manas_queue.screen.ahead_plural", ahead
            );
        }
        graphics.drawCenteredString(this.font, nextText, centerX, centerY + 10, 0xFFAAAAAA);

        // Total count
        Component totalText = Component.translatable("manas_queue.screen.total", this.total);
        graphics.drawCenteredString(this.font, totalText, centerX, centerY + 25, 0xFF777777);
    }

    @Override
    public void tick() {
        Connection conn = ManasQueueClient.queueConnection;
        // Acts only on a recorded connection that has since dropped. A null field, because no
        // update has arrived yet or the button cleared it, is ignored.
        if (conn != null && !conn.isConnected() && this.minecraft != null) {
            ManasQueueClient.queueConnection = null;
            // Queue connection dropped - return to server list with a message
            this.minecraft.setScreen(new DisconnectedScreen(
                    new JoinMultiplayerScreen(new TitleScreen()),
                    Component.translatable("disconnect.lost"),
                    Component.translatable("manas_queue.screen.connection_lost")
            ));
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Blocking Escape leaves the button, a lost connection or a closing queue update as the
        // ways off this screen.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Updates the queue position (called when receiving server updates).
     */
    public void updatePosition(int position, int total) {
        this.position = position;
        this.total = total;
    }
}
