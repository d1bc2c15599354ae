// Stand-in for the game's chat component: literal or translatable text. getString() resolves a key through
// the assets/*/lang/en_us.json files in the classpath folders; a key with no entry stays as it is.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.contents.TranslatableContents;

public class Component {
    private static Map<String, String> language;

    private final Object contents;

    private Component(Object contents) {
        this.contents = contents;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(new TranslatableContents(key, args));
    }

    public Object getContents() {
        return contents;
    }

    public String getString() {
        if (!(contents instanceof TranslatableContents translatable)) return (String) contents;
        Object[] args = translatable.getArgs().clone();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Component component) args[i] = component.getString();
        }
        // String.format accepts any Java format specifier, while the game's translation handles
        // only %s, %n$s and %%.
        return String.format(language().getOrDefault(translatable.getKey(), translatable.getKey()), args);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (URL assets : Collections.list(ClassLoader.getSystemResources("assets"))) {
                // Language files inside jars are skipped here, unlike the game, which reads them
                // from every loaded pack.
                if (!"file".equals(assets.getProtocol())) continue;
                try (Stream<Path> files = Files.walk(Path.of(assets.toURI()), 3)) {
                    for (Path file : files.filter(file -> file.endsWith("lang/en_us.json")).toList()) {
                        language.putAll(new Gson().fromJson(Files.readString(file), Map.class));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return language;
    }
}
