// Stand-in for the Paper server API.
package org.bukkit;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The host: loads plugins from a jar or classes folder by their plugin.yml, dispatches commands and,
 * from main, runs the console on standard input until `stop` or its end.
 */
public final class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Commands commands = new Commands();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(final String permission) {
            return true;
        }

        @Override
        public void sendMessage(final Component message) {
            System.out.println(PlainTextComponentSerializer.plainText().serialize(message));
        }
    };

    /** Plugins keep their data under folder/plugins/. */
    public Server(final File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Creates the main class that plugin.yml names, enables it, then runs its COMMANDS handlers. */
    public JavaPlugin loadPlugin(final File source) throws Exception {
        final URLClassLoader jar = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        final Map<?, ?> description;
        try (InputStream in = jar.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        final String name = (String) description.get("name");
        final JavaPlugin plugin = (JavaPlugin) jar.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), jar);
        plugin.onEnable();
        plugins.add(plugin);
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, new ReloadableRegistrarEvent<>(commands));
        return plugin;
    }

    /**
     * The first word picks a command by name or alias, each further word its child of that name;
     * every node on the way must accept the sender, and the last must have a command to run.
     */
    public void dispatchCommand(final CommandSender sender, final String line) {
        final String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        final CommandSourceStack source = () -> sender;
        LiteralCommandNode<CommandSourceStack> node = commands.get(words[0]);
        for (int i = 1; node != null && node.requirement().test(source) && i < words.length; i++) {
            node = node.children().get(words[i]);
        }
        if (node == null || !node.requirement().test(source) || node.command() == null) {
            sender.sendMessage(Component.text("Unknown or incomplete command"));
            return;
        }
        node.command().run(new CommandContext<>(source));
    }

    /** Waits for the queued async tasks, then disables the plugins. */
    public void stop() throws InterruptedException {
        scheduler.shutdown();
        for (final JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** Usage: java -jar the-server.jar path/to/plugin.jar; the working directory is the server's folder. */
    public static void main(final String[] args) throws Exception {
        final Server server = new Server(new File("."));
        server.loadPlugin(new File(args[0]));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.dispatchCommand(server.console, line);
            }
        }
        server.stop();
    }
}
