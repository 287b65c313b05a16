// Stand-in for the Paper server (stubs/): one world of blocks in memory, AIR where none was set.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {

    private final StandInServer server;
    private final Map<Position, Data> blocks = new HashMap<>();

    private record Position(int x, int y, int z) {}

    record Data(Material material) implements BlockData {
        @Override
        public Material getMaterial() {
            return material;
        }

        @Override
        public Data clone() {
            return new Data(material);
        }
    }

    private record At(StandInWorld world, Position position) implements Block {
        @Override
        public Material getType() {
            return world.blocks.getOrDefault(position, new Data(Material.AIR)).getMaterial();
        }

        @Override
        public void setType(Material type, boolean applyPhysics) {
            // Physics is never applied, whatever applyPhysics says.
            world.blocks.put(position, new Data(type));
        }

        @Override
        public BlockData getBlockData() {
            return new Data(getType());
        }

        @Override
        public void setBlockData(BlockData data, boolean applyPhysics) {
            setType(data.getMaterial(), applyPhysics);
        }

        @Override
        public Location getLocation() {
            return new Location(world, position.x(), position.y(), position.z());
        }
    }

    StandInWorld(StandInServer server) {
        this.server = server;
    }

    @Override
    public int getMinHeight() {
        // Fixed for every world here, including the second one, where a vanilla nether spans 0 to
        // 256.
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new At(this, new Position(x, y, z));
    }

    @Override
    public void dropItemNaturally(Location location, ItemStack item) {
        // Prints the drop instead of spawning an item entity.
        server.print("drop: " + item.getType() + " x" + item.getAmount() + " at "
            + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }
}
