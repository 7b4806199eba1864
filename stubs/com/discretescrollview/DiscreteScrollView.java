// Stand-in for DiscreteScrollView (com.discretescrollview): a horizontal list that snaps one item to the centre and reports which one is there.
package com.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final List<ScrollStateChangeListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int current = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The real DiscreteScrollView lays its items out with its own layout manager and throws if
        // any other layout manager is set on it; this stub instead sets a plain horizontal
        // LinearLayoutManager and snaps with a LinearSnapHelper.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemListeners.add(listener);
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add(listener);
    }

    /** Adapter position of the child nearest to the centre. */
    private int centrePosition() {
        int centre = getWidth() / 2, best = NO_POSITION, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int d = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (d < bestDistance) {
                bestDistance = d;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first item stands at the start; padding lets the first and last items reach the centre.
        if (getChildCount() > 0 && getPaddingLeft() == 0) {
            int side = (getWidth() - getChildAt(0).getWidth()) / 2;
            setClipToPadding(false);
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
        transformItems();
        if (current == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
            itemChanged(centrePosition());
        }
    }

    private void transformItems() {
        if (transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            transformer.transformItem(child, ((child.getLeft() + child.getRight()) / 2f - centre) / width);
        }
    }

    @SuppressWarnings("unchecked")
    private void itemChanged(int position) {
        if (position == NO_POSITION) {
            return;
        }
        current = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener l : itemListeners) {
            l.onCurrentItemChanged(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
        int next = centrePosition();
        if (next != NO_POSITION && current != NO_POSITION && next != current) {
            View c = getLayoutManager().findViewByPosition(current);
            float progress = c == null ? 1f : Math.min(1f, Math.abs((c.getLeft() + c.getRight()) / 2f - getWidth() / 2f) / Math.max(1, c.getWidth()));
            for (ScrollStateChangeListener l : scrollListeners) {
                l.onScroll(next > current ? -progress : progress, findViewHolderForAdapterPosition(current), findViewHolderForAdapterPosition(next));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && current != NO_POSITION) {
            for (ScrollStateChangeListener l : scrollListeners) {
                l.onScrollStart(findViewHolderForAdapterPosition(current), current);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            int position = centrePosition();
            if (position == NO_POSITION) {
                return;
            }
            for (ScrollStateChangeListener l : scrollListeners) {
                l.onScrollEnd(findViewHolderForAdapterPosition(position), position);
            }
            if (position != current) {
                itemChanged(position);
            }
        }
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, T currentHolder, T newCurrentHolder);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
