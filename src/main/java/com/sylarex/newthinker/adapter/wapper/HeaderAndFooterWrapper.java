/*
 * Places fixed header views before the rows of another adapter and fixed footer views after them.
 * A wrapper position maps to an inner position by subtracting the header count. Each fixed view
 * has its own view type, so onCreateViewHolder can recognise it and return the stored view instead
 * of asking the inner adapter. Only inner rows are bound, through the inner adapter at their
 * shifted position.
 */
package com.sylarex.newthinker.adapter.wapper;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and shows fixed header views above its rows and footer views below them. Any
 * change the wrapped adapter reports redraws the whole wrapper.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets type 100000 + i and footer i gets 200000 + i. getItemViewType and
     * onCreateViewHolder both use these keys to tell fixed views from inner rows.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> headerViews = new SparseArray<>();
    private final SparseArray<View> footViews = new SparseArray<>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        // Each inner event becomes a full refresh, because the positions the inner adapter reports
        // are off by the header count in this adapter.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Keys grow with the count, so keyAt(index) in getItemViewType returns the headers in the
        // order they were added.
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        footViews.put(footViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    private int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return headerViews.keyAt(position);
        }
        // Example with 2 headers, 5 rows and 1 footer: position 1 gives 100001, position 4 gives
        // the inner type of row 2, and position 7 gives footPosition 0 and type 200000.
        int footPosition = position - headerViews.size() - getRealItemCount();
        if (footPosition >= 0) {
            return footViews.keyAt(footPosition);
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are looked up first, with the footer lookup as the fallback; null means an inner
        // view type.
        View fixedView = headerViews.get(viewType, footViews.get(viewType));
        if (fixedView != null) {
            return new RecyclerView.ViewHolder(fixedView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = position - headerViews.size();
        if (realPosition >= 0 && realPosition < getRealItemCount()) {
            innerAdapter.onBindViewHolder(holder, realPosition);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getRealItemCount() + footViews.size();
    }
}
