// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public interface World {
    int getMinHeight();

    int getMaxHeight();

    Block getBlockAt(int x, int y, int z);

    void dropItemNaturally(Location location, ItemStack item);
}
