/*
 * Connects the client tick to a shared render-distance runtime. Each tick it handles the config
 * key, then resets the runtime if either f_91074_ or f_91073_ is null. Otherwise it passes the
 * time, m_260875_(), the current distance option value and a config snapshot to RUNTIME.tick. A
 * non-null adjustment is written back to the option, the options object's m_92169_ is called, and
 * a message may be shown to the player.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public final class ForgeDynamicRenderDistanceController {
    /**
     * One mapping is shared by registration and the tick loop; its strings are translation keys
     * for its label and category.
     */
    private static final KeyMapping OPEN_CONFIG_KEY = new KeyMapping(
            "dynamicrenderdistance.key.open_config",
            InputConstants.Type.KEYSYM,
            297,
            "dynamicrenderdistance.key.category"
    );

    /**
     * A single runtime holds state across ticks, and reset clears it.
     */
    private static final DynamicRenderDistanceRuntime RUNTIME = new DynamicRenderDistanceRuntime();

    private ForgeDynamicRenderDistanceController() {
    }

    public static void registerKeyMappings(Consumer<KeyMapping> registrar) {
        registrar.accept(OPEN_CONFIG_KEY);
    }

    public static void onConfigChanged() {
        RUNTIME.onConfigChanged();
    }

    public static void onClientTick(Minecraft minecraft) {
        if (minecraft == null) {
            return;
        }

        // Repeats until the mapping's check returns false, opening a new config screen over the
        // f_91080_ value for each true result.
        while (OPEN_CONFIG_KEY.m_90859_()) {
            minecraft.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(minecraft.f_91080_));
        }

        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            // A later tick with both fields set then starts from the runtime's reset state.
            RUNTIME.reset();
            return;
        }

        // Reading the snapshot once means tick and the message see the same settings.
        DynamicRenderDistanceConfig config = DynamicRenderDistanceCommon.getConfigSnapshot();
        RenderDistanceAdjustment adjustment = RUNTIME.tick(
                System.currentTimeMillis(),
                minecraft.m_260875_(),
                minecraft.f_91066_.m_231984_().m_231551_(),
                config
        );
        // A null result means no change this tick, so nothing is written or announced.
        if (adjustment == null) {
            return;
        }

        minecraft.f_91066_.m_231984_().m_231514_(adjustment.updatedDistance());
        minecraft.f_91066_.m_92169_();
        announceAdjustment(minecraft.f_91074_, config, adjustment);
    }

    public static void requestOpenConfig(Minecraft minecraft) {
        // Opening is queued on the client's executor rather than done directly.
        minecraft.execute(() -> minecraft.m_91152_(new ForgeDynamicRenderDistanceConfigScreen(minecraft.f_91080_)));
    }

    private static void announceAdjustment(LocalPlayer player, DynamicRenderDistanceConfig config, RenderDistanceAdjustment adjustment) {
        if (!config.showMessages) {
            return;
        }

        // Only decrease and increase messages include the rounded average FPS. For example,
        // previous 12, updated 10 and averageFps 29.6 give 12, 10, 30.
        Component message = switch (adjustment.kind()) {
            case DECREASE -> Component.m_237110_(
                    "dynamicrenderdistance.message.decrease",
                    adjustment.previousDistance(),
                    adjustment.updatedDistance(),
                    Math.round(adjustment.averageFps())
            );
            case INCREASE -> Component.m_237110_(
                    "dynamicrenderdistance.message.increase",
                    adjustment.previousDistance(),
                    adjustment.updatedDistance(),
                    Math.round(adjustment.averageFps())
            );
            case CLAMP -> Component.m_237110_(
                    "dynamicrenderdistance.message.clamp",
                    adjustment.previousDistance(),
                    adjustment.updatedDistance()
            );
        };
        player.m_5661_(message, true);
    }
}
