/*
 * Per-tick client driver. It registers three key bindings and turns their presses into config
 * toggles or a deferred request to open the config screen. Then, while a world is loaded, it
 * passes the time, FPS and current render distance to a single runtime. When the runtime returns
 * an adjustment, the new distance is written to the options, saved, logged and announced. The
 * tick's config snapshot is cached in lastConfig for the HUD layer, and the runtime is reset on
 * every tick with no world.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.lwjgl.glfw.GLFW;

public final class NeoForgeDynamicRenderDistanceController {
    /**
     * The open-config key defaults to F8; the two toggle keys start unbound.
     */
    private static final KeyMapping OPEN_CONFIG_KEY = new KeyMapping(
        "dynamicrenderdistance.key.open_config",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_F8,
        KeyMapping.Category.MISC
    );
    private static final KeyMapping TOGGLE_ENABLED_KEY = new KeyMapping(
        "dynamicrenderdistance.key.toggle_enabled",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_UNKNOWN,
        KeyMapping.Category.MISC
    );
    private static final KeyMapping TOGGLE_HUD_KEY = new KeyMapping(
        "dynamicrenderdistance.key.toggle_hud",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_UNKNOWN,
        KeyMapping.Category.MISC
    );

    /**
     * One runtime kept for the whole client session. It is reset on every tick that has no player
     * or level.
     */
    private static final DynamicRenderDistanceRuntime RUNTIME = new DynamicRenderDistanceRuntime();
    /**
     * Written only by onClientTick and read by the HUD layer. It stays null until the first tick
     * in a world, and it keeps its last value after leaving one.
     */
    private static volatile DynamicRenderDistanceConfig lastConfig;
    /**
     * Set by a key press or by requestOpenConfig. It is cleared only on a tick when no other
     * screen is open.
     */
    private static boolean pendingOpenConfig;

    private NeoForgeDynamicRenderDistanceController() {
    }

    public static void registerKeyMappings(Consumer<KeyMapping> registrar) {
        registrar.accept(OPEN_CONFIG_KEY);
        registrar.accept(TOGGLE_ENABLED_KEY);
        registrar.accept(TOGGLE_HUD_KEY);
    }

    /**
     * Only marks the request; the screen opens on a later tick, once no other screen is showing.
     */
    public static void requestOpenConfig() {
        pendingOpenConfig = true;
    }

    public static void onConfigChanged() {
        RUNTIME.onConfigChanged();
    }

    public static Component openConfigKeyName() {
        return OPEN_CONFIG_KEY.getTranslatedKeyMessage();
    }

    public static DynamicRenderDistanceConfig lastConfig() {
        return lastConfig;
    }

    /**
     * Key presses are drained before the world check, so toggles also work when no world is
     * loaded.
     */
    public static void onClientTick(Minecraft minecraft) {
        if (minecraft == null) {
            return;
        }

        // Several presses in one tick just set the same flag.
        while (OPEN_CONFIG_KEY.consumeClick()) {
            requestOpenConfig();
        }

        // Each press toggles once, so two presses in one tick cancel out but still show two
        // messages.
        while (TOGGLE_ENABLED_KEY.consumeClick()) {
            toggleBoolean(
                minecraft,
                "dynamicrenderdistance.config.enabled",
                cfg -> cfg.enabled = !cfg.enabled,
                cfg -> cfg.enabled
            );
        }

        while (TOGGLE_HUD_KEY.consumeClick()) {
            toggleBoolean(
                minecraft,
                "dynamicrenderdistance.config.show_hud",
                cfg -> cfg.showHud = !cfg.showHud,
                cfg -> cfg.showHud
            );
        }

        if (pendingOpenConfig && minecraft.gui.screen() == null) {
            pendingOpenConfig = false;
            // A null parent means closing the screen leaves no screen behind.
            minecraft.gui.setScreen(new NeoForgeDynamicRenderDistanceConfigScreen(null));
        }

        // The method returns before the snapshot is taken, so lastConfig is not updated while no
        // world is loaded.
        if (minecraft.player == null || minecraft.level == null) {
            RUNTIME.reset();
            return;
        }

        DynamicRenderDistanceConfig config = DynamicRenderDistanceCommon.getConfigSnapshot();
        lastConfig = config;

        RenderDistanceAdjustment adjustment = RUNTIME.tick(
            System.currentTimeMillis(),
            minecraft.getFps(),
            minecraft.options.renderDistance().get(),
            config
        );

        // Null means the runtime chose not to change the distance on this tick.
        if (adjustment == null) {
            return;
        }

        // The new distance is set on the options and written out immediately.
        minecraft.options.renderDistance().set(adjustment.updatedDistance());
        minecraft.options.save();

        DynamicRenderDistanceCommon.logAdjustment(adjustment);
        announceAdjustment(minecraft.player, config, adjustment);
    }

    /**
     * Changes the shared config through mutateConfig and notifies the runtime. The value for the
     * message is then read back from a fresh snapshot, so the message shows what is stored.
     */
    private static void toggleBoolean(
        Minecraft minecraft,
        String labelKey,
        ConfigMutation mutation,
        Predicate<DynamicRenderDistanceConfig> valueGetter
    ) {
        DynamicRenderDistanceCommon.mutateConfig(mutation);
        onConfigChanged();
        boolean value = valueGetter.test(DynamicRenderDistanceCommon.getConfigSnapshot());
        if (minecraft.player != null) {
            minecraft.player.sendOverlayMessage(
                Component.translatable(
                    "dynamicrenderdistance.command.updated",
                    Component.translatable(labelKey),
                    DynamicRenderDistanceCommon.onOff(value)
                )
            );
        }
    }

    private static void announceAdjustment(
        LocalPlayer player,
        DynamicRenderDistanceConfig config,
        RenderDistanceAdjustment adjustment
    ) {
        // Uses the same snapshot that drove this tick's adjustment.
        if (!config.showMessages) {
            return;
        }

        // The switch covers all three kinds. A clamp message carries no FPS figure.
        MutableComponent message = switch (adjustment.kind()) {
            case DECREASE -> Component.translatable(
                "dynamicrenderdistance.message.decrease",
                adjustment.previousDistance(),
                adjustment.updatedDistance(),
                Math.round(adjustment.averageFps())
            );
            case INCREASE -> Component.translatable(
                "dynamicrenderdistance.message.increase",
                adjustment.previousDistance(),
                adjustment.updatedDistance(),
                Math.round(adjustment.averageFps())
            );
            case CLAMP -> Component.translatable(
                "dynamicrenderdistance.message.clamp",
                adjustment.previousDistance(),
                adjustment.updatedDistance()
            );
        };

        player.sendOverlayMessage(message);
    }
}
