// Stand-in for the Paper server (stubs/): a player who joined, driven from the console.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

    final String name;
    final boolean op;
    final Map<String, Boolean> permissions = new HashMap<>();
    final StandInPlayerInventory inventory = new StandInPlayerInventory();
    private final StandInServer server;
    private final UUID uuid;
    GameMode gameMode = GameMode.SURVIVAL;
    Location location;
    boolean sneaking;
    StandInInventory.View openView;

    StandInPlayer(StandInServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        // The same name gets the same id when it joins again, as on an offline-mode server.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = new Location(server.world, 0, 64, 0);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPermission(String node) {
        Boolean own = permissions.get(node);
        return own != null ? own : server.permissionDefault(node, op);
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public Block getTargetBlockExact(int maxDistance) {
        // Looks straight down from the block below the player, not along the view direction as
        // Paper's ray trace does; at Y 64 with maxDistance 5 it checks Y 63 to 59.
        for (int y = location.getBlockY() - 1; y >= location.getBlockY() - maxDistance && y >= getWorld().getMinHeight(); y--) {
            Block block = getWorld().getBlockAt(location.getBlockX(), y, location.getBlockZ());
            if (block.getType() != Material.AIR) return block;
        }
        return null;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openView = new StandInInventory.View((StandInInventory) inventory);
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = null;
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count,
                              double offsetX, double offsetY, double offsetZ, double extra) {
        // Prints the particle and position instead of showing it; count, offsets and extra are
        // ignored.
        server.print(name + " [particle]: " + particle + " " + x + " " + y + " " + z);
    }

    @Override
    public void sendMessage(String message) {
        server.print(name + ": " + message);
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(StandInServer.plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        server.print(name + " [bar]: " + StandInServer.plain(message));
    }
}
