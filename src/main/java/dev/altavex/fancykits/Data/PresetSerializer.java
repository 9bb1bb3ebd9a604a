/*
 * Persists kit folders under the config directory. save encodes the whole list once through
 * KitCodec, writes every kit to its own single-kit file with a random suffix, and then writes a
 * library index that lists those files along with each folder's metadata. load reverses this: it
 * reads the index, gathers each listed file back into its folder and decodes the rebuilt document.
 * The index is the commit point, so new kit files are written first and old ones are deleted only
 * after the index is replaced. A first load with no index converts the single legacy file.
 */
package dev.altavex.fancykits.Data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.altavex.fancykits.FancyKitsMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.HolderLookup;

/**
 * Stores kits as a versioned library index plus one file per kit, while
 * importing or exporting whole kit folders as portable documents.
 */
public class PresetSerializer {
    /**
     * Root of all storage under the loader's config directory; every other path here derives from
     * it.
     */
    public static final Path BASE = FabricLoader.getInstance().getConfigDir()
            .resolve("inventorypresets");
    public static final Path KITS = BASE.resolve("kits");
    public static final Path EXPORTS = BASE.resolve("exports");
    public static final Path IMPORTS = BASE.resolve("imports");
    /**
     * Index of every kit file and folder; libraryFile refuses this name so an index entry can
     * never point back at the index itself.
     */
    private static final Path INDEX = KITS.resolve("library.json");
    /**
     * Single-file store that is read only when no index exists yet; load converts it by saving it
     * in the split format.
     */
    private static final Path LEGACY = BASE.resolve("presets.json");

    /**
     * Creates the three folders and BASE as their parent; createDirectories does nothing for
     * folders that already exist, so each entry point can safely call this first.
     */
    public static void initialize() throws IOException {
        Files.createDirectories(KITS);
        Files.createDirectories(EXPORTS);
        Files.createDirectories(IMPORTS);
    }

    /**
     * Either replaces the stored library completely or logs and throws IllegalStateException. On
     * failure, the files written during this call are removed and the previous index and its files
     * stay untouched.
     */
    public static void save(List<Preset> presets, PresetManager manager) {
        try {
            initialize();
            JsonObject full = KitCodec.encode(presets, manager, getRegistries());
            JsonArray index = new JsonArray();
            JsonArray folders = new JsonArray();
            List<Path> written = new ArrayList<>();
            try {
                for (JsonElement folderElement : full.getAsJsonArray("presets")) {
                    JsonObject folder = folderElement.getAsJsonObject();
                    JsonObject metadata = new JsonObject();
                    // The quick-kit counter is kept only in the index metadata; the per-kit
                    // documents below carry the folder name and favorite flag but not this
                    // counter.
                    metadata.add("nextQuickNumber", folder.get("nextQuickNumber"));
                    metadata.add("name", folder.get("name"));
                    metadata.add("favorite", folder.get("favorite"));
                    JsonArray files = new JsonArray();
                    for (JsonElement kitElement : folder.getAsJsonArray("stages")) {
                        // The random UUID suffix keeps names unique when two kits sanitize to the
                        // same text, so a save never overwrites a file the current index still
                        // lists. Example: kit 'PvP #1' becomes PvP__1-<uuid>.json.
                        String relative = safeName(kitElement.getAsJsonObject().get("name")
                                .getAsString()) + "-" + UUID.randomUUID() + ".json";
                        // Each kit file is a complete one-folder, one-kit document, so importFrom
                        // can also read it on its own.
                        JsonObject document = new JsonObject();
                        document.addProperty("formatVersion", 1);
                        JsonObject folderCopy = new JsonObject();
                        folderCopy.add("name", folder.get("name"));
                        folderCopy.add("favorite", folder.get("favorite"));
                        JsonArray kits = new JsonArray();
                        kits.add(kitElement);
                        folderCopy.add("stages", kits);
                        JsonArray folderList = new JsonArray();
                        folderList.add(folderCopy);
                        document.add("presets", folderList);
                        Path target = KITS.resolve(relative);
                        KitFiles.writeAtomic(target, document, false);
                        // Recorded so the catch below can delete it if a later step fails.
                        written.add(target);
                        index.add(relative);
                        files.add(relative);
                    }
                    metadata.add("files", files);
                    folders.add(metadata);
                }
                JsonObject indexRoot = new JsonObject();
                indexRoot.addProperty("formatVersion", 1);
                indexRoot.add("settings", full.get("settings"));
                indexRoot.add("files", index);
                indexRoot.add("folders", folders);
                // Old names are read before the index is replaced; libraryFile throws on a bad
                // entry, which aborts the save and rolls back the new files while the old index is
                // still in place.
                List<Path> oldFiles = new ArrayList<>();
                if (Files.exists(INDEX)) {
                    for (JsonElement old : KitFiles.readObject(INDEX)
                            .getAsJsonArray("files")) {
                        oldFiles.add(libraryFile(old.getAsString()));
                    }
                }
                // Past this write the new files are the library; before it, any failure leaves the
                // old library intact.
                KitFiles.writeAtomic(INDEX, indexRoot, true);
                for (Path old : oldFiles) {
                    try {
                        // A failed delete is only logged, because the new index no longer lists
                        // the file and load reads only listed files.
                        Files.deleteIfExists(old);
                    } catch (IOException cleanupError) {
                        FancyKitsMod.LOGGER.warn("Could not remove old kit file {}",
                                old, cleanupError);
                    }
                }
            } catch (Exception error) {
                // Deletes only the files created by this call, then rethrows so the outer handler
                // logs the error and wraps it.
                for (Path path : written) Files.deleteIfExists(path);
                throw error;
            }
        } catch (Exception e) {
            FancyKitsMod.LOGGER.error("Failed to save kits", e);
            throw new IllegalStateException("Could not save kits: "
                    + e.getMessage(), e);
        }
    }

