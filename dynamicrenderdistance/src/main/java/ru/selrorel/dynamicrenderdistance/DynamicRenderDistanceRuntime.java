/*
 * Per-client controller state that turns the FPS readings passed in on each tick into
 * render-distance decisions. Frame readings are averaged into one sample per wall-clock second.
 * Samples from the last check interval are averaged at most once per interval, and never during
 * the cooldown that follows an adjustment. tick returns a proposed change or null and never
 * applies it itself. Timers use a value of 0 to mean unset, so reset and onConfigChanged make the
 * next tick reschedule from that moment.
 */
package ru.selrorel.dynamicrenderdistance;

import java.util.ArrayDeque;
import java.util.Deque;

public final class DynamicRenderDistanceRuntime {
	private static final long ONE_SECOND_MS = 1_000L;

	/**
	 * Oldest first; each entry is the mean of one second's readings, stamped with the end of that
	 * second.
	 */
	private final Deque<FpsSample> fpsSamples = new ArrayDeque<>();
	private long nextSampleAtMs;
	private long nextEvaluationAtMs;
	private long cooldownUntilMs;
	private double currentSecondFpsSum;
	private int currentSecondFpsCount;

	/**
	 * An out-of-range distance is corrected at once, ignoring interval and cooldown. Otherwise the
	 * distance moves one step when the recent average leaves the FPS band.
	 */
	public RenderDistanceAdjustment tick(long now, int currentFps, int currentRenderDistance, DynamicRenderDistanceConfig config) {
		initializeTimersIfNeeded(now, config);
		// Zero or negative readings are skipped so they don't drag the average down.
		if (currentFps > 0) {
			currentSecondFpsSum += currentFps;
			currentSecondFpsCount++;
		}
		commitSecondSamplesIfNeeded(now);
		pruneSamples(now, config);

		// Sampling continues while disabled, so re-enabling has recent data straight away.
		if (!config.enabled) {
			return null;
		}

		// A distance outside the configured range, e.g. 40 with a maximum of 32, yields a CLAMP to
		// 32 and starts the cooldown.
		int clampedDistance = Math.max(config.minRenderDistance, Math.min(config.maxRenderDistance, currentRenderDistance));
		if (clampedDistance != currentRenderDistance) {
			onAdjustmentApplied(now, config);
			return new RenderDistanceAdjustment(currentRenderDistance, clampedDistance, currentFps, RenderDistanceAdjustment.AdjustmentKind.CLAMP);
		}

		if (now < nextEvaluationAtMs || now < cooldownUntilMs) {
			return null;
		}

		Double averageFps = averageFps(config, now);
		// Rescheduled even when there is no data, so an empty window waits a whole interval before
		// the next try.
		nextEvaluationAtMs = now + checkIntervalMs(config);
		if (averageFps == null) {
			return null;
		}

		if (averageFps < config.minFps && currentRenderDistance > config.minRenderDistance) {
			// E.g. average 40 below 45 at distance 10 with step 2 gives 8. At distance 7 with a
			// minimum of 6, it stops at 6.
			int updatedDistance = Math.max(config.minRenderDistance, currentRenderDistance - config.decreaseStep);
			onAdjustmentApplied(now, config);
			return new RenderDistanceAdjustment(currentRenderDistance, updatedDistance, averageFps, RenderDistanceAdjustment.AdjustmentKind.DECREASE);
		}

		if (averageFps > config.maxFps && currentRenderDistance < config.maxRenderDistance) {
			int updatedDistance = Math.min(config.maxRenderDistance, currentRenderDistance + config.increaseStep);
			onAdjustmentApplied(now, config);
			return new RenderDistanceAdjustment(currentRenderDistance, updatedDistance, averageFps, RenderDistanceAdjustment.AdjustmentKind.INCREASE);
		}

		return null;
	}

	/**
	 * Zeroing makes the next tick reschedule the evaluation with the new interval.
	 */
	public void onConfigChanged() {
		nextEvaluationAtMs = 0L;
	}

	public void reset() {
		fpsSamples.clear();
		nextSampleAtMs = 0L;
		nextEvaluationAtMs = 0L;
		cooldownUntilMs = 0L;
		currentSecondFpsSum = 0.0;
		currentSecondFpsCount = 0;
	}

	private void initializeTimersIfNeeded(long now, DynamicRenderDistanceConfig config) {
		if (nextSampleAtMs == 0L) {
			nextSampleAtMs = now + ONE_SECOND_MS;
		}
		if (nextEvaluationAtMs == 0L) {
			nextEvaluationAtMs = now + checkIntervalMs(config);
		}
	}

	private void commitSecondSamplesIfNeeded(long now) {
		// The loop catches up when ticks arrive more than a second apart. A second with no valid
		// readings adds no sample.
		while (nextSampleAtMs > 0L && now >= nextSampleAtMs) {
			if (currentSecondFpsCount > 0) {
				fpsSamples.addLast(new FpsSample(nextSampleAtMs, currentSecondFpsSum / currentSecondFpsCount));
			}
			currentSecondFpsSum = 0.0;
			currentSecondFpsCount = 0;
			nextSampleAtMs += ONE_SECOND_MS;
		}
	}

	private void pruneSamples(long now, DynamicRenderDistanceConfig config) {
		long maxAgeMs = sampleWindowMs(config);
		// Keeps at least 90 seconds of samples, enough for any evaluation window.
		while (!fpsSamples.isEmpty() && now - fpsSamples.peekFirst().timestampMs() > maxAgeMs) {
			fpsSamples.removeFirst();
		}
	}

	private Double averageFps(DynamicRenderDistanceConfig config, long now) {
		// Only samples from the last check interval count; e.g. a 5 s interval averages about five
		// samples.
		long cutoffMs = now - checkIntervalMs(config);
		double sum = 0.0;
		int count = 0;
		for (FpsSample sample : fpsSamples) {
			if (sample.timestampMs() >= cutoffMs) {
				sum += sample.averageFps();
				count++;
			}
		}

		return count == 0 ? null : sum / count;
	}

	private void onAdjustmentApplied(long now, DynamicRenderDistanceConfig config) {
		cooldownUntilMs = now + cooldownMs(config);
		// max keeps an evaluation already scheduled later than one interval from now.
		nextEvaluationAtMs = Math.max(nextEvaluationAtMs, now + checkIntervalMs(config));
	}

	private static long checkIntervalMs(DynamicRenderDistanceConfig config) {
		return Math.round(config.checkIntervalSeconds * ONE_SECOND_MS);
	}

	private static long cooldownMs(DynamicRenderDistanceConfig config) {
		return Math.round(config.cooldownSeconds * ONE_SECOND_MS);
	}

	private static long sampleWindowMs(DynamicRenderDistanceConfig config) {
		long interval = checkIntervalMs(config);
		// E.g. a 30 s interval gives 90 s, and anything shorter still keeps 90 s.
		return Math.max(90_000L, interval * 3L);
	}

	private record FpsSample(long timestampMs, double averageFps) {
	}
}
