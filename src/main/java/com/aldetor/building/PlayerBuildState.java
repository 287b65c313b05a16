/*
 * Holds one player's build settings in mutable fields with plain accessors: the active mode, the
 * mirror axes and center, a two-point selection, shape radius, height and fill, the replace pair,
 * a placement block and a last-operation timestamp. Changing the mode always clears the two-point
 * selection. Radius and height can never be stored below 1.
 */
package com.aldetor.building;

import org.bukkit.Location;
import org.bukkit.Material;

public class PlayerBuildState {

    /**
     * Starts at NONE, so a fresh state has no active mode until a command or the menu sets one.
     */
    private BuildMode mode = BuildMode.NONE;

    // Mirror settings
    private boolean mirrorX = true;
    private boolean mirrorY = false;
    private boolean mirrorZ = false;
    /**
     * Stays null until the player sets it with the mirror center subcommand; the status display
     * then prints "Not set".
     */
    private Location mirrorCenter = null;

    // Two-point selection
    private Location point1 = null;
    /**
     * Together with point1 this forms the two-click selection; hasFullSelection is true only when
     * both are set.
     */
    private Location point2 = null;

    // Shape settings
    private int radius = 5;
    /**
     * Default height 5 matches the default radius, so a cylinder built with no settings changed is
     * 5 by 5.
     */
    private int height = 5;
    private boolean filled = false;

    // Replace mode settings
    private Material replaceFrom = null;
    private Material replaceTo = null;

    // Placement block
    private Material placementBlock = Material.STONE;

    /**
     * Zero means no operation has been recorded yet.
     */
    private long lastOperationTime = 0;

    public BuildMode getMode() { return mode; }
    /**
     * The selection is cleared even when the same mode is set again, so re-selecting a mode
     * discards any half-made selection.
     */
    public void setMode(BuildMode mode) { this.mode = mode; resetSelection(); }

    public boolean isMirrorX() { return mirrorX; }
    public void setMirrorX(boolean mirrorX) { this.mirrorX = mirrorX; }

    public boolean isMirrorY() { return mirrorY; }
    public void setMirrorY(boolean mirrorY) { this.mirrorY = mirrorY; }

    public boolean isMirrorZ() { return mirrorZ; }
    public void setMirrorZ(boolean mirrorZ) { this.mirrorZ = mirrorZ; }

    public Location getMirrorCenter() { return mirrorCenter; }
    public void setMirrorCenter(Location mirrorCenter) { this.mirrorCenter = mirrorCenter; }

    public Location getPoint1() { return point1; }
    public void setPoint1(Location point1) { this.point1 = point1; }

    public Location getPoint2() { return point2; }
    public void setPoint2(Location point2) { this.point2 = point2; }

    public int getRadius() { return radius; }
    /**
     * Clamps to at least 1. For example, setRadius(0) or setRadius(-3) stores 1. There is no upper
     * clamp here; the command applies the configured maximum itself.
     */
    public void setRadius(int radius) { this.radius = Math.max(1, radius); }

    public int getHeight() { return height; }
    /**
     * Same lower clamp as radius; the command enforces the 1 to 256 range before calling this.
     */
    public void setHeight(int height) { this.height = Math.max(1, height); }

    public boolean isFilled() { return filled; }
    public void setFilled(boolean filled) { this.filled = filled; }

    public Material getReplaceFrom() { return replaceFrom; }
    public void setReplaceFrom(Material replaceFrom) { this.replaceFrom = replaceFrom; }

    public Material getReplaceTo() { return replaceTo; }
    public void setReplaceTo(Material replaceTo) { this.replaceTo = replaceTo; }

    public Material getPlacementBlock() { return placementBlock; }
    public void setPlacementBlock(Material placementBlock) { this.placementBlock = placementBlock; }

    public long getLastOperationTime() { return lastOperationTime; }
    public void setLastOperationTime(long lastOperationTime) { this.lastOperationTime = lastOperationTime; }

    /**
     * Clears only the two points; mirror, shape and replace settings are kept.
     */
    public void resetSelection() {
        this.point1 = null;
        this.point2 = null;
    }

    public boolean hasFullSelection() {
        return point1 != null && point2 != null;
    }

    /**
     * False only when all three axes are off, which the mirror subcommands allow by toggling each
     * axis independently.
     */
    public boolean hasMirrorAxes() {
        return mirrorX || mirrorY || mirrorZ;
    }
}
