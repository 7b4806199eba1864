/*
 * Lays out RecyclerView items in a grid as GridLayoutManager does, with constructors that only
 * forward their arguments; the one change is that an IndexOutOfBoundsException from the parent's
 * layout pass is printed and swallowed.
 */
package com.sylarex.newthinker.adapter.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 当在增加/删除item等时候，会调用这个函数。
     * 布局时出现的下标越界异常在这里捕获，不再抛出
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e) {
            // Only the stack trace is printed; no second layout pass is requested here, and
            // exceptions of any other type still propagate.
            e.printStackTrace();
        }
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, @RecyclerView.Orientation int orientation,
                                   boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

}
