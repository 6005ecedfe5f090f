/*
 * Starts the plugin's parts in a fixed order: a MessageManager, a FrameDatabase that is connected
 * at once, an OwnerTracker that gets that database plus an OwnerStorage and is filled by reload(),
 * and then SoundEffects. The same tracker, messages and sounds go to all five listeners, and the
 * CommandRegistrar gets the plugin and the messages. onDisable only disconnects the database
 * opened in onEnable, and the two getters let other code reach the shared tracker and sounds.
 */
package me.ixretia.madFrameProtect;

import me.ixretia.madFrameProtect.b.CommandRegistrar;
import me.ixretia.madFrameProtect.c.MessageManager;
import me.ixretia.madFrameProtect.d.FrameDatabase;
import me.ixretia.madFrameProtect.e.BlockPlaceListener;
import me.ixretia.madFrameProtect.e.BlockProtectionListener;
import me.ixretia.madFrameProtect.e.EntityProtectionListener;
import me.ixretia.madFrameProtect.e.ItemFrameListener;
import me.ixretia.madFrameProtect.e.PlayerInteractListener;
import me.ixretia.madFrameProtect.f.OwnerStorage;
import me.ixretia.madFrameProtect.f.OwnerTracker;
import me.ixretia.madFrameProtect.f.SoundEffects;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: wires the messages, the database, the owner tracker and the sounds into
 * the listeners and the command.
 */
public final class MadFrameProtect extends JavaPlugin {

    private FrameDatabase database;
    private OwnerTracker protectionManager;
    private SoundEffects soundManager;

    @Override
    public void onEnable() {
        final MessageManager messages = new MessageManager(this);
        database = new FrameDatabase(this);
        // Connecting comes before the tracker is built and reloaded, so the database is open by
        // the time the tracker that holds it is reloaded.
        database.connect();
        protectionManager = new OwnerTracker(this, database, new OwnerStorage(this));
        protectionManager.reload();
        soundManager = new SoundEffects(this);

        final PluginManager pluginManager = getServer().getPluginManager();
        // Each listener gets the same tracker instance, so an owner recorded when a frame is
        // placed is seen at once by the hit, break, block and interact handlers.
        pluginManager.registerEvents(new BlockPlaceListener(protectionManager, messages, soundManager), this);
        pluginManager.registerEvents(new BlockProtectionListener(protectionManager, messages, soundManager), this);
        pluginManager.registerEvents(new EntityProtectionListener(protectionManager, messages, soundManager), this);
        pluginManager.registerEvents(new ItemFrameListener(protectionManager, messages, soundManager), this);
        pluginManager.registerEvents(new PlayerInteractListener(protectionManager, messages, soundManager), this);

        new CommandRegistrar(this, messages).register();
    }

    @Override
    public void onDisable() {
        database.disconnect();
    }

    /**
     * @return The tracker of frame owners.
     */
    public OwnerTracker getProtectionManager() {
        return protectionManager;
    }

    /**
     * @return The sound effects.
     */
    public SoundEffects getSoundManager() {
        return soundManager;
    }
}
