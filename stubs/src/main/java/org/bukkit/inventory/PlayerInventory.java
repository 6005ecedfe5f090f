// Stand-in for the Paper server API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    /**
     * Setting null here reads back null, not air.
     */
    public void setItemInMainHand(final ItemStack item) {
        mainHand = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(final ItemStack item) {
        offHand = item;
    }
}