    /**
     * Writes an explicit JSON copy; the caller supplies the destination path.
     */
    public static Path exportTo(Path target, List<Preset> presets, PresetManager manager)
            throws IOException {
        initialize();
        // Normalizing first makes the extension check and the folder check see the final path.
        // Example: 'backup' becomes 'backup.json' beside it, while 'Kits.JSON' is kept because the
        // check ignores case.
        target = target.toAbsolutePath().normalize();
        if (!target.getFileName().toString().toLowerCase(Locale.ROOT)
                .endsWith(".json")) {
            target = target.resolveSibling(target.getFileName() + ".json");
        }
        // The destination folder is never created; a missing folder is reported as an error.
        if (!Files.isDirectory(target.getParent())) {
            throw new IOException("The destination folder does not exist.");
        }
        // Unlike save, an export puts the full encoded list into one file.
        KitFiles.writeAtomic(target, KitCodec.encode(presets, manager, getRegistries()), false);
        return target;
    }

    /**
     * Imports a complete folder document, or a single kit document wrapped in
     * a new folder.
     */
    public static List<Preset> importFrom(Path path) throws IOException {
        // Three shapes are accepted: a document with a presets array is used as is, a lone kit
        // with items is wrapped in a new folder named 'Imported Kits', and a lone folder with
        // stages becomes the only entry of a presets array.
        JsonObject input = KitFiles.readObject(path);
        JsonObject root;
        if (input.has("presets")) {
            root = input;
        } else if (input.has("items") || input.has("stages")) {
            // For a lone kit, the input becomes the single stage of a fresh folder object; for a
            // lone folder, the input itself is the folder.
            JsonObject folder = input.has("items") ? new JsonObject() : input;
            if (input.has("items")) {
                folder.addProperty("name", "Imported Kits");
                JsonArray stages = new JsonArray();
                stages.add(input);
                folder.add("stages", stages);
            }
            root = new JsonObject();
            JsonArray presets = new JsonArray();
            presets.add(folder);
            root.add("presets", presets);
        } else {
            throw new IOException("Not a Fancy Kits kit file.");
        }
        // Decodes with no manager, unlike load; the returned folders are only handed back, not
        // stored.
        return KitCodec.decode(root, null, getRegistries());
    }

