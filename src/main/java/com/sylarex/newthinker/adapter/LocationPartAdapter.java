/*
 * Shows each location-part device with up to two text lines. The first line has the device name
 * and, when a state is known and the adapter is not marked offline, whether the device is home or
 * away and the time of that state. The second line has the member account whose accessory matches
 * the device's md5. States are read from the shared GlobalData.partStates list, and members come
 * from the list passed in or set through setMembers. Matching for both is by the device's mMd5
 * string.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.LocationPartState;
import com.gl.MemberInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationPartAdapter extends CommonAdapter<DeviceInfo> {


    /**
     * Replaced wholesale by setMembers. convert reads it on every bind, so the caller refreshes
     * the list after changing it.
     */
    private List<MemberInfo> members;
    /**
     * When true, every row drops its home or away status and uses the offline background, even if
     * a state exists.
     */
    private boolean isOffline;

    public LocationPartAdapter(Context context, List<DeviceInfo> dataList, List<MemberInfo> members) {
        super(context, 2131493530, dataList);
        this.members = members;
    }

    /**
     * Treats timeInt as seconds since the epoch and formats it in the fixed GMT+08:00 zone,
     * ignoring the device's zone. The cast to long comes before multiplying by 1000, because
     * 1,700,000,000 times 1000 would overflow an int.
     */
    private String formatDateStr(int timeInt) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        long time = (long) timeInt * 1000;
        String result = mSimpleDateFormat.format(new Date(time));
        Log.e("LocationPartAdapter", " time:" + result + " mTime:" + timeInt + " stateT:" + time);
        return result;
    }


    /**
     * Returns the first member whose accessory string equals the device md5, or null when none
     * match.
     */
    private MemberInfo getNember(DeviceInfo device) {
        for (MemberInfo member : members) {
            Log.e("LocationPartAdapter", "devName: " + device.mName + " part:" + member.mAccessory + " devMd5:" + device.mMd5);
            if (member.mAccessory.equals(device.mMd5)) {
                Log.e("LocationPartAdapter", "devName: " + device.mName);
                return member;
            }
        }
        return null;
    }

    /**
     * Linear search of the shared global state list by md5. It returns null when the device has no
     * reported state.
     */
    private LocationPartState getPartState(DeviceInfo device) {
        for (LocationPartState state : GlobalData.partStates) {
            if (state.mMd5.equals(device.mMd5)) {
                return state;
            }
        }
        return null;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    public void setPartState(boolean isOffline) {
        this.isOffline = isOffline;
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo item, int position) {
        LocationPartState state = getPartState(item);
        StringBuilder line1 = new StringBuilder();
        line1.append(item.mName + "   ");
        // Without a state or while offline, line one is just the name followed by padding, and
        // only the background shows the condition.
        if (state == null || isOffline) {
            holder.setBackgroundRes(2131298196, 2131232498);
        } else {
            line1.append(mContext.getResources().getString(2131757469));
            if (state.mInHome) {
                line1.append(mContext.getResources().getString(2131755951));
                holder.setBackgroundRes(2131298196, 2131232672);
            } else {
                line1.append(mContext.getResources().getString(2131757109));
                holder.setBackgroundRes(2131298196, 2131232497);
            }
            String langTage = formatDateStr(state.mTime);
            line1.append("  ");
            // keep "MM-dd HH:mm"
            line1.append(langTage.substring(5, 16));
        }
        holder.setText(2131299174, line1.toString());
        // Line two always starts with the same label, followed by the member account or, when no
        // member matches, a fallback string.
        MemberInfo member = getNember(item);
        StringBuilder line2 = new StringBuilder();
        line2.append(mContext.getResources().getString(2131757110));
        if (member == null) {
            line2.append(mContext.getResources().getString(2131756965));
        } else {
            line2.append(member.mAccount);
        }
        holder.setText(2131299101, line2.toString());
    }

}
