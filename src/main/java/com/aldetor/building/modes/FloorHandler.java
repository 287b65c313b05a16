/*
 * Builds a flat rectangle of blocks between two corners picked over two clicks. A click with no
 * corner 1 stored, or with corner 1 in another world, only stores corner 1 and returns nothing.
 * The next click stores corner 2, checks the X by Z area against modes.floor.max-area, builds
 * through ShapeGenerator.floor and BuildHelper, and resets the selection. A refused area also
 * resets, so the player starts again from corner 1.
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

public class FloorHandler {

    private final EffortlessBuildingPlugin plugin;

    public FloorHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handleClick(Player player, Location clickedLoc, Material blockType) {
        PlayerBuildState state = plugin.getPlayerState(player);

        // A corner 1 left in another world is replaced, since no selection spans two worlds.
        if (state.getPoint1() == null || !state.getPoint1().getWorld().equals(clickedLoc.getWorld())) {
            state.setPoint1(clickedLoc);
            player.sendMessage(BuildHelper.modeMessage("Floor",
                "Corner 1 set at Y=" + clickedLoc.getBlockY() + ". Click another block for Corner 2."));
            if (plugin.getConfig().getBoolean("show-particles", true)) {
                BuildHelper.showParticle(player, clickedLoc, Particle.HAPPY_VILLAGER);
            }
            return Collections.emptyList();
        }

        state.setPoint2(clickedLoc);

        int maxArea = plugin.getConfig().getInt("modes.floor.max-area", 4096);
        // Both ends are inclusive, hence the +1: corners at X 0 and 9 and Z 0 and 4 give 10 × 5 =
        // 50 blocks. Y does not count toward the area.
        int dx = Math.abs(state.getPoint1().getBlockX() - state.getPoint2().getBlockX()) + 1;
        int dz = Math.abs(state.getPoint1().getBlockZ() - state.getPoint2().getBlockZ()) + 1;
        int area = dx * dz;

        // Only areas above the limit are refused, so exactly 4096 passes by default;
        // effortless.admin skips the check.
        if (area > maxArea && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Floor",
                "Area too large! " + area + " blocks (max: " + maxArea + ")."));
            state.resetSelection();
            return Collections.emptyList();
        }

        List<Location> floorPoints = ShapeGenerator.floor(state.getPoint1(), state.getPoint2());
        List<BlockChange> changes = BuildHelper.placeBlocks(player, floorPoints, blockType, plugin);

        state.resetSelection();
        return changes;
    }
}
