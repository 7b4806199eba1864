/*
 * Renders one door-lock history record as a row showing a formatted timestamp and an action line.
 * The action line always starts with the currently edited host's name and a dash. A label for the
 * record's type is added only when that host is a DOOR_LOCK_V2 slave. Both the host and the
 * slave-type lookup come from shared GlobalData state, not from the record, so every row built by
 * this adapter shares the same prefix.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DoorLockRecord;
import com.sylarex.newthinker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoorLockHistoryListAdapter extends CommonAdapter<DoorLockRecord> {

    public DoorLockHistoryListAdapter(Context context, List<DoorLockRecord> datas) {
        super(context, 2131493307, datas);
    }

    @Override
    public void convert(ViewHolder holder, DoorLockRecord bean, int position) {
        // A new formatter is built for every row, so no instance is shared. It uses the default
        // locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // mTime is read as seconds and scaled to milliseconds for Date. For example, mTime 90
        // becomes 90000 ms. The 1000L literal keeps the product in long arithmetic.
        holder.setText(R.id.time, format.format(new Date(bean.mTime * 1000L)));
        StringBuilder builder = new StringBuilder();
        // The host name comes from GlobalData.editHost, not from the record, so every row repeats
        // the same prefix.
        builder.append(GlobalData.editHost.mName);
        builder.append("-");
        // Only a SLAVE host whose sub type maps to DOOR_LOCK_V2 gets a type label. Any other host,
        // or a record type not listed below, leaves the action as just "name-".
        switch (GlobalData.editHost.mMainType) {
            case SLAVE:
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType)) {
                    case DOOR_LOCK_V2:
                        switch (bean.mType) {
                            case SERVER:
                                builder.append(mContext.getResources().getString(2131756793));
                                break;
                            // Only APP and FINGERPRINT records add a tab followed by an extra
                            // value: the account for APP and the user id for FINGERPRINT.
                            case APP:
                                builder.append(mContext.getResources().getString(2131756788));
                                builder.append("\t");
                                builder.append(bean.mAccount);
                                break;
                            case CARD:
                                builder.append(mContext.getResources().getString(2131756789));
                                break;
                            case ALARM01:
                                builder.append(mContext.getResources().getString(2131755976));
                                break;
                            case ALARM02:
                                builder.append(mContext.getResources().getString(2131757120));
                                break;
                            case ALARM04:
                                builder.append(mContext.getResources().getString(2131756390));
                                break;
                            case ALARM08:
                                builder.append(mContext.getResources().getString(2131756791));
                                break;
                            case ALARM10:
                                builder.append(mContext.getResources().getString(2131755974));
                                break;
                            case PASSWORD:
                                builder.append(mContext.getResources().getString(2131756792));
                                break;
                            case FINGERPRINT:
                                builder.append(mContext.getResources().getString(2131756790));
                                builder.append("\t");
                                builder.append(bean.mUserId);
                                break;
                            case TEMP:
                                builder.append(mContext.getResources().getString(2131757621));
                                break;
                            case MIX:
                                builder.append(mContext.getResources().getString(2131756834));
                                break;
                        }
                        break;
                }
                break;
        }
        // The action text is set on every bind, so a recycled row never keeps the previous
        // record's text.
        holder.setText(com.sylarex.newthinker.R.id.action, builder.toString());
    }
}
