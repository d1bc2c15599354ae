package io.github.jalrovia.manas_queue.neoforge;

import io.github.jalrovia.manas_queue.ManasQueue;
import io.github.jalrovia.manas_queue.neoforge.data.ManasQueueLanguageProvider;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * NeoForge entrypoint; setup is delegated to ManasQueue.init, and the data run gets the language provider.
 */
@Mod(ManasQueue.MOD_ID)
public final class ManasQueueNeoForge {
    public ManasQueueNeoForge(IEventBus modBus) {
        ManasQueue.init();
        modBus.addListener(GatherDataEvent.class, event -> event.getGenerator().addProvider(true,
                new ManasQueueLanguageProvider(event.getGenerator().getPackOutput())));
    }
}
