// Stand-in for Brigadier's CommandDispatcher (com.mojang:brigadier): holds the registered command trees,
// parses a typed command word by word and runs the command of the node it ends on.
package com.mojang.brigadier;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A second registration of the same literal replaces the first here; Brigadier merges it
        // into the existing node.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Collection<ArgumentBuilder<S, ?>> candidates = roots.values();
        ArgumentBuilder<S, ?> node = null;
        // Splits on spaces and tries only the first argument child, so unlike Brigadier no
        // argument spans several words.
        for (String word : input.trim().split(" +")) {
            node = match(candidates, word, arguments, input);
            candidates = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> match(Collection<ArgumentBuilder<S, ?>> candidates, String word,
                                        Map<String, Object> arguments, String input) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> candidate : candidates) {
            if (candidate instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                return candidate;
            }
        }
        for (ArgumentBuilder<S, ?> candidate : candidates) {
            if (candidate instanceof RequiredArgumentBuilder<?, ?> argument) {
                arguments.put(argument.getName(), argument.getType().parse(word));
                return candidate;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
