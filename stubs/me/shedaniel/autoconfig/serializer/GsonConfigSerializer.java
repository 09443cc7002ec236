// Stand-in for AutoConfig's GsonConfigSerializer: keeps a config class in config/<name>.json. A
// missing file is written with the defaults; fields missing from the file keep their initial
// values.
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Class<T> configClass;
    private final Path path;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        // Resolved against the working directory, whereas AutoConfig uses the platform's config
        // folder.
        this.path = Path.of("config", definition.name() + ".json");
    }

    @Override
    public void serialize(T config) {
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            // Failures surface as UncheckedIOException here, whereas AutoConfig's serializer
            // throws its checked SerializationException.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public T deserialize() {
        if (!Files.exists(path)) {
            T defaults = createDefault();
            serialize(defaults);
            return defaults;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            T config = GSON.fromJson(reader, configClass);
            return config != null ? config : createDefault();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private T createDefault() {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException("Config class needs a no-argument constructor", e);
        }
    }
}
