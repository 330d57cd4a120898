/*
 * Builds a configuration screen that edits a private working copy of the render-distance settings
 * and only writes it back when Done is pressed. Settings widgets sit in a scrollable panel: init
 * records each widget's unscrolled Y, and every render call moves the widgets by scrollOffset,
 * hides those outside the panel and draws the rest under a scissor. Footer buttons stay at fixed
 * positions below the panel. Preset and reset buttons open a fresh instance of this screen seeded
 * with a preview config, while Cancel and Done both return to the parent screen.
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

public final class NeoForgeDynamicRenderDistanceConfigScreen extends Screen {
    private static final int HEADER_HEIGHT = 30;
    /**
     * Covers the preset row at scrollAreaBottom + 14, the action row 26 pixels lower and the hint
     * at height - 12; with height 480 the rows sit at 414 and 440 and the hint at 468.
     */
    private static final int FOOTER_HEIGHT = 80;
    private static final int ROW_HEIGHT = 22;
    private static final int WIDGET_HEIGHT = 20;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int PANEL_PADDING = 8;
    /**
     * Content width is width - 24 held within these bounds: width 427 gives 403 and then 380,
     * while width 200 gives 176 and then 240, so contentLeft becomes 100 - 120 = -20.
     */
    private static final int MIN_CONTENT_WIDTH = 240;
    private static final int MAX_CONTENT_WIDTH = 380;

    private final Screen parent;
    /**
     * Copied in the constructor, so later edits to the caller's object do not reach this screen;
     * null means init loads a snapshot instead.
     */
    private final DynamicRenderDistanceConfig initialConfig;
    /**
     * Working copy that every widget callback writes into; it stays null until the first init, and
     * later inits reuse it.
     */
    private DynamicRenderDistanceConfig config;

    // Scrollable setting widgets and their unscrolled Y positions
    private final List<AbstractWidget> scrollWidgets = new ArrayList<>();
    /**
     * Parallel to scrollWidgets: index i holds the unscrolled Y of widget i, and the two lists are
     * cleared and filled together.
     */
    private final List<Integer> scrollLogicalY = new ArrayList<>();
    // Fixed footer widgets (always visible)
    private final List<AbstractWidget> footerWidgets = new ArrayList<>();

    private int contentLeft;
    private int contentRight;
    private int scrollAreaTop;
    private int scrollAreaBottom;
    private int contentHeight;
    /**
     * Pixels scrolled from the top of the content; init does not reset it, so it survives a resize
     * and is only clamped.
     */
    private double scrollOffset;

    public NeoForgeDynamicRenderDistanceConfigScreen(Screen parent) {
        this(parent, null);
    }

    public NeoForgeDynamicRenderDistanceConfigScreen(Screen parent, DynamicRenderDistanceConfig initialConfig) {
        super(Component.translatable("dynamicrenderdistance.config.title"));
        this.parent = parent;
        this.initialConfig = initialConfig == null ? null : initialConfig.copy();
    }

    @Override
    protected void init() {
        if (config == null) { // init runs again on resize: keep the unsaved edits
            // A copy again, so the same initialConfig object is never edited in place through this
            // screen.
            config = initialConfig != null ? initialConfig.copy() : DynamicRenderDistanceCommon.getConfigSnapshot();
        }
        scrollWidgets.clear();
        scrollLogicalY.clear();
        footerWidgets.clear();

        int contentWidth = Math.max(MIN_CONTENT_WIDTH, Math.min(MAX_CONTENT_WIDTH, width - 24));
        contentLeft = width / 2 - contentWidth / 2;
        contentRight = contentLeft + contentWidth;
        scrollAreaTop = HEADER_HEIGHT;
        // Reserve footer space under scroll area
        int desiredBottom = height - FOOTER_HEIGHT;
        // Keeps the panel at least one row tall on short windows: height 100 gives desiredBottom
        // 20, which is raised to 30 + 22 = 52.
        scrollAreaBottom = Math.max(scrollAreaTop + ROW_HEIGHT, desiredBottom);

        // Leaves padding on both sides plus a 4-pixel gap and the scrollbar; a 380-wide panel
        // gives 380 - 16 - 4 - 4 = 356.
        int widgetWidth = contentWidth - PANEL_PADDING * 2 - 4 - SCROLLBAR_WIDTH;
        int widgetLeft = contentLeft + PANEL_PADDING;
        int row = 0;

        // Settings, one per row starting at the top of the scroll area
        addScrollWidget(toggleButton(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.enabled",
                () -> config.enabled = !config.enabled,
                () -> config.enabled), scrollAreaTop + ROW_HEIGHT * (row++));
        // Arguments are evaluated left to right, so the widget's starting Y uses row before the
        // second argument's row++ increments it, and both Ys match.
        addScrollWidget(toggleButton(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.show_messages",
                () -> config.showMessages = !config.showMessages,
                () -> config.showMessages), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(toggleButton(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.show_hud",
                () -> config.showHud = !config.showHud,
                () -> config.showHud), scrollAreaTop + ROW_HEIGHT * (row++));
        // The sliders only bound each value on its own; whether a minimum stays at or below its
        // maximum is not checked here and is left to the clamp call on save.
        addScrollWidget(new IntSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.min_fps", 5, 360, config.minFps, value -> config.minFps = value), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(new IntSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.max_fps", 6, 500, config.maxFps, value -> config.maxFps = value), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(new IntSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.min_render_distance", 2, 64, config.minRenderDistance, value -> config.minRenderDistance = value), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(new IntSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.max_render_distance", 2, 64, config.maxRenderDistance, value -> config.maxRenderDistance = value), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(new IntSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.decrease_step", 1, 16, config.decreaseStep, value -> config.decreaseStep = value), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(new IntSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.increase_step", 1, 16, config.increaseStep, value -> config.increaseStep = value), scrollAreaTop + ROW_HEIGHT * (row++));
        // 1 to 30 seconds in 0.5-second steps, with the snapping done inside DoubleSlider.
        addScrollWidget(new DoubleSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.check_interval", 1.0D, 30.0D, 0.5D, config.checkIntervalSeconds, value -> config.checkIntervalSeconds = value), scrollAreaTop + ROW_HEIGHT * (row++));
        addScrollWidget(new DoubleSlider(widgetLeft, scrollAreaTop + ROW_HEIGHT * (row), widgetWidth,
                "dynamicrenderdistance.config.cooldown", 0.0D, 60.0D, 0.5D, config.cooldownSeconds, value -> config.cooldownSeconds = value), scrollAreaTop + ROW_HEIGHT * (row++));
        // Eleven rows give 11 * 22 = 242 pixels, the height the scroll range and scrollbar are
        // measured against.
        contentHeight = row * ROW_HEIGHT;

        // Footer widgets (always visible, fixed positions)
        int presetRowY = scrollAreaBottom + 14;
        int actionsRowY = presetRowY + 26;

        // Three buttons with 4-pixel gaps: a 380-wide panel gives (380 - 8) / 3 = 124, so the
        // middle starts at contentLeft + 128 and the last at contentRight - 124.
        int presetWidth = (contentWidth - 8) / 3;
        addFooterWidget(Button.builder(Component.translatable("dynamicrenderdistance.preset.quality"),
                        button -> applyPreset(DynamicRenderDistancePreset.QUALITY))
                .bounds(contentLeft, presetRowY, presetWidth, WIDGET_HEIGHT).build());
        addFooterWidget(Button.builder(Component.translatable("dynamicrenderdistance.preset.balanced"),
                        button -> applyPreset(DynamicRenderDistancePreset.BALANCED))
                .bounds(contentLeft + presetWidth + 4, presetRowY, presetWidth, WIDGET_HEIGHT).build());
        addFooterWidget(Button.builder(Component.translatable("dynamicrenderdistance.preset.performance"),
                        button -> applyPreset(DynamicRenderDistancePreset.PERFORMANCE))
                .bounds(contentRight - presetWidth, presetRowY, presetWidth, WIDGET_HEIGHT).build());

        // A 380-wide panel gives min(96, 140) = 96, and a 240-wide one gives 70, so the centred
        // 90-wide Done button keeps room on each side.
        int sideButtonWidth = Math.min(96, (contentWidth - 100) / 2);
        // Opens a new screen seeded with defaults; nothing is saved, and the current unsaved edits
        // are dropped.
        addFooterWidget(Button.builder(Component.translatable("dynamicrenderdistance.config.reset"),
                        button -> minecraft.setScreen(new NeoForgeDynamicRenderDistanceConfigScreen(parent, DynamicRenderDistanceConfig.defaults())))
                .bounds(contentLeft, actionsRowY, sideButtonWidth, WIDGET_HEIGHT).build());
        addFooterWidget(Button.builder(CommonComponents.GUI_DONE, button -> saveAndClose())
                .bounds(width / 2 - 45, actionsRowY, 90, WIDGET_HEIGHT).build());
        addFooterWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> onClose())
                .bounds(contentRight - sideButtonWidth, actionsRowY, sideButtonWidth, WIDGET_HEIGHT).build());

        // Keep the scroll offset within the current content bounds
        scrollOffset = clampScroll(scrollOffset);
    }

    /**
     * Registering with the screen lets the default input dispatch reach the widget; drawing is
     * done by render itself, which never calls super.render, so the scissor applies.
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
     * Largest offset is content height minus viewport height: height 240 gives a viewport of 160 -
     * 30 = 130, so offsets range from 0 to 112, while height 480 gives a viewport of 370 and only
     * 0.
     */
    private double clampScroll(double scrollValue) {
        double max = Math.max(0, contentHeight - (scrollAreaBottom - scrollAreaTop));
        return Math.max(0, Math.min(max, scrollValue));
    }

    /**
     * The preset is applied on top of a copy of the current edits, so fields it does not set keep
     * their edited values; the new screen starts scrolled to the top.
     */
    private void applyPreset(DynamicRenderDistancePreset preset) {
        DynamicRenderDistanceConfig preview = config.copy();
        preset.applyTo(preview);
        minecraft.setScreen(new NeoForgeDynamicRenderDistanceConfigScreen(parent, preview));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Background
        g.fill(0, 0, width, height, 0xC0101014);

        // The panel frame extends 6 pixels beyond the scroll area on every side, with 1-pixel
        // light borders drawn over the dark fill.
        int panelTop = scrollAreaTop - 6;
        int panelBottom = scrollAreaBottom + 6;
        g.fill(contentLeft - 6, panelTop, contentRight + 6, panelBottom, 0x66000000);
        g.fill(contentLeft - 6, panelTop, contentRight + 6, panelTop + 1, 0x33FFFFFF);
        g.fill(contentLeft - 6, panelBottom - 1, contentRight + 6, panelBottom, 0x33FFFFFF);
        g.fill(contentLeft - 6, panelTop, contentLeft - 5, panelBottom, 0x33FFFFFF);
        g.fill(contentRight + 5, panelTop, contentRight + 6, panelBottom, 0x33FFFFFF);

        int viewport = scrollAreaBottom - scrollAreaTop;

        // Update scrollable widget visual positions and hide/show based on visibility
        for (int i = 0; i < scrollWidgets.size(); i++) {
            AbstractWidget w = scrollWidgets.get(i);
            // A row with logical Y 74 and scrollOffset 44.0 is drawn at 30, the top edge of the
            // panel.
            int visualY = (int) Math.round(scrollLogicalY.get(i) - scrollOffset);
            // A widget stays in place if any part of it overlaps the panel; otherwise it is parked
            // at -10000, a marker that render and mouseClicked check later.
            if (visualY + WIDGET_HEIGHT >= scrollAreaTop && visualY <= scrollAreaBottom) {
                w.setY(visualY);
            } else {
                w.setY(-10000); // off-screen
            }
        }

        // Title
        g.drawCenteredString(font, title, width / 2, 12, 0xFFFFFFFF);

        // Scrollable widgets inside scissor
        g.enableScissor(contentLeft, scrollAreaTop, contentRight, scrollAreaBottom);
        // Partly visible widgets are drawn whole, but the scissor cuts off everything outside the
        // panel.
        for (AbstractWidget w : scrollWidgets) {
            if (w.getY() != -10000) {
                w.render(g, mouseX, mouseY, partialTick);
            }
        }
        g.disableScissor();

        // Scrollbar (only if there's more content than the viewport)
        if (contentHeight > viewport) {
            int barX = contentRight - SCROLLBAR_WIDTH - 2;
            int trackTop = scrollAreaTop + 2;
            int trackBottom = scrollAreaBottom - 2;
            int trackHeight = trackBottom - trackTop;
            // Thumb size follows the visible share of the content, with a floor of 20: track 126,
            // viewport 130 and content 242 give 126 * 130 / 242 = 67.
            int thumbHeight = Math.max(20, (trackHeight * viewport) / contentHeight);
            // Fraction from 0 at the top to 1 at the maximum offset; the floor of 1 avoids
            // dividing by zero.
            double scrollFrac = scrollOffset / Math.max(1.0D, contentHeight - viewport);
            int thumbY = trackTop + (int) ((trackHeight - thumbHeight) * scrollFrac);

            g.fill(barX, trackTop, barX + SCROLLBAR_WIDTH, trackBottom, 0x44000000);
            g.fill(barX, thumbY, barX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xCCFFFFFF);
        }

        // Footer widgets (always visible)
        for (AbstractWidget w : footerWidgets) {
            w.render(g, mouseX, mouseY, partialTick);
        }

        // Hint
        g.drawCenteredString(font, Component.translatable("dynamicrenderdistance.config.hint",
                        NeoForgeDynamicRenderDistanceController.openConfigKeyName()),
                width / 2, height - 12, 0xFFAFAFAF);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only wheel input over the panel scrolls it, one row (22 pixels) per unit; a positive
        // scrollY lowers the offset, moving toward the top.
        if (scrollY != 0.0D
                && mouseX >= contentLeft && mouseX < contentRight
                && mouseY >= scrollAreaTop && mouseY < scrollAreaBottom) {
            scrollOffset = clampScroll(scrollOffset - scrollY * ROW_HEIGHT);
            return true;
        }
        // Scrolling outside the panel, or with no vertical amount, falls through to the default
        // handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Outside the viewport footer widgets take the click; suppress scroll widgets clipped out of it
        if (mouseX >= contentLeft && mouseX < contentRight
                && (mouseY < scrollAreaTop || mouseY >= scrollAreaBottom)) {
            // Footer buttons get the click first, because the default dispatch could also reach a
            // scroll widget whose bounds extend past the panel edge.
            for (AbstractWidget w : footerWidgets) {
                if (w.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
            // A scroll widget hit here lies in its clipped part outside the panel, so the click is
            // consumed as unhandled instead of reaching it.
            for (AbstractWidget w : scrollWidgets) {
                if (w.getY() != -10000 && w.isMouseOver(mouseX, mouseY)) {
                    return false;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Returns without saving, so the working copy is simply dropped.
        minecraft.setScreen(parent);
    }

    private void saveAndClose() {
        // Clamping before saving means the stored config and the controller notification both see
        // the clamped values.
        config.clamp();
        DynamicRenderDistanceCommon.saveConfig(config);
        NeoForgeDynamicRenderDistanceController.onConfigChanged();
        // There is no player outside a world, for example when the screen is opened from the main
        // menu, so the confirmation is skipped.
        if (minecraft.player != null) {
            minecraft.player.displayClientMessage(Component.translatable("dynamicrenderdistance.message.saved"), true);
        }
        minecraft.setScreen(parent);
    }

    /**
     * The label is set once on build and again after each press, reading the value back through
     * valueSupplier so it always shows the state after the toggle.
     */
    private Button toggleButton(int x, int y, int width, String key, Runnable toggle, BooleanSupplier valueSupplier) {
        Button button = Button.builder(Component.empty(), pressed -> {
            toggle.run();
            pressed.setMessage(CommonComponents.optionStatus(Component.translatable(key), valueSupplier.getAsBoolean()));
        }).bounds(x, y, width, WIDGET_HEIGHT).build();
        button.setMessage(CommonComponents.optionStatus(Component.translatable(key), valueSupplier.getAsBoolean()));
        return button;
    }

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
            // Converts the starting value into the slider's 0 to 1 position: minFps 60 on a 5 to
            // 360 range gives 55 / 355 ≈ 0.155.
            super(x, y, width, WIDGET_HEIGHT, Component.empty(), (initialValue - min) / (double) (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.consumer = consumer;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // The translation key takes the current integer as its argument.
            setMessage(Component.translatable(labelKey, value()));
        }

        @Override
        protected void applyValue() {
            consumer.accept(value());
        }

        private int value() {
            // Maps the position back and rounds it: 0.155 * 355 + 5 ≈ 60.0 gives 60, so each drag
            // step reports a whole number.
            return (int) Math.round(min + value * (max - min));
        }
    }

    private static final class DoubleSlider extends AbstractSliderButton {
        private final String labelKey;
        private final double min;
        private final double max;
        private final double step;
        private final DoubleConsumer consumer;

        private DoubleSlider(int x, int y, int width, String labelKey, double min, double max, double step, double initialValue, DoubleConsumer consumer) {
            // Same 0 to 1 mapping as IntSlider, without rounding to the step.
            super(x, y, width, WIDGET_HEIGHT, Component.empty(), (initialValue - min) / (max - min));
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.consumer = consumer;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(labelKey, DynamicRenderDistanceCommon.formatSeconds(value())));
        }

        @Override
        protected void applyValue() {
            consumer.accept(value());
        }

        private double value() {
            double raw = min + value * (max - min);
            // Snaps to the nearest multiple of step: a raw value of 7.3 gives 7.3 / 0.5 = 14.6,
            // rounded to 15, then 7.5.
            return Math.round(raw / step) * step;
        }
    }
}