    /**
     * Returns the stored folders, or an empty list when neither the index nor the legacy file
     * exists. The index path only reads files, so a failure there wraps the error and changes
     * nothing on disk.
     */
    public static List<Preset> load(PresetManager manager) {
        try {
            initialize();
            if (!Files.exists(INDEX)) {
                // First run or conversion: the legacy document, or an empty list, is saved once in
                // the split format so the next load takes the index path.
                List<Preset> legacy = Files.exists(LEGACY)
                        ? KitCodec.decode(KitFiles.readObject(LEGACY), manager, getRegistries())
                        : new ArrayList<>();
                save(legacy, manager);
                return legacy;
            }
            JsonObject index = KitFiles.readObject(INDEX);
            JsonObject assembled = new JsonObject();
            assembled.add("settings", index.get("settings"));
            JsonArray presets = new JsonArray();
            for (JsonElement folderElement : index.getAsJsonArray("folders")) {
                JsonObject metadata = folderElement.getAsJsonObject();
                JsonObject folder = new JsonObject();
                folder.add("name", metadata.get("name"));
                folder.add("favorite", metadata.get("favorite"));
                // The counter is optional, so an index written without it still loads.
                if (metadata.has("nextQuickNumber")) {
                    folder.add("nextQuickNumber", metadata.get("nextQuickNumber"));
                }
                JsonArray stages = new JsonArray();
                for (JsonElement file : metadata.getAsJsonArray("files")) {
                    // libraryFile checks each listed name, so an entry such as '../x.json' fails
                    // the whole load instead of reading outside KITS.
                    JsonObject document = KitFiles.readObject(libraryFile(file.getAsString()));
                    // Every kit from every folder in the file is appended, so a file holding
                    // several kits still loads; the file's own folder name and favorite flag are
                    // ignored in favour of the index metadata.
                    for (JsonElement preset : document.getAsJsonArray("presets")) {
                        for (JsonElement stage : preset.getAsJsonObject()
                                .getAsJsonArray("stages")) {
                            stages.add(stage);
                        }
                    }
                }
                folder.add("stages", stages);
                presets.add(folder);
            }
            assembled.add("presets", presets);
            return KitCodec.decode(assembled, manager, getRegistries());
        } catch (Exception error) {
            throw new IllegalStateException("Could not load kits; original files have been preserved: "
                    + error.getMessage(), error);
        }
    }

    /**
     * Resolves an index entry inside KITS. It rejects names whose normalized parent is not KITS
     * itself, such as subfolders or '..', and it rejects the index's own name.
     */
    private static Path libraryFile(String name) throws IOException {
        Path file = KITS.resolve(name).normalize();
        if (!file.getParent().equals(KITS) || name.equals("library.json")) {
            throw new IOException("Invalid library file name.");
        }
        return file;
    }

    /**
     * Replaces every character other than an ASCII letter, digit, '_' or '-' with '_' and cuts the
     * result to 48 characters. Replacement keeps the length, so only an empty input gives 'kits'.
     * Example: 'Nether Run!' gives 'Nether_Run_'.
     */
    public static String safeName(String name) {
        String safe = name.replaceAll("[^a-zA-Z0-9_-]", "_");
        return safe.isEmpty() ? "kits" : safe.substring(0, Math.min(48, safe.length()));
    }

    /**
     * Registry access from the current server connection, or null when the client is not
     * connected; KitCodec receives whichever applies.
     */
    private static HolderLookup.Provider getRegistries() {
        Minecraft client = Minecraft.getInstance();
        return client.getConnection() == null ? null : client.getConnection().registryAccess();
    }
}
