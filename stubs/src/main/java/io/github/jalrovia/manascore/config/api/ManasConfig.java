// Stand-in for the maker's library: a config whose public fields live in config/<getFileName()>.toml under
// the working directory, each written with its @Comment above it.
package io.github.jalrovia.manascore.config.api;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public abstract class ManasConfig {

    public abstract String getFileName();

    /** Reads the file into the fields; a missing file is first written with the current values. */
    public void load() {
        if (Files.notExists(path())) save();
        try (CommentedFileConfig file = CommentedFileConfig.of(path(), TomlFormat.instance())) {
            file.load();
            for (Field field : fields()) {
                Object value = file.get(field.getName());
                if (value == null) continue;
                field.set(this, field.getType() == int.class ? ((Number) value).intValue()
                        : value instanceof List<?> list ? List.copyOf(list) : value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void save() {
        try (CommentedFileConfig file = CommentedFileConfig.builder(path(), TomlFormat.instance())
                .preserveInsertionOrder().sync().build()) {
            for (Field field : fields()) {
                file.set(field.getName(), field.get(this));
                Comment comment = field.getAnnotation(Comment.class);
                if (comment != null) file.setComment(field.getName(), comment.value());
            }
            Files.createDirectories(path().getParent());
            file.save();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path path() {
        return Path.of("config", getFileName() + ".toml");
    }

    private List<Field> fields() {
        return Arrays.stream(getClass().getFields()).filter(field -> !Modifier.isStatic(field.getModifiers())).toList();
    }
}
