package me.ixretia.madFrameProtect.c;

import me.ixretia.madFrameProtect.MadFrameProtect;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.command.CommandSender;

/**
 * Manages all plugin messages and their formatting.
 */
public class MessageManager {

    private final MadFrameProtect plugin;
    private final MiniMessage miniMessage;
    private String prefix;

    /**
     * Constructs a new MessageManager instance.
     *
     * @param plugin The main plugin instance.
     */
    public MessageManager(final MadFrameProtect plugin) {
        this.plugin = plugin;
        this.miniMessage = MiniMessage.miniMessage();
        // The config is loaded in the constructor so that prefix is set before any send method can
        // run.
        loadConfig();
    }

    /**
     * Loads the configuration for messages.
     */
    public final void loadConfig() {
        // saveDefaultConfig writes the bundled config.yml only when none exists, so existing edits
        // are kept. reloadConfig then reads the file from disk again.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        // The prefix is cached here. A change to messages.prefix takes effect only after the next
        // loadConfig call.
        this.prefix = plugin.getConfig().getString("messages.prefix", "<gradient:#FF5555:#FFAA00>[MadFrameProtect]</gradient> ");
    }

    /**
     * Formats a message from the configuration.
     *
     * @param key          The configuration key for the message.
     * @param withPrefix   Whether to prepend the plugin prefix.
     * @param placeholders The placeholders to resolve.
     * @return The formatted message as an Adventure Component.
     */
    private Component formatMessage(final String key, final boolean withPrefix, final TagResolver... placeholders) {
        // Message text is read from config on every call. A missing key yields an empty string, so
        // a prefixed send shows only the prefix and an action bar shows nothing.
        String message = plugin.getConfig().getString("messages." + key, "");
        if (withPrefix) {
            message = prefix + message;
        }
        return miniMessage.deserialize(message, placeholders);
    }

    /**
     * Sends a chat message to a command sender.
     *
     * @param sender       The recipient of the message.
     * @param key          The configuration key for the message.
     * @param placeholders The placeholders to resolve.
     */
    public final void sendMessage(final CommandSender sender, final String key, final TagResolver... placeholders) {
        sender.sendMessage(formatMessage(key, true, placeholders));
    }

    /**
     * Sends an action bar message to a command sender.
     *
     * @param sender The recipient of the message.
     * @param key    The configuration key for the message.
     */
    public final void sendActionBar(final CommandSender sender, final String key) {
        // Action bar messages never carry the prefix.
        sender.sendActionBar(formatMessage(key, false));
    }

    /**
     * Sends a raw message with the plugin prefix.
     *
     * @param sender The recipient of the message.
     * @param rawMessage The raw message string to send.
     */
    public final void sendPrefixedMessage(final CommandSender sender, final String rawMessage) {
        // rawMessage is parsed as MiniMessage directly and is not looked up in config.
        sender.sendMessage(miniMessage.deserialize(prefix + rawMessage));
    }
}
