// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory extends Inventory {
    /** Never null: an empty hand is an AIR stack. */
    ItemStack getItemInMainHand();

    ItemStack getItemInOffHand();

    /** The inventory's own stacks, so changing one changes the inventory. */
    ItemStack[] getContents();

    /** Returns what did not fit, by the index of the argument. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
