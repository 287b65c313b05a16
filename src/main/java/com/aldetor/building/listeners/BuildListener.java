/*
 * Routes player input to the build-mode handlers and records their block changes in each player's
 * history. A sneaking right-click on a block goes to the handler for the current mode. A block
 * placed in MIRROR mode goes to the mirror handler. Right-clicking with the configured menu item
 * opens the menu instead. Each non-empty result is pushed as one undo operation and sets the
 * player's last operation time, which the cooldown check reads on the next action. Quitting
 * removes the player's build state.
 */
package com.aldetor.building.listeners;

import com.aldetor.building.BuildMode;
import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.PlayerBuildState;
import com.aldetor.building.history.BlockChange;
import com.aldetor.building.modes.CircleHandler;
import com.aldetor.building.modes.CylinderHandler;
import com.aldetor.building.modes.FloorHandler;
import com.aldetor.building.modes.LineHandler;
import com.aldetor.building.modes.MirrorHandler;
import com.aldetor.building.modes.ReplaceHandler;
import com.aldetor.building.modes.SphereHandler;
import com.aldetor.building.modes.WallHandler;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BuildListener implements Listener {

    private final EffortlessBuildingPlugin plugin;
    private final MirrorHandler mirrorHandler;
    private final LineHandler lineHandler;
    private final WallHandler wallHandler;
    private final FloorHandler floorHandler;
    private final CircleHandler circleHandler;
    private final SphereHandler sphereHandler;
    private final CylinderHandler cylinderHandler;
    private final ReplaceHandler replaceHandler;

    /**
     * One handler per mode is created once and shared by all players; the handlers keep only the
     * plugin and read per-player data from its state on each call.
     */
    public BuildListener(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
        this.mirrorHandler = new MirrorHandler(plugin);
        this.lineHandler = new LineHandler(plugin);
        this.wallHandler = new WallHandler(plugin);
        this.floorHandler = new FloorHandler(plugin);
        this.circleHandler = new CircleHandler(plugin);
        this.sphereHandler = new SphereHandler(plugin);
        this.cylinderHandler = new CylinderHandler(plugin);
        this.replaceHandler = new ReplaceHandler(plugin);
    }

    // ========== Right-Click: Menu Item or Block Build ========== //

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Only handle main hand
        if (event.getHand() != EquipmentSlot.HAND) return;

        // Check if right-clicking with the menu item (open menu)
        if (event.getAction() == Action.RIGHT_CLICK_AIR ||
            event.getAction() == Action.RIGHT_CLICK_BLOCK) {

            // The menu check runs before the mode and sneak checks, so the menu item opens the
            // menu in any mode. A configured NONE maps to AIR, and the check below needs a non-AIR
            // match, so menu opening is then turned off.
            Material menuItem = getMenuItemMaterial();
            ItemStack held = player.getInventory().getItemInMainHand();

            if (menuItem != Material.AIR && held.getType() == menuItem &&
                player.hasPermission("effortless.use")) {
                // Cancelling stops the click from also using the item or interacting with the
                // block.
                event.setCancelled(true);
                plugin.getMenuGUI().open(player);
                return;
            }
        }

        // Only process right-clicks on blocks for building
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (event.getClickedBlock() == null) return;

        // NONE means no build mode, so right-clicks act as normal.
        PlayerBuildState state = plugin.getPlayerState(player);
        if (state.getMode() == BuildMode.NONE) return;

        // Require sneaking to interact with blocks (allows normal block interaction otherwise)
        if (!player.isSneaking()) return;

        Block clicked = event.getClickedBlock();
        Location clickedLoc = clicked.getLocation();

        // Get block type from held item
        Material blockType = getHeldBlockType(player);

        // Cooldown check
        if (!checkCooldown(player, state)) return;

        // A cooldown refusal returns before any case cancels the event, so that click goes on as a
        // normal interaction.
        List<BlockChange> changes = null;

        // Each building case cancels the event so that vanilla does not also place the held block
        // against the clicked one.
        switch (state.getMode()) {
            case LINE -> {
                event.setCancelled(true);
                changes = lineHandler.handleClick(player, clickedLoc, blockType);
            }
            case WALL -> {
                event.setCancelled(true);
                changes = wallHandler.handleClick(player, clickedLoc, blockType);
            }
            case FLOOR -> {
                event.setCancelled(true);
                changes = floorHandler.handleClick(player, clickedLoc, blockType);
            }
            case CIRCLE -> {
                event.setCancelled(true);
                changes = circleHandler.handleClick(player, clickedLoc, blockType);
            }
            case SPHERE -> {
                event.setCancelled(true);
                changes = sphereHandler.handleClick(player, clickedLoc, blockType);
            }
            case CYLINDER -> {
                event.setCancelled(true);
                changes = cylinderHandler.handleClick(player, clickedLoc, blockType);
            }
            case REPLACE -> {
                event.setCancelled(true);
                // Replace ignores the held block type; its materials come from the player's state.
                changes = replaceHandler.handleClick(player, clickedLoc);
            }
            // MIRROR matches no case here, so the event is left alone; mirroring is handled by
            // onBlockPlace.
            default -> { }
        }

        // null only comes from the default branch. Handlers return empty lists for first-corner
        // clicks and refused sizes, so those create no undo step and do not restart the cooldown.
        if (changes != null && !changes.isEmpty()) {
            plugin.getHistory(player).pushOperation(changes);
            state.setLastOperationTime(System.currentTimeMillis());
        }
    }

    // ========== Mirror Mode: Block Place Event ========== //

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        // MONITOR with ignoreCancelled means this runs after every other listener and only for
        // placements still standing. Only the changes from handlePlace are recorded.
        Player player = event.getPlayer();
        PlayerBuildState state = plugin.getPlayerState(player);

        if (state.getMode() != BuildMode.MIRROR) return;
        if (!player.hasPermission("effortless.mirror")) return;

        // Cooldown check
        if (!checkCooldown(player, state)) return;

        // handlePlace returns a list on every path, so unlike onPlayerInteract no null check is
        // needed.
        List<BlockChange> changes = mirrorHandler.handlePlace(player, event);
        if (!changes.isEmpty()) {
            plugin.getHistory(player).pushOperation(changes);
            state.setLastOperationTime(System.currentTimeMillis());
        }
    }

    // ========== Player Quit: Cleanup ========== //

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Only the build state is removed here; this listener does not touch the player's history.
        plugin.removePlayerState(event.getPlayer());
    }

    // ========== Helpers ========== //

    private Material getMenuItemMaterial() {
        // Read on each click, so the current config value is used. "blaze_rod" is uppercased to
        // BLAZE_ROD. An unknown name falls back to BLAZE_ROD instead of failing.
        String itemName = plugin.getConfig().getString("menu-item", "BLAZE_ROD");
        if (itemName.equalsIgnoreCase("NONE")) return Material.AIR;
        try {
            return Material.valueOf(itemName.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Material.BLAZE_ROD;
        }
    }

    private Material getHeldBlockType(Player player) {
        ItemStack held = player.getInventory().getItemInMainHand();
        // The main hand wins, then the off hand, then STONE. AIR is excluded explicitly because it
        // counts as a block material. A non-block item such as a sword in the main hand falls
        // through to the off hand.
        if (held.getType().isBlock() && held.getType() != Material.AIR) {
            return held.getType();
        }
        ItemStack offhand = player.getInventory().getItemInOffHand();
        if (offhand.getType().isBlock() && offhand.getType() != Material.AIR) {
            return offhand.getType();
        }
        return Material.STONE;
    }

    /**
     * The effortless.unlimited permission or creative mode skips the cooldown. Example: with the
     * default 500 ms and a last operation 120 ms ago, elapsed is 120, so the player sees "Wait
     * 380ms" and the action is refused.
     */
    private boolean checkCooldown(Player player, PlayerBuildState state) {
        if (player.hasPermission("effortless.unlimited") ||
            player.getGameMode() == GameMode.CREATIVE) {
            return true;
        }

        long cooldown = plugin.getConfig().getLong("operation-cooldown-ms", 500);
        long elapsed = System.currentTimeMillis() - state.getLastOperationTime();

        if (elapsed < cooldown) {
            player.sendActionBar(Component.text(
                "Cooldown! Wait " + (cooldown - elapsed) + "ms",
                NamedTextColor.RED));
            return false;
        }
        return true;
    }
}
