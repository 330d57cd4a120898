/*
 * Overlay that draws the mod's HUD lines in the top-left corner. It reads the snapshot published
 * by the controller's tick, so it draws nothing until a tick with a player and world has run. It
 * also draws nothing when that snapshot turns the HUD off, when there is no player or world, or
 * when the last options flag checked is set. All lines share one colour chosen from the current
 * FPS and the configuration, and they stack 10 px apart starting 4 px from the corner.
 */
package ru.selrorel.dynamicrenderdistance;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class ForgeDynamicRenderDistanceHud implements IGuiOverlay {
    public static final String ID = "drd_hud";
    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;

    @Override
    public void render(final ForgeGui gui, final GuiGraphics guiGraphics, final float partialTick, final int screenWidth, final int screenHeight) {
        final Minecraft minecraft = Minecraft.m_91087_();
        final DynamicRenderDistanceConfig config = ForgeDynamicRenderDistanceController.lastConfig();
        if (config == null || !config.showHud || minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91066_.f_92063_) {
            return;
        }

        final int fps = minecraft.m_260875_();
        final int renderDistance = minecraft.f_91066_.m_231984_().m_231551_();
        final int color = DynamicRenderDistanceCommon.hudColor(fps, config);

        int y = MARGIN;
        for (final Component line : DynamicRenderDistanceCommon.hudLines(renderDistance, fps)) {
            guiGraphics.m_280614_(minecraft.f_91062_, line, MARGIN, y, color, true);
            y += LINE_HEIGHT;
        }
    }
}
