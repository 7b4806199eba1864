/*
 * Subclasses decide, per adapter position, whether a section starts there. getItemOffsets then
 * reserves headerHeight above that row, and onDraw paints a grey strip in that space with the
 * title centred vertically. Both methods go through titleAt, so the reserved space and the drawing
 * always match. items is protected so that subclasses can swap in a new list.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.utils.DensityUtil;

import java.util.List;

/**
 * Draws a 35 dp title strip above each row for which sectionTitle gives a title.
 */
abstract class SectionDecoration<T> extends RecyclerView.ItemDecoration {
    protected List<T> items;
    private int headerHeight;
    private Paint paint = new Paint();

    SectionDecoration(Context context, List<T> items) {
        this.items = items;
        // The height and text size are converted to pixels once, at construction.
        headerHeight = DensityUtil.dip2px(context, 35);
        paint.setTextSize(DensityUtil.sp2px(context, 14));
        paint.setAntiAlias(true);
    }

    /**
     * The title of the section that starts at this valid position, or null inside a section.
     */
    abstract String sectionTitle(int position);

    private String titleAt(int position) {
        // Guards against a null list and against positions outside it, including -1, so
        // sectionTitle is only ever called with a valid index.
        return items == null || position < 0 || position >= items.size() ? null : sectionTitle(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (titleAt(parent.getChildAdapterPosition(view)) != null) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titleAt(parent.getChildAdapterPosition(child));
            if (title != null) {
                // One Paint serves both the background and the text, so its colour must be set
                // before each draw.
                paint.setColor(Color.parseColor("#F0F0F1"));
                c.drawRect(left, child.getTop() - headerHeight, right, child.getTop(), paint);
                paint.setColor(Color.BLACK);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Puts the middle of the glyphs at the middle of the strip, because ascent is
                // negative and descent positive. Example: child top 170 and height 70 give a
                // middle of 135; ascent -26 and descent 7 give a baseline of 135 + 9.5 = 144.5.
                float baseline = child.getTop() - headerHeight / 2f - (metrics.ascent + metrics.descent) / 2;
                // Indents the text by the child's left padding, but by at least 15 pixels.
                c.drawText(title, left + Math.max(child.getPaddingLeft(), 15), baseline, paint);
            }
        }
    }
}
