/*
 * Plain mutable settings object with field defaults, a field-by-field copy and a clamp that pulls
 * each numeric value into range.
 */
package ru.selrorel.dynamicrenderdistance;

public final class DynamicRenderDistanceConfig {
    /**
     * Gson builds instances through the no-argument constructor, so keys missing from a loaded
     * file keep these initial values.
     */
    public boolean enabled = true;
    public boolean showMessages = true;
    public int minFps = 45;
    public int maxFps = 75;
    public int minRenderDistance = 6;
    public int maxRenderDistance = 32;
    public int decreaseStep = 2;
    public int increaseStep = 1;
    public double checkIntervalSeconds = 5.0;
    public double cooldownSeconds = 10.0;

    public static DynamicRenderDistanceConfig defaults() {
        return new DynamicRenderDistanceConfig();
    }

    /**
     * Every field is primitive, so the copy shares nothing; a new field must be added here too or
     * copies will reset it to its default.
     */
    public DynamicRenderDistanceConfig copy() {
        DynamicRenderDistanceConfig copy = new DynamicRenderDistanceConfig();
        copy.enabled = enabled;
        copy.showMessages = showMessages;
        copy.minFps = minFps;
        copy.maxFps = maxFps;
        copy.minRenderDistance = minRenderDistance;
        copy.maxRenderDistance = maxRenderDistance;
        copy.decreaseStep = decreaseStep;
        copy.increaseStep = increaseStep;
        copy.checkIntervalSeconds = checkIntervalSeconds;
        copy.cooldownSeconds = cooldownSeconds;
        return copy;
    }

    public void clamp() {
        minFps = clamp(minFps, 5, 360);
        // Order matters: each upper bound is clamped after its lower partner and never goes below
        // it, e.g. minFps 80 with maxFps 70 yields maxFps 81, and minRenderDistance 20 with
        // maxRenderDistance 10 yields 20 for both.
        maxFps = clamp(maxFps, minFps + 1, 500);
        minRenderDistance = clamp(minRenderDistance, 2, 64);
        maxRenderDistance = clamp(maxRenderDistance, minRenderDistance, 64);
        decreaseStep = clamp(decreaseStep, 1, 16);
        increaseStep = clamp(increaseStep, 1, 16);
        checkIntervalSeconds = clamp(checkIntervalSeconds, 1.0, 30.0);
        cooldownSeconds = clamp(cooldownSeconds, 0.0, 60.0);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
