/*
 * Sets ItemTouchHelper's drag rules. The drag directions depend on the layout manager, swiping is
 * off, and a flag switches long-press drag on and off.
 */
package com.sylarex.newthinker.interfaceimp;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag for a list or grid; swiping is off. Callers override onMove to move their data.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {
    /**
     * False until setDragEnabled(true) is called, so a new callback lets no item be dragged.
     */
    private boolean dragEnabled;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // A GridLayoutManager, or any subclass of it, drags in all four directions. Any other
        // layout drags only up and down. The swipe flags are 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false tells the helper the move did not take place, so without an override no
        // item changes place.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
