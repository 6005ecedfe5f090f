// Stand-in for the Paper server API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/** Fired once for each hand of a right-click. */
public class PlayerInteractEntityEvent extends Event implements Cancellable {
    private final Player player;
    private final Entity clicked;
    private final EquipmentSlot hand;

    public PlayerInteractEntityEvent(final Player player, final Entity clicked, final EquipmentSlot hand) {
        this.player = player;
        this.clicked = clicked;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Entity getRightClicked() {
        return clicked;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
