// Stand-in for the grouped list adapter kept under com.timehop.stickyheadersrecyclerview: holds a grouped list and keeps the header of the topmost group pinned above it.
package com.timehop.stickyheadersrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView recycler;
    private BaseViewHolder sticky;

    public StickyHeaderLayout(Context context) {
        this(context, null);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (recycler == null && child instanceof RecyclerView) {
            recycler = (RecyclerView) child;
            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    updateSticky();
                }
            });
        }
    }

    private void updateSticky() {
        if (!(recycler.getAdapter() instanceof GroupedRecyclerViewAdapter)
                || !(recycler.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) recycler.getAdapter();
        int first = ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition();
        int group = first == RecyclerView.NO_POSITION ? -1 : adapter.getGroupPositionForPosition(first);
        if (group < 0 || !adapter.hasHeader(group)) {
            if (sticky != null) {
                sticky.itemView.setVisibility(GONE);
            }
            return;
        }
        if (sticky == null) {
            sticky = adapter.onCreateViewHolder(this, GroupedRecyclerViewAdapter.TYPE_HEADER);
            addView(sticky.itemView);
        }
        adapter.onBindHeaderViewHolder(sticky, group);
        sticky.itemView.setVisibility(VISIBLE);
        // The next group's header pushes the pinned one up as it arrives at the top.
        float offset = 0;
        if (group + 1 < adapter.getGroupCount()) {
            View next = recycler.getLayoutManager().findViewByPosition(adapter.getPositionForGroupHeader(group + 1));
            if (next != null && next.getTop() < sticky.itemView.getHeight()) {
                offset = next.getTop() - sticky.itemView.getHeight();
            }
        }
        sticky.itemView.setTranslationY(offset);
    }
}
