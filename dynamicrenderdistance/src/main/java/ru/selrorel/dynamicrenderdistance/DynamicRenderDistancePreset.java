/*
 * Named bundles of tuning values that overwrite the threshold, distance, step and timing settings
 * of a config. Each constant has an id that forms its translation key. applyTo leaves the enabled,
 * message and HUD switches alone and clamps the result, so a preset can never push a value out of
 * range.
 */
package ru.selrorel.dynamicrenderdistance;

public enum DynamicRenderDistancePreset {
	/**
	 * Columns follow the constructor: id, minFps, maxFps, minRenderDistance, maxRenderDistance,
	 * decreaseStep, increaseStep, check interval and cooldown in seconds. BALANCED matches the
	 * config defaults.
	 */
	QUALITY("quality", 30, 55, 12, 32, 1, 2, 4.0, 8.0),
	BALANCED("balanced", 45, 75, 6, 32, 2, 1, 5.0, 10.0),
	PERFORMANCE("performance", 60, 100, 4, 12, 3, 1, 3.0, 6.0);

	private final String id;
	private final int minFps;
	private final int maxFps;
	private final int minRenderDistance;
	private final int maxRenderDistance;
	private final int decreaseStep;
	private final int increaseStep;
	private final double checkIntervalSeconds;
	private final double cooldownSeconds;

	DynamicRenderDistancePreset(
			String id,
			int minFps,
			int maxFps,
			int minRenderDistance,
			int maxRenderDistance,
			int decreaseStep,
			int increaseStep,
			double checkIntervalSeconds,
			double cooldownSeconds
	) {
		this.id = id;
		this.minFps = minFps;
		this.maxFps = maxFps;
		this.minRenderDistance = minRenderDistance;
		this.maxRenderDistance = maxRenderDistance;
		this.decreaseStep = decreaseStep;
		this.increaseStep = increaseStep;
		this.checkIntervalSeconds = checkIntervalSeconds;
		this.cooldownSeconds = cooldownSeconds;
	}

	/**
	 * The id is the preset's short lowercase name, also used to build its translation key.
	 */
	public String id() {
		return id;
	}

	public String translationKey() {
		return "dynamicrenderdistance.preset." + id;
	}

	public void applyTo(DynamicRenderDistanceConfig config) {
		config.minFps = minFps;
		config.maxFps = maxFps;
		config.minRenderDistance = minRenderDistance;
		config.maxRenderDistance = maxRenderDistance;
		config.decreaseStep = decreaseStep;
		config.increaseStep = increaseStep;
		config.checkIntervalSeconds = checkIntervalSeconds;
		config.cooldownSeconds = cooldownSeconds;
		// Clamps after writing, so preset values that break a bound or the min/max order are
		// corrected.
		config.clamp();
	}
}
