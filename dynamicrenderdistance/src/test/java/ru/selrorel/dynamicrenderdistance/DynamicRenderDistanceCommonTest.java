/*
 * Checks the shared config handling against the file on disk. Before any test runs, init points
 * DynamicRenderDistanceCommon at a fresh temporary game folder. Tests then write or read
 * config/dynamicrenderdistance.json directly and compare it with getConfigSnapshot. All tests in
 * the class share the folder and the static common state, so each test first writes the file or
 * config that it checks.
 */
package ru.selrorel.dynamicrenderdistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class DynamicRenderDistanceCommonTest {
    private static Path configFile;

    @BeforeAll
    static void init() throws Exception {
        Path gameDir = Files.createTempDirectory("drd-common");
        DynamicRenderDistanceCommon.init(gameDir, LoggerFactory.getLogger(DynamicRenderDistanceCommonTest.class));
        configFile = gameDir.resolve("config").resolve("dynamicrenderdistance.json");
    }

    /**
     * Parses the file as it is on disk, which can differ from the in-memory object that was passed
     * in to be saved.
     */
    private static DynamicRenderDistanceConfig saved() throws Exception {
        return new Gson().fromJson(Files.readString(configFile), DynamicRenderDistanceConfig.class);
    }

    @Test
    void reloadReadsAndClampsAFileWithValuesOutOfRange() throws Exception {
        // Keys left out of the JSON take their defaults, so maxFps stays 75. minFps 2 rises to its
        // floor of 5, decreaseStep 40 falls to its cap of 16, and the in-range 2.5 cooldown is
        // kept.
        Files.writeString(configFile, "{\"enabled\": false, \"minFps\": 2, \"decreaseStep\": 40, \"cooldownSeconds\": 2.5}");
        DynamicRenderDistanceCommon.reloadConfig();

        DynamicRenderDistanceConfig config = DynamicRenderDistanceCommon.getConfigSnapshot();
        assertFalse(config.enabled);
        assertEquals(5, config.minFps);
        assertEquals(16, config.decreaseStep);
        assertEquals(2.5, config.cooldownSeconds);
        assertEquals(75, config.maxFps);
    }

    @Test
    void reloadReplacesAnUnreadableFileWithDefaults() throws Exception {
        // minFps is set to 20 first, so reading 45 afterwards shows that the defaults replaced it.
        DynamicRenderDistanceCommon.mutateConfig(config -> config.minFps = 20);
        Files.writeString(configFile, "{ not json");
        DynamicRenderDistanceCommon.reloadConfig();

        // A file that fails to parse is replaced by defaults both in memory and on disk.
        assertEquals(45, DynamicRenderDistanceCommon.getConfigSnapshot().minFps);
        assertEquals(45, saved().minFps);
    }

    @Test
    void saveMutateAndPresetWriteTheClampedConfig() throws Exception {
        DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();
        config.maxRenderDistance = 80;
        DynamicRenderDistanceCommon.saveConfig(config);
        // saveConfig writes a clamped copy: the file holds 64 while the caller's object still
        // holds 80.
        assertEquals(64, saved().maxRenderDistance);
        assertEquals(80, config.maxRenderDistance);

        DynamicRenderDistanceCommon.mutateConfig(current -> current.showHud = true);
        assertTrue(saved().showHud);
        assertEquals(64, saved().maxRenderDistance);

        // A preset sets only the limits, so showHud from the mutate above survives while
        // maxRenderDistance becomes 12.
        DynamicRenderDistanceCommon.applyPreset(DynamicRenderDistancePreset.PERFORMANCE);
        assertEquals(12, saved().maxRenderDistance);
        assertTrue(DynamicRenderDistanceCommon.getConfigSnapshot().showHud);
    }

    @Test
    void hudColorTellsDisabledBelowAboveAndWithin() {
        DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();
        // The default limits are 45 and 75 FPS, and both ends count as within.
        assertEquals(0xFFFF5555, DynamicRenderDistanceCommon.hudColor(44, config));
        assertEquals(0xFFFFFF55, DynamicRenderDistanceCommon.hudColor(45, config));
        assertEquals(0xFFFFFF55, DynamicRenderDistanceCommon.hudColor(75, config));
        assertEquals(0xFF55FF55, DynamicRenderDistanceCommon.hudColor(76, config));
        config.enabled = false;
        assertEquals(0xFFAAAAAA, DynamicRenderDistanceCommon.hudColor(20, config));
    }
}
