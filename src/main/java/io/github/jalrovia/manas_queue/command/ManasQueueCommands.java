/*
 * Defines an admin command tree under "manasqueue" through the manascore annotation API, where the
 * literal arguments of each @Execute method form its path, such as "set activePlayers" or "bypass
 * add". The setters change the shared object from ManasQueue.getConfig() and then call save, while
 * reload calls load on that same object. Status reads counts from the QueueManager singleton, and
 * flush resets its transition state. Each handler answers the sender and returns true on success,
 * or false when a bypass add or remove cannot be made.
 */
package io.github.jalrovia.manas_queue.command;

import io.github.jalrovia.manas_queue.ManasQueue;
import io.github.jalrovia.manas_queue.QueueManager;
import io.github.jalrovia.manascore.command.api.Command;
import io.github.jalrovia.manascore.command.api.Execute;
import io.github.jalrovia.manascore.command.api.Permission;
import io.github.jalrovia.manascore.command.api.parameter.SenderArg;
import io.github.jalrovia.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.jalrovia.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.jalrovia.manascore.command.api.parameter.primitive.TextArg;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class ManasQueueCommands {

    @Command("manasqueue")
    public static class QueueCommand {

        @Execute
        @Permission(
                value = "manas_queue.command.reload",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean reload(@SenderArg CommandSourceStack stack, @LiteralArg("reload") String reload) {
            // Loads into the existing config object. The true flag on sendSuccess also reports the
            // action to other operators.
            ManasQueue.getConfig().load();
            stack.sendSuccess(() -> Component.translatable("manas_queue.command.reload.success"), true);
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.set",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean setActivePlayers(
                @SenderArg CommandSourceStack stack,
                @LiteralArg("set") String set,
                @LiteralArg("activePlayers") String activePlayers,
                @IntegerArg(value = "max", min = 1) int max
        ) {
            // The limit is assigned on the live config and then saved, so the stored file matches
            // what is now in memory.
            ManasQueue.getConfig().maxActivePlayers = max;
            ManasQueue.getConfig().save();
            stack.sendSuccess(() -> Component.translatable("manas_queue.command.set.active_players", max), true);
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.set",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean setQueueSize(
                @SenderArg CommandSourceStack stack,
                @LiteralArg("set") String set,
                @LiteralArg("queueSize") String queueSize,
                @IntegerArg(value = "max", min = 0) int max
        ) {
            ManasQueue.getConfig().maxQueueSize = max;
            ManasQueue.getConfig().save();
            stack.sendSuccess(() -> Component.translatable("manas_queue.command.set.queue_size", max), true);
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.bypass",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean addBypass(
                @SenderArg CommandSourceStack stack,
                @LiteralArg("bypass") String bypass,
                @LiteralArg("add") String add,
                @TextArg(name = "name") String name
        ) {
            // The list is copied and the copy is assigned back. The check ignores case, so adding
            // "steve" when "Steve" is present fails with already_exists and saves nothing.
            List<String> current = new ArrayList<>(ManasQueue.getConfig().bypassPlayers);
            if (current.stream().anyMatch(n -> n.equalsIgnoreCase(name))) {
                stack.sendFailure(Component.translatable("manas_queue.command.bypass.already_exists", name));
                return false;
            }
            current.add(name);
            ManasQueue.getConfig().bypassPlayers = current;
            ManasQueue.getConfig().save();
            stack.sendSuccess(() -> Component.translatable("manas_queue.command.bypass.added", name), true);
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.bypass",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean removeBypass(
                @SenderArg CommandSourceStack stack,
                @LiteralArg("bypass") String bypass,
                @LiteralArg("remove") String remove,
                @TextArg(name = "name") String name
        ) {
            List<String> current = new ArrayList<>(ManasQueue.getConfig().bypassPlayers);
            // removeIf drops every entry that matches regardless of case. If "Steve" and "STEVE"
            // were both in the config, removing "steve" clears both.
            boolean removed = current.removeIf(n -> n.equalsIgnoreCase(name));
            // No match means nothing is assigned or saved, and the command reports not_found.
            if (!removed) {
                stack.sendFailure(Component.translatable("manas_queue.command.bypass.not_found", name));
                return false;
            }
            ManasQueue.getConfig().bypassPlayers = current;
            ManasQueue.getConfig().save();
            stack.sendSuccess(() -> Component.translatable("manas_queue.command.bypass.removed", name), true);
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.bypass",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean list(
                @SenderArg CommandSourceStack stack,
                @LiteralArg("bypass") String bypass,
                @LiteralArg("list") String list
        ) {
            // Names are joined with ", ", so ["A", "B"] is shown as "A, B". The false flag keeps
            // this reply to the sender only.
            List<String> bypassList = ManasQueue.getConfig().bypassPlayers;
            if (bypassList.isEmpty()) {
                stack.sendSuccess(() -> Component.translatable("manas_queue.command.bypass.list_empty"), false);
            } else {
                stack.sendSuccess(() -> Component.translatable("manas_queue.command.bypass.list",
                        String.join(", ", bypassList)), false);
            }
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.status",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean status(@SenderArg CommandSourceStack stack, @LiteralArg("status") String status) {
            // Both limits are read when the command runs. Active and queued counts are shown
            // against them, e.g. "Active: 18/20" and "In Queue: 3/50".
            QueueManager manager = QueueManager.getInstance();
            int maxActive = ManasQueue.getConfig().maxActivePlayers;
            int maxQueue = ManasQueue.getConfig().maxQueueSize;

            // Unlike the other replies, this text is a literal English string rather than a
            // translation key.
            stack.sendSuccess(() -> Component.literal(
                    "ManasQueue Status:" +
                            "\n Active: " + manager.getActivePlayerCount() + "/" + maxActive +
                            "\n Bypassers: " + manager.getBypassPlayerCount() +
                            "\n Joining: " + manager.getJoiningPlayerCount() +
                            "\n Promoting: " + manager.getPromotingPlayerCount() +
                            "\n In Queue: " + manager.getQueuedPlayerCount() + "/" + maxQueue
            ), false);
            return true;
        }

        @Execute
        @Permission(
                value = "manas_queue.command.flush",
                permissionLevel = Permission.PermissionLevel.ADMIN
        )
        public boolean flush(@SenderArg CommandSourceStack stack, @LiteralArg("flush") String flush) {
            // Clears the joining and promoting tracking in QueueManager. As the reply states,
            // promotion then resumes on the next tick if slots are free.
            QueueManager.getInstance().flushTransitionState();
            stack.sendSuccess(() -> Component.literal(
                    "Flushed joining/promoting transition state. Queue will auto-promote on next tick if slots are open."
            ), true);
            return true;
        }
    }
}
