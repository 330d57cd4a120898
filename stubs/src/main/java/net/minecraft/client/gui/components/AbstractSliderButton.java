// Stand-in for Minecraft's AbstractSliderButton (net.minecraft.client.gui.components): a click sets the value
// (0 to 1) from the click's position, then the apply and update methods run, by either naming. The 26.x field
// `value` and the 1.20.1 field `f_93577_` are kept in step.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
        this.f_93577_ = value;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        double previous = value;
        value = Math.max(0.0D, Math.min(1.0D, (mouseX - getX()) / getWidth()));
        f_93577_ = value;
        if (value != previous) {
            m_5697_();
        }
        m_5695_();
    }

    protected void updateMessage() {
    }

    protected void applyValue() {
    }

    protected void m_5695_() {
        updateMessage();
    }

    protected void m_5697_() {
        applyValue();
    }
}
