/*
 * Shows phone numbers using the same item layout and view ids as PanelInfoAdapter's label and
 * action rows. Each row gets a fixed string resource as its label and the number as its value.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

public class PhoneNumListAdapter extends CommonAdapter<String> {

    public PhoneNumListAdapter(Context context, List<String> list) {
        super(context, 2131493522, list);
    }

    @Override
    public void convert(ViewHolder holder, String item,
                           int position) {

        // The label is identical on every row. Only the value below changes with the item.
        holder.setText(2131298732,
                2131757392);
        holder.setText(2131296842, item);
    }
}
