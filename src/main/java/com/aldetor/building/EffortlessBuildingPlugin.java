/*
 * Starts the plugin and holds the data for each player. On enable it writes the default config,
 * builds the menu, registers the build listener and the menu as event listeners, and wires the
 * build command as both executor and tab completer. Build state and undo history sit in two maps
 * keyed by player UUID. Each entry is created the first time it is requested, and the two are
 * dropped together per player or cleared all at once on disable.
 */
package com.aldetor.building;

import com.aldetor.building.commands.BuildCommand;
import com.aldetor.building.gui.BuildMenuGUI;
import com.aldetor.building.history.BlockHistory;
import com.aldetor.building.listeners.BuildListener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EffortlessBuildingPlugin extends JavaPlugin {

    private final Map<UUID, PlayerBuildState> playerStates = new ConcurrentHashMap<>();
    private final Map<UUID, BlockHistory> playerHistory = new ConcurrentHashMap<>();
    private BuildMenuGUI menuGUI;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        menuGUI = new BuildMenuGUI(this);

        getServer().getPluginManager().registerEvents(new BuildListener(this), this);
        getServer().getPluginManager().registerEvents(menuGUI, this);

        BuildCommand buildCommand = new BuildCommand(this);
        PluginCommand cmd = getCommand("build");
        // getCommand returns null when the command is not declared in the plugin descriptor; the
        // command is then simply left unwired.
        if (cmd != null) {
            cmd.setExecutor(buildCommand);
            cmd.setTabCompleter(buildCommand);
        }

        getLogger().info("EffortlessBuilding enabled! Use /build or right-click a Blaze Rod.");
    }

    @Override
    public void onDisable() {
        playerStates.clear();
        playerHistory.clear();
        getLogger().info("EffortlessBuilding disabled.");
    }

    public PlayerBuildState getPlayerState(Player player) {
        return playerStates.computeIfAbsent(player.getUniqueId(), k -> new PlayerBuildState());
    }

    public void removePlayerState(Player player) {
        playerStates.remove(player.getUniqueId());
        playerHistory.remove(player.getUniqueId());
    }

    public BlockHistory getHistory(Player player) {
        // The limit is read on every call but only used when a history is first created, so a
        // changed config value reaches only players who have no history yet.
        int maxHistory = getConfig().getInt("max-undo-history", 30);
        return playerHistory.computeIfAbsent(player.getUniqueId(), k -> new BlockHistory(maxHistory));
    }

    public BuildMenuGUI getMenuGUI() {
        return menuGUI;
    }
}
