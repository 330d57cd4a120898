/*
 * One render-distance change: the old and new distance, the average FPS used, and the kind of
 * change.
 */
package ru.selrorel.dynamicrenderdistance;

public record RenderDistanceAdjustment(
    int previousDistance,
    int updatedDistance,
    double averageFps,
    AdjustmentKind kind
) {
    public enum AdjustmentKind {
        INCREASE,
        DECREASE,
        CLAMP
    }
}
