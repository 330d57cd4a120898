/*
 * Edits a working copy of the mod's configuration in a scrollable panel of toggles and sliders,
 * with preset, reset, save and cancel buttons in a fixed footer. Setup rebuilds every widget from
 * the working copy and records each scrolling widget's unscrolled Y in a parallel list. Each frame
 * the renderer shifts those widgets by the scroll offset, parks the ones out of view at Y -10000,
 * and clips drawing to the panel. Widget callbacks write straight into the working copy, so
 * nothing is stored until save clamps it, stores it and notifies the controller. Presets and reset
 * reopen a fresh screen seeded with a modified copy and keep the same parent.
 */
package ru.selrorel.dynamicrenderdistance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class ForgeDynamicRenderDistanceConfigScreen extends Screen {
    private static final int HEADER_HEIGHT = 30;
    private static final int FOOTER_HEIGHT = 80;
    private static final int ROW_HEIGHT = 22;
    private static final int WIDGET_HEIGHT = 20;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int PANEL_PADDING = 8;
    private static final int MIN_CONTENT_WIDTH = 240;
    private static final int MAX_CONTENT_WIDTH = 380;

    private final Screen parent;
    /**
     * Seed for the working copy, held as a private copy so later changes to the caller's object do
     * not reach this screen; null means start from the stored configuration.
     */
    private final DynamicRenderDistanceConfig initialConfig;
    /**
     * Working copy that the widgets mutate; it stays null until the first setup so that later
     * setup runs keep it.
     */
    private DynamicRenderDistanceConfig config;

    private final List<AbstractWidget> scrollWidgets = new ArrayList<>();
    /**
     * Unscrolled Y of the scrollWidgets entry at the same index; both lists are filled together
     * and must stay the same length and order.
     */
    private final List<Integer> scrollLogicalY = new ArrayList<>();
    private final List<AbstractWidget> footerWidgets = new ArrayList<>();

    private int contentLeft;
    private int contentRight;
    private int scrollAreaTop;
    private int scrollAreaBottom;
    private int contentHeight;
    /**
     * Pixels scrolled down from the top of the content, kept between 0 and contentHeight minus the
     * viewport by clampScroll.
     */
    private double scrollOffset;

    public ForgeDynamicRenderDistanceConfigScreen(final Screen parent) {
        this(parent, null);
    }

    public ForgeDynamicRenderDistanceConfigScreen(final Screen parent, final DynamicRenderDistanceConfig initialConfig) {
        super(Component.m_237115_("dynamicrenderdistance.config.title"));
        this.parent = parent;
        this.initialConfig = initialConfig == null ? null : initialConfig.copy();
    }

    @Override
    protected void m_7856_() {
        if (this.config == null) { // init runs again on resize: keep the unsaved edits
            this.config = this.initialConfig != null ? this.initialConfig.copy() : DynamicRenderDistanceCommon.getConfigSnapshot();
        }
        this.scrollWidgets.clear();
        this.scrollLogicalY.clear();
        this.footerWidgets.clear();

        // The column is the screen width minus a 24 px margin, held between 240 and 380. A 427 px
        // screen gives min(380, 403) = 380 and contentLeft 213 - 190 = 23. A 200 px screen gives
        // 240, which is wider than the screen, so contentLeft becomes -20.
        final int contentWidth = Math.max(MIN_CONTENT_WIDTH, Math.min(MAX_CONTENT_WIDTH, this.f_96543_ - 24));
        this.contentLeft = this.f_96543_ / 2 - contentWidth / 2;
        this.contentRight = this.contentLeft + contentWidth;
        this.scrollAreaTop = HEADER_HEIGHT;
        // The scroll area keeps at least one row of height even when the window is shorter than
        // the header plus the footer.
        this.scrollAreaBottom = Math.max(this.scrollAreaTop + ROW_HEIGHT, this.f_96544_ - FOOTER_HEIGHT);

        // Leaves padding on both sides plus two scrollbar widths so the bar drawn at the right
        // edge clears the widgets; a 380 px column gives 356.
        final int widgetWidth = contentWidth - PANEL_PADDING * 2 - SCROLLBAR_WIDTH - SCROLLBAR_WIDTH;
        final int widgetLeft = this.contentLeft + PANEL_PADDING;
        // Each call below places its widget at the current row, records the same Y, then advances
        // row. Logical Y starts at scrollAreaTop, so a zero offset shows the first row at the top
        // of the panel.
        int row = 0;

        // Toggles
        this.addScrollWidget(this.toggleButton(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth, "dynamicrenderdistance.config.enabled",
                () -> this.config.enabled = !this.config.enabled, () -> this.config.enabled), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(this.toggleButton(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth, "dynamicrenderdistance.config.show_messages",
                () -> this.config.showMessages = !this.config.showMessages, () -> this.config.showMessages), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(this.toggleButton(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth, "dynamicrenderdistance.config.show_hud",
                () -> this.config.showHud = !this.config.showHud, () -> this.config.showHud), this.scrollAreaTop + ROW_HEIGHT * row++);

        // Sliders
        this.addScrollWidget(new IntSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.min_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR, DynamicRenderDistanceConfig.MIN_FPS_CEIL, this.config.minFps,
                value -> this.config.minFps = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        // The max FPS slider starts one above the min FPS floor. Nothing here keeps max above min;
        // saveAndClose calls clamp before storing.
        this.addScrollWidget(new IntSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.max_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR + 1, DynamicRenderDistanceConfig.MAX_FPS_CEIL, this.config.maxFps,
                value -> this.config.maxFps = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(new IntSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.min_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL, this.config.minRenderDistance,
                value -> this.config.minRenderDistance = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(new IntSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.max_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL, this.config.maxRenderDistance,
                value -> this.config.maxRenderDistance = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(new IntSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.decrease_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL, this.config.decreaseStep,
                value -> this.config.decreaseStep = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(new IntSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.increase_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL, this.config.increaseStep,
                value -> this.config.increaseStep = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        // Check interval and cooldown snap to 0.5 s steps through DoubleSlider.value.
        this.addScrollWidget(new DoubleSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.check_interval", DynamicRenderDistanceConfig.CHECK_INTERVAL_FLOOR, DynamicRenderDistanceConfig.CHECK_INTERVAL_CEIL, 0.5D, this.config.checkIntervalSeconds,
                value -> this.config.checkIntervalSeconds = value), this.scrollAreaTop + ROW_HEIGHT * row++);
        this.addScrollWidget(new DoubleSlider(widgetLeft, this.scrollAreaTop + ROW_HEIGHT * row, widgetWidth,
                "dynamicrenderdistance.config.cooldown", DynamicRenderDistanceConfig.COOLDOWN_FLOOR, DynamicRenderDistanceConfig.COOLDOWN_CEIL, 0.5D, this.config.cooldownSeconds,
                value -> this.config.cooldownSeconds = value), this.scrollAreaTop + ROW_HEIGHT * row++);

        // Eleven rows of 22 px give 242 px of content.
        this.contentHeight = row * ROW_HEIGHT;

        // Footer rows are placed from the scroll area bottom rather than the screen bottom, so
        // they follow the viewport height.
        final int presetRowY = this.scrollAreaBottom + 14;
        final int actionsRowY = presetRowY + 26;

        // Preset buttons
        final int presetWidth = (contentWidth - 8) / 3;
        this.addFooterWidget(Button.m_253074_(Component.m_237115_("dynamicrenderdistance.preset.quality"),
                        button -> this.applyPreset(DynamicRenderDistancePreset.QUALITY))
                .m_252987_(this.contentLeft, presetRowY, presetWidth, WIDGET_HEIGHT).m_253136_());
        this.addFooterWidget(Button.m_253074_(Component.m_237115_("dynamicrenderdistance.preset.balanced"),
                        button -> this.applyPreset(DynamicRenderDistancePreset.BALANCED))
                .m_252987_(this.contentLeft + presetWidth + 4, presetRowY, presetWidth, WIDGET_HEIGHT).m_253136_());
        this.addFooterWidget(Button.m_253074_(Component.m_237115_("dynamicrenderdistance.preset.performance"),
                        button -> this.applyPreset(DynamicRenderDistancePreset.PERFORMANCE))
                .m_252987_(this.contentRight - presetWidth, presetRowY, presetWidth, WIDGET_HEIGHT).m_253136_());

        // Action buttons
        final int sideButtonWidth = Math.min(96, (contentWidth - 100) / 2);
        // Reset opens a new screen seeded with defaults instead of saving; the stored
        // configuration changes only if Save is pressed on that screen.
        this.addFooterWidget(Button.m_253074_(Component.m_237115_("dynamicrenderdistance.config.reset"),
                        button -> this.f_96541_.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(this.parent, DynamicRenderDistanceConfig.defaults())))
                .m_252987_(this.contentLeft, actionsRowY, sideButtonWidth, WIDGET_HEIGHT).m_253136_());
        // The centre button saves. The right button returns to the parent and drops the working
        // copy.
        this.addFooterWidget(Button.m_253074_(CommonComponents.f_130655_, button -> this.saveAndClose())
                .m_252987_(this.f_96543_ / 2 - 45, actionsRowY, 90, WIDGET_HEIGHT).m_253136_());
        this.addFooterWidget(Button.m_253074_(CommonComponents.f_130656_, button -> this.m_7379_())
                .m_252987_(this.contentRight - sideButtonWidth, actionsRowY, sideButtonWidth, WIDGET_HEIGHT).m_253136_());

        // Clamps the kept offset again because a resize may have shrunk the scrollable range.
        this.scrollOffset = this.clampScroll(this.scrollOffset);
    }

    /**
     * Adds the widget to the screen so it receives input, and remembers its unscrolled Y so render
     * can reposition it.
     */
    private void addScrollWidget(final AbstractWidget widget, final int logicalY) {
        this.scrollWidgets.add(widget);
        this.scrollLogicalY.add(logicalY);
        this.m_142416_(widget);
    }

    private void addFooterWidget(final AbstractWidget widget) {
        this.footerWidgets.add(widget);
        this.m_142416_(widget);
    }

    /**
     * The largest offset is content height minus viewport, or 0 when everything fits; 242 px of
     * content in a 130 px viewport allows 0 to 112.
     */
    private double clampScroll(final double scrollValue) {
        final double viewport = this.scrollAreaBottom - this.scrollAreaTop;
        final double max = Math.max(0D, this.contentHeight - viewport);
        return Math.max(0D, Math.min(max, scrollValue));
    }

    /**
     * Starts from a copy of the current working values rather than the stored ones, applies the
     * preset, and shows the result in a fresh screen; nothing is stored until Save.
     */
    private void applyPreset(final DynamicRenderDistancePreset preset) {
        final DynamicRenderDistanceConfig preview = this.config.copy();
        preset.applyTo(preview);
        this.f_96541_.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(this.parent, preview));
    }

    @Override
    public void m_88315_(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101014);

        final int panelTop = this.scrollAreaTop - 6;
        final int panelBottom = this.scrollAreaBottom + 6;
        guiGraphics.m_280509_(this.contentLeft - 6, panelTop, this.contentRight + 6, panelBottom, 0x66000000);
        guiGraphics.m_280509_(this.contentLeft - 6, panelTop, this.contentRight + 6, panelTop + 1, 0x33FFFFFF);
        guiGraphics.m_280509_(this.contentLeft - 6, panelBottom - 1, this.contentRight + 6, panelBottom, 0x33FFFFFF);
        guiGraphics.m_280509_(this.contentLeft - 6, panelTop, this.contentLeft - 5, panelBottom, 0x33FFFFFF);
        guiGraphics.m_280509_(this.contentRight + 5, panelTop, this.contentRight + 6, panelBottom, 0x33FFFFFF);

        // Positions are recomputed every frame from the offset, so scrolling only has to change
        // scrollOffset. A widget with any part inside the scroll band stays placed. A widget fully
        // outside it moves to Y -10000, which the draw loop and the click handler treat as hidden.
        final int viewport = this.scrollAreaBottom - this.scrollAreaTop;
        for (int i = 0; i < this.scrollWidgets.size(); i++) {
            final AbstractWidget widget = this.scrollWidgets.get(i);
            final int visualY = (int) Math.round(this.scrollLogicalY.get(i) - this.scrollOffset);
            if (visualY + WIDGET_HEIGHT < this.scrollAreaTop || visualY > this.scrollAreaBottom) {
                widget.m_253211_(-10000);
                continue;
            }
            widget.m_253211_(visualY);
        }

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFFFF);

        // Clips the scroll widgets to the panel so partly visible rows are cut at its edges; the
        // clip is removed before the scrollbar and footer are drawn.
        guiGraphics.m_280588_(this.contentLeft, this.scrollAreaTop, this.contentRight, this.scrollAreaBottom);
        for (final AbstractWidget widget : this.scrollWidgets) {
            if (widget.m_252907_() == -10000) continue;
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
        guiGraphics.m_280618_();

        // Drawn only when content overflows. With a 240 px tall screen: viewport 130, content 242,
        // track 32 to 158 (126 px), thumb max(20, 126*130/242) = 67 px. At offset 56 the fraction
        // is 0.5, so the thumb top is 32 + 29 = 61.
        if (this.contentHeight > viewport) {
            final int barX = this.contentRight - SCROLLBAR_WIDTH - 2;
            final int trackTop = this.scrollAreaTop + 2;
            final int trackBottom = this.scrollAreaBottom - 2;
            final int trackHeight = trackBottom - trackTop;
            final int thumbHeight = Math.max(20, trackHeight * viewport / this.contentHeight);
            final double scrollFrac = this.scrollOffset / Math.max(1D, this.contentHeight - viewport);
            final int thumbY = trackTop + (int) ((trackHeight - thumbHeight) * scrollFrac);

            guiGraphics.m_280509_(barX, trackTop, barX + SCROLLBAR_WIDTH, trackBottom, 0x44000000);
            guiGraphics.m_280509_(barX, thumbY, barX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xCCFFFFFF);
        }

        for (final AbstractWidget widget : this.footerWidgets) {
            widget.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }

        // The hint at the bottom names the key currently bound to open this screen.
        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237110_("dynamicrenderdistance.config.hint", ForgeDynamicRenderDistanceController.openConfigKeyName()),
                this.f_96543_ / 2, this.f_96544_ - 12, 0xFFAFAFAF);
    }

    @Override
    public boolean m_6050_(final double mouseX, final double mouseY, final double delta) {
        // A zero delta is passed on unchanged, and scrolling only counts while the pointer is over
        // the panel.
        if (delta == 0.0D) return super.m_6050_(mouseX, mouseY, delta);
        if (mouseX < this.contentLeft || mouseX >= this.contentRight || mouseY < this.scrollAreaTop || mouseY >= this.scrollAreaBottom) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        // One notch moves one row: a delta of 1 subtracts 22 px and scrolls toward the top.
        this.scrollOffset = this.clampScroll(this.scrollOffset - delta * ROW_HEIGHT);
        return true;
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        // Outside the scroll area footer widgets take the click; swallow clicks on scroll widgets clipped there
        if (mouseX >= this.contentLeft && mouseX < this.contentRight && (mouseY < this.scrollAreaTop || mouseY >= this.scrollAreaBottom)) {
            // Footer buttons get the click first. If none takes it and a placed scroll widget
            // reaches under the pointer, the click is on that widget's clipped part outside the
            // panel. The method then returns false without calling the base handler, which would
            // otherwise pass the click to that widget.
            for (final AbstractWidget widget : this.footerWidgets) {
                if (widget.m_6375_(mouseX, mouseY, button)) return true;
            }
            for (final AbstractWidget widget : this.scrollWidgets) {
                if (widget.m_252907_() != -10000 && widget.m_5953_(mouseX, mouseY)) {
                    return false;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * Clamps the working copy before storing it and tells the controller so the runtime picks up
     * the change. It shows a confirmation only when a player exists, then returns to the parent.
     */
    private void saveAndClose() {
        this.config.clamp();
        DynamicRenderDistanceCommon.saveConfig(this.config);
        ForgeDynamicRenderDistanceController.onConfigChanged();
        if (this.f_96541_.f_91074_ != null) {
            this.f_96541_.f_91074_.m_5661_(Component.m_237115_("dynamicrenderdistance.message.saved"), true);
        }
        this.f_96541_.m_91152_(this.parent);
    }

    /**
     * Builds the button with an empty label and sets the label straight away from the supplier. On
     * press it flips the value first and then reads it back, so the label always shows the value
     * after the toggle.
     */
    private Button toggleButton(final int x, final int y, final int width,
                                final String key, final Runnable toggle, final BooleanSupplier valueSupplier) {
        final Button button = Button.m_253074_(Component.m_237119_(), pressed -> {
            toggle.run();
            pressed.m_93666_(CommonComponents.m_130663_(Component.m_237115_(key), valueSupplier.getAsBoolean()));
        }).m_252987_(x, y, width, WIDGET_HEIGHT).m_253136_();
        button.m_93666_(CommonComponents.m_130663_(Component.m_237115_(key), valueSupplier.getAsBoolean()));
        return button;
    }

    /**
     * Maps the base slider's 0 to 1 position onto an integer in min to max and passes the result
     * to the consumer, which writes into the working copy. The starting position is (initial -
     * min) / (max - min), computed in double to avoid integer division.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private final String labelKey;
        private final int min;
        private final int max;
        private final IntConsumer consumer;

        private IntSlider(final int x, final int y, final int width, final String labelKey,
                          final int min, final int max, final int initialValue, final IntConsumer consumer) {
            super(x, y, width, WIDGET_HEIGHT, Component.m_237119_(), (double) (initialValue - min) / (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            // Sets the label once at construction so the starting value shows before any drag.
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(Component.m_237110_(this.labelKey, this.value()));
        }

        @Override
        protected void m_5697_() {
            this.consumer.accept(this.value());
        }

        private int value() {
            // Rounds to the nearest integer: with min 2 and max 32, a position of 0.5 gives 2 + 15
            // = 17.
            return (int) Math.round(this.min + this.f_93577_ * (this.max - this.min));
        }
    }

    /**
     * Uses the same mapping as IntSlider but snaps to multiples of step, and the label formats the
     * snapped value as seconds.
     */
    private static final class DoubleSlider extends AbstractSliderButton {
        private final String labelKey;
        private final double min;
        private final double max;
        private final double step;
        private final DoubleConsumer consumer;

        private DoubleSlider(final int x, final int y, final int width, final String labelKey,
                             final double min, final double max, final double step,
                             final double initialValue, final DoubleConsumer consumer) {
            super(x, y, width, WIDGET_HEIGHT, Component.m_237119_(), (initialValue - min) / (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.consumer = consumer;
            this.m_5695_();
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(Component.m_237110_(this.labelKey, DynamicRenderDistanceCommon.formatSeconds(this.value())));
        }

        @Override
        protected void m_5697_() {
            this.consumer.accept(this.value());
        }

        private double value() {
            final double raw = this.min + this.f_93577_ * (this.max - this.min);
            // Snaps to multiples of step counted from zero rather than from min: with step 0.5, a
            // raw 3.3 becomes round(6.6) * 0.5 = 3.5.
            return Math.round(raw / this.step) * this.step;
        }
    }

    /**
     * Small local functional interfaces used by toggleButton and the two slider classes.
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
}
