// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, OAK_PLANKS, OAK_LOG, BRICKS, GLASS,
    COBBLESTONE_WALL, OAK_SLAB, LADDER, BARRIER, REDSTONE_TORCH, SOUL_TORCH,
    GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    ARROW(false), ENDER_PEARL(false), SNOWBALL(false), BUCKET(false), GOLDEN_PICKAXE(false),
    BLAZE_ROD(false), SPYGLASS(false), COMPASS(false), ORANGE_DYE(false), LIME_DYE(false),
    DIAMOND(false);

    private final boolean block;

    Material() {
        this(true);
    }

    Material(boolean block) {
        this.block = block;
    }

    /** True for blocks and for AIR, false for items that cannot be placed. */
    public boolean isBlock() {
        return block;
    }
}
