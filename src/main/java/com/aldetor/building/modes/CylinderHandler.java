/*
 * Builds a cylinder at the clicked block from the player's stored radius, height and filled flag.
 * Radius and height have separate limits, 32 and 64 by default, which effortless.admin bypasses.
 * Radius is checked first, so a request too large in both only reports the radius. No config
 * switch here turns off filled cylinders. The positions from ShapeGenerator go to BuildHelper,
 * whose change list is returned for the listener to record.
 */
package com.aldetor.building.modes;

import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.PlayerBuildState;
import com.aldetor.building.history.BlockChange;
import com.aldetor.building.util.BuildHelper;
import com.aldetor.building.util.ShapeGenerator;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class CylinderHandler {

    private final EffortlessBuildingPlugin plugin;

    public CylinderHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handleClick(Player player, Location center, Material blockType) {
        PlayerBuildState state = plugin.getPlayerState(player);
        int radius = state.getRadius();
        int height = state.getHeight();
        boolean filled = state.isFilled();

        int maxRadius = plugin.getConfig().getInt("modes.cylinder.max-radius", 32);
        int maxHeight = plugin.getConfig().getInt("modes.cylinder.max-height", 64);

        if (radius > maxRadius && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Cylinder",
                "Radius too large! Max: " + maxRadius));
            return List.of();
        }
        if (height > maxHeight && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Cylinder",
                "Height too large! Max: " + maxHeight));
            return List.of();
        }

        List<Location> points = ShapeGenerator.cylinder(center, radius, height, filled);
        return BuildHelper.placeBlocks(player, points, blockType, plugin);
    }
}
