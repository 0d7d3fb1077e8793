/*
 * Keeps, per player UUID, the set of dimension ids that player has been in, backed by one
 * pretty-printed JSON file per player under the config directory. Every read goes through load,
 * which fills an in-memory cache from disk on first use. noteVisited adds the normalized id and
 * rewrites the whole file only when the set actually grew. A file that fails to parse marks the
 * player unreadable, so new visits live only in memory and the file is left untouched.
 */
package com.fenmevel.jmcompat.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenmevel.jmcompat.FenmeVelJourneyMapCompatMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;

/**
 * 记录玩家到过的维度。
 *
 * <p>本实现<strong>仅使用磁盘</strong>存取：每名玩家一个 JSON 文件，存于配置目录下。</p>
 */
public final class TravelerVisitedDimensionsStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final TravelerVisitedDimensionsStorage INSTANCE = new TravelerVisitedDimensionsStorage();

    /**
     * Each player's set is read from disk once, then changed in place and kept for the rest of the
     * run unless a write fails. computeIfAbsent on the concurrent map builds at most one set per
     * player.
     */
    private final Map<UUID, Set<String>> cache = new ConcurrentHashMap<>();

    // Players whose file could not be read; it is never overwritten.
    private final Set<UUID> unreadable = ConcurrentHashMap.newKeySet();

    private TravelerVisitedDimensionsStorage() {}

    public static TravelerVisitedDimensionsStorage getInstance() {
        return INSTANCE;
    }

    /**
     * The first query for a player reads the disk; a missing or unreadable file makes every
     * dimension report false.
     */
    public boolean hasVisited(UUID playerId, ResourceKey<Level> dimension) {
        return this.load(playerId).contains(key(dimension));
    }

    /**
     * 记录脚下维度；若尚未包含则写入磁盘。
     */
    public void noteVisited(UUID playerId, ResourceKey<Level> dimension) {
        Set<String> dims = this.load(playerId);
        // add returns false for an id already present, so repeat visits cause no write; the set is
        // the cached one, so a new id stays in memory even when saving is skipped.
        if (dims.add(key(dimension)) && !this.unreadable.contains(playerId)) {
            this.save(playerId, dims);
        }
    }

    private Set<String> load(UUID playerId) {
        return this.cache.computeIfAbsent(playerId, this::readFromDisk);
    }

    private Set<String> readFromDisk(UUID playerId) {
        Path path = this.path(playerId);
        // A missing file, as on a player's first run, gives an empty set without marking the
        // player unreadable, so the first visit creates the file.
        if (!Files.isRegularFile(path)) {
            return new HashSet<>();
        }
        try {
            JsonObject root = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), JsonObject.class);
            // An empty file parses to null, and a root without the key also counts as no visits;
            // neither blocks later writes.
            if (root == null || !root.has("dimensions")) {
                return new HashSet<>();
            }
            JsonArray arr = root.getAsJsonArray("dimensions");
            Set<String> out = new HashSet<>();
            arr.forEach(el -> {
                // Nested arrays, objects and JSON nulls are dropped; numbers and booleans are kept
                // in their string form.
                if (el == null || !el.isJsonPrimitive()) {
                    return;
                }
                out.add(el.getAsString());
            });
            return out;
        } catch (Exception ignored) {
            this.unreadable.add(playerId);
            return new HashSet<>();
        }
    }

    private void save(UUID playerId, Set<String> dimensions) {
        Path path = this.path(playerId);
        try {
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            JsonArray arr = new JsonArray();
            // Sorting keeps the file order stable, e.g. minecraft:the_nether and
            // minecraft:overworld are always written overworld first.
            dimensions.stream().sorted().forEach(arr::add);
            root.add("dimensions", arr);
            // Replaces any existing file with the full current set rather than appending.
            Files.writeString(path, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // Unclaimed, so a later visit retries the write.
            this.cache.remove(playerId);
        }
    }

    private Path path(UUID playerId) {
        // For example, config/fenmevel_jm_compat/traveler_visited_dimensions/<uuid>.json.
        return FMLPaths.CONFIGDIR.get().resolve(FenmeVelJourneyMapCompatMod.MOD_ID).resolve("traveler_visited_dimensions")
                .resolve(playerId + ".json");
    }

    private static String key(ResourceKey<Level> dimension) {
        // Lowercasing with the root locale maps ids that differ only in case to one entry, e.g.
        // Minecraft:Overworld becomes minecraft:overworld.
        return dimension.location().toString().toLowerCase(Locale.ROOT);
    }
}
