/*
 * getItemOffsets reserves height pixels under every row except the last, and onDraw paints a
 * rectangle into exactly that space. Both methods apply the same last-row test, so a change to one
 * must be made to the other. The short constructor uses the line_color resource with no indent.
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

/**
 * A coloured divider of the given height (dp) between rows, starting paddingLeft (dp) in from
 * the left edge. The last row gets none.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private int height;
    private int paddingLeft;
    private Paint paint = new Paint();

    public ColorDividerDecoration(Context context, float height) {
        this(context, height, 0, ContextCompat.getColor(context, R.color.line_color));
    }

    public ColorDividerDecoration(Context context, float height, int paddingLeft, int color) {
        // Clamped to at least one pixel, so a height small enough for dip2px to return 0 still
        // shows a line.
        this.height = Math.max(1, DensityUtil.dip2px(context, height));
        // Not clamped, so an indent of 0 stays 0 and the line starts at the list's own left
        // padding.
        this.paddingLeft = DensityUtil.dip2px(context, paddingLeft);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The limit counts every item in the adapter, not only the visible children. Example: with
        // 5 items the limit is 4, so positions 0 to 3 get the gap and position 4 does not.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // Drawn from the child's bottom edge downward, which fills exactly the offset
                // added in getItemOffsets.
                c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
            }
        }
    }
}
