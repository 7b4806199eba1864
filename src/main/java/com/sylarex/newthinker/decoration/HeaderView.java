package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.utils.DensityUtil;

/**
 * Lets the list's screen place and draw the divider lines: for each row it asks the callback for
 * the row's offsets, giving the line height, and hands it the canvas and a grey line paint.
 */
public class HeaderView extends RecyclerView.ItemDecoration {

    public interface HeaderViewCallback {
        void getItemOffsets(int index, int height, Rect rect);

        void onDrawItem(int index, int x_start, int x_end, View child, Canvas c, Paint paint);
    }

    private HeaderViewCallback callback;
    private int lineHeight;
    private Paint paint = new Paint();

    public HeaderView(Context context, HeaderViewCallback callback) {
        this.callback = callback;
        lineHeight = Math.max(1, DensityUtil.dip2px(context, 0.5f));
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        callback.getItemOffsets(parent.getChildAdapterPosition(view), lineHeight, outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Callbacks recolour and widen the paint, so it is reset for every row.
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(lineHeight);
            callback.onDrawItem(parent.getChildAdapterPosition(child), left, right, child, c, paint);
        }
    }
}
