/*
 * Runs the NeoForge data generation in a separate JVM and requires its en_us language file to
 * equal the shipped one exactly. The test then scans every Java source under src/main/java for
 * translation keys and requires each key to be present in the shipped file. Together these keep
 * the generator, the resource and the code in step.
 */
package io.github.jalrovia.manas_queue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LanguageFileTest {
    /**
     * Path.of throws if the basedir system property is not set, so the build has to pass it.
     */
    private static final Path BASE = Path.of(System.getProperty("basedir"));
    private static final Path SHIPPED = BASE.resolve("src/main/resources/assets/manas_queue/lang/en_us.json");

    @Test
    void theNeoForgeDataRunWritesTheShippedFileWithEveryKeyTheCodeUses() throws Exception {
        Path output = Files.createTempDirectory("data-run");
        // The child process reuses this test's class path and loads the agent jar, so that jar
        // must already be built. A non-zero exit fails the test before any comparison is made.
        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + BASE.resolve("stubs/target/stubs.jar"), "-Dloader=neoforge",
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", "--data", "--output",
                output.toString()).inheritIO().start();
        assertEquals(0, run.waitFor());
        assertEquals(Files.readString(SHIPPED),
                Files.readString(output.resolve("assets/manas_queue/lang/en_us.json")));

        Map<?, ?> language = new Gson().fromJson(Files.readString(SHIPPED), Map.class);
        // Two forms count as uses: a literal first argument to translatable(...), and any quoted
        // manas_queue.screen.ahead_ key wherever it appears. Keys assembled from pieces at runtime
        // match neither form.
        Pattern key = Pattern.compile("translatable\\(\\s*\"(manas_queue\\.[^\"]+)\"|\"(manas_queue\\.screen\\.ahead_\\w+)\"");
        try (Stream<Path> files = Files.walk(BASE.resolve("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher matcher = key.matcher(Files.readString(file));
                while (matcher.find()) {
                    // Each match sets exactly one of the two groups, depending on which
                    // alternative hit.
                    String used = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
                    assertTrue(language.containsKey(used), used + " in " + file.getFileName());
                }
            }
        }
    }
}
