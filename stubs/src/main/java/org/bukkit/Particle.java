// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit;

public enum Particle {
    HAPPY_VILLAGER
}
