/*
 * Registers one command tree with its aliases when the server fires its command lifecycle event.
 * Run bare, the command sends a prefixed credit line to any sender. The reload and info
 * subcommands are offered only to senders with the admin permission. Reload re-reads the config
 * through the message manager, plays a melody for players and then confirms. Info reports how many
 * frames the protection manager tracks.
 */
package me.ixretia.madFrameProtect.b;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.List;

import me.ixretia.madFrameProtect.MadFrameProtect;
import me.ixretia.madFrameProtect.c.MessageManager;

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the registration of commands.
 */
public final class CommandRegistrar {

    private final MadFrameProtect plugin;
    private final MessageManager messages;

    /**
     * Constructs a new CommandRegistrar instance.
     *
     * @param plugin   The main plugin instance.
     * @param messages The message manager.
     */
    public CommandRegistrar(final MadFrameProtect plugin, final MessageManager messages) {
        this.plugin = plugin;
        this.messages = messages;
    }

    /**
     * Registers the plugin commands with the server.
     */
    public final void register() {
        // The tree is built inside this callback rather than when register() runs, because the
        // registrar only exists within the commands lifecycle event.
        plugin.getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, lifecycleEvent -> {
            final Commands registrar = lifecycleEvent.registrar();

            final LiteralCommandNode<CommandSourceStack> mainCommand = Commands.literal("madframeprotect")
                    .executes(context -> {
                        CommandSender sender = context.getSource().getSender();
                        messages.sendPrefixedMessage(sender, "<gray>Made with </gray><red>❤</red> <gray>by ExampleAuthor</gray>");
                        return Command.SINGLE_SUCCESS;
                    })
                    .then(Commands.literal("reload")
                            .requires(source -> source.getSender().hasPermission("madframeprotect.admin"))
                            .executes(context -> {
                                // Reloading comes before the reply so that reload-success is read
                                // from the freshly loaded config and carries the new prefix.
                                messages.loadConfig();
                                CommandSender sender = context.getSource().getSender();
                                // Only players hear the melody; a console sender gets just the
                                // message.
                                if (sender instanceof Player player) {
                                    plugin.getSoundManager().playMelody(player);
                                }
                                messages.sendMessage(sender, "reload-success");
                                return Command.SINGLE_SUCCESS;
                            })
                    )
                    .then(Commands.literal("info")
                            .requires(source -> source.getSender().hasPermission("madframeprotect.admin"))
                            .executes(context -> {
                                int frameCount = plugin.getProtectionManager().getFrameCount();
                                CommandSender sender = context.getSource().getSender();
                                // The count is bound as text to a frames tag, so a configured line
                                // such as "Frames: <frames>" shows "Frames: 12" when twelve frames
                                // are tracked.
                                messages.sendMessage(sender, "info-command", Placeholder.parsed("frames", String.valueOf(frameCount)));
                                return Command.SINGLE_SUCCESS;
                            })
                    )
                    .build();

            // The same tree answers to madframeprotect, mfp and frameprotect, so the reload and
            // info permission checks apply under every alias.
            registrar.register(mainCommand, "Basic command for item frame protection", List.of("mfp", "frameprotect"));
        });
    }
}
