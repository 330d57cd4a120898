// Stand-in for Minecraft 1.20.1's GuiGraphics (net.minecraft.client.gui), as the Forge classes call it by SRG
// names: each delegates to the 26.x GuiGraphicsExtractor member it stands for.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class GuiGraphics extends GuiGraphicsExtractor {
    public void m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text, x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        centeredText(font, text, x, y, color);
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
        fill(minX, minY, maxX, maxY, color);
    }

    public void m_280588_(int minX, int minY, int maxX, int maxY) {
        enableScissor(minX, minY, maxX, maxY);
    }

    public void m_280618_() {
        disableScissor();
    }
}
