/*
 * Keeps its own reference to the password list. For every row after the first that lies inside the
 * list, it reserves lineHeight above the row and fills that strip from the indent to the right
 * padding. Call setItems whenever the adapter's list is replaced, or the bounds checks will use
 * the old size.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.DensityUtil;
import com.gl.DoorLockTempPassword;

import java.util.List;

/**
 * A thin line between two temporary passwords, indented 58 dp like the other password lists.
 */
public class TempPasswordItemDecoration extends RecyclerView.ItemDecoration {
    private List<DoorLockTempPassword> items;
    private int lineHeight;
    private int indent;
    private Paint paint = new Paint();

    public TempPasswordItemDecoration(Context context, List<DoorLockTempPassword> items) {
        this.items = items;
        // Kept to at least one pixel, so a half-dp line still shows if dip2px returns 0.
        lineHeight = Math.max(1, DensityUtil.dip2px(context, 0.5f));
        indent = DensityUtil.dip2px(context, 58);
        paint.setColor(ContextCompat.getColor(context, R.color.line_color));
    }

    public void setItems(List<DoorLockTempPassword> items) {
        this.items = items;
    }

    private boolean hasLineAbove(int position) {
        // A null list gives no lines, and position 0 has no row above it. Example: three items
        // give lines above positions 1 and 2.
        return items != null && position > 0 && position < items.size();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasLineAbove(parent.getChildAdapterPosition(view))) {
            outRect.top = lineHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLineAbove(parent.getChildAdapterPosition(child))) {
                // The line starts indent pixels right of the list's left padding and fills the
                // strip reserved in getItemOffsets.
                c.drawRect(parent.getPaddingLeft() + indent, child.getTop() - lineHeight, right, child.getTop(), paint);
            }
        }
    }
}
