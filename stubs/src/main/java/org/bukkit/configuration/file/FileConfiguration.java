// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.configuration.file;

/** Values on dotted paths, such as modes.wall.max-area, each with the default for a missing key. */
public abstract class FileConfiguration {
    public abstract int getInt(String path, int def);

    public abstract long getLong(String path, long def);

    public abstract boolean getBoolean(String path, boolean def);

    public abstract String getString(String path, String def);
}
