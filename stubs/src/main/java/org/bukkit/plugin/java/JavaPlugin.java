// Stand-in for the Paper server API.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** The base of a plugin's main class; the server gives it its name, data folder and jar. */
public abstract class JavaPlugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private String name;
    private File dataFolder;
    private URLClassLoader jar;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server before onEnable. The logger prints "[name] message". */
    public final void init(final String name, final File dataFolder, final URLClassLoader jar) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.jar = jar;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(final LogRecord record) {
                System.out.println("[" + name + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }

    /** Copies config.yml from the plugin's jar, only when the data folder has none. */
    public void saveDefaultConfig() {
        final File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        // A jar without config.yml gives a NullPointerException here; Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = jar.findResource("config.yml").openStream()) {
            Files.copy(in, file.toPath());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads config.yml from the data folder again; a missing file gives an empty config. */
    public void reloadConfig() {
        final File file = new File(dataFolder, "config.yml");
        Map<?, ?> root = Map.of();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                final Map<?, ?> loaded = new Yaml().load(reader);
                root = loaded == null ? root : loaded;
            } catch (final IOException e) {
                // Bukkit logs a read error and keeps an empty config; here it throws.
                throw new UncheckedIOException(e);
            }
        }
        config = new FileConfiguration(root);
    }

    /**
     * Gives null until reloadConfig has run; Bukkit loads the file on the first call.
     */
    public FileConfiguration getConfig() {
        return config;
    }
}
