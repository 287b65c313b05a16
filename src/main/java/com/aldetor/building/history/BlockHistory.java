/*
 * Keeps undo and redo stacks of block operations, where each operation is a list of BlockChange
 * entries. pushOperation adds a new operation and clears redo. undo and redo each pop an
 * operation, write every entry's oldData back to the world and push the inverse onto the other
 * stack. The inverse stores the block's current data as oldData, so oldData always holds the data
 * to write next, across any number of round trips; newData is never read here.
 */
package com.aldetor.building.history;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.bukkit.block.Block;

public class BlockHistory {

    private final int maxHistory;
    private final Deque<List<BlockChange>> undoStack = new ArrayDeque<>();
    private final Deque<List<BlockChange>> redoStack = new ArrayDeque<>();

    public BlockHistory(int maxHistory) {
        this.maxHistory = maxHistory;
    }

    public void pushOperation(List<BlockChange> changes) {
        // Empty operations are dropped here, so they cannot clear the redo stack.
        if (changes == null || changes.isEmpty()) return;

        undoStack.push(changes);
        // A new edit starts a new branch, so redo entries built on the undone state no longer
        // apply.
        redoStack.clear();

        // push adds at the head, so removeLast drops the oldest operation. With maxHistory 3, a
        // fourth push evicts the first one. A maxHistory of zero or less empties the stack, and
        // the isEmpty guard keeps removeLast off an empty deque.
        while (!undoStack.isEmpty() && undoStack.size() > maxHistory) {
            undoStack.removeLast();
        }
    }

    public boolean undo() {
        if (undoStack.isEmpty()) return false;

        List<BlockChange> changes = undoStack.pop();
        List<BlockChange> reverseChanges = new ArrayList<>();

        // Entries are restored last to first, so overlapping changes unwind in reverse. The
        // inverse list is built in that reversed order, so redo's own backward loop replays the
        // original order.
        for (int i = changes.size() - 1; i >= 0; i--) {
            BlockChange change = changes.get(i);
            Block block = change.location().getBlock();
            reverseChanges.add(new BlockChange(
                change.location(),
                block.getBlockData(),
                change.oldData()
            ));
            // false skips physics updates, so neighbouring blocks don't react while the earlier
            // state is written back.
            block.setBlockData(change.oldData(), false);
        }

        redoStack.push(reverseChanges);
        return true;
    }

    public boolean redo() {
        if (redoStack.isEmpty()) return false;

        List<BlockChange> changes = redoStack.pop();
        List<BlockChange> forwardChanges = new ArrayList<>();

        for (int i = changes.size() - 1; i >= 0; i--) {
            BlockChange change = changes.get(i);
            Block block = change.location().getBlock();
            forwardChanges.add(new BlockChange(
                change.location(),
                block.getBlockData(),
                change.oldData()
            ));
            block.setBlockData(change.oldData(), false);
        }

        undoStack.push(forwardChanges);
        return true;
    }

    public int undoSize() {
        return undoStack.size();
    }

    public int redoSize() {
        return redoStack.size();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }
}
