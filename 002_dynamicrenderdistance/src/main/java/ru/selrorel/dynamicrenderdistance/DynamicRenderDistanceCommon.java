/*
 * Holds the single in-memory configuration for the mod and keeps it in sync with a pretty-printed
 * JSON file under the game's config folder. init must run first to set the file path and logger;
 * until then load and save do nothing and the defaults stay in memory. Reads hand out copies, and
 * writes store a clamped copy before saving, all under the class lock, so callers never share the
 * live object.
 */
package ru.selrorel.dynamicrenderdistance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public final class DynamicRenderDistanceCommon {
    public static final String MOD_ID = "dynamicrenderdistance";
    public static final String MOD_NAME = "Dynamic Render Distance";

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Guarded by the class lock; replaced as a whole on load and save rather than edited in place.
     */
    private static DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();
    private static Path configPath;
    private static Logger logger;

    private DynamicRenderDistanceCommon() {
    }

    public static synchronized void init(Path gameDir, Logger modLogger) {
        // A non-null path marks init as done, so repeated calls keep the first game directory and
        // logger.
        if (configPath != null) {
            return;
        }

        logger = modLogger;
        configPath = gameDir.resolve("config").resolve(MOD_ID + ".json");
        load();
    }

    public static synchronized DynamicRenderDistanceConfig getConfigSnapshot() {
        return config.copy();
    }

    public static synchronized void saveConfig(DynamicRenderDistanceConfig newConfig) {
        // Copying first keeps the caller's object detached, and clamping before the save means the
        // file only receives in-range values.
        config = newConfig.copy();
        config.clamp();
        save();
    }

    /**
     * The mutation edits a copy, so a mutation that throws leaves the stored config untouched; the
     * nested synchronized saveConfig call works because the lock is reentrant.
     */
    public static synchronized void mutateConfig(ConfigMutation mutation) {
        DynamicRenderDistanceConfig nextConfig = config.copy();
        mutation.apply(nextConfig);
        saveConfig(nextConfig);
    }

    public static synchronized void reloadConfig() {
        load();
    }

    public static Component statusComponent() {
        DynamicRenderDistanceConfig snapshot = getConfigSnapshot();
        return Component.m_237110_(
                "dynamicrenderdistance.command.status",
                onOff(snapshot.enabled),
                snapshot.minFps,
                snapshot.maxFps,
                snapshot.minRenderDistance,
                snapshot.maxRenderDistance,
                snapshot.decreaseStep,
                snapshot.increaseStep,
                formatSeconds(snapshot.checkIntervalSeconds),
                formatSeconds(snapshot.cooldownSeconds)
        );
    }

    /**
     * Whole values print without a decimal point and others with one digit under the root locale,
     * e.g. 5.0 gives "5" and 2.5 gives "2.5".
     */
    public static String formatSeconds(double seconds) {
        return seconds == Math.rint(seconds)
                ? Integer.toString((int) seconds)
                : String.format(Locale.ROOT, "%.1f", seconds);
    }

    public static Component onOff(boolean value) {
        return Component.m_237115_(value
                ? "dynamicrenderdistance.value.on"
                : "dynamicrenderdistance.value.off");
    }

    private static void load() {
        if (configPath == null) {
            return;
        }

        // Resetting first means an empty file, which Gson reads as null, leaves plain defaults in
        // memory without rewriting the file.
        config = DynamicRenderDistanceConfig.defaults();
        if (!Files.exists(configPath)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            DynamicRenderDistanceConfig loaded = GSON.fromJson(reader, DynamicRenderDistanceConfig.class);
            if (loaded != null) {
                config = loaded;
                config.clamp();
            }
        } catch (IOException | RuntimeException exception) {
            // Unreadable or malformed files fall back to defaults, and the following save
            // overwrites the file with them.
            if (logger != null) {
                logger.warn("Failed to load {} config, using defaults", MOD_ID, exception);
            }
            save();
        }
    }

    private static void save() {
        if (configPath == null) {
            return;
        }

        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            if (logger != null) {
                logger.warn("Failed to save {} config", MOD_ID, exception);
            }
        }
    }
}
