/*
 * Copies a block the player just placed to its mirrored positions around the player's mirror
 * center. It refuses, with an action-bar message, when no center is set, no axis is enabled, or
 * the placed block is in another world or farther than modes.mirror.max-distance from the center.
 * Otherwise ShapeGenerator.mirror gives positions for the enabled X, Y and Z axes. Each one is
 * filled with a copy of the placed block's data, using one matching item from the inventory when
 * require-blocks applies. Each placement is returned as a BlockChange for undo.
 */
package com.aldetor.building.modes;

import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.PlayerBuildState;
import com.aldetor.building.history.BlockChange;
import com.aldetor.building.util.BuildHelper;
import com.aldetor.building.util.ShapeGenerator;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class MirrorHandler {

    private final EffortlessBuildingPlugin plugin;

    public MirrorHandler(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    public List<BlockChange> handlePlace(Player player, BlockPlaceEvent event) {
        PlayerBuildState state = plugin.getPlayerState(player);

        if (state.getMirrorCenter() == null) {
            player.sendActionBar(Component.text("Set mirror center first! /build mirror center",
                NamedTextColor.RED));
            return List.of();
        }

        if (!state.hasMirrorAxes()) {
            player.sendActionBar(Component.text("No mirror axes enabled!",
                NamedTextColor.RED));
            return List.of();
        }

        int maxDist = plugin.getConfig().getInt("modes.mirror.max-distance", 64);
        Location placed = event.getBlock().getLocation();
        Location center = state.getMirrorCenter();
        // Comparing squared distances avoids a square root; the default of 64 compares against
        // 4096. A center in another world is out of reach.
        if (!placed.getWorld().equals(center.getWorld()) || placed.distanceSquared(center) > maxDist * maxDist) {
            player.sendActionBar(Component.text("Too far from mirror center! Max: " + maxDist,
                NamedTextColor.RED));
            return List.of();
        }

        List<Location> mirrorPositions = ShapeGenerator.mirror(
            placed, center, state.isMirrorX(), state.isMirrorY(), state.isMirrorZ());

        Material material = event.getBlock().getType();
        // The placed data, with its block states, is cloned once as the template, and each
        // placement clones it again so that no two blocks share one BlockData instance.
        BlockData placedData = event.getBlock().getBlockData().clone();
        List<BlockChange> changes = new ArrayList<>();

        for (Location loc : mirrorPositions) {
            // Check world build limits
            if (loc.getBlockY() < loc.getWorld().getMinHeight() || 
                loc.getBlockY() >= loc.getWorld().getMaxHeight()) {
                // Positions outside the world's height range are skipped quietly and cost no item.
                continue;
            }

            // A position that already holds the placed material is skipped without cost, even if
            // its block states differ, so it is neither changed nor recorded.
            Block block = loc.getBlock();
            
            // Skip if target matches source
            if (block.getType() == material) continue;

            // Require blocks check
            boolean requireBlocks = plugin.getConfig().getBoolean("require-blocks", true);
            // Creative mode or effortless.unlimited means the player pays no items, even when
            // require-blocks is on.
            boolean isUnlimited = player.hasPermission("effortless.unlimited") || 
                                  player.getGameMode() == GameMode.CREATIVE;

            if (requireBlocks && !isUnlimited) {
                boolean consumed = false;
                // Takes one item from the first stack of the placed material found in the
                // inventory contents; each mirrored block costs one item.
                for (ItemStack item : player.getInventory().getContents()) {
                    if (item != null && item.getType() == material && item.getAmount() > 0) {
                        item.setAmount(item.getAmount() - 1);
                        consumed = true;
                        break;
                    }
                }

                if (!consumed) {
                    player.sendActionBar(Component.text(
                        "Ran out of " + BuildHelper.formatMaterial(material) + "!",
                        NamedTextColor.YELLOW));
                    // Running out stops further mirroring, and this message stays shown. Blocks
                    // already placed are returned, so they can still be undone.
                    return changes;
                }
            }

            // Place the block
            BlockData oldData = block.getBlockData().clone();
            // true applies physics, unlike the history restores, so each copy updates its
            // neighbours the way a normal placement does.
            block.setBlockData(placedData.clone(), true);

            // oldData is read before the write and newData after it, so undo puts back exactly
            // what was there.
            changes.add(new BlockChange(loc.clone(), oldData, block.getBlockData().clone()));
        }

        // Reaching here means no position ran out of items; if every position was skipped, no
        // message is sent.
        if (!changes.isEmpty()) {
            player.sendActionBar(Component.text(
                "Mirrored " + changes.size() + " blocks.", NamedTextColor.GREEN));
        }

        return changes;
    }
}
