// Stand-in for Brigadier's CommandDispatcher: runs the command whose words match the input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {

    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Bad input throws IllegalArgumentException here, while Brigadier's execute throws
     * CommandSyntaxException.
     */
    public int execute(String input, S source) {
        List<LiteralArgumentBuilder<S>> candidates = roots;
        Command<S> command = null;
        for (String word : input.trim().split("\\s+")) {
            LiteralArgumentBuilder<S> match = candidates.stream().filter(node -> node.getLiteral().equals(word)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown or incomplete command: " + input));
            candidates = match.getArguments();
            command = match.getCommand();
        }
        if (command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source));
    }
}
