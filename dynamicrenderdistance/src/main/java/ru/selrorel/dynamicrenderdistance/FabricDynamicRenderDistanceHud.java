/*
 * Draws the current render distance and FPS in the top-left corner of the HUD as a Fabric HUD
 * element, which register adds after all others. Each frame, render reads the config from
 * NeoForgeDynamicRenderDistanceController.lastConfig(). It draws nothing while that config is
 * null, the HUD switch is off, there is no player or level, or the debug screen shows.
 */
package ru.selrorel.dynamicrenderdistance;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class FabricDynamicRenderDistanceHud implements HudElement {
    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;

    public static void register() {
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath(DynamicRenderDistanceCommon.MOD_ID, "hud"),
            new FabricDynamicRenderDistanceHud()
        );
    }

    @Override
    public void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        DynamicRenderDistanceConfig config = NeoForgeDynamicRenderDistanceController.lastConfig();

        if (config == null || !config.showHud || minecraft.player == null || minecraft.level == null) {
            return;
        }

        if (minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }

        int fps = minecraft.getFps();
        int renderDistance = minecraft.options.renderDistance().get();
        // The colour depends on where fps stands against the config's FPS limits. With defaults,
        // 44 gives 0xFFFF5555, 45 to 75 give 0xFFFFFF55 and 76 gives 0xFF55FF55.
        int color = DynamicRenderDistanceCommon.hudColor(fps, config);
        List<Component> lines = DynamicRenderDistanceCommon.hudLines(renderDistance, fps);

        // Lines start MARGIN pixels from the top-left corner, each LINE_HEIGHT below the one
        // before, so the second line sits at y 14.
        int y = MARGIN;
        for (Component line : lines) {
            guiGraphics.text(minecraft.font, line, MARGIN, y, color, true);
            y += LINE_HEIGHT;
        }
    }
}
