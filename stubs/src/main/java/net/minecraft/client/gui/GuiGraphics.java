// Stand-in for the game's drawing surface: collects the text drawn, then the widgets, as one line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();
    private final List<String> widgets = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Draws nothing in this stub, unlike the game, which paints the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }

    public void drawWidget(String label) {
        widgets.add("[" + label + "]");
    }

    @Override
    public String toString() {
        List<String> all = new ArrayList<>(texts);
        all.addAll(widgets);
        return String.join(" | ", all);
    }
}
