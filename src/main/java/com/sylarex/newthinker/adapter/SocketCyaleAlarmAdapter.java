/*
 * Lists a plug's cycle-arm entries with weekdays, start and end time, and an on/off toggle icon.
 * Start and end are minutes of the day, shown as "HH : MM". Tapping the icon sends a copy with the
 * opposite on/off value to plugHandle.plugCycleArmSet, using the home and device held in
 * GlobalData.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.PlugCycleArmInfo;

import java.util.List;
import java.util.Locale;

public class SocketCyaleAlarmAdapter extends CommonAdapter<PlugCycleArmInfo> {

    private Context context;

    public SocketCyaleAlarmAdapter(Context context, List<PlugCycleArmInfo> data) {
        super(context, 2131493180, data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, PlugCycleArmInfo t, int position) {
        holder.setText(2131299381, TimeUtils.describeWeekdays(t.getWeek(), context));
        // Worked example: a start of 1390 minutes gives hour 23 and min 10, shown as "23 : 10".
        // The end time is split the same way.
        int hour = (int) Math.floor(t.getStartTime() / 60);
        int min = t.getStartTime() - hour * 60;
        String time = String.format(Locale.ENGLISH, "%02d", hour) + " : " + String.format(Locale.ENGLISH, "%02d", min);
        int endhour = (int) Math.floor(t.getEndTime() / 60);
        int endmin = t.getEndTime() - endhour * 60;
        String endTime = String.format(Locale.ENGLISH, "%02d", endhour) + " : " + String.format(Locale.ENGLISH, "%02d", endmin);

        byte onoff = t.getOnOff();
        // For the plug sub types, switch 1 rows show the device name and blank a second field.
        // Other switch ids and types leave both views as they were last bound.
        switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
            case PLUG_POWER:
            case PLUG:
            case PLUG_FOUR:
                if (t.getSwitchId() == 1) {
                    holder.setText(2131299384, GlobalData.editHost.mName);
                    holder.setText(2131299392, "");
                }
                break;
            default:
                break;
        }


        holder.setText(2131298959, time);
        holder.setText(2131297088, endTime);


        // Only 0 and 1 set a background. Other values keep the icon from the row's previous
        // binding.
        switch (onoff) {
            case 0:
                holder.getView(2131296683).setBackgroundResource(2131232306);
                break;
            case 1:
                holder.getView(2131296683).setBackgroundResource(2131232307);
                break;
            default:
                break;
        }
        holder.getView(2131296683).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends a copy of the entry with on/off inverted and all other fields unchanged. t
                // is not modified; only the icon below shows the new state until the row is bound
                // again.
                byte op = t.getOnOff() == 0 ? (byte) 1 : (byte) 0;
                PlugCycleArmInfo info = new PlugCycleArmInfo(t.getSwitchId(), op, t.getOnTimer(),
                        t.getOffTimer(), t.getFinalState(), t.getWeek(), t.getStartTime(), t.getEndTime(), t.getName());
                // A result of 0 only updates the on/off icon shown in this row. The list itself
                // is not reloaded here.
                if (GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info) == 0) {
                    holder.getView(2131296683).setBackgroundResource(op == 0 ? 2131232306 : 2131232307);

                }
            }
        });
    }
}
