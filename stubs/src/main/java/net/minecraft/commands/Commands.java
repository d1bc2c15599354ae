// Stand-in for the game's command dispatcher: each root word with the handler registered for it.
package net.minecraft.commands;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;

public final class Commands {
    private static final Map<String, BiConsumer<CommandSourceStack, List<String>>> ROOTS = new ConcurrentHashMap<>();

    public static void register(String root, BiConsumer<CommandSourceStack, List<String>> handler) {
        ROOTS.put(root, handler);
    }

    public static void performCommand(CommandSourceStack source, String command) {
        // Splits on whitespace only, so a quoted argument is not kept together as a Brigadier
        // string argument would be.
        List<String> words = List.of(command.trim().replaceFirst("^/", "").split("\\s+"));
        BiConsumer<CommandSourceStack, List<String>> handler = ROOTS.get(words.get(0));
        if (handler == null) {
            source.sendFailure(Component.literal("Unknown command: " + words.get(0)));
        } else {
            handler.accept(source, words.subList(1, words.size()));
        }
    }
}
