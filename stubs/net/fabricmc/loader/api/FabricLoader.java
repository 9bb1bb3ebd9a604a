/*
 * Stand-in for Fabric Loader (not the real loader): the config folder lies in the game folder, and
 * entrypoints are read from every fabric.mod.json on the classpath and created by their public
 * no-argument constructor.
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Needs a Minecraft to have been created first, whereas the real loader knows the config
        // folder before the game starts.
        return Minecraft.getInstance().gameDirectory.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entries = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entries == null || !entries.has(key)) continue;
                    for (JsonElement name : entries.getAsJsonArray(key)) {
                        // Each entry here must be a plain class name, whereas Fabric Loader also
                        // accepts objects with a value and an adapter, and Class::member
                        // references.
                        entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load entrypoints: " + e, e);
        }
        return entrypoints;
    }

    private FabricLoader() {
    }
}
