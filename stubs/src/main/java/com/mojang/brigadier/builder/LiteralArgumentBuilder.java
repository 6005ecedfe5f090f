// Stand-in for the Paper server API.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public LiteralArgumentBuilder(final String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> executes(final Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> requires(final Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    /**
     * A child whose literal is already present replaces the earlier one here; Brigadier merges the
     * two nodes instead.
     */
    public LiteralArgumentBuilder<S> then(final LiteralArgumentBuilder<S> child) {
        final LiteralCommandNode<S> node = child.build();
        children.put(node.literal(), node);
        return this;
    }

    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, command, requirement, Map.copyOf(children));
    }
}
