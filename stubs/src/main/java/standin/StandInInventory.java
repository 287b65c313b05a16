// Stand-in for the Paper server (stubs/): an inventory of slots, and the view of one opened by a player.
package standin;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {

    final ItemStack[] slots;
    final Component title;

    record View(StandInInventory top) implements InventoryView {
        @Override
        public Component title() {
            return top.title;
        }
    }

    public StandInInventory(int size, Component title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    /** A stack of AIR or of no items counts as an empty slot. */
    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public ItemStack getItem(int index) {
        return isEmpty(slots[index]) ? null : slots[index];
    }
}
