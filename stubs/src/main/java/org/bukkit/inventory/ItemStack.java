// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    /**
     * Returns the stored meta itself, not a copy as Bukkit does.
     */
    public ItemMeta getItemMeta() {
        return meta != null ? meta : new StandInMeta();
    }

    public void setItemMeta(ItemMeta meta) { this.meta = meta; }
}
