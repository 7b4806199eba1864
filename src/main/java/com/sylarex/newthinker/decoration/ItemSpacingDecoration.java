/*
 * Converts both gaps from dp to pixels once, in the constructor, and then sets them as each row's
 * top offset.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.utils.DensityUtil;

/**
 * A gap of space dp between rows and of firstSpace dp above the first row.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int firstSpace;

    public ItemSpacingDecoration(Context context, int space, int firstSpace) {
        this.space = DensityUtil.dip2px(context, space);
        this.firstSpace = DensityUtil.dip2px(context, firstSpace);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets firstSpace, and every other position, including -1, gets
        // space. Example: space 8 with firstSpace 0 leaves no gap above the first row.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? firstSpace : space;
    }
}
