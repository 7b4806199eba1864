/*
 * Supplies string rows to a wheel view from the wheelview library, drawing each entry of the base
 * adapter's mList with the center_wheel_item layout. A row is inflated once, its TextView is
 * cached in a holder stored as the view's tag, and later calls reuse both.
 */
package com.sylarex.newthinker.adapter.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class CenterWheelAdapter extends BaseWheelAdapter<String> {
    private Context mContext;

    public CenterWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected View bindView(int i, View view, ViewGroup viewGroup) {
        LeftWheelAdapter.ViewHolder holder;

        View contentView;
        if (view == null) {
            holder = new LeftWheelAdapter.ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.center_wheel_item, null);
            holder.textView = (TextView) contentView.findViewById(R.id.text_item);

            contentView.setTag(holder);
        } else {
            contentView = view;
            // The cast to LeftWheelAdapter's holder type relies on the inflate branch above, the
            // only place a tag is set, storing that same type.
            holder = (LeftWheelAdapter.ViewHolder) contentView.getTag();
        }

        String item = mList.get(i);

        holder.textView.setText(item);

        return contentView;
    }

    static class ViewHolder {
        TextView textView;
    }
}
