/*
 * Fills each row of a device history list with the record time and a text describing the event.
 * The text depends on the device being edited, GlobalData.editHost, and not on the record. For
 * slave devices the slave type chooses strings by mValue. Feedback switches build a channel name
 * plus an on/off state and also fill the source column. RF315M devices get one fixed string. Every
 * record in a list is therefore read as the same device type.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.SlaveType;
import com.gl.SubRecordInfo;
import com.sylarex.newthinker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SlaveHistoryListAdapter extends CommonAdapter<SubRecordInfo>{
	
	private static final String TAG = "SlaveHistoryListAdapter";
	private Context context;

	public SlaveHistoryListAdapter(Context context, List<SubRecordInfo> subRecordInfos) {
		super(context, 2131493646, subRecordInfos);
		this.context = context;
	}
	
	@Override
	public void convert(ViewHolder holder, SubRecordInfo t, int position) {
		// mTime is in seconds. The long literal makes the multiplication by 1000 use long
		// arithmetic, so large second counts give correct Date milliseconds without int overflow.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		holder.setText(R.id.time, format.format(new Date(t.mTime * 1000l)));
		StringBuilder actionName = new StringBuilder();
		// Only the feedback-switch branch writes the source column. Clearing it first stops a
		// recycled row from keeping an earlier row's source.
		holder.setText(2131298446, "");
		switch (GlobalData.editHost.mMainType) {
		case SLAVE:
			Log.e(TAG, "convert: "+ GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType).name());
			SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
			switch (slaveType) {
				case DOOR_LOCK:
					// Door lock values 0 to 3 each have their own string; any other value uses the
					// default string.
					switch (t.mValue) {
					case 1:
						actionName.append(mContext.getResources().getString(2131756967));
						break;
					case 0:
						actionName.append(mContext.getResources().getString(2131756787));
						break;
					case 2:
						actionName.append(mContext.getResources().getString(2131755975));
						break;
					case 3:
						actionName.append(mContext.getResources().getString(2131756398));
						break;
					default:
						actionName.append(mContext.getResources().getString(2131757740));
						break;
					}
					break;
				case DOOR_SENSOR:
					// For these sensors 0 picks one string and any non-zero value picks the other.
					// The siren branch tests for 1 instead, so its second string covers 0 and all
					// other values.
					if(t.mValue == 0){
						actionName.append(mContext.getResources().getString(2131756386));
					} else {
						actionName.append(mContext.getResources().getString(2131756391));
					}
					break;
				case SMOKE_SENSOR:
					if(t.mValue == 0){
						actionName.append(mContext.getResources().getString(2131757475));
					} else {
						actionName.append(mContext.getResources().getString(2131757472));
					}
					break;
				case WATER_LEAK_SENSOR:
					if(t.mValue == 0){
						actionName.append(mContext.getResources().getString(2131757476));
					} else {
						actionName.append(mContext.getResources().getString(2131757473));
					}
					break;
				case MOTION_SENSOR:
					if(t.mValue == 0){
						actionName.append(mContext.getResources().getString(2131756974));
					} else {
						actionName.append(mContext.getResources().getString(2131756579));
					}
					break;
				case SIREN:
					if(t.mValue == 1){
						actionName.append(mContext.getResources().getString(2131757550));
					} else {
						actionName.append(mContext.getResources().getString(2131756100));
					}
					break;
				case SHAKE_SENSOR:
					if(t.mValue == 0){
						actionName.append(mContext.getResources().getString(2131757015));
					} else {
						actionName.append(mContext.getResources().getString(2131756581));
					}
					break;
				default:

					// Slave types that are not feedback switches add nothing, so their action text
					// is empty.
					if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType)){
						// mPath 1 to 4 selects a switch channel. Its custom name comes from
						// roomHandle, with a default string when the name is empty. Any other
						// mPath adds no name, so only the state in parentheses is shown.
						if(t.mPath == 1){
							String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
							if (TextUtils.isEmpty(name)){
								actionName.append(context.getString(2131757453));
							}else {
								actionName.append(name);
							}
						}
						if(t.mPath == 2){
							String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
							if (TextUtils.isEmpty(name)){
								actionName.append(context.getString(2131757455));
							}else {
								actionName.append(name);
							}
						}
						if(t.mPath == 3){
							String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
							if (TextUtils.isEmpty(name)){
								actionName.append(context.getString(2131757457));
							}else {
								actionName.append(name);
							}
						}
						if(t.mPath == 4){
							String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
							if (TextUtils.isEmpty(name)){
								actionName.append(context.getString(2131757459));
							}else {
								actionName.append(name);
							}
						}
						// mValue 1 shows one state string; any other value shows the other.
						if(t.mValue == 1){
							actionName.append(" (");
							actionName.append(mContext.getResources().getString(2131757609));
							actionName.append(")");
						} else {
							actionName.append(" (");
							actionName.append(mContext.getResources().getString(2131757608));
							actionName.append(")");
						}
						// Sources not listed leave the source column empty, as cleared above.
						switch (t.mSource) {
						case MULTI:
							holder.setText(2131298446, 2131756879);
							break;
						case PHY:
                            holder.setText(2131298446, 2131757151);
							break;
						case APP:
                            holder.setText(2131298446, 2131755933);
							break;
						case SCENE:
                            holder.setText(2131298446, 2131757342);
							break;
						case SERVER:
                            holder.setText(2131298446, 2131757397);
							break;
						default:
							break;
						}
						
					}
					break;
			}
			break;
		case RF315M:
			actionName.append(mContext.getResources().getString(2131757680));
			break;
		default:
			break;
		}
		holder.setText(com.sylarex.newthinker.R.id.action, actionName.toString());
		
	}
}
