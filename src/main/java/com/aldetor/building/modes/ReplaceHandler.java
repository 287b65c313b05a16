/*
 * Swaps one material for another inside a box picked by two clicks. The from and to materials must
 * already be set in the player's state; without them the click only messages the player and leaves
 * any selection as it was. Otherwise a click with no corner 1, or with corner 1 in another world,
 * stores corner 1 and returns nothing. The next click stores corner 2, checks the box volume
 * against modes.replace.max-volume, passes every position in the cuboid to
 * BuildHelper.replaceBlocks, and resets the selection.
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
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class ReplaceHandler {

    private final EffortlessBuildingPlugin plugin;

    public ReplaceHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handleClick(Player player, Location clickedLoc) {
        PlayerBuildState state = plugin.getPlayerState(player);

        if (state.getReplaceFrom() == null || state.getReplaceTo() == null) {
            player.sendMessage(BuildHelper.modeMessage("Replace",
                "Set materials first! /build replace <from> <to>"));
            return Collections.emptyList();
        }

        // A corner 1 left in another world is replaced, since no selection spans two worlds.
        if (state.getPoint1() == null || !state.getPoint1().getWorld().equals(clickedLoc.getWorld())) {
            state.setPoint1(clickedLoc);
            player.sendMessage(BuildHelper.modeMessage("Replace",
                "Corner 1 set. Click another block for Corner 2."));
            if (plugin.getConfig().getBoolean("show-particles", true)) {
                BuildHelper.showParticle(player, clickedLoc, Particle.HAPPY_VILLAGER);
            }
            return Collections.emptyList();
        }

        state.setPoint2(clickedLoc);

        int maxVolume = plugin.getConfig().getInt("modes.replace.max-volume", 8000);
        // Corners are inclusive on all three axes. Corners 0,0,0 and 19,19,19 give 20 × 20 × 20 =
        // 8000, exactly the default limit, which passes because only larger volumes are refused.
        int dx = Math.abs(state.getPoint1().getBlockX() - state.getPoint2().getBlockX()) + 1;
        int dy = Math.abs(state.getPoint1().getBlockY() - state.getPoint2().getBlockY()) + 1;
        int dz = Math.abs(state.getPoint1().getBlockZ() - state.getPoint2().getBlockZ()) + 1;
        int volume = dx * dy * dz;

        if (volume > maxVolume && !player.hasPermission("effortless.admin")) {
            player.sendMessage(BuildHelper.modeMessage("Replace",
                "Volume too large! " + volume + " blocks (max: " + maxVolume + ")."));
            // A refused box resets both corners, so the next click starts a new selection.
            state.resetSelection();
            return Collections.emptyList();
        }

        List<Location> cuboidPoints = ShapeGenerator.cuboid(state.getPoint1(), state.getPoint2());
        List<BlockChange> changes = BuildHelper.replaceBlocks(player, cuboidPoints,
            state.getReplaceFrom(), state.getReplaceTo(), plugin);

        state.resetSelection();
        return changes;
    }
}
