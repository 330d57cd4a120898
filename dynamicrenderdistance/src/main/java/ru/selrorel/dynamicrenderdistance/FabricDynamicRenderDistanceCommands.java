/*
 * Builds the Brigadier tree for the client command, in which each branch reads or changes the
 * config held by DynamicRenderDistanceCommon. A bare root or "open" asks the controller to open
 * the config, "status" prints a status line, "reload" and "reset" replace the whole config, and
 * "preset" applies a named preset. Each setting literal has two forms. With no argument it reports
 * the current value from a config snapshot. With an argument it writes that value through
 * mutateConfig and then calls onConfigChanged. Every executing branch sends translated feedback
 * and returns 1, the success count Brigadier expects.
 */
package ru.selrorel.dynamicrenderdistance;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public final class FabricDynamicRenderDistanceCommands {
    private FabricDynamicRenderDistanceCommands() {
    }

    /**
     * Each call builds a new, independent tree whose root literal is the given string, so one tree
     * can be registered under several names.
     */
    public static LiteralArgumentBuilder<FabricClientCommandSource> createRoot(String rootLiteral) {
        // Bounds are checked one argument at a time by the argument type. For example, maxFps
        // starts one above MIN_FPS_FLOOR, so a maxFps equal to the floor fails parsing and the
        // config is left unchanged.
        return ClientCommands.literal(rootLiteral)
                .executes(context -> openConfig(context.getSource()))
                .then(ClientCommands.literal("open")
                        .executes(context -> openConfig(context.getSource())))
                .then(ClientCommands.literal("status")
                        .executes(context -> sendStatus(context.getSource())))
                .then(ClientCommands.literal("reload")
                        .executes(context -> {
                            // Reloading comes before the notification so that the controller is
                            // told only after the new values are in place.
                            DynamicRenderDistanceCommon.reloadConfig();
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendFeedback(Component.translatable("dynamicrenderdistance.command.reloaded"));
                            return 1;
                        }))
                .then(ClientCommands.literal("reset")
                        .executes(context -> {
                            // Reset saves a fresh default config in place of the current one, and
                            // the controller is then notified just as for any other change.
                            DynamicRenderDistanceCommon.saveConfig(DynamicRenderDistanceConfig.defaults());
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendFeedback(Component.translatable("dynamicrenderdistance.command.reset"));
                            return 1;
                        }))
                .then(presetSetting())
                .then(booleanSetting("enabled", "dynamicrenderdistance.config.enabled", config -> config.enabled, (config, value) -> config.enabled = value))
                .then(booleanSetting("showMessages", "dynamicrenderdistance.config.show_messages", config -> config.showMessages, (config, value) -> config.showMessages = value))
                .then(booleanSetting("showHud", "dynamicrenderdistance.config.show_hud", config -> config.showHud, (config, value) -> config.showHud = value))
                .then(integerSetting("minFps", "dynamicrenderdistance.config.min_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR, DynamicRenderDistanceConfig.MIN_FPS_CEIL, config -> config.minFps, (config, value) -> config.minFps = value))
                .then(integerSetting("maxFps", "dynamicrenderdistance.config.max_fps", DynamicRenderDistanceConfig.MIN_FPS_FLOOR + 1, DynamicRenderDistanceConfig.MAX_FPS_CEIL, config -> config.maxFps, (config, value) -> config.maxFps = value))
                .then(integerSetting("minRenderDistance", "dynamicrenderdistance.config.min_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL, config -> config.minRenderDistance, (config, value) -> config.minRenderDistance = value))
                .then(integerSetting("maxRenderDistance", "dynamicrenderdistance.config.max_render_distance", DynamicRenderDistanceConfig.RENDER_DISTANCE_FLOOR, DynamicRenderDistanceConfig.RENDER_DISTANCE_CEIL, config -> config.maxRenderDistance, (config, value) -> config.maxRenderDistance = value))
                .then(integerSetting("decreaseStep", "dynamicrenderdistance.config.decrease_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL, config -> config.decreaseStep, (config, value) -> config.decreaseStep = value))
                .then(integerSetting("increaseStep", "dynamicrenderdistance.config.increase_step", DynamicRenderDistanceConfig.STEP_FLOOR, DynamicRenderDistanceConfig.STEP_CEIL, config -> config.increaseStep, (config, value) -> config.increaseStep = value))
                .then(doubleSetting("checkInterval", "dynamicrenderdistance.config.check_interval", DynamicRenderDistanceConfig.CHECK_INTERVAL_FLOOR, DynamicRenderDistanceConfig.CHECK_INTERVAL_CEIL, config -> config.checkIntervalSeconds, (config, value) -> config.checkIntervalSeconds = value))
                .then(doubleSetting("cooldown", "dynamicrenderdistance.config.cooldown", DynamicRenderDistanceConfig.COOLDOWN_FLOOR, DynamicRenderDistanceConfig.COOLDOWN_CEIL, config -> config.cooldownSeconds, (config, value) -> config.cooldownSeconds = value));
    }

    /**
     * Adds one child literal per preset constant, named by the constant's id(). Adding a constant
     * to the enum adds a subcommand with no change here.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> presetSetting() {
        LiteralArgumentBuilder<FabricClientCommandSource> preset = ClientCommands.literal("preset");
        // The enhanced-for variable is a new effectively final binding on each pass, so each
        // lambda captures its own preset rather than the last one.
        for (DynamicRenderDistancePreset value : DynamicRenderDistancePreset.values()) {
            preset.then(ClientCommands.literal(value.id())
                    .executes(context -> applyPreset(context.getSource(), value)));
        }
        return preset;
    }

    /**
     * Handles a preset branch: it applies the preset, notifies the controller, then names the
     * preset in the feedback through its translation key so the client's language is used.
     */
    private static int applyPreset(FabricClientCommandSource source, DynamicRenderDistancePreset preset) {
        DynamicRenderDistanceCommon.applyPreset(preset);
        NeoForgeDynamicRenderDistanceController.onConfigChanged();
        source.sendFeedback(Component.translatable("dynamicrenderdistance.command.preset_applied", Component.translatable(preset.translationKey())));
        return 1;
    }

    /**
     * Used both by the bare root and by "open". It only calls the controller's request method,
     * then confirms with a fixed message.
     */
    private static int openConfig(FabricClientCommandSource source) {
        NeoForgeDynamicRenderDistanceController.requestOpenConfig();
        source.sendFeedback(Component.translatable("dynamicrenderdistance.command.opened"));
        return 1;
    }

    /**
     * The status text comes entirely from DynamicRenderDistanceCommon; this branch just forwards
     * it to the player.
     */
    private static int sendStatus(FabricClientCommandSource source) {
        source.sendFeedback(DynamicRenderDistanceCommon.statusComponent());
        return 1;
    }

    /**
     * Builds a two-form literal for a boolean field. The getter and setter lambdas passed in
     * choose which config field it touches, and labelKey is the translation key that names it in
     * feedback.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> booleanSetting(
            String name,
            String labelKey,
            ConfigBooleanGetter getter,
            ConfigBooleanSetter setter
    ) {
        return ClientCommands.literal(name)
                .executes(context -> {
                    // The query form reads from a snapshot and never calls mutateConfig, so asking
                    // for a value has no side effects.
                    boolean value = getter.get(DynamicRenderDistanceCommon.getConfigSnapshot());
                    context.getSource().sendFeedback(Component.translatable(
                            "dynamicrenderdistance.command.updated",
                            Component.translatable(labelKey),
                            DynamicRenderDistanceCommon.onOff(value)
                    ));
                    return 1;
                })
                .then(ClientCommands.argument("value", BoolArgumentType.bool())
                        .executes(context -> {
                            // BoolArgumentType accepts only true or false, so any other word fails
                            // parsing before this runs.
                            boolean value = BoolArgumentType.getBool(context, "value");
                            // The captured value is written inside mutateConfig's callback rather
                            // than to the snapshot, so the change goes through the common config
                            // holder.
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            // The controller is notified only after the mutation returns, so it
                            // sees the new value.
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendFeedback(Component.translatable(
                                    "dynamicrenderdistance.command.updated",
                                    Component.translatable(labelKey),
                                    DynamicRenderDistanceCommon.onOff(value)
                            ));
                            return 1;
                        }));
    }

    /**
     * Integer form of the same pattern. IntegerArgumentType.integer(min, max) rejects values
     * outside the range at parse time. For example, with a floor of 2, an input of 1 fails parsing
     * and the config is left unchanged.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> integerSetting(
            String name,
            String labelKey,
            int min,
            int max,
            ConfigIntGetter getter,
            ConfigIntSetter setter
    ) {
        return ClientCommands.literal(name)
                .executes(context -> {
                    // Integers are echoed with Integer.toString, so the feedback shows the raw
                    // number with no unit.
                    int value = getter.get(DynamicRenderDistanceCommon.getConfigSnapshot());
                    context.getSource().sendFeedback(Component.translatable(
                            "dynamicrenderdistance.command.updated",
                            Component.translatable(labelKey),
                            Integer.toString(value)
                    ));
                    return 1;
                })
                .then(ClientCommands.argument("value", IntegerArgumentType.integer(min, max))
                        .executes(context -> {
                            // The value is already within min..max here, because the argument type
                            // enforced the bounds.
                            int value = IntegerArgumentType.getInteger(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendFeedback(Component.translatable(
                                    "dynamicrenderdistance.command.updated",
                                    Component.translatable(labelKey),
                                    Integer.toString(value)
                            ));
                            return 1;
                        }));
    }

    /**
     * Double form used for second-based settings. DoubleArgumentType.doubleArg(min, max) enforces
     * the bounds inclusively at parse time.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> doubleSetting(
            String name,
            String labelKey,
            double min,
            double max,
            ConfigDoubleGetter getter,
            ConfigDoubleSetter setter
    ) {
        return ClientCommands.literal(name)
                .executes(context -> {
                    // Both the query and the update go through formatSeconds, so the stored value
                    // and the echoed value are always shown the same way.
                    double value = getter.get(DynamicRenderDistanceCommon.getConfigSnapshot());
                    context.getSource().sendFeedback(Component.translatable(
                            "dynamicrenderdistance.command.updated",
                            Component.translatable(labelKey),
                            DynamicRenderDistanceCommon.formatSeconds(value)
                    ));
                    return 1;
                })
                .then(ClientCommands.argument("value", DoubleArgumentType.doubleArg(min, max))
                        .executes(context -> {
                            // The parsed double is stored as given; any rounding comes only from
                            // formatSeconds in the message.
                            double value = DoubleArgumentType.getDouble(context, "value");
                            DynamicRenderDistanceCommon.mutateConfig(config -> setter.set(config, value));
                            NeoForgeDynamicRenderDistanceController.onConfigChanged();
                            context.getSource().sendFeedback(Component.translatable(
                                    "dynamicrenderdistance.command.updated",
                                    Component.translatable(labelKey),
                                    DynamicRenderDistanceCommon.formatSeconds(value)
                            ));
                            return 1;
                        }));
    }

    /**
     * These are small primitive-typed functional interfaces, so the getter and setter lambdas pass
     * boolean, int and double values without boxing.
     */
    @FunctionalInterface
    private interface ConfigBooleanGetter {
        boolean get(DynamicRenderDistanceConfig config);
    }

    @FunctionalInterface
    private interface ConfigBooleanSetter {
        void set(DynamicRenderDistanceConfig config, boolean value);
    }

    @FunctionalInterface
    private interface ConfigIntGetter {
        int get(DynamicRenderDistanceConfig config);
    }

    @FunctionalInterface
    private interface ConfigIntSetter {
        void set(DynamicRenderDistanceConfig config, int value);
    }

    @FunctionalInterface
    private interface ConfigDoubleGetter {
        double get(DynamicRenderDistanceConfig config);
    }

    @FunctionalInterface
    private interface ConfigDoubleSetter {
        void set(DynamicRenderDistanceConfig config, double value);
    }
}
