package com.aldetor.building.util;

import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.history.BlockChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Utility class for the building operations.
 * Handles block placement, replacement, and survival mode interactions.
 */
public final class BuildHelper {

    private BuildHelper() {}

    /**
     * Place blocks at the given locations, consuming items in survival mode.
     *
     * @param player    the building player
     * @param locations target locations
     * @param material  the block material to place
     * @param plugin    for config access
     * @return list of block changes for undo/redo
     */
    public static List<BlockChange> placeBlocks(Player player, List<Location> locations,
                                                 Material material, EffortlessBuildingPlugin plugin) {
        boolean requireBlocks = plugin.getConfig().getBoolean("require-blocks", true);
        int maxBlocks = plugin.getConfig().getInt("max-blocks-per-operation", 10000);
        // Creative mode or the unlimited permission removes the item cost but not the size cap.
        boolean isUnlimited = player.hasPermission("effortless.unlimited") || player.getGameMode() == GameMode.CREATIVE;

        // The cap is checked against the full list before anything is placed, so an oversized
        // request changes no blocks. Admins bypass it.
        if (locations.size() > maxBlocks && !player.hasPermission("effortless.admin")) {
            player.sendActionBar(Component.text("Operation too large! Max " + maxBlocks + " blocks.", NamedTextColor.RED));
            return Collections.emptyList();
        }

        List<BlockChange> changes = new ArrayList<>();
        int placed = 0;

        for (Location loc : locations) {
            // Bounds check
            if (loc.getBlockY() < loc.getWorld().getMinHeight() || loc.getBlockY() >= loc.getWorld().getMaxHeight()) {
                continue;
            }

            Block block = loc.getBlock();
            // Blocks that already match cost nothing and get no undo entry.
            if (block.getType() == material) {
                continue; // Skip blocks that are already the correct type
            }

            // Survival mode: consume items
            if (requireBlocks && !isUnlimited) {
                // The item is taken before the block is set. When items run out, blocks placed so
                // far stay and are returned for undo, and this message, which counts them, stays
                // shown.
                if (!consumeBlock(player, material)) {
                    player.sendActionBar(Component.text(
                            "Ran out of " + formatMaterial(material) + "! Placed " + placed + " blocks.",
                            NamedTextColor.YELLOW));
                    return changes;
                }
            }

            // Record for undo and place
            BlockData oldData = block.getBlockData().clone();
            // True applies physics, so neighbouring blocks update.
            block.setType(material, true);
            changes.add(new BlockChange(loc.clone(), oldData, block.getBlockData().clone()));
            placed++;
        }

        if (placed > 0) {
            player.sendActionBar(Component.text("Placed " + placed + " blocks.", NamedTextColor.GREEN));
        }

        return changes;
    }

    /**
     * Replace blocks of one type with another.
     *
     * @param player       the player
     * @param locations    target locations
     * @param from         material to replace
     * @param to           replacement material
     * @param plugin       for config access
     * @return list of block changes
     */
    public static List<BlockChange> replaceBlocks(Player player, List<Location> locations,
                                                    Material from, Material to,
                                                    EffortlessBuildingPlugin plugin) {
        boolean requireBlocks = plugin.getConfig().getBoolean("require-blocks", true);
        boolean isUnlimited = player.hasPermission("effortless.unlimited") || player.getGameMode() == GameMode.CREATIVE;

        List<BlockChange> changes = new ArrayList<>();
        int replaced = 0;

        for (Location loc : locations) {
            Block block = loc.getBlock();
            // Only blocks of the source material are touched. Unlike placement, there is no size
            // cap or height check here.
            if (block.getType() != from) {
                continue; // Only replace specified material
            }

            // Survival: consume replacement + give back original
            if (requireBlocks && !isUnlimited) {
                if (!consumeBlock(player, to)) {
                    player.sendActionBar(Component.text(
                            "Ran out of " + formatMaterial(to) + "! Replaced " + replaced + " blocks.",
                            NamedTextColor.YELLOW));
                    return changes;
                }
                // The original block is handed back only after the replacement was paid for, so a
                // failed payment returns nothing.
                giveBlock(player, from);
            }

            BlockData oldData = block.getBlockData().clone();
            block.setType(to, true);
            changes.add(new BlockChange(loc.clone(), oldData, block.getBlockData().clone()));
            replaced++;
        }

        if (replaced > 0) {
            player.sendActionBar(Component.text("Replaced " + replaced + " blocks.", NamedTextColor.GREEN));
        }

        return changes;
    }

    /**
     * Consume one block item from the player's inventory.
     */
    private static boolean consumeBlock(Player player, Material material) {
        // Takes one item from the first matching stack in inventory order. It returns false when
        // no stack matches.
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == material && item.getAmount() > 0) {
                item.setAmount(item.getAmount() - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Give a block item to the player (fallback to drop).
     */
    private static void giveBlock(Player player, Material material) {
        // addItem returns whatever did not fit, and that part is dropped at the player's location
        // instead of being lost.
        HashMap<Integer, ItemStack> overflow = player.getInventory().addItem(new ItemStack(material, 1));
        if (!overflow.isEmpty()) {
            // Drop at player's feet
            for (ItemStack item : overflow.values()) {
                player.getWorld().dropItemNaturally(player.getLocation(), item);
            }
        }
    }

    /**
     * Format a Material name for display (e.g., OAK_PLANKS -> "oak planks").
     */
    public static String formatMaterial(Material mat) {
        return mat.name().toLowerCase().replace('_', ' ');
    }

    /**
     * Get the target block a player is looking at (ray trace).
     *
     * @param player    the player
     * @param maxDistance max range
     * @return the target block location, or null
     */
    public static Location getTargetBlock(Player player, int maxDistance) {
        // Returns null when no block is within maxDistance.
        Block block = player.getTargetBlockExact(maxDistance);
        return block != null ? block.getLocation() : null;
    }

    /**
     * Show particles at block location for visual feedback.
     */
    public static void showParticle(Player player, Location loc, Particle particle) {
        // Adding 0.5 centres the particle in the block. It spawns one particle with zero offset
        // and zero speed, so it stays in place.
        player.spawnParticle(particle, loc.getBlockX() + 0.5, loc.getBlockY() + 0.5, loc.getBlockZ() + 0.5,
                1, 0, 0, 0, 0);
    }

    /**
     * Show particles on all given locations (outline preview).
     */
    public static void showParticles(Player player, Collection<Location> locations, Particle particle) {
        for (Location loc : locations) {
            showParticle(player, loc, particle);
        }
    }

    /**
     * Build a standard mode message with [EB] prefix.
     */
    public static Component modeMessage(String modeName, String detail) {
        // The detail gets a leading space. For example, ("Wall", "Corner 1 set.") renders as "[EB]
        // Wall Corner 1 set."
        return Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                .append(Component.text(modeName, NamedTextColor.AQUA))
                .append(Component.text(" " + detail, NamedTextColor.GRAY));
    }
}
