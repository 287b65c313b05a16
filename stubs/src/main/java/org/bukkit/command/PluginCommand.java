// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.command;

public abstract class PluginCommand extends Command {
    public abstract void setExecutor(CommandExecutor executor);

    public abstract void setTabCompleter(TabCompleter completer);
}
