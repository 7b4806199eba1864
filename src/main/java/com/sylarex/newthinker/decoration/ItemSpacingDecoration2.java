package com.sylarex.newthinker.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets the first headCount rows apart from the rest with a gap of space pixels.
 */
public class ItemSpacingDecoration2 extends RecyclerView.ItemDecoration {
    private int headCount;
    private int space;

    public ItemSpacingDecoration2(int headCount, int space) {
        this.headCount = headCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == headCount) {
            outRect.top = space;
        }
    }
}
