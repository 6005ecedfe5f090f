// Stand-in for the Paper server API.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Map;
import java.util.function.Predicate;

/** A built literal: its command (null when it has none), its requirement and its children by name. */
public record LiteralCommandNode<S>(String literal, Command<S> command, Predicate<S> requirement,
                                    Map<String, LiteralCommandNode<S>> children) {
}
