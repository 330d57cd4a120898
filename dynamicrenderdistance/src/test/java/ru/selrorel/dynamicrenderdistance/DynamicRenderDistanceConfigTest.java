/*
 * Checks DynamicRenderDistanceConfig on its own: the ranges clamp enforces, how it orders each
 * minimum and maximum pair, and that each preset writes its eight limits while leaving the
 * enabled, showHud and showMessages switches alone.
 */
package ru.selrorel.dynamicrenderdistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DynamicRenderDistanceConfigTest {
    @Test
    void clampKeepsEachValueInRangeAndEachMaximumAboveItsMinimum() {
        DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();
        // minFps 400 drops to its cap of 360, and maxFps 10 is then raised to 361, one above it.
        config.minFps = 400;
        config.maxFps = 10;
        config.minRenderDistance = 1;
        config.maxRenderDistance = 100;
        config.decreaseStep = 0;
        config.increaseStep = 17;
        // checkIntervalSeconds has a floor of 1.0 and cooldownSeconds a floor of 0.0.
        config.checkIntervalSeconds = 0.5;
        config.cooldownSeconds = -1.0;
        config.clamp();

        assertEquals(360, config.minFps);
        assertEquals(361, config.maxFps);
        assertEquals(2, config.minRenderDistance);
        assertEquals(64, config.maxRenderDistance);
        assertEquals(1, config.decreaseStep);
        assertEquals(16, config.increaseStep);
        assertEquals(1.0, config.checkIntervalSeconds);
        assertEquals(0.0, config.cooldownSeconds);

        // In the second pass the inverted distance pair is fixed by raising the maximum to equal
        // the minimum, 20. maxFps 500 is in range and above minFps, so it stays.
        config.minRenderDistance = 20;
        config.maxRenderDistance = 10;
        config.maxFps = 500;
        config.clamp();
        assertEquals(20, config.maxRenderDistance);
        assertEquals(500, config.maxFps);
    }

    @Test
    void presetsSetTheLimitsAndKeepTheSwitches() {
        DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();
        config.enabled = false;
        config.showHud = true;

        DynamicRenderDistancePreset.QUALITY.applyTo(config);
        // QUALITY gives 30 to 55 FPS, distance 12 to 32, steps -1/+2, a 4 s check and an 8 s
        // cooldown.
        assertEquals("30 55 12 32 1 2 4.0 8.0", limits(config));
        DynamicRenderDistancePreset.BALANCED.applyTo(config);
        assertEquals("45 75 6 32 2 1 5.0 10.0", limits(config));
        DynamicRenderDistancePreset.PERFORMANCE.applyTo(config);
        assertEquals("60 100 4 12 3 1 3.0 6.0", limits(config));

        assertFalse(config.enabled);
        assertTrue(config.showHud);
        assertTrue(config.showMessages);
    }

    /**
     * Joins the eight limits in this order: min and max FPS, min and max distance, decrease and
     * increase step, check interval, cooldown. The expected strings above follow the same order.
     */
    private static String limits(DynamicRenderDistanceConfig config) {
        return config.minFps + " " + config.maxFps + " " + config.minRenderDistance + " " + config.maxRenderDistance + " "
                + config.decreaseStep + " " + config.increaseStep + " " + config.checkIntervalSeconds + " " + config.cooldownSeconds;
    }
}
