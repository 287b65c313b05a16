// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);

    /** The stack in that slot, or null when it is empty. */
    ItemStack getItem(int index);
}
