// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
