/*
 * Builds a settings screen that edits a working copy of DynamicRenderDistanceConfig through two
 * toggle buttons, six integer sliders and two seconds sliders, each of which writes straight into
 * that copy through a lambda. Nothing leaves the screen until the middle button runs saveAndClose,
 * which clamps, saves, notifies ForgeDynamicRenderDistanceController and returns to the parent.
 * The right-hand button goes through m_7379_ and returns without saving. Reset opens a fresh
 * instance seeded with defaults, so those values also stay unsaved until saved there.
 */
package ru.selrorel.dynamicrenderdistance;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class ForgeDynamicRenderDistanceConfigScreen extends Screen {
    private final Screen parent;
    /**
     * Seed for the working copy; null means m_7856_ takes
     * DynamicRenderDistanceCommon.getConfigSnapshot() instead.
     */
    private final DynamicRenderDistanceConfig initialConfig;
    /**
     * Working copy that every widget lambda writes into; null until m_7856_ first runs.
     */
    private DynamicRenderDistanceConfig config;

    public ForgeDynamicRenderDistanceConfigScreen(Screen parent) {
        this(parent, null);
    }

    public ForgeDynamicRenderDistanceConfigScreen(Screen parent, DynamicRenderDistanceConfig initialConfig) {
        super(Component.m_237115_("dynamicrenderdistance.config.title"));
        this.parent = parent;
        this.initialConfig = initialConfig == null ? null : initialConfig.copy();
    }

    @Override
    protected void m_7856_() {
        if (this.config == null) { // init runs again on resize: keep the unsaved edits
            // A copy is taken so the edits never write into initialConfig itself.
            this.config = initialConfig != null ? initialConfig.copy() : DynamicRenderDistanceCommon.getConfigSnapshot();
        }

        int contentWidth = 320;
        int left = this.f_96543_ / 2 - contentWidth / 2;
        // Example: a height of 480 gives a top of 48, while any height under 300 falls back to 30.
        int top = Math.max(30, this.f_96544_ / 10);
        int rowHeight = 24;
        int row = 0;

        // row++ is a post-increment, so the first widget sits at top and each later one 24 px
        // lower; the toggle lambda flips the field and the supplier reads it back for the label.
        this.m_142416_(toggleButton(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.enabled",
                () -> this.config.enabled = !this.config.enabled,
                () -> this.config.enabled));
        this.m_142416_(toggleButton(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.show_messages",
                () -> this.config.showMessages = !this.config.showMessages,
                () -> this.config.showMessages));

        // The sliders do not compare minFps with maxFps or the two render distances; those values
        // only meet config.clamp() on save.
        this.m_142416_(new IntSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.min_fps", 5, 360, this.config.minFps, value -> this.config.minFps = value));
        this.m_142416_(new IntSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.max_fps", 6, 500, this.config.maxFps, value -> this.config.maxFps = value));
        this.m_142416_(new IntSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.min_render_distance", 2, 64, this.config.minRenderDistance, value -> this.config.minRenderDistance = value));
        this.m_142416_(new IntSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.max_render_distance", 2, 64, this.config.maxRenderDistance, value -> this.config.maxRenderDistance = value));
        this.m_142416_(new IntSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.decrease_step", 1, 16, this.config.decreaseStep, value -> this.config.decreaseStep = value));
        this.m_142416_(new IntSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.increase_step", 1, 16, this.config.increaseStep, value -> this.config.increaseStep = value));
        // Seconds sliders snap to 0.5 steps, for example 1.0 to 30.0 for the check interval.
        this.m_142416_(new DoubleSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.check_interval", 1.0D, 30.0D, 0.5D, this.config.checkIntervalSeconds, value -> this.config.checkIntervalSeconds = value));
        this.m_142416_(new DoubleSlider(left, top + rowHeight * row++, contentWidth, "dynamicrenderdistance.config.cooldown", 0.0D, 60.0D, 0.5D, this.config.cooldownSeconds, value -> this.config.cooldownSeconds = value));

        // Ten rows sit above this, so with a top of 48 the buttons land at 48 + 240 + 8 = 296.
        int buttonY = top + rowHeight * row + 8;
        // The new screen keeps the same parent, so leaving it returns there, and the edits made
        // here are dropped.
        this.m_142416_(Button.m_253074_(Component.m_237115_("dynamicrenderdistance.config.reset"),
                button -> this.f_96541_.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(this.parent, DynamicRenderDistanceConfig.defaults())))
                .m_252987_(left, buttonY, 96, 20)
                .m_253136_());
        // Centred: half its 90 px width is taken off the screen midpoint.
        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> saveAndClose())
                .m_252987_(this.f_96543_ / 2 - 45, buttonY, 90, 20)
                .m_253136_());
        // Right-aligned to the content column: its left edge is 96 px before the column's right
        // edge.
        this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> m_7379_())
                .m_252987_(left + contentWidth - 96, buttonY, 96, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Runs before super so the widgets that super draws land on top; the title then goes at y
        // 18 and the hint 18 px above the bottom.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 18, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("dynamicrenderdistance.config.hint"), this.f_96543_ / 2, this.f_96544_ - 18, 0xAFAFAF);
    }

    @Override
    public void m_7379_() {
        // Leaves without saving; the working copy is simply discarded.
        this.f_96541_.m_91152_(this.parent);
    }

    private void saveAndClose() {
        // Clamping first means the saved object and the one the controller later reads are the
        // same, clamped values.
        this.config.clamp();
        DynamicRenderDistanceCommon.saveConfig(this.config);
        ForgeDynamicRenderDistanceController.onConfigChanged();
        // The saved message is skipped when f_91074_ is null.
        if (this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_5661_(Component.m_237115_("dynamicrenderdistance.message.saved"), true);
        }
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * The label is built once here and rebuilt after every press from valueSupplier, so it shows
     * the config field rather than a flag kept in the button.
     */
    private Button toggleButton(int x, int y, int width, String key, Runnable toggle, BooleanSupplier valueSupplier) {
        Button button = Button.m_253074_(Component.m_237119_(), pressed -> {
            toggle.run();
            pressed.m_93666_(CommonComponents.m_130663_(Component.m_237115_(key), valueSupplier.getAsBoolean()));
        }).m_252987_(x, y, width, 20).m_253136_();
        button.m_93666_(CommonComponents.m_130663_(Component.m_237115_(key), valueSupplier.getAsBoolean()));
        return button;
    }

    /**
     * Small primitive callbacks that let the widgets below write into the config without boxing.
     */
    @FunctionalInterface
    private interface BooleanSupplier {
        boolean getAsBoolean();
    }

    @FunctionalInterface
    private interface IntConsumer {
        void accept(int value);
    }

    @FunctionalInterface
    private interface DoubleConsumer {
        void accept(double value);
    }

    private static final class IntSlider extends AbstractSliderButton {
        private final String labelKey;
        private final int min;
        private final int max;
        private final IntConsumer consumer;

        private IntSlider(int x, int y, int width, String labelKey, int min, int max, int initialValue, IntConsumer consumer) {
            // The initial position is a fraction of the range, for example 60 on a 5 to 360 slider
            // gives 55 / 355 ≈ 0.155.
            super(x, y, width, 20, Component.m_237119_(), (initialValue - min) / (double) (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            // super got an empty label, so the real one is written here.
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(Component.m_237110_(this.labelKey, value()));
        }

        @Override
        protected void m_5697_() {
            // Pushes the rounded value, not the raw fraction, into the config.
            this.consumer.accept(value());
        }

        private int value() {
            // Maps the fraction back and rounds, for example 0.5 on a 2 to 64 slider gives 2 + 31
            // = 33.
            return (int) Math.round(this.min + this.f_93577_ * (this.max - this.min));
        }
    }

    private static final class DoubleSlider extends AbstractSliderButton {
        private final String labelKey;
        private final double min;
        private final double max;
        private final double step;
        private final DoubleConsumer consumer;

        private DoubleSlider(int x, int y, int width, String labelKey, double min, double max, double step, double initialValue, DoubleConsumer consumer) {
            super(x, y, width, 20, Component.m_237119_(), (initialValue - min) / (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.consumer = consumer;
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            // The label shows the snapped value through formatSeconds.
            this.m_93666_(Component.m_237110_(this.labelKey, DynamicRenderDistanceCommon.formatSeconds(value())));
        }

        @Override
        protected void m_5697_() {
            this.consumer.accept(value());
        }

        private double value() {
            // Example: a fraction of 0.3 on a 1 to 30 slider gives 1 + 8.7 = 9.7.
            double rawValue = this.min + this.f_93577_ * (this.max - this.min);
            // Rounds to the nearest multiple of step: 9.7 / 0.5 = 19.4, which rounds to 19, giving
            // 9.5.
            return Math.round(rawValue / this.step) * this.step;
        }
    }
}
