// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

/**
 * The server that creates the plug-in's main class hands itself to it here.
 */
public abstract class JavaPlugin implements Plugin {

    private final StandInServer server = StandInServer.loading();

    public void onEnable() {}

    public void onDisable() {}

    /** Copies config.yml from the plug-in into its data folder when it is missing there. */
    public void saveDefaultConfig() { server.saveDefaultConfig(); }

    public FileConfiguration getConfig() { return server.getConfig(); }

    public Server getServer() { return server; }

    /** Null when plugin.yml does not declare the command. */
    public PluginCommand getCommand(String name) { return server.getCommand(name); }

    public Logger getLogger() { return server.getLogger(); }
}
