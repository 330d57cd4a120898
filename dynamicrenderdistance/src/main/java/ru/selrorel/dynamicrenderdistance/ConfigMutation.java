/*
 * Callback that edits a config copy before mutateConfig saves it.
 */
package ru.selrorel.dynamicrenderdistance;

@FunctionalInterface
public interface ConfigMutation {
	void apply(DynamicRenderDistanceConfig config);
}
