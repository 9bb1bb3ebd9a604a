/*
 * Reads and writes the kit library's JSON files. readObject parses one file that must hold a JSON
 * object. writeAtomic writes the whole document to a temporary file beside the target and then
 * moves it into place in one step, so a reader never sees half a file.
 */
package dev.altavex.fancykits.Data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

final class KitFiles {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Anything other than a JSON object, including malformed JSON, is an IOException; the callers
     * add which file it was.
     */
    static JsonObject readObject(Path path) throws IOException {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            if (!element.isJsonObject()) throw new IOException("The file does not hold a JSON object.");
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new IOException("The file is not valid JSON: " + e.getMessage(), e);
        }
    }

    /**
     * With replace false an existing target is never overwritten, and FileAlreadyExistsException
     * comes out. The temporary file is removed whatever happens.
     */
    static void writeAtomic(Path target, JsonObject json, boolean replace) throws IOException {
        // A new name beside the target keeps the move in one folder and gives the file the usual
        // permissions, which a created temp file would not have.
        Path temp = target.resolveSibling(target.getFileName() + "." + UUID.randomUUID() + ".tmp");
        try {
            Files.writeString(temp, GSON.toJson(json), StandardCharsets.UTF_8);
            if (replace) {
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } else {
                Files.move(temp, target);
            }
        } finally {
            Files.deleteIfExists(temp);
        }
    }

    private KitFiles() {}
}
