package com.sylarex.newthinker.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用Grid或者fab形式展示时，自定义decoration实现
 * 网格化的 item offset
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;//项目显示的列数
    private int spacing;// list item 的 间隔
    private boolean includeEdge;//是否包括边缘的间隔

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes straight from the adapter position, so every item is assumed to take
        // exactly one span.
        int column = position % spanCount; // item column
        if (includeEdge) {
            //全包括
            //列左和列右值计算  宽 = spacing * spanCount 其中offset每一列都匀了一点，每一列的offset随着列号递增，有的+有的-，总体数值相等
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            //可以不全包括
            //列左和列右值计算  宽 = spacing * spanCount 其中offset每一列都匀了一点，每一列的offset随着列号递增，有的+有的-，总体数值相等
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get top spacing.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
