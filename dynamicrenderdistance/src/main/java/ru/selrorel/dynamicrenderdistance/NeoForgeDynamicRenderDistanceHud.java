/*
 * A HUD layer that draws the current render distance and FPS in the top-left corner, colored by
 * hudColor from the FPS and the config. It draws nothing until the controller has cached a config
 * in a world, when showHud is off, when no player or level exists, or while the debug screen is
 * up.
 */
package ru.selrorel.dynamicrenderdistance;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.GuiLayer;

public final class NeoForgeDynamicRenderDistanceHud implements GuiLayer {
    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;

    @Override
    public void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        // Reads the snapshot cached by the last client tick instead of fetching a new one.
        DynamicRenderDistanceConfig config = NeoForgeDynamicRenderDistanceController.lastConfig();

        if (config == null || !config.showHud || minecraft.player == null || minecraft.level == null) {
            return;
        }

        if (minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }

        int fps = minecraft.getFps();
        int renderDistance = minecraft.options.renderDistance().get();
        int color = DynamicRenderDistanceCommon.hudColor(fps, config);
        List<Component> lines = DynamicRenderDistanceCommon.hudLines(renderDistance, fps);

        int y = MARGIN;
        for (Component line : lines) {
            // Each line starts 4 px in and sits 10 px below the previous one, drawn with a shadow.
            guiGraphics.text(minecraft.font, line, MARGIN, y, color, true);
            y += LINE_HEIGHT;
        }
    }
}
