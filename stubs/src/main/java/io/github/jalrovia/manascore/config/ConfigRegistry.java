// Stand-in for the maker's library: keeps each registered config, loaded from its file.
package io.github.jalrovia.manascore.config;

import io.github.jalrovia.manascore.config.api.ManasConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigRegistry {
    private static final Map<Class<?>, ManasConfig> CONFIGS = new ConcurrentHashMap<>();

    public static void registerConfig(ManasConfig config) {
        config.load();
        CONFIGS.put(config.getClass(), config);
    }

    public static <T extends ManasConfig> T getConfig(Class<T> type) {
        return type.cast(CONFIGS.get(type));
    }
}
