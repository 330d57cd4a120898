// Stand-in for Minecraft 26.x's GuiGraphicsExtractor (net.minecraft.client.gui): no renderer here, so it keeps
// the texts and widgets drawn in a frame, in order, for the stand-in client to print and click.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() {
        return drawn;
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(new Drawn(text.getString(), color, null));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn(text.getString(), color, null));
    }

    public void widget(AbstractWidget widget) {
        drawn.add(new Drawn(widget.getMessage().getString(), 0, widget));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    public record Drawn(String text, int color, AbstractWidget widget) {
    }
}
