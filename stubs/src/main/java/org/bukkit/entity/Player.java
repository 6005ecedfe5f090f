// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A player named at creation, whose UUID follows from the name as on an offline server. What the
 * player receives is kept in order and printed as plain text.
 */
public class Player extends Entity implements CommandSender, ProjectileSource {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> received = new CopyOnWriteArrayList<>();

    public Player(final String name, final Location location) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    public void addPermission(final String permission) {
        permissions.add(permission);
    }

    @Override
    public boolean hasPermission(final String permission) {
        return permissions.contains(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Each entry reads "chat: text", "action bar: text" or "sound: NAME". */
    public List<String> getReceived() {
        return received;
    }

    @Override
    public void sendMessage(final Component message) {
        receive("chat: " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void sendActionBar(final Component message) {
        receive("action bar: " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void playSound(final Entity entity, final Sound sound, final float volume, final float pitch) {
        receive("sound: " + sound.name());
    }

    private void receive(final String entry) {
        received.add(entry);
        System.out.println("<" + name + "> " + entry);
    }
}
