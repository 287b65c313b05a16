// Stand-in for the Paper server API (stubs/): only the members that the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent implements Cancellable {

    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final int rawSlot;
    private final boolean leftClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, int rawSlot, boolean leftClick) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.leftClick = leftClick;
    }

    public InventoryView getView() { return view; }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public int getRawSlot() { return rawSlot; }

    public boolean isLeftClick() { return leftClick; }

    /**
     * Any non-left click counts as right here; in Bukkit, middle or number-key clicks are neither.
     */
    public boolean isRightClick() { return !leftClick; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
