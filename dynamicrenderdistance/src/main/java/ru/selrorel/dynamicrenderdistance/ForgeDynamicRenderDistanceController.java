/*
 * Client-side driver that owns the key bindings and one adjustment runtime, both held in static
 * state. Each client tick first drains queued key presses. Then, while a player and world exist,
 * it takes a config snapshot, publishes it for the HUD, and asks the runtime for an adjustment
 * based on the time, the current FPS and the render distance. A non-null result is written to the
 * render distance option, logged and announced. Without a player or world the runtime is reset
 * instead.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class ForgeDynamicRenderDistanceController {
    /**
     * Opens the config screen and defaults to F8; the two toggle keys start unbound.
     */
    private static final KeyMapping OPEN_CONFIG_KEY = new KeyMapping(
            "dynamicrenderdistance.key.open_config",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F8,
            "dynamicrenderdistance.key.category"
    );
    private static final KeyMapping TOGGLE_ENABLED_KEY = new KeyMapping(
            "dynamicrenderdistance.key.toggle_enabled",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_UNKNOWN,
            "dynamicrenderdistance.key.category"
    );
    private static final KeyMapping TOGGLE_HUD_KEY = new KeyMapping(
            "dynamicrenderdistance.key.toggle_hud",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_UNKNOWN,
            "dynamicrenderdistance.key.category"
    );

    /**
     * The single runtime, whose state carries across ticks; it is reset whenever a tick finds no
     * player or world.
     */
    private static final DynamicRenderDistanceRuntime RUNTIME = new DynamicRenderDistanceRuntime();
    /**
     * Latest snapshot from a tick that had a player and world, read by the HUD. It is volatile so
     * readers on another thread see the newest reference, and it stays null until such a tick
     * runs.
     */
    private static volatile DynamicRenderDistanceConfig lastConfig;

    private ForgeDynamicRenderDistanceController() {
    }

    public static void registerKeyMappings(final Consumer<KeyMapping> registrar) {
        registrar.accept(OPEN_CONFIG_KEY);
        registrar.accept(TOGGLE_ENABLED_KEY);
        registrar.accept(TOGGLE_HUD_KEY);
    }

    public static void onConfigChanged() {
        RUNTIME.onConfigChanged();
    }

    public static Component openConfigKeyName() {
        return OPEN_CONFIG_KEY.m_90863_();
    }

    public static DynamicRenderDistanceConfig lastConfig() {
        return lastConfig;
    }

    public static void requestOpenConfig(final Minecraft minecraft) {
        // Defers the screen change to the client's executor; the screen open at that moment
        // becomes the parent to return to.
        minecraft.execute(() -> minecraft.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(minecraft.f_91080_)));
    }

    public static void onClientTick(final Minecraft minecraft) {
        if (minecraft == null) {
            return;
        }

        // Each while loop drains every press queued since the last tick, so rapid presses are all
        // handled rather than merged.
        while (OPEN_CONFIG_KEY.m_90859_()) {
            minecraft.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(minecraft.f_91080_));
        }
        while (TOGGLE_ENABLED_KEY.m_90859_()) {
            toggleBoolean(minecraft,
                    "dynamicrenderdistance.config.enabled",
                    config -> config.enabled = !config.enabled,
                    config -> config.enabled);
        }
        while (TOGGLE_HUD_KEY.m_90859_()) {
            toggleBoolean(minecraft,
                    "dynamicrenderdistance.config.show_hud",
                    config -> config.showHud = !config.showHud,
                    config -> config.showHud);
        }

        // Key handling runs even with no world loaded; only the adjustment step needs a player and
        // a world.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            RUNTIME.reset();
            return;
        }

        final DynamicRenderDistanceConfig config = DynamicRenderDistanceCommon.getConfigSnapshot();
        lastConfig = config;
        final RenderDistanceAdjustment adjustment = RUNTIME.tick(
                System.currentTimeMillis(),
                minecraft.m_260875_(),
                minecraft.f_91066_.m_231984_().m_231551_(),
                config
        );
        // A null adjustment means the render distance does not change on this tick.
        if (adjustment == null) {
            return;
        }

        minecraft.f_91066_.m_231984_().m_231514_(adjustment.updatedDistance());
        minecraft.f_91066_.m_92169_();
        DynamicRenderDistanceCommon.logAdjustment(adjustment);
        announceAdjustment(minecraft.f_91074_, config, adjustment);
    }

    /**
     * Applies the change through the shared configuration and notifies the runtime. It then reads
     * the value back from a fresh snapshot so the message reports what was stored.
     */
    private static void toggleBoolean(final Minecraft minecraft,
                                      final String labelKey,
                                      final ConfigMutation mutation,
                                      final Predicate<DynamicRenderDistanceConfig> valueGetter) {
        DynamicRenderDistanceCommon.mutateConfig(mutation);
        onConfigChanged();
        final boolean value = valueGetter.test(DynamicRenderDistanceCommon.getConfigSnapshot());
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(Component.m_237110_(
                    "dynamicrenderdistance.command.updated",
                    Component.m_237115_(labelKey),
                    DynamicRenderDistanceCommon.onOff(value)
            ), true);
        }
    }

    private static void announceAdjustment(final LocalPlayer player,
                                           final DynamicRenderDistanceConfig config,
                                           final RenderDistanceAdjustment adjustment) {
        // Messages depend on this tick's snapshot. CLAMP messages leave out FPS, and the other
        // kinds round the average FPS to a whole number.
        if (!config.showMessages) {
            return;
        }

        final Component message = switch (adjustment.kind()) {
            case DECREASE -> Component.m_237110_(
                    "dynamicrenderdistance.message.decrease",
                    adjustment.previousDistance(),
                    adjustment.updatedDistance(),
                    Math.round(adjustment.averageFps()));
            case INCREASE -> Component.m_237110_(
                    "dynamicrenderdistance.message.increase",
                    adjustment.previousDistance(),
                    adjustment.updatedDistance(),
                    Math.round(adjustment.averageFps()));
            case CLAMP -> Component.m_237110_(
                    "dynamicrenderdistance.message.clamp",
                    adjustment.previousDistance(),
                    adjustment.updatedDistance());
        };
        player.m_5661_(message, true);
    }
}
