// Stand-in for Mojang's Brigadier CommandDispatcher: registers command trees and parses typed commands against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier builds the node and merges it into any root child with the same literal; this stub
     * instead keeps each registered builder as a separate root, and the first one that parses
     * wins.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    // Walks the tree one word or argument at a time and runs the command of the node where the input ends
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        Collection<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) {
                reader.skip();
            }
            node = findChild(children, reader, arguments);
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor() + ": " + input);
            }
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> findChild(Collection<ArgumentBuilder<S, ?>> children, StringReader reader,
                                            Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
                return child;
            }
            reader.setCursor(start);
        }
        return null;
    }
}
