// Stand-in for Minecraft 26.x's MouseButtonEvent (net.minecraft.client.input): where a mouse button was pressed.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
