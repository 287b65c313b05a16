/*
 * Shows a 45-slot chest menu of one player's build settings and turns clicks in that menu into
 * changes to the same per-player state. open() reads the player's PlayerBuildState and history
 * counts and builds every item from them. onInventoryClick recognises the menu by its title, maps
 * the clicked raw slot to an action, changes the state and usually calls open() again so labels
 * and highlights show the new values. The slot numbers used in open() and in the click switch form
 * one layout and must be changed together.
 */
package com.aldetor.building.gui;

import com.aldetor.building.BuildMode;
import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.PlayerBuildState;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BuildMenuGUI implements Listener {

    /**
     * Used both to title the menu in open() and to recognise it in onInventoryClick, so changing
     * the text, colour or decoration here changes both sides together.
     */
    private static final String MENU_TITLE = "Effortless Building";
    private final EffortlessBuildingPlugin plugin;

    public BuildMenuGUI(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Builds a new inventory from scratch on every call, so each reopen after a click redraws all
     * labels from the current state rather than patching items.
     */
    public void open(Player player) {
        // A null holder with 45 slots gives five rows of nine; raw slots 0 to 44 are this menu,
        // which the click handler's range check relies on.
        Inventory inv = Bukkit.createInventory(null, 45,
                Component.text(MENU_TITLE, NamedTextColor.DARK_PURPLE, TextDecoration.BOLD));

        PlayerBuildState state = plugin.getPlayerState(player);

        // Build mode selectors
        inv.setItem(10, createModeItem(BuildMode.MIRROR, state, player));
        // Mode buttons fill slots 10 to 16 of the second row and slot 19 starts the third; each
        // slot must match its case in onInventoryClick.
        inv.setItem(11, createModeItem(BuildMode.LINE, state, player));
        inv.setItem(12, createModeItem(BuildMode.WALL, state, player));
        inv.setItem(13, createModeItem(BuildMode.FLOOR, state, player));
        inv.setItem(14, createModeItem(BuildMode.CIRCLE, state, player));
        inv.setItem(15, createModeItem(BuildMode.SPHERE, state, player));
        inv.setItem(16, createModeItem(BuildMode.CYLINDER, state, player));
        inv.setItem(19, createModeItem(BuildMode.REPLACE, state, player));

        // Settings row
        inv.setItem(21, createSettingItem(Material.SPYGLASS, "Radius: " + state.getRadius(),
                List.of("Left-click to increase", "Right-click to decrease", "Current: " + state.getRadius()), NamedTextColor.YELLOW));
        // The value in the name and lore is read once here, so it only changes on screen when
        // open() runs again.
        inv.setItem(22, createSettingItem(Material.LADDER, "Height: " + state.getHeight(),
                List.of("Left-click to increase", "Right-click to decrease", "Current: " + state.getHeight()), NamedTextColor.YELLOW));
        inv.setItem(23, createSettingItem(
                state.isFilled() ? Material.STONE : Material.GLASS,
                "Filled: " + (state.isFilled() ? "YES" : "NO"),
                List.of("Click to toggle", state.isFilled() ? "Shapes are solid" : "Shapes are hollow"),
                state.isFilled() ? NamedTextColor.GREEN : NamedTextColor.RED));

        // Mirror row
        if (state.getMode() == BuildMode.MIRROR) {
            // The mirror controls exist only in MIRROR mode; in any other mode slots 28 to 32 get
            // filler, and the click handler ignores that range.
            inv.setItem(28, createSettingItem(
                    state.isMirrorX() ? Material.REDSTONE_TORCH : Material.SOUL_TORCH,
                    "Mirror X: " + (state.isMirrorX() ? "ON" : "OFF"),
                    List.of("Click to toggle", "East-West symmetry"),
                    state.isMirrorX() ? NamedTextColor.GREEN : NamedTextColor.GRAY));
            inv.setItem(29, createSettingItem(
                    state.isMirrorY() ? Material.REDSTONE_TORCH : Material.SOUL_TORCH,
                    "Mirror Y: " + (state.isMirrorY() ? "ON" : "OFF"),
                    List.of("Click to toggle", "Up-Down symmetry"),
                    state.isMirrorY() ? NamedTextColor.GREEN : NamedTextColor.GRAY));
            inv.setItem(30, createSettingItem(
                    state.isMirrorZ() ? Material.REDSTONE_TORCH : Material.SOUL_TORCH,
                    "Mirror Z: " + (state.isMirrorZ() ? "ON" : "OFF"),
                    List.of("Click to toggle", "North-South symmetry"),
                    state.isMirrorZ() ? NamedTextColor.GREEN : NamedTextColor.GRAY));
            inv.setItem(32, createSettingItem(Material.COMPASS, "Set Mirror Center",
                    List.of("Click to set center", "to your current position"), NamedTextColor.AQUA));
        }

        // Undo/Redo row
        inv.setItem(34, createSettingItem(Material.ORANGE_DYE, "Undo",
                List.of("Undo last operation", "History: " + plugin.getHistory(player).undoSize() + " operations"), NamedTextColor.GOLD));
        // Undo and redo counts are taken from the player's history when the menu is built and are
        // not refreshed while it stays open.
        inv.setItem(35, createSettingItem(Material.LIME_DYE, "Redo",
                List.of("Redo last undo", "Available: " + plugin.getHistory(player).redoSize() + " operations"), NamedTextColor.GREEN));

        // Disable button
        inv.setItem(40, createSettingItem(Material.BARRIER, "Disable Mode",
                List.of("Turn off all build modes"), NamedTextColor.RED));

        // Fill all empty slots
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fm = filler.getItemMeta();
        // A single-space name hides the pane's default item name when hovered.
        fm.displayName(Component.text(" "));
        filler.setItemMeta(fm);
        // Fills only slots still null, so it must run after every setItem above or it would cover
        // the real buttons.
        for (int i = 0; i < 45; i++) {
            if (inv.getItem(i) == null) inv.setItem(i, filler);
        }

        player.openInventory(inv);
    }

    /**
     * Chooses icon, name colour and status line from two checks: whether this mode is the player's
     * current one and whether the player has its permission.
     */
    private ItemStack createModeItem(BuildMode mode, PlayerBuildState state, Player player) {
        boolean active = state.getMode() == mode;
        boolean hasPerm = player.hasPermission(mode.getPermission());

        // Without permission the mode's own icon is replaced by a red pane, e.g. a player lacking
        // the CIRCLE permission sees red glass at slot 14.
        ItemStack item = new ItemStack(hasPerm ? mode.getIcon() : Material.RED_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();

        // Active is tested before permission, so the current mode is shown green even if the
        // player has since lost its permission.
        NamedTextColor nameColor = active ? NamedTextColor.GREEN : hasPerm ? NamedTextColor.WHITE : NamedTextColor.RED;
        meta.displayName(Component.text(mode.getDisplayName(), nameColor, TextDecoration.BOLD)
                .decoration(TextDecoration.ITALIC, false));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text(mode.getDescription(), NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        lore.add(Component.empty());
        if (active) {
            lore.add(Component.text("ACTIVE", NamedTextColor.GREEN, TextDecoration.BOLD).decoration(TextDecoration.ITALIC, false));
        } else if (!hasPerm) {
            lore.add(Component.text("No Permission", NamedTextColor.RED).decoration(TextDecoration.ITALIC, false));
        } else {
            lore.add(Component.text("Click to activate", NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
        }
        meta.lore(lore);

        // Glint marks the active mode without changing its material.
        if (active) meta.setEnchantmentGlintOverride(true);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createSettingItem(Material material, String name, List<String> loreLines, NamedTextColor color) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Custom item names render italic by default, so italic is switched off explicitly here
        // and on each lore line.
        meta.displayName(Component.text(name, color, TextDecoration.BOLD).decoration(TextDecoration.ITALIC, false));
        List<Component> lore = new ArrayList<>();
        for (String line : loreLines) {
            lore.add(Component.text(line, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false));
        }
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players are handled; any other clicking entity returns before the event is
        // cancelled.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Component equality compares text and style, so the title must match the one built in
        // open() exactly in colour and bold.
        if (!event.getView().title().equals(Component.text(MENU_TITLE, NamedTextColor.DARK_PURPLE, TextDecoration.BOLD))) return;

        // Cancelled before the slot check, so while this menu is open clicks in the player's own
        // inventory (raw slot 45 and up) or outside it (negative) are blocked too.
        event.setCancelled(true);
        int slot = event.getRawSlot();
        if (slot < 0 || slot >= 45) return;

        // Read fresh on each click, so the cases below change the same object that open() will
        // redraw from.
        PlayerBuildState state = plugin.getPlayerState(player);

        // These slot numbers must match the setItem slots in open(). Filler slots fall through and
        // do nothing, as the mirror row's slots do outside mirror mode.
        if (slot >= 28 && slot <= 32 && state.getMode() != BuildMode.MIRROR) return;
        switch (slot) {
            case 10 -> trySetMode(player, state, BuildMode.MIRROR);
            case 11 -> trySetMode(player, state, BuildMode.LINE);
            case 12 -> trySetMode(player, state, BuildMode.WALL);
            case 13 -> trySetMode(player, state, BuildMode.FLOOR);
            case 14 -> trySetMode(player, state, BuildMode.CIRCLE);
            case 15 -> trySetMode(player, state, BuildMode.SPHERE);
            case 16 -> trySetMode(player, state, BuildMode.CYLINDER);
            case 19 -> trySetMode(player, state, BuildMode.REPLACE);

            case 21 -> { // Radius
                // Left click adds one and right click subtracts one; any other click type changes
                // nothing but still reopens the menu.
                if (event.isLeftClick()) state.setRadius(state.getRadius() + 1);
                else if (event.isRightClick()) state.setRadius(state.getRadius() - 1);
                open(player);
            }
            case 22 -> { // Height
                if (event.isLeftClick()) state.setHeight(state.getHeight() + 1);
                else if (event.isRightClick()) state.setHeight(state.getHeight() - 1);
                open(player);
            }
            case 23 -> { // Filled
                state.setFilled(!state.isFilled());
                open(player);
            }

            // Each mirror toggle flips one axis and reopens so the torch icon and ON/OFF label
            // follow.
            case 28 -> { state.setMirrorX(!state.isMirrorX()); open(player); }
            case 29 -> { state.setMirrorY(!state.isMirrorY()); open(player); }
            case 30 -> { state.setMirrorZ(!state.isMirrorZ()); open(player); }
            case 32 -> { // Set mirror center
                // Taking the block's location drops the fractional part, e.g. standing at x 10.7,
                // z -3.2 stores block 10, -4.
                state.setMirrorCenter(player.getLocation().getBlock().getLocation());
                player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                        .append(Component.text("Mirror center set to your position.", NamedTextColor.GREEN)));
                open(player);
            }

            case 34 -> { // Undo
                // The menu is closed and not reopened, so the result is reported only through
                // chat.
                player.closeInventory();
                // A false return is reported as nothing to undo; the redo case below works the
                // same way.
                if (plugin.getHistory(player).undo()) {
                    player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                            .append(Component.text("Undone!", NamedTextColor.GREEN)));
                } else {
                    player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                            .append(Component.text("Nothing to undo.", NamedTextColor.RED)));
                }
            }
            case 35 -> { // Redo
                player.closeInventory();
                if (plugin.getHistory(player).redo()) {
                    player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                            .append(Component.text("Redone!", NamedTextColor.GREEN)));
                } else {
                    player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                            .append(Component.text("Nothing to redo.", NamedTextColor.RED)));
                }
            }

            case 40 -> { // Disable
                // NONE is set directly without a permission check, unlike the mode buttons.
                state.setMode(BuildMode.NONE);
                player.closeInventory();
                player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                        .append(Component.text("Build mode disabled.", NamedTextColor.GRAY)));
            }
        }
    }

    /**
     * Clicking a mode the player lacks permission for only sends a message and returns early, so
     * the menu is not redrawn. Clicking the mode that is already active switches to NONE, e.g.
     * LINE then LINE again leaves no mode; any other permitted mode replaces the current one.
     */
    private void trySetMode(Player player, PlayerBuildState state, BuildMode mode) {
        if (!player.hasPermission(mode.getPermission())) {
            player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                    .append(Component.text("You don't have permission for " + mode.getDisplayName() + ".", NamedTextColor.RED)));
            return;
        }
        if (state.getMode() == mode) {
            state.setMode(BuildMode.NONE);
            player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                    .append(Component.text(mode.getDisplayName() + " disabled.", NamedTextColor.GRAY)));
        } else {
            state.setMode(mode);
            player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                    .append(Component.text(mode.getDisplayName() + " mode activated!", NamedTextColor.GREEN)));
        }
        // Reopened after either branch so the highlighted button and, for MIRROR, the extra mirror
        // row match the new mode.
        open(player);
    }
}
