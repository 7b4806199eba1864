/*
 * Fills a wheel view with the strings held in the base adapter's mList, each drawn with the
 * right_wheel_item layout. The first call for a row inflates it and tags it with a ViewHolder
 * holding its TextView; any call that receives a view back reads that tag and only resets the
 * text.
 */
package com.sylarex.newthinker.adapter.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class RightWheelAdapter extends BaseWheelAdapter<String> {
    private Context mContext;

    public RightWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View bindView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        View contentView;
        // A null view means there is nothing to reuse, so a row is inflated and given its holder
        // before the text is set.
        if (view == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.right_wheel_item, null);
            holder.textView = (TextView) contentView.findViewById(R.id.text_item);

            contentView.setTag(holder);
        } else {
            contentView = view;
            holder = (ViewHolder) contentView.getTag();
        }

        String item = mList.get(i);

        holder.textView.setText(item);

        return contentView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
