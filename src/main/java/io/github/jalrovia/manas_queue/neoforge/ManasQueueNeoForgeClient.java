/*
 * Hooks the mod's client startup into NeoForge by handing off to the shared client entry point
 * once client setup runs.
 */
package io.github.jalrovia.manas_queue.neoforge;

import io.github.jalrovia.manas_queue.client.ManasQueueClient;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registered only for the client distribution, so a dedicated server never loads this class.
 */
@EventBusSubscriber(modid = "manas_queue", value = Dist.CLIENT)
public class ManasQueueNeoForgeClient {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ManasQueueClient.init();
    }
}
