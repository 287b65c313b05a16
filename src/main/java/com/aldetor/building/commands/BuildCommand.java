/*
 * Handles the build command for players. It checks the base permission, opens the menu when called
 * with no arguments, and otherwise dispatches on the first argument to mode switches, undo and
 * redo, shape settings, or status and help output. Every setting is stored in the sender's
 * PlayerBuildState, created on first use. Mode switches go through setMode, which enforces each
 * mode's own permission and clears any two-point selection. Numeric settings go through parse
 * helpers that check ranges before storing. Tab completion follows the argument positions that
 * onCommand reads.
 */
package com.aldetor.building.commands;

import com.aldetor.building.BuildMode;
import com.aldetor.building.EffortlessBuildingPlugin;
import com.aldetor.building.PlayerBuildState;
import com.aldetor.building.util.BuildHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class BuildCommand implements TabExecutor {

    private final EffortlessBuildingPlugin plugin;
    /**
     * Used only for tab completion; onCommand also accepts "disable" and "none", which are not
     * listed here.
     */
    private static final List<String> SUB_COMMANDS = List.of(
            "mirror", "line", "wall", "floor", "circle", "sphere", "cylinder",
            "replace", "undo", "redo", "radius", "height", "filled", "off",
            "status", "help"
    );
    private static final List<String> MIRROR_SUBS = List.of("x", "y", "z", "center", "toggle");

    public BuildCommand(EffortlessBuildingPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders get a plain string reply, since everything below
        // needs a player's state.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by players.");
            return true;
        }

        // This base node gates every path, including opening the menu, before any mode-specific
        // node is checked.
        if (!player.hasPermission("effortless.use")) {
            player.sendMessage(Component.text("You don't have permission to use Effortless Building.", NamedTextColor.RED));
            return true;
        }

        if (args.length == 0) {
            plugin.getMenuGUI().open(player);
            return true;
        }

        // Created on first use, so settings changed here persist across later commands and clicks.
        PlayerBuildState state = plugin.getPlayerState(player);
        // Lowercasing makes subcommands case-insensitive; "/build CIRCLE" behaves like "/build
        // circle".
        String sub = args[0].toLowerCase();

        switch (sub) {
            case "mirror" -> handleMirror(player, state, args);
            case "line" -> setMode(player, state, BuildMode.LINE);
            case "wall" -> setMode(player, state, BuildMode.WALL);
            case "floor" -> setMode(player, state, BuildMode.FLOOR);
            // Extra arguments are positional: "/build circle 10 on" switches mode, stores radius
            // 10 and turns filled on. Each parse step runs on its own, so a bad radius does not
            // stop the filled argument from being applied.
            case "circle" -> {
                setMode(player, state, BuildMode.CIRCLE);
                if (args.length >= 2) parseRadius(player, state, args[1]);
                if (args.length >= 3) parseFilled(state, args[2]);
            }
            case "sphere" -> {
                setMode(player, state, BuildMode.SPHERE);
                if (args.length >= 2) parseRadius(player, state, args[1]);
                if (args.length >= 3) parseFilled(state, args[2]);
            }
            // Cylinder takes radius, height and filled at positions 1, 2 and 3. For example,
            // "/build cylinder 4 12 yes" stores radius 4, height 12 and filled.
            case "cylinder" -> {
                setMode(player, state, BuildMode.CYLINDER);
                if (args.length >= 2) parseRadius(player, state, args[1]);
                if (args.length >= 3) parseHeight(player, state, args[2]);
                if (args.length >= 4) parseFilled(state, args[3]);
            }
            case "replace" -> {
                setMode(player, state, BuildMode.REPLACE);
                // With fewer than two material names only the mode changes, and any earlier
                // from/to pair is kept.
                if (args.length >= 3) {
                    try {
                        // valueOf needs the exact constant name, hence the uppercasing:
                        // "oak_planks" becomes OAK_PLANKS. An unknown name throws
                        // IllegalArgumentException, which the catch below turns into a message.
                        Material from = Material.valueOf(args[1].toUpperCase());
                        Material to = Material.valueOf(args[2].toUpperCase());
                        // Neither material is stored unless both are placeable blocks, so the pair
                        // is never left half updated.
                        if (from.isBlock() && to.isBlock()) {
                            state.setReplaceFrom(from);
                            state.setReplaceTo(to);
                            msg(player, "Replace: " + BuildHelper.formatMaterial(from) + " -> " + BuildHelper.formatMaterial(to), NamedTextColor.GREEN);
                        } else {
                            msg(player, "Both materials must be blocks.", NamedTextColor.RED);
                        }
                    } catch (IllegalArgumentException e) {
                        msg(player, "Invalid material name. Use Minecraft material names (e.g., STONE, OAK_PLANKS).", NamedTextColor.RED);
                    }
                }
            }
            // Undo and redo share one permission node. The early return leaves onCommand directly
            // from inside the switch.
            case "undo" -> {
                if (!player.hasPermission("effortless.undo")) {
                    msg(player, "No permission.", NamedTextColor.RED);
                    return true;
                }
                // undo() reports whether anything was undone; false means the history is empty.
                if (plugin.getHistory(player).undo()) {
                    msg(player, "Undone!", NamedTextColor.GREEN);
                } else {
                    msg(player, "Nothing to undo.", NamedTextColor.RED);
                }
            }
            case "redo" -> {
                if (!player.hasPermission("effortless.undo")) {
                    msg(player, "No permission.", NamedTextColor.RED);
                    return true;
                }
                if (plugin.getHistory(player).redo()) {
                    msg(player, "Redone!", NamedTextColor.GREEN);
                } else {
                    msg(player, "Nothing to redo.", NamedTextColor.RED);
                }
            }
            // With no value this only reports the current radius; with a value it goes through the
            // same checks as the shape subcommands.
            case "radius" -> {
                if (args.length < 2) {
                    msg(player, "Current radius: " + state.getRadius(), NamedTextColor.YELLOW);
                } else {
                    parseRadius(player, state, args[1]);
                }
            }
            case "height" -> {
                if (args.length < 2) {
                    msg(player, "Current height: " + state.getHeight(), NamedTextColor.YELLOW);
                } else {
                    parseHeight(player, state, args[1]);
                }
            }
            // With no value this flips the flag; with a value it is parsed. Either way the message
            // shows the resulting state.
            case "filled" -> {
                if (args.length < 2) {
                    state.setFilled(!state.isFilled());
                } else {
                    parseFilled(state, args[1]);
                }
                msg(player, "Filled: " + (state.isFilled() ? "ON" : "OFF"), NamedTextColor.YELLOW);
            }
            // Calls state.setMode directly, skipping the per-mode check. NONE's node is the base
            // node already checked above.
            case "off", "disable", "none" -> {
                state.setMode(BuildMode.NONE);
                msg(player, "Build mode disabled.", NamedTextColor.GRAY);
            }
            case "status" -> showStatus(player, state);
            case "help" -> showHelp(player);
            default -> msg(player, "Unknown subcommand. Use /build help", NamedTextColor.RED);
        }

        // Always returns true, so the server never prints the command's usage text, even for
        // unknown subcommands.
        return true;
    }

    /**
     * The mirror node is checked here for every mirror subcommand. Bare "/build mirror" is also
     * checked again inside setMode.
     */
    private void handleMirror(Player player, PlayerBuildState state, String[] args) {
        if (!player.hasPermission("effortless.mirror")) {
            msg(player, "No permission for mirror mode.", NamedTextColor.RED);
            return;
        }
        // With no second argument this only activates mirror mode and leaves the axes and center
        // as they are.
        if (args.length < 2) {
            setMode(player, state, BuildMode.MIRROR);
            return;
        }
        String sub = args[1].toLowerCase();
        switch (sub) {
            // Each axis flips independently of the others, so a player can end up with no axes
            // enabled.
            case "x" -> {
                state.setMirrorX(!state.isMirrorX());
                msg(player, "Mirror X: " + (state.isMirrorX() ? "ON" : "OFF"), NamedTextColor.YELLOW);
            }
            case "y" -> {
                state.setMirrorY(!state.isMirrorY());
                msg(player, "Mirror Y: " + (state.isMirrorY() ? "ON" : "OFF"), NamedTextColor.YELLOW);
            }
            case "z" -> {
                state.setMirrorZ(!state.isMirrorZ());
                msg(player, "Mirror Z: " + (state.isMirrorZ() ? "ON" : "OFF"), NamedTextColor.YELLOW);
            }
            case "center" -> {
                // Taking the block's location drops the fractional part. For example, standing at
                // 10.7, 64.0, -3.2 stores 10, 64, -4, because block coordinates round toward
                // negative infinity.
                state.setMirrorCenter(player.getLocation().getBlock().getLocation());
                msg(player, "Mirror center set to your position.", NamedTextColor.GREEN);
            }
            // Like clicking the active mode in the menu: on when another mode is active, else off.
            case "toggle" -> {
                if (state.getMode() != BuildMode.MIRROR) {
                    setMode(player, state, BuildMode.MIRROR);
                } else {
                    // Goes straight to the state because switching off needs no mode permission.
                    state.setMode(BuildMode.NONE);
                    msg(player, "Mirror disabled.", NamedTextColor.GRAY);
                }
            }
            default -> msg(player, "Usage: /build mirror [x|y|z|center|toggle]", NamedTextColor.RED);
        }
    }

    /**
     * On a permission failure nothing changes, including the current selection. On success
     * state.setMode also clears both selection points.
     */
    private void setMode(Player player, PlayerBuildState state, BuildMode mode) {
        if (!player.hasPermission(mode.getPermission())) {
            msg(player, "No permission for " + mode.getDisplayName() + " mode.", NamedTextColor.RED);
            return;
        }
        state.setMode(mode);
        msg(player, mode.getDisplayName() + " mode activated!", NamedTextColor.GREEN);
    }

    /**
     * The upper limit comes from max-radius in the config, defaulting to 48. The effortless.admin
     * node lifts only that upper limit, never the lower bound of 1. With the default, 60 is
     * rejected for a normal player but stored for an admin; 0 is rejected for both. The error
     * message states the limit even to admins.
     */
    private void parseRadius(Player player, PlayerBuildState state, String val) {
        try {
            int r = Integer.parseInt(val);
            int maxRadius = plugin.getConfig().getInt("max-radius", 48);
            if (r < 1 || (r > maxRadius && !player.hasPermission("effortless.admin"))) {
                msg(player, "Radius must be between 1 and " + maxRadius + ".", NamedTextColor.RED);
                return;
            }
            state.setRadius(r);
            msg(player, "Radius set to " + r + ".", NamedTextColor.GREEN);
        } catch (NumberFormatException e) {
            msg(player, "Invalid number: " + val, NamedTextColor.RED);
        }
    }

    /**
     * Height uses a fixed range of 1 to 256 with no config value or admin override. Non-numeric
     * input reports the raw text back.
     */
    private void parseHeight(Player player, PlayerBuildState state, String val) {
        try {
            int h = Integer.parseInt(val);
            if (h < 1 || h > 256) {
                msg(player, "Height must be between 1 and 256.", NamedTextColor.RED);
                return;
            }
            state.setHeight(h);
            msg(player, "Height set to " + h + ".", NamedTextColor.GREEN);
        } catch (NumberFormatException e) {
            msg(player, "Invalid number: " + val, NamedTextColor.RED);
        }
    }

    /**
     * Only "true", "filled", "yes" and "on", in any case, turn filling on. Every other value turns
     * it off, including "false", "hollow" and typos.
     */
    private void parseFilled(PlayerBuildState state, String val) {
        state.setFilled(val.equalsIgnoreCase("true") || val.equalsIgnoreCase("filled")
                || val.equalsIgnoreCase("yes") || val.equalsIgnoreCase("on"));
    }

    /**
     * Mirror axes and center are shown only in mirror mode, and the replace pair only in replace
     * mode. The axes text is empty when no axis is on, and an unset replace material shows as "?".
     */
    private void showStatus(Player player, PlayerBuildState state) {
        player.sendMessage(Component.text("--- Effortless Building Status ---", NamedTextColor.GOLD, TextDecoration.BOLD));
        player.sendMessage(Component.text("Mode: ", NamedTextColor.GRAY)
                .append(Component.text(state.getMode().getDisplayName(), NamedTextColor.AQUA)));
        player.sendMessage(Component.text("Radius: ", NamedTextColor.GRAY)
                .append(Component.text(String.valueOf(state.getRadius()), NamedTextColor.WHITE)));
        player.sendMessage(Component.text("Height: ", NamedTextColor.GRAY)
                .append(Component.text(String.valueOf(state.getHeight()), NamedTextColor.WHITE)));
        player.sendMessage(Component.text("Filled: ", NamedTextColor.GRAY)
                .append(Component.text(state.isFilled() ? "Yes" : "No", state.isFilled() ? NamedTextColor.GREEN : NamedTextColor.RED)));
        if (state.getMode() == BuildMode.MIRROR) {
            player.sendMessage(Component.text("Mirror Axes: ", NamedTextColor.GRAY)
                    .append(Component.text((state.isMirrorX() ? "X " : "") + (state.isMirrorY() ? "Y " : "") + (state.isMirrorZ() ? "Z" : ""), NamedTextColor.AQUA)));
            player.sendMessage(Component.text("Mirror Center: ", NamedTextColor.GRAY)
                    .append(Component.text(state.getMirrorCenter() != null ? state.getMirrorCenter().getBlockX() + ", " + state.getMirrorCenter().getBlockY() + ", " + state.getMirrorCenter().getBlockZ() : "Not set", NamedTextColor.WHITE)));
        }
        if (state.getMode() == BuildMode.REPLACE) {
            player.sendMessage(Component.text("Replace: ", NamedTextColor.GRAY)
                    .append(Component.text((state.getReplaceFrom() != null ? BuildHelper.formatMaterial(state.getReplaceFrom()) : "?")
                            + " -> " + (state.getReplaceTo() != null ? BuildHelper.formatMaterial(state.getReplaceTo()) : "?"), NamedTextColor.WHITE)));
        }
        // getHistory creates an empty history if none exists, so this line always prints a count,
        // starting at 0.
        player.sendMessage(Component.text("Undo history: ", NamedTextColor.GRAY)
                .append(Component.text(plugin.getHistory(player).undoSize() + " operations", NamedTextColor.WHITE)));
    }

    private void showHelp(Player player) {
        player.sendMessage(Component.text("=== Effortless Building Help ===", NamedTextColor.GOLD, TextDecoration.BOLD));
        player.sendMessage(Component.text("/build", NamedTextColor.AQUA).append(Component.text(" - Open the build menu GUI", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build mirror [x|y|z|center|toggle]", NamedTextColor.AQUA).append(Component.text(" - Mirror building", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build line", NamedTextColor.AQUA).append(Component.text(" - Line mode (2 clicks)", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build wall", NamedTextColor.AQUA).append(Component.text(" - Wall mode (2 clicks)", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build floor", NamedTextColor.AQUA).append(Component.text(" - Floor mode (2 clicks)", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build circle <radius> [filled]", NamedTextColor.AQUA).append(Component.text(" - Circle at click", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build sphere <radius> [filled]", NamedTextColor.AQUA).append(Component.text(" - Sphere at click", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build cylinder <radius> <height> [filled]", NamedTextColor.AQUA).append(Component.text(" - Cylinder at click", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build replace <from> <to>", NamedTextColor.AQUA).append(Component.text(" - Replace blocks (2 clicks)", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build radius <n>", NamedTextColor.AQUA).append(Component.text(" - Set shape radius", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build height <n>", NamedTextColor.AQUA).append(Component.text(" - Set cylinder height", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build filled", NamedTextColor.AQUA).append(Component.text(" - Toggle filled/hollow shapes", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build undo / redo", NamedTextColor.AQUA).append(Component.text(" - Undo/redo operations", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build off", NamedTextColor.AQUA).append(Component.text(" - Disable current mode", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/build status", NamedTextColor.AQUA).append(Component.text(" - Show current settings", NamedTextColor.GRAY)));
        player.sendMessage(Component.empty());
        player.sendMessage(Component.text("Right-click a Blaze Rod to open the menu!", NamedTextColor.YELLOW));
        player.sendMessage(Component.text("In 2-click modes, right-click blocks to select points.", NamedTextColor.YELLOW));
    }

    /**
     * Every short reply gets the bold gold "[EB] " prefix. Status and help build their own lines
     * without it.
     */
    private void msg(Player player, String text, NamedTextColor color) {
        player.sendMessage(Component.text("[EB] ", NamedTextColor.GOLD, TextDecoration.BOLD)
                .append(Component.text(text, color)));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // Suggests only subcommands that start with what has been typed so far, ignoring case.
            return SUB_COMMANDS.stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        if (args.length == 2) {
            String sub = args[0].toLowerCase();
            return switch (sub) {
                case "mirror" -> MIRROR_SUBS.stream()
                        .filter(s -> s.startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
                // These fixed number lists are returned as they are, without filtering by the
                // typed prefix.
                case "circle", "sphere", "cylinder", "radius" -> List.of("1", "3", "5", "10", "15", "20");
                case "height" -> List.of("3", "5", "10", "15", "20", "30");
                case "filled" -> List.of("true", "false");
                // Scans every Material, keeps block types, lowercases the names and filters by
                // prefix, returning at most the first 20 in enum order. The lowercase names are
                // accepted because onCommand uppercases them again.
                case "replace" -> Arrays.stream(Material.values())
                        .filter(Material::isBlock)
                        .map(m -> m.name().toLowerCase())
                        .filter(s -> s.startsWith(args[1].toLowerCase()))
                        .limit(20)
                        .collect(Collectors.toList());
                default -> Collections.emptyList();
            };
        }
        if (args.length == 3) {
            String sub = args[0].toLowerCase();
            return switch (sub) {
                case "replace" -> Arrays.stream(Material.values())
                        .filter(Material::isBlock)
                        .map(m -> m.name().toLowerCase())
                        .filter(s -> s.startsWith(args[2].toLowerCase()))
                        .limit(20)
                        .collect(Collectors.toList());
                // "hollow" works as a suggestion because parseFilled treats any value it does not
                // recognise as off.
                case "circle", "sphere" -> List.of("filled", "hollow");
                // The third word of a cylinder is its height, so height values are offered here
                // rather than fill options.
                case "cylinder" -> List.of("3", "5", "10", "15", "20");
                default -> Collections.emptyList();
            };
        }
        // Only cylinder has a fourth argument, the filled flag; other subcommands get no
        // suggestions there.
        if (args.length == 4 && args[0].equalsIgnoreCase("cylinder")) {
            return List.of("filled", "hollow");
        }
        return Collections.emptyList();
    }
}
