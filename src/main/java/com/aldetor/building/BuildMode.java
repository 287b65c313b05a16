/*
 * Defines the fixed set of build modes a player can be in. Each mode carries a display label, a
 * one-line description, an icon material and the permission node needed to switch into it. The
 * command handler reads the node and the label when it activates a mode.
 */
package com.aldetor.building;

import org.bukkit.Material;

public enum BuildMode {
    /**
     * NONE uses the same base node that the command checks before any subcommand, so anyone who
     * can run the command can also switch modes off.
     */
    NONE("None", "No active build mode", Material.BARRIER, "effortless.use"),
    MIRROR("Mirror", "Place blocks symmetrically across axes", Material.GLASS, "effortless.mirror"),
    LINE("Line", "Draw a line between two points", Material.ARROW, "effortless.line"),
    WALL("Wall", "Fill a vertical wall between two corners", Material.COBBLESTONE_WALL, "effortless.wall"),
    FLOOR("Floor", "Fill a horizontal floor between two corners", Material.OAK_SLAB, "effortless.floor"),
    CIRCLE("Circle", "Generate a circle at a center point", Material.ENDER_PEARL, "effortless.circle"),
    SPHERE("Sphere", "Generate a sphere at a center point", Material.SNOWBALL, "effortless.sphere"),
    CYLINDER("Cylinder", "Generate a cylinder at a center point", Material.BUCKET, "effortless.cylinder"),
    REPLACE("Replace", "Replace blocks in an area", Material.GOLDEN_PICKAXE, "effortless.replace");

    private final String displayName;
    private final String description;
    private final Material icon;
    private final String permission;

    BuildMode(String displayName, String description, Material icon, String permission) {
        this.displayName = displayName;
        this.description = description;
        this.icon = icon;
        this.permission = permission;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Material getIcon() {
        return icon;
    }

    public String getPermission() {
        return permission;
    }
}
