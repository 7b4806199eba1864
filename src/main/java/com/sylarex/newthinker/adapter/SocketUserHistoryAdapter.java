/*
 * Binds each switch-history record to a list row. The record's action time, stored in seconds, is
 * formatted once and split into a date label and a time label. The plug state picks an on or off
 * arrow, and the control type picks the user label. For plug subtypes the row also shows the name
 * of the device held in GlobalData.editHost. The Context is kept only to look up the control-type
 * strings.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.PlugActRecord;

import java.text.SimpleDateFormat;
import java.util.List;

public class SocketUserHistoryAdapter extends CommonAdapter<PlugActRecord> {

    private Context context;

    public SocketUserHistoryAdapter(Context context, List<PlugActRecord> datas) {
        super(context, R.layout.item_switch_history, datas);
        this.context = context;
    }

    /**
     * Parses the string as seconds and multiplies by 1000 in long arithmetic, so an int seconds
     * value cannot overflow. The result is formatted with the device's default time zone and
     * locale. A non-numeric string throws NumberFormatException.
     */
    public String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats).format(new java.util.Date(timestamp));
    }


    @Override
    public void convert(ViewHolder holder, PlugActRecord record, int position) {
        // For a four-digit year the text is 19 characters: indices 0-9 hold the date, index 10 the
        // space and 11-18 the time, which the two substrings below rely on.
        String date_Time = TimeStamp2Date(Integer.toString(record.getActTime()), "yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.item_history_date, date_Time.substring(0, 10));// 日期
        holder.setText(R.id.item_history_time, date_Time.substring(11)); //时间
        // State 0 shows the on arrow; every other value shows the off arrow.
        if (record.getPlugState() == 0) {
            holder.setImageResource(R.id.item_history_state, R.drawable.list_arrow_on);
        } else {
            holder.setImageResource(R.id.item_history_state, R.drawable.list_arrow_off);
        }
        // Type 1 shows the controlling user's name and 2-6 show fixed labels. Any other value
        // clears the text.
        switch (record.getCtrlType()) {
            case 1:
                String username = record.getCtrlUser();
                holder.setText(R.id.item_history_user, username);
                break;
            case 2:
                holder.setText(R.id.item_history_user, context.getResources().getString(R.string.text_timer));
                break;
            case 3:
                holder.setText(R.id.item_history_user, context.getResources().getString(R.string.text_time_switch));
                break;
            case 4:
                holder.setText(R.id.item_history_user, context.getResources().getString(R.string.text_ctrl_server));
                break;
            case 5:
                holder.setText(R.id.item_history_user, context.getResources().getString(R.string.text_ctrl_other));
                break;
            case 6:
                holder.setText(R.id.item_history_user, context.getResources().getString(R.string.text_ctrl_scence));
                break;
            default:
                holder.setText(R.id.item_history_user, "");
                break;
        }

        // Only the three plug subtypes write the name field; other subtypes leave it as it is.
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case PLUG:
            case PLUG_FOUR:
            case PLUG_POWER:
                holder.setText(R.id.item_history_name, GlobalData.editHost.mName);
            default:
        }
    }
}
