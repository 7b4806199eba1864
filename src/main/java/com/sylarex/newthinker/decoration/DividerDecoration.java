/*
 * Holds the same devices list as the adapter, by reference, and compares each row's type with the
 * type of the row before it. getItemOffsets opens a gap above a row whose type matches, and onDraw
 * fills that gap with line_color. Rows where the type changes get nothing from this class.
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
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.utils.DensityUtil;

import java.util.List;

/**
 * A line of the given height (dp) between two devices of the same condition type; ItemSpacingDecoration3
 * separates the types.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private int height;
    private List<ConditionDevInfo> devices;
    private Paint paint = new Paint();

    public DividerDecoration(Context context, int height, List<ConditionDevInfo> devices) {
        // Unlike ColorDividerDecoration, there is no one-pixel minimum here, so a height of 0 dp
        // draws no line.
        this.height = DensityUtil.dip2px(context, height);
        this.devices = devices;
        paint.setColor(ContextCompat.getColor(context, R.color.line_color));
    }

    private boolean sameTypeAsPrevious(int position) {
        // Guarded on both sides: position 0 has no row before it, and -1 or any position past the
        // list returns false, so the list may be shorter than the adapter. Example: types A, A, B
        // give a line above position 1 only.
        return position > 0 && position < devices.size() && devices.get(position).type == devices.get(position - 1).type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (sameTypeAsPrevious(parent.getChildAdapterPosition(view))) {
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (sameTypeAsPrevious(parent.getChildAdapterPosition(child))) {
                // Spans the full width between the paddings, inside the gap directly above the
                // child.
                c.drawRect(left, child.getTop() - height, right, child.getTop(), paint);
            }
        }
    }
}
