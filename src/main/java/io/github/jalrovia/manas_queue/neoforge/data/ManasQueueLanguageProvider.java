/*
 * Generates the English (en_us) language file for the manas_queue namespace during data
 * generation, mapping translation keys to display text. The entries are split into queue screen,
 * command and message groups. Each %s is filled by position from the arguments given when the text
 * is formatted.
 */
package io.github.jalrovia.manas_queue.neoforge.data;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

public class ManasQueueLanguageProvider extends LanguageProvider {

    public ManasQueueLanguageProvider(PackOutput output) {
        // The mod id and locale decide where the generated lang file is written, so each other
        // locale would need its own provider.
        super(output, "manas_queue", "en_us");
    }

    @Override
    protected void addTranslations() {
        queueScreen();
        commands();
        messages();
    }

    private void queueScreen() {
        add("manas_queue.screen.title", "Queue");
        add("manas_queue.screen.header", "IN QUEUE");
        // The position gets a hash prefix, so an argument of 3 shows as "#3".
        add("manas_queue.screen.position", "#%s");
        add("manas_queue.screen.next", "You are next!");
        // The singular and plural forms are separate keys, so the caller must pick one, e.g. a
        // count of 1 gives "1 player ahead of you".
        add("manas_queue.screen.ahead_singular", "%s player ahead of you");
        add("manas_queue.screen.ahead_plural", "%s players ahead of you");
        add("manas_queue.screen.total", "%s in queue");
        add("manas_queue.screen.disconnect", "Disconnect");
        add("manas_queue.screen.disconnect_reason", "Left the queue");
        add("manas_queue.screen.connection_lost", "Lost connection to the server while waiting in queue. It may have restarted or crashed.");
    }

    private void commands() {
        add("manas_queue.command.reload.success", "ManasQueue config reloaded.");
        add("manas_queue.command.set.active_players", "Max active players set to %s.");
        add("manas_queue.command.set.queue_size", "Max queue size set to %s.");
        add("manas_queue.command.bypass.added", "Added %s to bypass list.");
        add("manas_queue.command.bypass.removed", "Removed %s from bypass list.");
        add("manas_queue.command.bypass.already_exists", "%s is already a bypasser.");
        add("manas_queue.command.bypass.not_found", "%s is not in the bypass list.");
        add("manas_queue.command.bypass.list_empty", "No bypass players configured.");
        add("manas_queue.command.bypass.list", "Bypass players: %s");
        // Takes five arguments in order: active count, active limit, bypassers, queued count,
        // queue limit. Each \n starts a new line that is indented by one space.
        add("manas_queue.command.status", "ManasQueue Status:\n Active: %s/%s\n Bypassers: %s\n In Queue: %s/%s");
    }

    private void messages() {
        add("manas_queue.message.queue_full", "Server queue is full! Please try again later.");
        add("manas_queue.message.welcome", "You have been let into the server! Welcome!");
        add("manas_queue.message.server_stopping", "Server is restarting. Please reconnect in a moment.");
    }
}
