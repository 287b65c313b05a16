/*
 * Builds a line of blocks between two clicked points, keeping the first point in the player's
 * state between clicks. A click with no stored point, or with one in a different world, only
 * records point 1. The next click records point 2, checks the length, builds through
 * ShapeGenerator.line and BuildHelper, and clears the selection whether the build ran or was
 * refused.
 */
package com.aldetor.building.modes;

import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.PlayerBuildState;
import com.aldetor.building.history.BlockChange;
import com.aldetor.building.util.BuildHelper;
import com.aldetor.building.util.ShapeGenerator;

import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class LineHandler {

    private final EffortlessBuildingPlugin plugin;

    public LineHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handleClick(Player player, Location clickedLoc, Material blockType) {
        PlayerBuildState state = plugin.getPlayerState(player);

        // A point 1 left in another world is replaced, since no selection spans two worlds.
        if (state.getPoint1() == null || !state.getPoint1().getWorld().equals(clickedLoc.getWorld())) {
            state.setPoint1(clickedLoc);
            player.sendMessage(BuildHelper.modeMessage("Line",
                "Point 1 set. Click another block to set Point 2."));
            if (plugin.getConfig().getBoolean("show-particles", true)) {
                BuildHelper.showParticle(player, clickedLoc, Particle.HAPPY_VILLAGER);
            }
            return Collections.emptyList();
        }

        state.setPoint2(clickedLoc);

        int maxLength = plugin.getConfig().getInt("modes.line.max-length", 128);
        // Length is the straight-line distance between the two block locations, not a block count.
        // Points 3 apart on X and 4 apart on Z give 5.0, which is compared with the default limit
        // of 128; effortless.admin skips the check.
        double dist = state.getPoint1().distance(state.getPoint2());
        if (dist > maxLength && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Line",
                "Too long! Max: " + maxLength + " blocks."));
            // Resetting here means a refused line needs two fresh clicks, not just a new point 2.
            state.resetSelection();
            return Collections.emptyList();
        }

        List<Location> linePoints = ShapeGenerator.line(state.getPoint1(), state.getPoint2());
        List<BlockChange> changes = BuildHelper.placeBlocks(player, linePoints, blockType, plugin);

        state.resetSelection();
        return changes;
    }
}
