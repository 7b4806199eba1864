/*
 * Lists five fixed entries followed by one row per linked slave device, and marks a single chosen
 * row. setPositionAndEvent records the chosen position and an on or off event string, and the
 * caller must then refresh the list so onBindViewHolder can show the marker and event text. All
 * binding happens in onBindViewHolder, which reads rows by position instead of going through
 * convert.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.DeviceInfo;

import java.util.List;

public class LinkSlaveAdapter extends CommonAdapter<DeviceInfo> {

    /**
     * -1 means no row is chosen, since real positions start at 0.
     */
    private int choosePositon = -1;
    private String mEvent;

    public LinkSlaveAdapter(Context context, List<DeviceInfo> dataList) {
        super(context, 2131493527, dataList);
    }

    // five fixed entries precede the slave devices
    @Override
    public int getItemCount() {
        // With no devices the list is empty, including the fixed entries. With 3 devices it has 8
        // rows.
        return (super.getItemCount() == 0) ? 0 : super.getItemCount() + 5;
    }

    /**
     * Only stores the values. The rows change once the adapter is notified and rebinds them.
     */
    public void setPositionAndEvent(int position, boolean isOn) {
        choosePositon = position;
        if (isOn) {
            mEvent = mContext.getResources().getString(2131757108);
        } else {
            mEvent = mContext.getResources().getString(2131757109);
        }
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo item, int position) {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (choosePositon == position) {
            holder.getView(2131296752).setVisibility(View.VISIBLE);
        } else {
            holder.getView(2131296752).setVisibility(View.GONE);
        }
        // Event text shows only on the chosen row, and only when that row is a device row at
        // position 5 or later. For example, choosing position 2 leaves every event text empty.
        if(choosePositon<5||choosePositon!=position){
            holder.setText(2131298201, "");
        }else {
            holder.setText(2131298201, mEvent);
        }
        switch (position) {
            case 0:
                holder.setText(2131298200, 2131755913);
                holder.setBackgroundRes(2131298195, 2131232198);
                break;
            case 1:
                holder.setText(2131298200, 2131755914);
                holder.setBackgroundRes(2131298195, 2131232198);
                break;
            case 2:
                holder.setText(2131298200, 2131757541);
                holder.setBackgroundRes(2131298195, 2131232200);
                break;
            case 3:
                holder.setText(2131298200, 2131757542);
                holder.setBackgroundRes(2131298195, 2131232200);
                break;
            case 4:
                holder.setText(2131298200, 2131757540);
                holder.setBackgroundRes(2131298195, 2131232199);
                break;
            default:
                // Positions past the fixed entries map back into the device list. For example, row
                // 7 shows device 2.
                holder.setText(2131298200, getItem(position - 5).mName);
                holder.setBackgroundRes(2131298195, 2131232199);
                break;
        }
    }
}
