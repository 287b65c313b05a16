/*
 * Builds a sphere centered on the clicked block from the player's stored radius and filled flag.
 * The radius must not exceed modes.sphere.max-radius, 24 by default, unless the player has
 * effortless.admin. A refusal messages the player and returns an empty list, so nothing is built
 * or recorded. Positions come from ShapeGenerator.sphere and are placed by BuildHelper.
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

public class SphereHandler {

    private final EffortlessBuildingPlugin plugin;

    public SphereHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handleClick(Player player, Location center, Material blockType) {
        PlayerBuildState state = plugin.getPlayerState(player);
        int radius = state.getRadius();
        boolean filled = state.isFilled();

        int maxRadius = plugin.getConfig().getInt("modes.sphere.max-radius", 24);
        if (radius > maxRadius && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Sphere",
                "Radius too large! Max: " + maxRadius));
            return List.of();
        }

        List<Location> points = ShapeGenerator.sphere(center, radius, filled);
        return BuildHelper.placeBlocks(player, points, blockType, plugin);
    }
}
