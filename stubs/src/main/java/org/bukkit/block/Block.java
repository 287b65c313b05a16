// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type, boolean applyPhysics);

    /** A copy of the block's state. */
    BlockData getBlockData();

    void setBlockData(BlockData data, boolean applyPhysics);

    Location getLocation();
}
