/*
 * Holds the single shared config and keeps its JSON file under the config folder in step with it.
 * Callers read copies through getConfigSnapshot and write through saveConfig, mutateConfig or
 * applyPreset. Each of these clamps the values, swaps in the new object and rewrites the file. The
 * shared methods are synchronized on the class, so a read never sees a half-applied change.
 * Helpers for HUD text, HUD colour, status output and debug logging sit alongside.
 */
package ru.selrorel.dynamicrenderdistance;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public final class DynamicRenderDistanceCommon {
	public static final String MOD_ID = "dynamicrenderdistance";
	public static final String MOD_NAME = "Dynamic Render Distance";

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	/**
	 * Replaced as a whole on every change and never edited in place, so snapshots handed out
	 * earlier stay unchanged.
	 */
	private static DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();
	/**
	 * Stays null until init, and load and save do nothing while it is null; init also uses it to
	 * detect a repeat call.
	 */
	private static Path configPath;
	private static Logger logger;

	private DynamicRenderDistanceCommon() {
	}

	/**
	 * Only the first call takes effect; later calls return before touching the logger or path.
	 */
	public static synchronized void init(Path gameDir, Logger modLogger) {
		if (configPath != null) {
			return;
		}

		logger = modLogger;
		configPath = gameDir.resolve("config").resolve(MOD_ID + ".json");
		load();
	}

	/**
	 * Returns a copy so callers can edit freely without affecting shared state.
	 */
	public static synchronized DynamicRenderDistanceConfig getConfigSnapshot() {
		return config.copy();
	}

	/**
	 * Copies before clamping, so the caller's object is left untouched and out-of-range values
	 * never reach the shared config or the file.
	 */
	public static synchronized void saveConfig(DynamicRenderDistanceConfig newConfig) {
		DynamicRenderDistanceConfig copy = newConfig.copy();
		copy.clamp();
		config = copy;
		save();
	}

	/**
	 * The mutation edits a private copy. The nested saveConfig call is fine because synchronized
	 * locks are reentrant.
	 */
	public static synchronized void mutateConfig(ConfigMutation mutation) {
		DynamicRenderDistanceConfig copy = config.copy();
		mutation.apply(copy);
		saveConfig(copy);
	}

	public static synchronized void reloadConfig() {
		load();
	}

	public static synchronized void applyPreset(DynamicRenderDistancePreset preset) {
		DynamicRenderDistanceConfig copy = config.copy();
		preset.applyTo(copy);
		saveConfig(copy);
	}

	public static List<Component> hudLines(int renderDistance, int fps) {
		return List.of(
				Component.translatable("dynamicrenderdistance.hud.render_distance", renderDistance),
				Component.translatable("dynamicrenderdistance.hud.fps", fps)
		);
	}

	/**
	 * Grey when disabled, red below minFps, green above maxFps, otherwise yellow; e.g. fps 60 with
	 * limits 45 and 75 gives yellow.
	 */
	public static int hudColor(int fps, DynamicRenderDistanceConfig config) {
		if (!config.enabled) {
			return 0xFFAAAAAA;
		}
		if (fps < config.minFps) {
			return 0xFFFF5555;
		}
		if (fps > config.maxFps) {
			return 0xFF55FF55;
		}
		return 0xFFFFFF55;
	}

	public static void logAdjustment(RenderDistanceAdjustment adjustment) {
		// Adjustments logged before init have no logger and are dropped silently.
		if (logger == null) {
			return;
		}

		logger.debug(
				"Render distance {} -> {} ({}, avg FPS {})",
				adjustment.previousDistance(),
				adjustment.updatedDistance(),
				adjustment.kind(),
				Math.round(adjustment.averageFps())
		);
	}

	public static Component statusComponent() {
		DynamicRenderDistanceConfig snapshot = getConfigSnapshot();
		return Component.translatable(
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
	 * Whole numbers print without decimals, others with one decimal: 5.0 gives "5", 2.5 gives
	 * "2.5". Locale.ROOT keeps the decimal point a dot in every locale.
	 */
	public static String formatSeconds(double seconds) {
		return seconds == Math.rint(seconds) ? Integer.toString((int) seconds) : String.format(Locale.ROOT, "%.1f", seconds);
	}

	public static Component onOff(boolean value) {
		return Component.translatable(value ? "dynamicrenderdistance.value.on" : "dynamicrenderdistance.value.off");
	}

	private static void load() {
		if (configPath == null) {
			return;
		}

		// Reset first, so a failed or empty read leaves defaults in place rather than the previous
		// values.
		config = DynamicRenderDistanceConfig.defaults();
		if (!Files.exists(configPath)) {
			// A missing file is created holding the defaults.
			save();
			return;
		}

		try (Reader reader = Files.newBufferedReader(configPath)) {
			DynamicRenderDistanceConfig loaded = GSON.fromJson(reader, DynamicRenderDistanceConfig.class);
			// Gson returns null for an empty file, which keeps the defaults.
			if (loaded != null) {
				loaded.clamp();
				config = loaded;
			}
		} catch (IOException | RuntimeException exception) {
			if (logger != null) {
				logger.warn("Failed to load {} config, using defaults", MOD_ID, exception);
			}
			// An unreadable or malformed file is overwritten with the defaults.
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
