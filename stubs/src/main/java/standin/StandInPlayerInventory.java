// Stand-in for the Paper server (stubs/): a player's 36 slots, slot 0 held in the main hand, and the off hand.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

    static final int MAIN_HAND = 0;
    static final int OFF_HAND = 36;

    StandInPlayerInventory() {
        super(37, null);
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(MAIN_HAND);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack item = getItem(OFF_HAND);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    /** Fills stacks of the same material up to 64, then empty slots, and returns what did not fit. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < OFF_HAND && amount > 0; slot++) {
                    ItemStack stack = slots[slot];
                    if (pass == 0 && !isEmpty(stack) && stack.getType() == items[i].getType()) {
                        // Matches by material alone and fills to 64, where Bukkit checks isSimilar
                        // and each item's max stack size.
                        int added = Math.max(0, Math.min(amount, 64 - stack.getAmount()));
                        stack.setAmount(stack.getAmount() + added);
                        amount -= added;
                    } else if (pass == 1 && isEmpty(stack)) {
                        // The new stack keeps only the material and amount, not the item's meta.
                        slots[slot] = new ItemStack(items[i].getType(), Math.min(amount, 64));
                        amount -= slots[slot].getAmount();
                    }
                }
            }
            if (amount > 0) left.put(i, new ItemStack(items[i].getType(), amount));
        }
        return left;
    }
}
