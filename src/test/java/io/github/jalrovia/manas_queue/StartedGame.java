package io.github.jalrovia.manas_queue;

import java.util.ArrayList;
import java.util.List;

import loader.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;

/**
 * The stand-in game with the mod loaded through the Fabric loader once per run, as the start does;
 * each test gets a new server (player limit 2, local player "Local") and queue limits of 2.
 */
abstract class StartedGame {
    static {
        try {
            ModLoader.load(null);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    MinecraftServer server;

    @BeforeEach
    void startServer() {
        QueueConfig config = ManasQueue.getConfig();
        config.maxActivePlayers = 2;
        config.maxQueueSize = 2;
        config.bypassPlayers = List.of();
        config.save();
        QueueManager.getInstance().reset();
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().tick();
        server = new MinecraftServer(2, "Local");
    }

    void type(String... lines) {
        for (String line : lines) server.handleConsoleInput(line);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) server.tickServer();
        Minecraft.getInstance().tick();
    }

    /** The answers of a command run with the given operator level. */
    static List<String> command(int level, String line) {
        List<String> answers = new ArrayList<>();
        Commands.performCommand(new CommandSourceStack(level, answers::add), line);
        return answers;
    }

    static String screen() {
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        return graphics.toString();
    }
}
