// Stand-in for Brigadier's DoubleArgumentType (com.mojang:brigadier): a number within [min, max].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        double value;
        try {
            value = Double.parseDouble(word);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid double: " + word);
        }
        if (!(value >= minimum && value <= maximum)) {
            // Both bounds share one message here; Brigadier reports a value that is too low and
            // one that is too high with separate messages.
            throw new CommandSyntaxException("Double must be between " + minimum + " and " + maximum + ", found " + word);
        }
        return value;
    }
}
