/*
 * Fills device rows with a name and with an icon from DeviceUtils.getDevDrawable, which also
 * supplies the connection state. Status text and the state indicator are set only when OemUtils
 * reports the SYLAREX_STORE_VERSION company type; for any other company type a row gets only its
 * name and icon.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.List;

public class AddActionDevAdapter extends CommonAdapter<DeviceInfo> {

    public AddActionDevAdapter(Context context, List<DeviceInfo> datas) {
        super(context, 2131493324, datas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo info, int position) {
        holder.setText(2131298491, info.mName);
        DevDrawableAndStateInfo data = DeviceUtils.getDevDrawable(mContext, info);
        holder.setImageDrawable(2131297209, data.devIcon);
        if(OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION){
            // The indicator is selected for any state other than OFFLINE.
            holder.getView(2131298964).setSelected(!(data.state == DevConnectState.OFFLINE));
            // SYLAREX and SLAVE devices get detailed status text; the rest get one of two fixed
            // strings.
            if (info.mMainType == DeviceMainType.SYLAREX || info.mMainType == DeviceMainType.SLAVE) {
                holder.setText(2131298157,
                        DeviceUtils.getDeviceStatusText(mContext, info));
            } else{
                holder.setText(2131298157, data.state == DevConnectState.OFFLINE
                        ? 2131757058 : 2131757072);
            }

            // Camera rows with subtype 0, RF315M rows and DOORBELL rows hide both the status text
            // and the indicator; every other row sets both visible, so the visibility always
            // matches the current item.
            if (info.mMainType == DeviceMainType.CAMERA && info.mSubType == 0) {
                holder.getView(2131298157).setVisibility(View.GONE);
                holder.getView(2131298964).setVisibility(View.GONE);
            } else if (info.mMainType == DeviceMainType.RF315M || info.mMainType == DeviceMainType.DOORBELL) {
                holder.getView(2131298157).setVisibility(View.GONE);
                holder.getView(2131298964).setVisibility(View.GONE);
            } else {
                holder.getView(2131298157).setVisibility(View.VISIBLE);
                holder.getView(2131298964).setVisibility(View.VISIBLE);
            }
        }
    }
}
