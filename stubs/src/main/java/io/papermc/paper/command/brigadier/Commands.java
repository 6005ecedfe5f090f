// Stand-in for the Paper server API.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The registrar of the COMMANDS lifecycle event: commands by name and alias. */
public final class Commands {
    private final Map<String, LiteralCommandNode<CommandSourceStack>> commands = new HashMap<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(final String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    /**
     * The description is ignored here, while Paper keeps it as the command's description.
     */
    public void register(final LiteralCommandNode<CommandSourceStack> node, final String description, final Collection<String> aliases) {
        commands.put(node.literal(), node);
        for (final String alias : aliases) {
            commands.put(alias, node);
        }
    }

    public LiteralCommandNode<CommandSourceStack> get(final String label) {
        return commands.get(label);
    }
}
