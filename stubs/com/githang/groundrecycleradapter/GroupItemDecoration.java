// Stand-in for githang's group recycler adapter (com.githang.groundrecycleradapter): draws dividers between groups, under titles and between children.
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable groupDivider;
    private Drawable titleDivider;
    private Drawable childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setGroupDivider(Drawable divider) {
        groupDivider = divider;
    }

    public void setTitleDivider(Drawable divider) {
        titleDivider = divider;
    }

    public void setChildDivider(Drawable divider) {
        childDivider = divider;
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(0, d.getIntrinsicHeight());
    }

    /** The divider under this row: a title's, a child's, or the one that ends its group. */
    private Drawable dividerBelow(int position) {
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
            return null;
        }
        if (adapter.isLastInGroup(position)) {
            return groupDivider;
        }
        return adapter.isGroupTitle(position) ? titleDivider : childDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height(dividerBelow(parent.getChildAdapterPosition(view))));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable d = dividerBelow(parent.getChildAdapterPosition(child));
            if (d != null) {
                int top = child.getBottom() + (int) child.getTranslationY();
                d.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height(d));
                d.draw(c);
            }
        }
    }
}
