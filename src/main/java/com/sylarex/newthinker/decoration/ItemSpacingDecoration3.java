/*
 * Reads the shared devices list by reference at layout time and opens a gap wherever the type
 * changes, which complements DividerDecoration. It draws nothing, so the list background shows
 * through the gap.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.utils.DensityUtil;

import java.util.List;

/**
 * Puts a 10 dp gap above the first device of each condition type, so the types stand apart.
 */
public class ItemSpacingDecoration3 extends RecyclerView.ItemDecoration {
    private int space;
    private List<ConditionDevInfo> devices;

    public ItemSpacingDecoration3(Context context, List<ConditionDevInfo> devices) {
        this.space = DensityUtil.dip2px(context, 10);
        this.devices = devices;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 always gets the gap when the list is non-empty, while -1 and positions past
        // the list get none. Example: types A, A, B give gaps above positions 0 and 2.
        if (position >= 0 && position < devices.size()
                && (position == 0 || devices.get(position).type != devices.get(position - 1).type)) {
            outRect.top = space;
        }
    }
}
