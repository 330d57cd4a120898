/*
 * A settings screen that edits a private working copy of the config. Toggle buttons and sliders
 * write into that copy through lambdas, and nothing is stored until Done calls saveAndClose. init
 * lays out the widgets and records each scrollable one together with its unscrolled Y. Every
 * frame, extractRenderState shifts those widgets by scrollOffset, parks any that fall outside the
 * viewport at OFFSCREEN_Y and draws the rest under a scissor. mouseScrolled moves scrollOffset,
 * and mouseClicked keeps the fixed footer in charge of clicks outside the viewport. Presets and
 * Reset replace the whole screen with a new instance seeded from the chosen config instead of
 * updating the widgets in place.
 */
package ru.selrorel.dynamicrenderdistance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class NeoForgeDynamicRenderDistanceConfigScreen extends Screen {
    private static final int HEADER_HEIGHT     = 30;
    private static final int FOOTER_HEIGHT     = 80;  // presets(20) + actions(20) + gaps
    private static final int ROW_HEIGHT        = 22;
    private static final int WIDGET_HEIGHT     = 20;
    private static final int SCROLLBAR_WIDTH   = 4;
    private static final int PANEL_PADDING     = 8;
    private static final int MIN_CONTENT_WIDTH = 240;
    private static final int MAX_CONTENT_WIDTH = 380;
    /**
     * Sentinel Y for widgets that are out of view. The render and click code compare getY()
     * against it to skip those widgets, so real layout must never produce this value.
     */
    private static final int OFFSCREEN_Y       = -10000;

    private final Screen parent;
    /**
     * Seed for the first init. Null means the working config is read from the shared snapshot
     * instead.
     */
    private final DynamicRenderDistanceConfig initialConfig;
    /**
     * Working config that every widget edits. It is created lazily in init and kept when init runs
     * again.
     */
    private DynamicRenderDistanceConfig config;

    // Scrollable widgets with their logical (unscrolled) Y positions
    private final List<AbstractWidget> scrollWidgets = new ArrayList<>();
    /**
     * Parallel to scrollWidgets: entry i here is the unscrolled Y of widget i there.
     * addScrollWidget is the only place that appends to either list, so the two stay in step.
     */
    private final List<Integer> scrollLogicalY = new ArrayList<>();

    // Footer (preset + action) widgets — never scrolled
    private final List<AbstractWidget> footerWidgets = new ArrayList<>();

    private int contentLeft;
    private int contentRight;
    private int scrollAreaTop;
    private int scrollAreaBottom;
    private int contentHeight;
    /**
     * Pixels scrolled down, kept within 0..contentHeight minus the viewport height by clampScroll.
     * It survives init re-runs but starts at 0 in every new instance, so presets and Reset scroll
     * back to the top.
     */
    private double scrollOffset;

    /**
     * Opens on the currently shared settings.
     */
    public NeoForgeDynamicRenderDistanceConfigScreen(Screen parent) {
        this(parent, null);
    }

    public NeoForgeDynamicRenderDistanceConfigScreen(
        Screen parent,
        DynamicRenderDistanceConfig initialConfig
    ) {
        super(Component.translatable("dynamicrenderdistance.config.title"));
        this.parent = parent;
        this.initialConfig = initialConfig == null ? null : initialConfig.copy();
    }

    @Override
    protected void init() {
        if (config == null) { // init runs again on resize: keep the unsaved edits
            // On the first init, a preset or reset seed wins over the shared snapshot.
            config = initialConfig != null ? initialConfig.copy() : DynamicRenderDistanceCommon.getConfigSnapshot();
        }
        scrollWidgets.clear();
        scrollLogicalY.clear();
        footerWidgets.clear();

        // The screen width minus a 24 px margin, held within 240..380. A width of 854 gives
        // min(380, 830) = 380. A width of 200 gives 176, which is raised to 240, so the content
        // can be wider than the screen.
        int contentWidth = Math.max(MIN_CONTENT_WIDTH, Math.min(MAX_CONTENT_WIDTH, width - 24));
        contentLeft      = width / 2 - contentWidth / 2;
        contentRight     = contentLeft + contentWidth;
        scrollAreaTop    = HEADER_HEIGHT;
        // The viewport is never shorter than one row, even in a very short window. A height of 480
        // gives a bottom of 400; a height of 60 gives max(52, -20) = 52.
        scrollAreaBottom = Math.max(scrollAreaTop + ROW_HEIGHT, height - FOOTER_HEIGHT);

        // Leaves padding on both sides plus room for the scrollbar and a 4 px gap. A content width
        // of 380 gives 380 - 16 - 4 - 4 = 356.
        int widgetWidth = contentWidth - PANEL_PADDING * 2 - SCROLLBAR_WIDTH - 4;
        int widgetLeft  = contentLeft + PANEL_PADDING;
        // Java evaluates arguments left to right. Each widget's own Y therefore uses row before
        // the post-increment in the second argument bumps it, so the position and the recorded
        // logical Y match.
        int row         = 0;

        // --- Scrollable slider + toggle widgets ---

        addScrollWidget(toggleButton(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.enabled",
            () -> this.config.enabled = !this.config.enabled,
            () -> this.config.enabled
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(toggleButton(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.show_messages",
            () -> this.config.showMessages = !this.config.showMessages,
            () -> this.config.showMessages
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(toggleButton(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.show_hud",
            () -> this.config.showHud = !this.config.showHud,
            () -> this.config.showHud
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        // Each slider writes straight into the working config on every change. The config is only
        // clamped when it is saved.
        addScrollWidget(new IntSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.min_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR, DynamicRenderDistanceConfig.MIN_FPS_CEIL, config.minFps,
            value -> this.config.minFps = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(new IntSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.max_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR + 1, DynamicRenderDistanceConfig.MAX_FPS_CEIL, config.maxFps,
            value -> this.config.maxFps = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(new IntSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.min_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL,
            config.minRenderDistance,
            value -> this.config.minRenderDistance = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(new IntSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.max_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL,
            config.maxRenderDistance,
            value -> this.config.maxRenderDistance = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(new IntSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.decrease_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL,
            config.decreaseStep,
            value -> this.config.decreaseStep = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(new IntSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.increase_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL,
            config.increaseStep,
            value -> this.config.increaseStep = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        // The two time sliders snap their values to multiples of 0.5 seconds.
        addScrollWidget(new DoubleSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.check_interval", DynamicRenderDistanceConfig.CHECK_INTERVAL_FLOOR, DynamicRenderDistanceConfig.CHECK_INTERVAL_CEIL, 0.5D,
            config.checkIntervalSeconds,
            value -> this.config.checkIntervalSeconds = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        addScrollWidget(new DoubleSlider(
            widgetLeft, scrollAreaTop + row * ROW_HEIGHT, widgetWidth,
            "dynamicrenderdistance.config.cooldown", DynamicRenderDistanceConfig.COOLDOWN_FLOOR, DynamicRenderDistanceConfig.COOLDOWN_CEIL, 0.5D,
            config.cooldownSeconds,
            value -> this.config.cooldownSeconds = value
        ), scrollAreaTop + row++ * ROW_HEIGHT);

        // Eleven rows of 22 px give 242 px of scrollable content. clampScroll and the scrollbar
        // both use this total.
        contentHeight = row * ROW_HEIGHT;

        // --- Fixed footer widgets ---
        // Row 1: Preset buttons (Quality / Balanced / Performance)
        // Row 2: Reset / Done / Cancel
        int presetRowY = scrollAreaBottom + PANEL_PADDING + 6;
        // The action row sits one widget height plus a 6 px gap below the presets. With a height
        // of 480: the bottom is 400, presets start at 414 and actions at 440, ending at 460, which
        // leaves room for the hint line at 468.
        int actionsRowY = presetRowY + WIDGET_HEIGHT + 6;
        // Three equal buttons with two 4 px gaps. A width of 380 gives 124 each, with the middle
        // one at +128 and the right one ending exactly at contentRight.
        int presetWidth = (contentWidth - 8) / 3;

        addFooterWidget(Button.builder(
                Component.translatable("dynamicrenderdistance.preset.quality"),
                button -> applyPreset(DynamicRenderDistancePreset.QUALITY)
            ).bounds(contentLeft, presetRowY, presetWidth, WIDGET_HEIGHT).build());

        addFooterWidget(Button.builder(
                Component.translatable("dynamicrenderdistance.preset.balanced"),
                button -> applyPreset(DynamicRenderDistancePreset.BALANCED)
            ).bounds(contentLeft + presetWidth + 4, presetRowY, presetWidth, WIDGET_HEIGHT).build());

        addFooterWidget(Button.builder(
                Component.translatable("dynamicrenderdistance.preset.performance"),
                button -> applyPreset(DynamicRenderDistancePreset.PERFORMANCE)
            ).bounds(contentRight - presetWidth, presetRowY, presetWidth, WIDGET_HEIGHT).build());

        // Side buttons are capped at 96 px. Otherwise they share what remains after a 100 px
        // middle strip that holds the 90 px Done button: a width of 380 gives 96, and 240 gives
        // 70.
        int sideButtonWidth = Math.min(96, (contentWidth - 100) / 2);

        // Discards the current edits and opens a fresh screen on the defaults with the same
        // parent. Nothing is saved until Done.
        addFooterWidget(Button.builder(
                Component.translatable("dynamicrenderdistance.config.reset"),
                button -> minecraft.gui.setScreen(new NeoForgeDynamicRenderDistanceConfigScreen(
                    parent,
                    DynamicRenderDistanceConfig.defaults()
                ))
            ).bounds(contentLeft, actionsRowY, sideButtonWidth, WIDGET_HEIGHT).build());

        addFooterWidget(Button.builder(CommonComponents.GUI_DONE, button -> saveAndClose())
            .bounds(width / 2 - 45, actionsRowY, 90, WIDGET_HEIGHT).build());

        addFooterWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose())
            .bounds(contentRight - sideButtonWidth, actionsRowY, sideButtonWidth, WIDGET_HEIGHT).build());

        // After a resize the viewport can grow, so an offset from the old size may exceed the new
        // maximum.
        scrollOffset = clampScroll(scrollOffset);
    }

    /**
     * Registering the widget lets the Screen route input to it. Drawing is done by
     * extractRenderState itself, which does not call super.
     */
    private void addScrollWidget(AbstractWidget widget, int logicalY) {
        scrollWidgets.add(widget);
        scrollLogicalY.add(logicalY);
        addRenderableWidget(widget);
    }

    private void addFooterWidget(AbstractWidget widget) {
        footerWidgets.add(widget);
        addRenderableWidget(widget);
    }

    /**
     * The maximum offset is the content height minus the viewport height, floored at 0. A height
     * of 300 gives a viewport of 220 - 30 = 190 and a maximum of 242 - 190 = 52. A tall window
     * gives 0, so the view cannot scroll.
     */
    private double clampScroll(double scrollValue) {
        double max = Math.max(0, contentHeight - (scrollAreaBottom - scrollAreaTop));
        return Math.max(0.0D, Math.min(max, scrollValue));
    }

    /**
     * The preset is applied to a copy of the current edits, so any setting it leaves alone keeps
     * its unsaved value. The screen is then rebuilt so every widget shows the new values.
     */
    private void applyPreset(DynamicRenderDistancePreset preset) {
        DynamicRenderDistanceConfig preview = config.copy();
        preset.applyTo(preview);
        minecraft.gui.setScreen(new NeoForgeDynamicRenderDistanceConfigScreen(parent, preview));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // A full-screen tint is drawn first, so everything after it sits on top.
        g.fill(0, 0, this.width, this.height, 0xC0101014);

        // --- Scroll panel background ---
        int panelTop    = scrollAreaTop - 6;
        int panelBottom = scrollAreaBottom + 6;
        // The panel reaches 6 px past the content on every side, and the four 1 px lines frame it.
        g.fill(contentLeft - 6, panelTop, contentRight + 6, panelBottom, 0x66000000);
        // top / bottom / left / right border lines
        g.fill(contentLeft - 6,     panelTop,    contentRight + 6,     panelTop + 1,   0x33FFFFFF);
        g.fill(contentLeft - 6,     panelBottom - 1, contentRight + 6, panelBottom,    0x33FFFFFF);
        g.fill(contentLeft - 6,     panelTop,    contentLeft - 6 + 1,  panelBottom,  0x33FFFFFF);
        g.fill(contentRight + 6 - 1,panelTop,    contentRight + 6,     panelBottom,  0x33FFFFFF);

        // --- Update visual Y positions and move off-screen if outside viewport ---
        int viewport = scrollAreaBottom - scrollAreaTop;
        // Each widget's drawn Y is its logical Y minus the offset. A widget stays if any part of
        // it overlaps the viewport. With an offset of 52, row 0 (30) lands at -22 and is parked,
        // while row 2 (74) lands at 22, spans 22..42 and stays, partly clipped.
        for (int i = 0; i < scrollWidgets.size(); i++) {
            AbstractWidget w = scrollWidgets.get(i);
            int visualY = (int) Math.round(scrollLogicalY.get(i) - scrollOffset);
            if (visualY + WIDGET_HEIGHT >= scrollAreaTop && visualY <= scrollAreaBottom) {
                w.setY(visualY);
            } else {
                w.setY(OFFSCREEN_Y);
            }
        }

        // --- Header title ---
        g.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);

        // --- Scrollable widgets (scissored) ---
        g.enableScissor(contentLeft, scrollAreaTop, contentRight, scrollAreaBottom);
        // Only the viewport is drawn into; widgets parked at OFFSCREEN_Y are skipped entirely.
        for (AbstractWidget w : scrollWidgets) {
            if (w.getY() != OFFSCREEN_Y) {
                w.extractRenderState(g, mouseX, mouseY, partialTick);
            }
        }
        // The scissor is turned off before the scrollbar and footer are drawn so they are not
        // clipped.
        g.disableScissor();

        // --- Scrollbar ---
        if (contentHeight > viewport) {
            // The bar sits 2 px inside contentRight, within the 16 px strip that widgetWidth
            // leaves free on the right.
            int barX    = contentRight - SCROLLBAR_WIDTH - 2;
            int trackTop    = scrollAreaTop + 2;
            int trackBottom = scrollAreaBottom - 2;
            int trackHeight = trackBottom - trackTop;
            // The thumb is proportional to the visible share of the content, with a minimum of 20
            // px. A track of 190 gives 190 * 190 / 242 = 149. At an offset of 52 of 52, thumbY is
            // trackTop + 41, so the thumb ends flush with the track bottom.
            int thumbHeight = Math.max(WIDGET_HEIGHT, trackHeight * viewport / contentHeight);
            // The divisor is kept at 1 or more.
            double scrollFrac = scrollOffset / Math.max(1.0D, contentHeight - viewport);
            int thumbY      = trackTop + (int)((trackHeight - thumbHeight) * scrollFrac);

            g.fill(barX, trackTop, barX + SCROLLBAR_WIDTH, trackBottom, 0x44000000);
            g.fill(barX, thumbY,   barX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xCCFFFFFF);
        }

        // --- Fixed footer widgets ---
        for (AbstractWidget w : footerWidgets) {
            // Footer widgets are never moved or clipped.
            w.extractRenderState(g, mouseX, mouseY, partialTick);
        }

        // --- Hint text at the very bottom ---
        g.centeredText(
            this.font,
            Component.translatable(
                "dynamicrenderdistance.config.hint",
                NeoForgeDynamicRenderDistanceController.openConfigKeyName()
            ),
            this.width / 2,
            this.height - 12,
            0xFFAFAFAF
        );
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel is handled only over the viewport. One notch moves 22 px, and a positive
        // scrollY scrolls up by lowering the offset. Elsewhere the event goes to the default
        // handling.
        if (scrollY != 0.0D
            && mouseX >= contentLeft && mouseX < contentRight
            && mouseY >= scrollAreaTop && mouseY < scrollAreaBottom
        ) {
            scrollOffset = clampScroll(scrollOffset - scrollY * ROW_HEIGHT);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();

        // Above or below the scroll viewport, footer widgets take the click;
        // ignore clicks that land on a partially visible scroll widget whose
        // clipped part is not drawn.
        if (mouseX >= contentLeft && mouseX < contentRight
            && (mouseY < scrollAreaTop || mouseY >= scrollAreaBottom)
        ) {
            // Footer widgets are asked first because a scroll widget near the viewport bottom can
            // reach up to 20 px below it. That overlaps the preset row, which starts 14 px below
            // the viewport.
            for (AbstractWidget w : footerWidgets) {
                if (w.mouseClicked(event, doubleClick)) {
                    return true;
                }
            }
            // Returning false here keeps super from passing the click to the clipped widget.
            // Parked widgets are skipped because they sit at OFFSCREEN_Y.
            for (AbstractWidget w : scrollWidgets) {
                if (w.getY() != OFFSCREEN_Y && w.isMouseOver(mouseX, mouseY)) {
                    return false;
                }
            }
        }

        // Clicks inside the viewport, or beside the content column, go through the Screen's normal
        // dispatch.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onClose() {
        // Leaves without saving, so the working copy is dropped. parent is null when the
        // controller opened the screen from its key binding.
        minecraft.gui.setScreen(parent);
    }

    private void saveAndClose() {
        // The runtime is told about the change only after the clamped config has been saved.
        config.clamp();
        DynamicRenderDistanceCommon.saveConfig(config);
        NeoForgeDynamicRenderDistanceController.onConfigChanged();
        // No player exists when the screen is used outside a world, so the confirmation is
        // skipped.
        if (minecraft.player != null) {
            minecraft.player.sendOverlayMessage(
                Component.translatable("dynamicrenderdistance.message.saved")
            );
        }
        minecraft.gui.setScreen(parent);
    }

    /**
     * Builds an on/off button. Both the initial label and the label after each press are read back
     * through valueSupplier, so the text always matches the config after toggleAction has run.
     */
    private Button toggleButton(
        int x, int y, int width,
        String labelKey,
        Runnable toggleAction,
        BooleanSupplier valueSupplier
    ) {
        Button button = Button.builder(Component.empty(), pressed -> {
            toggleAction.run();
            pressed.setMessage(
                CommonComponents.optionStatus(
                    Component.translatable(labelKey),
                    valueSupplier.getAsBoolean()
                )
            );
        }).bounds(x, y, width, WIDGET_HEIGHT).build();
        button.setMessage(
            CommonComponents.optionStatus(
                Component.translatable(labelKey),
                valueSupplier.getAsBoolean()
            )
        );
        return button;
    }

    /**
     * Small callback types the widgets use to read or write a single config field.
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

    /**
     * Maps the slider's 0..1 position onto min..max, rounding to the nearest whole number. max
     * must exceed min, because the starting position divides by max - min.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private final String labelKey;
        private final int min;
        private final int max;
        private final IntConsumer consumer;

        private IntSlider(
            int x, int y, int width,
            String labelKey,
            int min, int max, int initialValue,
            IntConsumer consumer
        ) {
            // Starting position: min 4, max 32 and an initial value of 12 give 8 / 28 ≈ 0.286.
            super(x, y, width, WIDGET_HEIGHT, Component.empty(),
                (double)(initialValue - min) / (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            // The label is set here, after the fields are assigned, because the super call was
            // given an empty one.
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(labelKey, value()));
        }

        @Override
        protected void applyValue() {
            consumer.accept(value());
        }

        private int value() {
            // For example, min 2, max 32 and position 0.5 give round(17.0) = 17.
            return (int) Math.round(min + this.value * (max - min));
        }
    }

    /**
     * Like IntSlider, but the mapped value is snapped to multiples of step and shown as seconds.
     */
    private static final class DoubleSlider extends AbstractSliderButton {
        private final String labelKey;
        private final double min;
        private final double max;
        private final double step;
        private final DoubleConsumer consumer;

        private DoubleSlider(
            int x, int y, int width,
            String labelKey,
            double min, double max, double step, double initialValue,
            DoubleConsumer consumer
        ) {
            super(x, y, width, WIDGET_HEIGHT, Component.empty(),
                (initialValue - min) / (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.consumer = consumer;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(labelKey,
                DynamicRenderDistanceCommon.formatSeconds(value())));
        }

        @Override
        protected void applyValue() {
            consumer.accept(value());
        }

        private double value() {
            double raw = min + this.value * (max - min);
            // Snapping: min 1, max 10, step 0.5 and position 0.37 give raw 4.33. 4.33 / 0.5 =
            // 8.66, which rounds to 9, so the value is 4.5.
            return Math.round(raw / step) * step;
        }
    }
}
