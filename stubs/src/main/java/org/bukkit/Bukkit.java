// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import standin.StandInInventory;

public final class Bukkit {

    private Bukkit() {}

    public static Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(size, title);
    }
}
