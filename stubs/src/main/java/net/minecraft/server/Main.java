// Stand-in for the game's start: builds the server (and the local client), loads the mod through the loader
// chosen by the system property "loader", then ticks 20 times a second, handing it one console line a tick.
// Arguments: --max-players N, --username NAME (the local player), --data --output DIR (NeoForge data run).
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import loader.ModLoader;
import net.minecraft.client.Minecraft;

public final class Main {

    public static void main(String[] args) throws Exception {
        int maxPlayers = 20;
        String username = "Player";
        Path output = Path.of("generated");
        boolean data = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--max-players" -> maxPlayers = Integer.parseInt(args[++i]);
                case "--username" -> username = args[++i];
                case "--data" -> data = true;
                case "--output" -> output = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        if (data) {
            ModLoader.load(output);
            return;
        }
        MinecraftServer server = new MinecraftServer(maxPlayers, username);
        ModLoader.load(null);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        }, "Console");
        console.setDaemon(true);
        console.start();

        while (true) {
            String line = lines.poll();
            if (line != null) server.handleConsoleInput(line);
            if (server.isRunning()) server.tickServer();
            Minecraft.getInstance().tick();
            if (!server.isRunning()) break;
            Thread.sleep(50);
        }
    }
}
