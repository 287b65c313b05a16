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

/**
 * Wall mode: click two corners to build a wall between them.
 */
public class WallHandler {

    private final EffortlessBuildingPlugin plugin;

    public WallHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Handle a right-click in wall mode.
     *
     * @param player       the player
     * @param clickedLoc   the clicked block location
     * @param blockType    the block material to place
     * @return list of block changes
     */
    public List<BlockChange> handleClick(Player player, Location clickedLoc, Material blockType) {
        PlayerBuildState state = plugin.getPlayerState(player);

        // The selection lives in the player's state between clicks, so the first click only stores
        // corner 1 and places nothing.
        // A corner 1 left in another world is replaced, since no selection spans two worlds.
        if (state.getPoint1() == null || !state.getPoint1().getWorld().equals(clickedLoc.getWorld())) {
            state.setPoint1(clickedLoc);
            player.sendMessage(BuildHelper.modeMessage("Wall", "Corner 1 set. Click another block to set Corner 2."));
            if (plugin.getConfig().getBoolean("show-particles", true)) {
                BuildHelper.showParticle(player, clickedLoc, Particle.HAPPY_VILLAGER);
            }
            return Collections.emptyList();
        }

        state.setPoint2(clickedLoc);

        int maxArea = plugin.getConfig().getInt("modes.wall.max-area", 4096);
        // Spans are inclusive block counts. For example, corners at x=0 and x=3 give dx=4, so
        // corners (0,64,0) and (3,66,0) give an area of 4*3*1=12.
        int dx = Math.abs(state.getPoint1().getBlockX() - state.getPoint2().getBlockX()) + 1;
        int dy = Math.abs(state.getPoint1().getBlockY() - state.getPoint2().getBlockY()) + 1;
        int dz = Math.abs(state.getPoint1().getBlockZ() - state.getPoint2().getBlockZ()) + 1;
        int area = dx * dy * dz;

        // Admins skip the area cap. The selection is cleared, so the next click starts a new
        // corner 1.
        if (area > maxArea && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Wall",
                    "Area too large! " + area + " blocks (max: " + maxArea + ")."));
            state.resetSelection();
            return Collections.emptyList();
        }

        List<Location> wallPoints = ShapeGenerator.wall(state.getPoint1(), state.getPoint2());
        List<BlockChange> changes = BuildHelper.placeBlocks(player, wallPoints, blockType, plugin);

        // The selection is cleared even if no blocks were placed, such as when the player runs out
        // of items.
        state.resetSelection();
        return changes;
    }
}
