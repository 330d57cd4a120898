/*
 * Builds the client command tree that shows, reloads, resets and edits the settings held by
 * DynamicRenderDistanceCommon. The bare root and the open literal both call
 * ForgeDynamicRenderDistanceController.requestOpenConfig. Every editing branch stores the change
 * first, then calls ForgeDynamicRenderDistanceController.onConfigChanged, then sends a
 * confirmation. Each setting is a literal followed by a typed value argument whose bounds
 * Brigadier checks before the handler runs, and a small setter interface writes the parsed value
 * into the config copy.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class ForgeDynamicRenderDistanceCommands {
    private ForgeDynamicRenderDistanceCommands() {
    }

    /**
     * rootLiteral is a parameter, so the same tree can be registered under more than one name.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createRoot(String rootLiteral) {
        return Commands.m_82127_(rootLiteral)
                .executes(context -> openConfig())
                .then(Commands.m_82127_("open")
                        .executes(context -> openConfig()))
                .then(Commands.m_82127_("status")
                        .executes(context -> sendStatus()))
                .then(Commands.m_82127_("reload")
                        .executes(context -> {
                            // The reload finishes before the controller is notified, so a snapshot
                            // read during that call already holds the file's values.
                            DynamicRenderDistanceCommon.reloadConfig();
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237115_("dynamicrenderdistance.command.reloaded"));
                            return 1;
                        }))
                .then(Commands.m_82127_("reset")
                        .executes(context -> {
                            // Saving defaults rewrites the config file as well as the in-memory
                            // copy.
                            DynamicRenderDistanceCommon.saveConfig(DynamicRenderDistanceConfig.defaults());
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237115_("dynamicrenderdistance.command.reset"));
                            return 1;
                        }))
                .then(boolSetting("enabled", "dynamicrenderdistance.config.enabled", (config, value) -> config.enabled = value))
                .then(boolSetting("showMessages", "dynamicrenderdistance.config.show_messages", (config, value) -> config.showMessages = value))
                .then(intSetting("minFps", "dynamicrenderdistance.config.min_fps", 5, 360, (config, value) -> config.minFps = value))
                .then(intSetting("maxFps", "dynamicrenderdistance.config.max_fps", 6, 500, (config, value) -> config.maxFps = value))
                .then(intSetting("minRenderDistance", "dynamicrenderdistance.config.min_render_distance", 2, 64, (config, value) -> config.minRenderDistance = value))
                .then(intSetting("maxRenderDistance", "dynamicrenderdistance.config.max_render_distance", 2, 64, (config, value) -> config.maxRenderDistance = value))
                .then(intSetting("decreaseStep", "dynamicrenderdistance.config.decrease_step", 1, 16, (config, value) -> config.decreaseStep = value))
                .then(intSetting("increaseStep", "dynamicrenderdistance.config.increase_step", 1, 16, (config, value) -> config.increaseStep = value))
                .then(doubleSetting("checkInterval", "dynamicrenderdistance.config.check_interval", 1.0, 30.0, (config, value) -> config.checkIntervalSeconds = value))
                .then(doubleSetting("cooldown", "dynamicrenderdistance.config.cooldown", 0.0, 60.0, (config, value) -> config.cooldownSeconds = value));
    }

    /**
     * Returns 1 as the Brigadier success result, as every handler here does.
     */
    private static int openConfig() {
        ForgeDynamicRenderDistanceController.requestOpenConfig(Minecraft.m_91087_());
        return 1;
    }

    private static int sendStatus() {
        sendMessage(DynamicRenderDistanceCommon.statusComponent());
        return 1;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> boolSetting(
            String name,
            String labelKey,
            BoolSetter setter
    ) {
        // The literal alone has no executes, so a setting name typed without a value fails to
        // parse instead of running.
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean value = BoolArgumentType.getBool(context, "value");
                            // The lambda captures the parsed value and hands it to the setter
                            // inside mutateConfig, so the change is applied to a copy and clamped
                            // before storing.
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237110_(
                                    "dynamicrenderdistance.command.updated",
                                    Component.m_237115_(labelKey),
                                    DynamicRenderDistanceCommon.onOff(value)
                            ));
                            return 1;
                        }));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> intSetting(
            String name,
            String labelKey,
            int min,
            int max,
            IntSetter setter
    ) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("value", IntegerArgumentType.integer(min, max))
                        .executes(context -> {
                            int value = IntegerArgumentType.getInteger(context, "value");
                            // Argument bounds match the clamp limits, but each value is checked on
                            // its own; mutateConfig's clamp then lifts maxFps to at least minFps +
                            // 1, e.g. minFps 60 and a requested maxFps of 30 stores 61, while the
                            // message below still shows 30, and likewise maxRenderDistance rises
                            // to minRenderDistance.
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237110_(
                                    "dynamicrenderdistance.command.updated",
                                    Component.m_237115_(labelKey),
                                    Integer.toString(value)
                            ));
                            return 1;
                        }));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> doubleSetting(
            String name,
            String labelKey,
            double min,
            double max,
            DoubleSetter setter
    ) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(min, max))
                        .executes(context -> {
                            double value = DoubleArgumentType.getDouble(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            // The message echoes the value as typed, formatted like the status
                            // output, e.g. 2.5 shows as "2.5".
                            sendMessage(Component.m_237110_(
                                    "dynamicrenderdistance.command.updated",
                                    Component.m_237115_(labelKey),
                                    DynamicRenderDistanceCommon.formatSeconds(value)
                            ));
                            return 1;
                        }));
    }

    private static void sendMessage(Component component) {
        // When f_91074_ is null the message is dropped silently; the setting change itself has
        // already been stored.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(component, false);
        }
    }

    /**
     * Separate primitive setters let each setting branch pass a one-line field assignment matched
     * to its argument type.
     */
    @FunctionalInterface
    private interface BoolSetter {
        void set(DynamicRenderDistanceConfig config, boolean value);
    }

    @FunctionalInterface
    private interface IntSetter {
        void set(DynamicRenderDistanceConfig config, int value);
    }

    @FunctionalInterface
    private interface DoubleSetter {
        void set(DynamicRenderDistanceConfig config, double value);
    }
}
