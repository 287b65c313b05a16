// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

public interface InventoryView {
    Component title();
}
