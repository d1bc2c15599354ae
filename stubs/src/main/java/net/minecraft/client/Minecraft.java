// Stand-in for the game's client: the open screen, the work queued for its thread and a text renderer that
// prints the open screen as one line whenever what it draws changes.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private String lastFrame = frame();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 320, 240);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (screen != null) screen.tick();
        String frame = frame();
        if (!frame.equals(lastFrame)) System.out.println(frame);
        lastFrame = frame;
    }

    private String frame() {
        if (screen == null) return "[screen] none";
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        return "[screen] " + graphics;
    }
}
