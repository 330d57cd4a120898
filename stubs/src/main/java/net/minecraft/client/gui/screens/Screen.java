// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screens). The stand-in client calls the 1.20.1 SRG
// members (init, render, mouse clicks and wheel); each of them, unless a Forge screen overrides it, delegates to
// its 26.x Mojang-named twin, which a NeoForge/Fabric screen overrides. Fields of both namings are kept in step.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected final Component f_96539_;
    public int width;
    public int f_96543_;
    public int height;
    public int f_96544_;
    protected Minecraft minecraft;
    protected Minecraft f_96541_;
    protected Font font;
    protected Font f_96547_;

    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96541_ = minecraft;
        this.font = minecraft.font;
        this.f_96547_ = minecraft.font;
        this.width = width;
        this.f_96543_ = width;
        this.height = height;
        this.f_96544_ = height;
        children.clear();
        m_7856_();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * This is always false here. Minecraft's screen hands the scroll to the child widget under the
     * pointer.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /**
     * Stops at the first widget that takes the click, but sets no focus and no dragging, as
     * Minecraft's screen does for a left click.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : children) {
            if (widget.mouseClicked(event, doubleClick)) {
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    protected void m_7856_() {
        init();
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        return addRenderableWidget(widget);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return mouseScrolled(mouseX, mouseY, 0.0D, delta);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
    }

    public void m_7379_() {
        onClose();
    }
}
