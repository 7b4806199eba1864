/*
 * Adapts a list of strings to CommonAdapter rows with one item layout. convert writes nothing to
 * the row views, so each row shows its layout as inflated.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class PartListAdapter extends CommonAdapter<String> {

    private final HashMap<String, String> picMd5 = new HashMap<>();

    public PartListAdapter(Context context, List<String> dataList) {
        super(context, 2131493529, dataList);
    }

    @Override
    public void convert(ViewHolder holder, String item, final int position) {

    }
}
