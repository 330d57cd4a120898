// Stand-in for Minecraft's DeltaTracker (net.minecraft.client.DeltaTracker): frame timing, which the mod never reads.
package net.minecraft.client;

public interface DeltaTracker {
}
