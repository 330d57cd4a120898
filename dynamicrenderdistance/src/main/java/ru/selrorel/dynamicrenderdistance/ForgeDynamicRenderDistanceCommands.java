/*
 * Builds the client command tree. A bare root, or the "open" subcommand, asks the controller to
 * open the config screen, and "status" prints the status component. The "reload", "reset",
 * "preset" and per-setting branches change configuration in the same order: they update it through
 * DynamicRenderDistanceCommon, then call ForgeDynamicRenderDistanceController.onConfigChanged,
 * then send a translated feedback line, and return 1. Numeric ranges come from the constants in
 * DynamicRenderDistanceConfig and are enforced by Brigadier's argument types, so a value outside
 * its range is rejected before any executor runs.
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
     * Each call returns a new builder, which lets the same tree be registered under several
     * literals. For example, "drd minFps 30" matches the minFps literal, checks 30 against
     * MIN_FPS_FLOOR..MIN_FPS_CEIL and then assigns config.minFps = 30. Each setting is checked
     * only against its own bounds; maxFps uses MIN_FPS_FLOOR + 1 as its lower bound, one above the
     * floor for minFps.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createRoot(String rootLiteral) {
        return Commands.m_82127_(rootLiteral)
                .executes(context -> openConfig())
                .then(Commands.m_82127_("open").executes(context -> openConfig()))
                .then(Commands.m_82127_("status").executes(context -> sendStatus()))
                .then(Commands.m_82127_("reload").executes(context -> {
                    DynamicRenderDistanceCommon.reloadConfig();
                    // The controller is notified only after the reload, so the reloaded values are
                    // already in place when it runs.
                    ForgeDynamicRenderDistanceController.onConfigChanged();
                    sendMessage(Component.m_237115_("dynamicrenderdistance.command.reloaded"));
                    return 1;
                }))
                .then(Commands.m_82127_("reset").executes(context -> {
                    // Reset stores a fresh defaults() instance through saveConfig and then follows
                    // the same notify-and-report steps as every other change.
                    DynamicRenderDistanceCommon.saveConfig(DynamicRenderDistanceConfig.defaults());
                    ForgeDynamicRenderDistanceController.onConfigChanged();
                    sendMessage(Component.m_237115_("dynamicrenderdistance.command.reset"));
                    return 1;
                }))
                .then(presetSetting())
                .then(boolSetting("enabled", "dynamicrenderdistance.config.enabled", (config, value) -> config.enabled = value))
                .then(boolSetting("showMessages", "dynamicrenderdistance.config.show_messages", (config, value) -> config.showMessages = value))
                .then(boolSetting("showHud", "dynamicrenderdistance.config.show_hud", (config, value) -> config.showHud = value))
                .then(intSetting("minFps", "dynamicrenderdistance.config.min_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR, DynamicRenderDistanceConfig.MIN_FPS_CEIL, (config, value) -> config.minFps = value))
                .then(intSetting("maxFps", "dynamicrenderdistance.config.max_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR + 1, DynamicRenderDistanceConfig.MAX_FPS_CEIL, (config, value) -> config.maxFps = value))
                .then(intSetting("minRenderDistance", "dynamicrenderdistance.config.min_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL, (config, value) -> config.minRenderDistance = value))
                .then(intSetting("maxRenderDistance", "dynamicrenderdistance.config.max_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL, (config, value) -> config.maxRenderDistance = value))
                .then(intSetting("decreaseStep", "dynamicrenderdistance.config.decrease_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL, (config, value) -> config.decreaseStep = value))
                .then(intSetting("increaseStep", "dynamicrenderdistance.config.increase_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL, (config, value) -> config.increaseStep = value))
                .then(doubleSetting("checkInterval", "dynamicrenderdistance.config.check_interval", DynamicRenderDistanceConfig.CHECK_INTERVAL_FLOOR, DynamicRenderDistanceConfig.CHECK_INTERVAL_CEIL, (config, value) -> config.checkIntervalSeconds = value))
                .then(doubleSetting("cooldown", "dynamicrenderdistance.config.cooldown", DynamicRenderDistanceConfig.COOLDOWN_FLOOR, DynamicRenderDistanceConfig.COOLDOWN_CEIL, (config, value) -> config.cooldownSeconds = value));
    }

    /**
     * Adds one literal per preset enum constant, named by its id(). Each executor lambda captures
     * the loop variable of its own iteration, so every literal applies its own preset.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> presetSetting() {
        LiteralArgumentBuilder<CommandSourceStack> preset = Commands.m_82127_("preset");
        for (DynamicRenderDistancePreset value : DynamicRenderDistancePreset.values()) {
            preset.then(Commands.m_82127_(value.id()).executes(context -> applyPreset(value)));
        }
        return preset;
    }

    private static int applyPreset(DynamicRenderDistancePreset preset) {
        DynamicRenderDistanceCommon.applyPreset(preset);
        ForgeDynamicRenderDistanceController.onConfigChanged();
        // The preset's translation key is passed as a nested translatable argument, so the preset
        // name in the feedback is localized.
        sendMessage(Component.m_237110_("dynamicrenderdistance.command.preset_applied", Component.m_237115_(preset.translationKey())));
        return 1;
    }

    /**
     * Opening is delegated to the controller's requestOpenConfig, and the method returns 1 in
     * every case.
     */
    private static int openConfig() {
        ForgeDynamicRenderDistanceController.requestOpenConfig(Minecraft.m_91087_());
        return 1;
    }

    private static int sendStatus() {
        sendMessage(DynamicRenderDistanceCommon.statusComponent());
        return 1;
    }

    /**
     * BoolArgumentType accepts only true or false, and the feedback shows the value through onOff
     * rather than as raw text.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> boolSetting(String name, String labelKey, BoolSetter setter) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean value = BoolArgumentType.getBool(context, "value");
                            // mutateConfig receives a lambda that applies the captured value to
                            // whatever config instance it passes in.
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237110_("dynamicrenderdistance.command.updated", Component.m_237115_(labelKey), DynamicRenderDistanceCommon.onOff(value)));
                            return 1;
                        }));
    }

    /**
     * IntegerArgumentType.integer(min, max) accepts values from min to max inclusive. With min 2
     * and max 32, for example, 33 fails to parse and nothing is changed.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> intSetting(String name, String labelKey, int min, int max, IntSetter setter) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("value", IntegerArgumentType.integer(min, max))
                        .executes(context -> {
                            int value = IntegerArgumentType.getInteger(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237110_("dynamicrenderdistance.command.updated", Component.m_237115_(labelKey), Integer.toString(value)));
                            return 1;
                        }));
    }

    /**
     * Both settings built here are in seconds (checkIntervalSeconds and cooldownSeconds), which is
     * why the feedback formats the value with formatSeconds.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> doubleSetting(String name, String labelKey, double min, double max, DoubleSetter setter) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(min, max))
                        .executes(context -> {
                            double value = DoubleArgumentType.getDouble(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            ForgeDynamicRenderDistanceController.onConfigChanged();
                            sendMessage(Component.m_237110_("dynamicrenderdistance.command.updated", Component.m_237115_(labelKey), DynamicRenderDistanceCommon.formatSeconds(value)));
                            return 1;
                        }));
    }

    /**
     * Feedback is sent only when the client's f_91074_ field is non-null. Otherwise the message is
     * silently dropped, and the calling command still returns 1.
     */
    private static void sendMessage(Component component) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_5661_(component, false);
        }
    }

    /**
     * Setters with primitive parameters let lambdas such as (config, value) -> config.minFps =
     * value assign fields without boxing. They also let one builder per value type serve many
     * config fields.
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
