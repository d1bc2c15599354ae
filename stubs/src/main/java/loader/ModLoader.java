// Stand-in for the Fabric and NeoForge mod loaders (chosen by the system property "loader"): reads the mod's
// metadata, names its mixin configs and calls its entry points as the loader would.
package loader;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.data.DataGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class ModLoader {

    private static final boolean NEOFORGE = "neoforge".equals(System.getProperty("loader", "fabric"));
    private static final String NEOFORGE_METADATA = "META-INF/neoforge.mods.toml";

    static List<String> mixinConfigs() {
        if (!NEOFORGE) return strings(fabricMetadata().getAsJsonArray("mixins"));
        List<Config> mixins = new TomlParser().parse(resource(NEOFORGE_METADATA)).get("mixins");
        return mixins.stream().map(mixin -> mixin.<String>get("config")).toList();
    }

    /** Loads the mod; with a data output folder (NeoForge only) runs its data providers there instead. */
    public static void load(Path dataOutput) throws Exception {
        if (NEOFORGE) {
            loadNeoForge(dataOutput);
            return;
        }
        JsonObject entrypoints = fabricMetadata().getAsJsonObject("entrypoints");
        for (String name : strings(entrypoints.getAsJsonArray("main"))) {
            ((ModInitializer) Class.forName(name).getConstructor().newInstance()).onInitialize();
        }
        for (String name : strings(entrypoints.getAsJsonArray("client"))) {
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
        }
    }

    private static void loadNeoForge(Path dataOutput) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> annotated = loaderAnnotatedClasses();
        for (Class<?> type : annotated) {
            // Only a constructor that takes a single IEventBus is tried here, and any other mod
            // class throws NoSuchMethodException; NeoForge also accepts mod constructors with no
            // parameters or ones taking a ModContainer or a Dist.
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor(IEventBus.class).newInstance(modBus);
        }
        if (dataOutput != null) {
            DataGenerator generator = new DataGenerator(dataOutput);
            modBus.post(new GatherDataEvent(generator));
            generator.run();
            return;
        }
        for (Class<?> type : annotated) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) modBus.register(type);
        }
        modBus.post(new FMLClientSetupEvent());
    }

    /** The mod's classes that name a loader annotation; the others, its mixins among them, are never loaded. */
    private static List<Class<?>> loaderAnnotatedClasses() throws Exception {
        Path root = Path.of(resource(NEOFORGE_METADATA).toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (!bytes.contains("Lnet/neoforged/fml/common/")) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length())));
            }
        }
        return classes;
    }

    private static JsonObject fabricMetadata() {
        try (InputStreamReader reader = new InputStreamReader(resource("fabric.mod.json").openStream(),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        // Each entry must be a plain string here, since getAsString throws on a JSON object;
        // Fabric also accepts entrypoint and mixin entries written as objects, such as one with a
        // "value" and an "adapter".
        if (array != null) for (JsonElement element : array) values.add(element.getAsString());
        return values;
    }

    private static URL resource(String name) {
        URL url = ClassLoader.getSystemResource(name);
        if (url == null) throw new IllegalStateException("No " + name + " on the classpath");
        return url;
    }
}
