/*
 * Drives DynamicRenderDistanceRuntime with ticks 50 ms apart at a fixed FPS and render distance.
 * Each adjustment is recorded as its time after START, kind, old and new distance, and rounded
 * average FPS. Each test gets a new runtime and the default config: 45 to 75 FPS, distance 6 to
 * 32, step -2/+1, a 5 s check and a 10 s cooldown.
 */
package ru.selrorel.dynamicrenderdistance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DynamicRenderDistanceRuntimeTest {
    private static final long START = 1_000_000L;

    private final DynamicRenderDistanceRuntime runtime = new DynamicRenderDistanceRuntime();
    private final DynamicRenderDistanceConfig config = DynamicRenderDistanceConfig.defaults();

    /** Ticks every 50 ms from {@code fromMs} to {@code toMs} (after START) at one FPS; returns the adjustments with their time. */
    private List<String> run(long fromMs, long toMs, int fps, int renderDistance) {
        List<String> adjustments = new ArrayList<>();
        // The upper bound is inclusive, so run(0, 0, ...) makes exactly one tick, at START.
        for (long now = START + fromMs; now <= START + toMs; now += 50) {
            RenderDistanceAdjustment adjustment = runtime.tick(now, fps, renderDistance, config);
            if (adjustment != null) {
                adjustments.add((now - START) + " " + adjustment.kind() + " " + adjustment.previousDistance() + "->"
                        + adjustment.updatedDistance() + " @" + Math.round(adjustment.averageFps()));
            }
        }
        return adjustments;
    }

    @Test
    void lowAverageLowersByTheStepAfterEachCheckIntervalAndCooldown() {
        // The first decrease comes at 5000 ms, after one check interval, and the next waits out
        // the 10 s cooldown until 15000. The helper never feeds the new distance back, so both
        // read 12->10.
        assertEquals(List.of("5000 DECREASE 12->10 @20", "15000 DECREASE 12->10 @20"), run(0, 15_000, 20, 12));
    }

    @Test
    void highAverageRaisesUpToTheMaximum() {
        assertEquals(List.of("5000 INCREASE 12->13 @100"), run(0, 5_000, 100, 12));
        config.cooldownSeconds = 0.0;
        // At 32, the default maximum, even 100 FPS with no cooldown raises nothing.
        assertEquals(List.of(), run(5_050, 20_000, 100, 32));
    }

    @Test
    void averageWithinTheLimitsChangesNothing() {
        assertEquals(List.of(), run(0, 20_000, 60, 12));
    }

    @Test
    void distanceOutsideTheLimitsIsClampedAtOnce() {
        // A distance outside 6 to 32 is clamped on the very first tick, before any interval has
        // passed.
        assertEquals(List.of("0 CLAMP 40->32 @60"), run(0, 0, 60, 40));
        assertEquals(List.of("0 CLAMP 3->6 @60"), run(0, 0, 60, 3));
    }

    @Test
    void disabledChangesNothing() {
        config.enabled = false;
        assertEquals(List.of(), run(0, 20_000, 20, 40));
    }

    @Test
    void noFpsSamplesChangeNothing() {
        // fps 0 counts as no sample, so 20 s of ticks produce no average to act on.
        assertEquals(List.of(), run(0, 20_000, 0, 12));
    }

    @Test
    void onlyTheLastCheckIntervalCounts() {
        // After a minute at 20 FPS, 10 s at 60 FPS brings no change: only the newest interval
        // feeds the average, and 60 lies within 45 to 75.
        run(0, 60_000, 20, 6);
        assertEquals(List.of(), run(60_050, 70_000, 60, 12));
    }

    @Test
    void configChangeRestartsTheCheckInterval() {
        run(0, 4_000, 20, 12);
        runtime.onConfigChanged();
        // onConfigChanged at 4000 restarts the interval, so the decrease lands at 9050, 5 s after
        // the next tick, instead of at 5000.
        assertEquals(List.of("9050 DECREASE 12->10 @20"), run(4_050, 10_000, 20, 12));
    }

    @Test
    void resetForgetsTheSamples() {
        run(0, 4_000, 20, 12);
        runtime.reset();
        // After reset the earlier 20 FPS samples no longer count, so a tick with fps 0 has nothing
        // to act on.
        assertNull(runtime.tick(START + 5_000, 0, 12, config));
    }
}
