/*
 * Builds a Brigadier command tree for viewing and changing the dynamic render distance settings
 * from chat. The caller names the root literal, and createRoot attaches subcommands to open the
 * config screen, print status, reload, reset, apply a preset, and set single settings. Every
 * command that changes settings takes the same three steps in order: change the shared config
 * through DynamicRenderDistanceCommon, call
 * NeoForgeDynamicRenderDistanceController.onConfigChanged, then send a translatable confirmation
 * to the command source. Each executor returns 1, which Brigadier counts as one success.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * A holder for static builders only; its state lives in DynamicRenderDistanceCommon and the
 * controller, not here.
 */
public final class NeoForgeDynamicRenderDistanceCommands {

    /**
     * The private constructor stops anyone from creating an instance.
     */
    private NeoForgeDynamicRenderDistanceCommands() {
    }

    /**
     * The bare root and its "open" child both run openConfig, so typing just the root name opens
     * the config. Numeric bounds are passed to the argument types, so Brigadier rejects a value
     * outside its range while parsing, and the executor never runs. The bounds are checked per
     * field only; nothing here compares minFps with maxFps or the two render distances.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createRoot(String rootLiteral) {
        return Commands.<CommandSourceStack>literal(rootLiteral)
                .executes(context -> openConfig(context.getSource()))
                .then(
                        Commands.<CommandSourceStack>literal("open")
                                .executes(context -> openConfig(context.getSource()))
                )
                .then(
                        Commands.<CommandSourceStack>literal("status")
                                .executes(context -> sendStatus(context.getSource()))
                )
                .then(
                        Commands.<CommandSourceStack>literal("reload")
                                .executes(context -> {
                                    // The config is reloaded before the controller is notified, so
                                    // onConfigChanged runs against the reloaded values.
                                    DynamicRenderDistanceCommon.reloadConfig();
                                    NeoForgeDynamicRenderDistanceController.onConfigChanged();
                                    context.getSource().sendSuccess(() -> Component.translatable("dynamicrenderdistance.command.reloaded"), false);
                                    return 1;
                                })
                )
                .then(
                        Commands.<CommandSourceStack>literal("reset")
                                .executes(context -> {
                                    // Writes a fresh default config through saveConfig, replacing
                                    // whatever was stored, and then notifies the controller the
                                    // same way reload does.
                                    DynamicRenderDistanceCommon.saveConfig(DynamicRenderDistanceConfig.defaults());
                                    NeoForgeDynamicRenderDistanceController.onConfigChanged();
                                    context.getSource().sendSuccess(() -> Component.translatable("dynamicrenderdistance.command.reset"), false);
                                    return 1;
                                })
                )
                .then(presetSetting())
                .then(settingBool("enabled", "dynamicrenderdistance.config.enabled", (config, value) -> config.enabled = value))
                .then(settingBool("showMessages", "dynamicrenderdistance.config.show_messages", (config, value) -> config.showMessages = value))
                .then(settingBool("showHud", "dynamicrenderdistance.config.show_hud", (config, value) -> config.showHud = value))
                .then(settingInt("minFps", "dynamicrenderdistance.config.min_fps", 5, 360, (config, value) -> config.minFps = value))
                .then(settingInt("maxFps", "dynamicrenderdistance.config.max_fps", 6, 500, (config, value) -> config.maxFps = value))
                .then(settingInt("minRenderDistance", "dynamicrenderdistance.config.min_render_distance", 2, 64, (config, value) -> config.minRenderDistance = value))
                .then(settingInt("maxRenderDistance", "dynamicrenderdistance.config.max_render_distance", 2, 64, (config, value) -> config.maxRenderDistance = value))
                .then(settingInt("decreaseStep", "dynamicrenderdistance.config.decrease_step", 1, 16, (config, value) -> config.decreaseStep = value))
                .then(settingInt("increaseStep", "dynamicrenderdistance.config.increase_step", 1, 16, (config, value) -> config.increaseStep = value))
                .then(settingDouble("checkInterval", "dynamicrenderdistance.config.check_interval", 1.0D, 30.0D, (config, value) -> config.checkIntervalSeconds = value))
                .then(settingDouble("cooldown", "dynamicrenderdistance.config.cooldown", 0.0D, 60.0D, (config, value) -> config.cooldownSeconds = value));
    }

    /**
     * Adds one child literal for each enum constant, using its id() as the word typed. A new
     * preset constant gets its own subcommand with no change here.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> presetSetting() {
        LiteralArgumentBuilder<CommandSourceStack> preset = Commands.literal("preset");
        for (DynamicRenderDistancePreset value : DynamicRenderDistancePreset.values()) {
            // The lambda captures this iteration's value, because an enhanced-for variable is a
            // new effectively final variable on each pass; every subcommand applies its own
            // preset.
            preset.then(Commands.<CommandSourceStack>literal(value.id()).executes(context -> {
                DynamicRenderDistanceCommon.applyPreset(value);
                NeoForgeDynamicRenderDistanceController.onConfigChanged();
                context.getSource().sendSuccess(
                        () -> Component.translatable("dynamicrenderdistance.command.preset_applied", Component.translatable(value.translationKey())),
                        false
                );
                return 1;
            }));
        }
        return preset;
    }

    /**
     * Only asks the controller to open the screen; the reply is sent whether or not the screen
     * actually appears.
     */
    private static int openConfig(CommandSourceStack source) {
        NeoForgeDynamicRenderDistanceController.requestOpenConfig();
        source.sendSuccess(() -> Component.translatable("dynamicrenderdistance.command.opened"), false);
        return 1;
    }

