/*
 * Builds a circle around the clicked block from the player's stored radius and filled flag. The
 * radius is checked against modes.circle.max-radius, 48 by default, which holders of
 * effortless.admin may exceed. A refusal messages the player and returns an empty list, so nothing
 * is built or recorded. Otherwise ShapeGenerator supplies the positions and BuildHelper places the
 * blocks and returns the changes.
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

public class CircleHandler {

    private final EffortlessBuildingPlugin plugin;

    public CircleHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handleClick(Player player, Location center, Material blockType) {
        PlayerBuildState state = plugin.getPlayerState(player);
        int radius = state.getRadius();
        boolean filled = state.isFilled();

        int maxRadius = plugin.getConfig().getInt("modes.circle.max-radius", 48);
        if (radius > maxRadius && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Circle",
                "Radius too large! Max: " + maxRadius));
            return List.of();
        }

        // When the config forbids filled circles, a filled request quietly builds only the outline
        // instead of being refused.
        if (filled && !plugin.getConfig().getBoolean("modes.circle.allow-filled", true)) filled = false;

        List<Location> points = ShapeGenerator.circle(center, radius, filled);
        return BuildHelper.placeBlocks(player, points, blockType, plugin);
    }
}
