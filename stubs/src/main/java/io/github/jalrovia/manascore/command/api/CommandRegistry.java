// Stand-in for the maker's library: registers a @Command class with the game's dispatcher, each @Execute
// method one path under its root word, matched against the words typed after it.
package io.github.jalrovia.manascore.command.api;

import io.github.jalrovia.manascore.command.api.parameter.SenderArg;
import io.github.jalrovia.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.jalrovia.manascore.command.api.parameter.primitive.LiteralArg;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class CommandRegistry {

    public static void registerCommand(Class<?> type) {
        Object command;
        try {
            command = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create command " + type.getName(), e);
        }
        List<Method> paths = Arrays.stream(type.getMethods()).filter(m -> m.isAnnotationPresent(Execute.class)).toList();
        Commands.register(type.getAnnotation(Command.class).value(),
                (source, words) -> execute(command, paths, source, words));
    }

    private static void execute(Object command, List<Method> paths, CommandSourceStack source, List<String> words) {
        // The game's own unknown-command failure goes on to point at the error position; this stub
        // sends only this bare text, with no position.
        String error = "Unknown or incomplete command";
        for (Method path : paths) {
            Parameter[] parameters = path.getParameters();
            Object[] args = new Object[parameters.length];
            int word = 0;
            boolean matches = true;
            for (int i = 0; i < parameters.length && matches; i++) {
                if (parameters[i].isAnnotationPresent(SenderArg.class)) {
                    args[i] = source;
                    continue;
                }
                if (word == words.size()) {
                    matches = false;
                    break;
                }
                String value = words.get(word++);
                LiteralArg literal = parameters[i].getAnnotation(LiteralArg.class);
                IntegerArg integer = parameters[i].getAnnotation(IntegerArg.class);
                if (literal != null) {
                    matches = literal.value().equals(value);
                } else if (integer != null) {
                    // A value longer than nine digits does not count as a number here and ends in
                    // the generic answer, where Brigadier's integer parser reports an invalid
                    // integer.
                    boolean number = value.matches("-?\\d{1,9}");
                    matches = number && Integer.parseInt(value) >= integer.min();
                    if (number && !matches) error = "Integer must not be less than " + integer.min() + ", found " + value;
                }
                args[i] = integer != null && matches ? Integer.parseInt(value) : value;
            }
            if (!matches || word != words.size()) continue;
            Permission permission = path.getAnnotation(Permission.class);
            if (permission != null && !source.hasPermission(permission.permissionLevel().level)) {
                source.sendFailure(Component.literal("You do not have permission to use this command"));
                return;
            }
            try {
                path.invoke(command, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Command failed: " + path.getName(), e);
            }
            return;
        }
        source.sendFailure(Component.literal(error));
    }
}
