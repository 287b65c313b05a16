/*
 * Holds the location of one changed block with its block data before and after the change.
 */
package com.aldetor.building.history;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public record BlockChange(
    Location location,
    BlockData oldData,
    BlockData newData
) {}
