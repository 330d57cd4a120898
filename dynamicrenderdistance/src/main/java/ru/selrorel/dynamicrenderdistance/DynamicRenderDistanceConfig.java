/*
 * Mutable settings object that Gson maps to and from the JSON file field by field, paired with the
 * legal range of each setting. The field initializers double as defaults, both for a fresh
 * instance and for keys missing from the file. clamp forces every value into range and enforces
 * the order between paired limits.
 */
package ru.selrorel.dynamicrenderdistance;

public final class DynamicRenderDistanceConfig {
	/**
	 * Bounds applied by clamp. maxFps has no floor constant because its floor is minFps + 1.
	 */
	public static final int MIN_FPS_FLOOR = 5;
	public static final int MIN_FPS_CEIL = 360;
	public static final int MAX_FPS_CEIL = 500;
	public static final int RENDER_DISTANCE_FLOOR = 2;
	public static final int RENDER_DISTANCE_CEIL = 64;
	public static final int STEP_FLOOR = 1;
	public static final int STEP_CEIL = 16;
	public static final double CHECK_INTERVAL_FLOOR = 1.0;
	public static final double CHECK_INTERVAL_CEIL = 30.0;
	public static final double COOLDOWN_FLOOR = 0.0;
	public static final double COOLDOWN_CEIL = 60.0;

	/**
	 * Public fields are read directly by the runtime and serialized by Gson under these names.
	 */
	public boolean enabled = true;
	public boolean showMessages = true;
	public boolean showHud = false;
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
	 * Every field is copied by hand, so a new field must be added here too or copies will reset it
	 * to its default.
	 */
	public DynamicRenderDistanceConfig copy() {
		DynamicRenderDistanceConfig copy = new DynamicRenderDistanceConfig();
		copy.enabled = enabled;
		copy.showMessages = showMessages;
		copy.showHud = showHud;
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

	/**
	 * minFps is clamped before maxFps because maxFps's floor depends on it; e.g. minFps 400
	 * becomes 360 and maxFps 300 then becomes 361. The render distances work the same way: min 70
	 * becomes 64, and max 20 is raised to 64.
	 */
	public void clamp() {
		minFps = clamp(minFps, MIN_FPS_FLOOR, MIN_FPS_CEIL);
		maxFps = clamp(maxFps, minFps + 1, MAX_FPS_CEIL);
		minRenderDistance = clamp(minRenderDistance, RENDER_DISTANCE_FLOOR, RENDER_DISTANCE_CEIL);
		maxRenderDistance = clamp(maxRenderDistance, minRenderDistance, RENDER_DISTANCE_CEIL);
		decreaseStep = clamp(decreaseStep, STEP_FLOOR, STEP_CEIL);
		increaseStep = clamp(increaseStep, STEP_FLOOR, STEP_CEIL);
		checkIntervalSeconds = clamp(checkIntervalSeconds, CHECK_INTERVAL_FLOOR, CHECK_INTERVAL_CEIL);
		cooldownSeconds = clamp(cooldownSeconds, COOLDOWN_FLOOR, COOLDOWN_CEIL);
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}
}