    private static int sendStatus(CommandSourceStack source) {
        // Passed as a supplier, so sendSuccess builds the status component itself instead of this
        // method building it first.
        source.sendSuccess(DynamicRenderDistanceCommon::statusComponent, false);
        return 1;
    }

    /**
     * Builds "name <true|false>"; the setter picks the config field to write, and labelKey is the
     * translation key shown as the setting's label in the reply.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> settingBool(String name, String labelKey, BoolSetter setter) {
        return Commands.<CommandSourceStack>literal(name)
                .then(Commands.<CommandSourceStack>argument("value", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean value = BoolArgumentType.getBool(context, "value");
                            // The field is written inside the mutateConfig callback, so the change
                            // goes through the common config code rather than through a config
                            // held here.
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendSuccess(
                                    () -> Component.translatable("dynamicrenderdistance.command.updated", Component.translatable(labelKey), DynamicRenderDistanceCommon.onOff(value)),
                                    false
                            );
                            return 1;
                        }));
    }

    /**
     * For example, the minFps literal uses bounds 5 to 360, so "minFps 4" fails to parse and
     * leaves the config unchanged, while "minFps 30" stores 30 and replies with "30".
     */
    private static LiteralArgumentBuilder<CommandSourceStack> settingInt(String name, String labelKey, int min, int max, IntSetter setter) {
        return Commands.<CommandSourceStack>literal(name)
                .then(Commands.<CommandSourceStack>argument("value", IntegerArgumentType.integer(min, max))
                        .executes(context -> {
                            int value = IntegerArgumentType.getInteger(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendSuccess(
                                    () -> Component.translatable("dynamicrenderdistance.command.updated", Component.translatable(labelKey), Integer.toString(value)),
                                    false
                            );
                            return 1;
                        }));
    }

    /**
     * Same pattern with doubles: for cooldown, 0.0 is accepted because the bound is inclusive, but
     * for checkInterval, 0.5 is below 1.0 and is rejected.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> settingDouble(String name, String labelKey, double min, double max, DoubleSetter setter) {
        return Commands.<CommandSourceStack>literal(name)
                .then(Commands.<CommandSourceStack>argument("value", DoubleArgumentType.doubleArg(min, max))
                        .executes(context -> {
                            double value = DoubleArgumentType.getDouble(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            // The reply uses formatSeconds, because both double settings are
                            // durations in seconds.
                            context.getSource().sendSuccess(
                                    () -> Component.translatable("dynamicrenderdistance.command.updated", Component.translatable(labelKey), DynamicRenderDistanceCommon.formatSeconds(value)),
                                    false
                            );
                            return 1;
                        }));
    }

    /**
     * These setter interfaces take primitive values, so a field can be set without boxing, and one
     * builder per type can serve many config fields.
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
