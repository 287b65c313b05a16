// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
