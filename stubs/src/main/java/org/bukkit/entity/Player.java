// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    GameMode getGameMode();

    PlayerInventory getInventory();

    Location getLocation();

    World getWorld();

    boolean isSneaking();

    /** The first non-AIR block straight below the player's feet within range, or null. */
    Block getTargetBlockExact(int maxDistance);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    void spawnParticle(Particle particle, double x, double y, double z, int count,
                       double offsetX, double offsetY, double offsetZ, double extra);
}
