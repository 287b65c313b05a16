// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.event;

/** Handlers are called in this order, LOWEST first and MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
