/*
 * Shows security devices as rows with an icon, a name and a check box, and records which rows are
 * checked in a sparse array keyed by position. onBindViewHolder picks the icon from the device's
 * main and sub type, then restores the row's checked state. The holder sends clicks and check
 * changes back to the OnItemClickListener given to the constructor. Checked state follows adapter
 * position, so it matches the data only while the device order stays the same. setCheckable must
 * be called before rows are created, because isCheckable is read only when a holder is built.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.RF315mType;

import java.util.List;

public class SecuritySlaveListAdapter extends RecyclerView.Adapter<SecuritySlaveListAdapter.SlaveActionChooseHolder>{

	private static final String TAG = "SecuritySlaveLis";
	private List<SecurityDevice> devices;
	private OnItemClickListener clickListener;
	private Context mcontext;
	/**
	 * Holds true for checked positions only. Unchecked positions are deleted rather than stored as
	 * false, so get(position, false) covers both cases.
	 */
	private SparseBooleanArray mCheckStates = new SparseBooleanArray();
	private boolean isCheckable = true;
	
	public SecuritySlaveListAdapter(Context context, OnItemClickListener listener, List<SecurityDevice> datas){
		this.mcontext = context;
		this.clickListener = listener;
		this.devices = datas;
	}

	/**设置是否可被选择
	 */
	public void setCheckable(boolean selectable){
		isCheckable = selectable;
	}

	public void setCheckedArray(SparseBooleanArray array){
		// After this call the adapter writes later check changes into the caller's array object.
		// Rows already on screen keep their check boxes until they are bound again.
		mCheckStates.clear();;
		mCheckStates = array;
	}

	@Override
	public void onBindViewHolder(SlaveActionChooseHolder holder, int position) {
		SecurityDevice dev = devices.get(position);
		// SLAVE sub types go through slaveUtil to get a slave type. Slave types not listed here
		// set no background, so a recycled view keeps the icon it showed before.
		switch (dev.deviceInfo.mMainType){
			case SLAVE:
				switch (GlobalData.slaveUtil.getSlaveType(dev.deviceInfo.mSubType)) {
					case DOOR_SENSOR:
						holder.itemIcon.setBackgroundResource(2131231952);
						break;
					case DOOR_LOCK:
					case DOOR_LOCK_V2:
						holder.itemIcon.setBackgroundResource(2131231954);
						break;
					case SMOKE_SENSOR:
						holder.itemIcon.setBackgroundResource(2131232223);
						break;
					case WATER_LEAK_SENSOR:
						holder.itemIcon.setBackgroundResource(2131232267);
						break;
					case SHAKE_SENSOR:
						holder.itemIcon.setBackgroundResource(2131232215);
						break;
					case MOTION_SENSOR:
						holder.itemIcon.setBackgroundResource(2131231964);
						break;
					case SIREN:
						holder.itemIcon.setBackgroundResource(2131231966);
						break;
				}
				break;
			case RF315M:
				// The sub type is used directly as an index into RF315mType.values(). Any value
				// not smaller than the number of constants gets the same icon as OTHERS instead of
				// throwing ArrayIndexOutOfBoundsException.
				if (RF315mType.values().length <=  dev.deviceInfo.mSubType ) {
					holder.itemIcon.setBackgroundResource(2131233146);
				} else {
					switch (RF315mType.values()[dev.deviceInfo.mSubType]) {
						case GAS:
							holder.itemIcon.setBackgroundResource(2131233133);
							break;
						case PIR:
							holder.itemIcon.setBackgroundResource(2131233114);
							break;
						case SHAKE:
							holder.itemIcon.setBackgroundResource(2131233216);
							break;
						case SMOKE:
							holder.itemIcon.setBackgroundResource(2131233209);
							break;
						case WATER_LEAK:
							holder.itemIcon.setBackgroundResource(2131233130);
							break;
						case SOS:
							holder.itemIcon.setBackgroundResource(2131233122);
							break;
						case DOOR:
							holder.itemIcon.setBackgroundResource(2131233135);
							break;
						case OTHERS:
							holder.itemIcon.setBackgroundResource(2131233146);
							break;
						default:
							holder.itemIcon.setBackgroundResource(2131233146);
							break;
					}
				}
			default:
				break;
		}

		holder.remoteName.setText(dev.deviceInfo.mName);
		// The listener is detached while the stored state is applied, so binding does not fire
		// onCheckedChanged.
		holder.selectedIcon.setOnCheckedChangeListener(null);
		holder.selectedIcon.setChecked(mCheckStates.get(position, false));
		holder.selectedIcon.setOnCheckedChangeListener(holder);
	}
	
	@Override
	public SlaveActionChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493621, parent, false);
		return new SlaveActionChooseHolder(view);
	}
	
	@Override
	public int getItemCount() {
		return devices.size();
	}
	
	class SlaveActionChooseHolder extends ViewHolder implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
		
		RelativeLayout itemLayout;
		ImageView itemIcon;
		TextView remoteName;
		CheckBox selectedIcon;

		public SlaveActionChooseHolder(View itemView) {
			super(mcontext, itemView);
			
			itemLayout = (RelativeLayout) itemView.findViewById(2131298710);
			itemIcon = (ImageView) itemView.findViewById(2131297499);
			remoteName = (TextView) itemView.findViewById(2131297530);
			selectedIcon = (CheckBox) itemView.findViewById(2131298833);
			
			// The item view, its layout and one more child all send clicks to onClick. Only the
			// layout toggles the check box; the other views report onItemClick.
			itemView.findViewById(2131298702).setOnClickListener(this);
			itemView.setOnClickListener(this);
			itemLayout.setOnClickListener(this);
			selectedIcon.setOnCheckedChangeListener(this);
			// Clickability and visibility are fixed here from isCheckable when the holder is
			// created. Changing isCheckable later does not affect holders that already exist.
			selectedIcon.setClickable(isCheckable);
			itemLayout.setClickable(isCheckable);
			if (!isCheckable){
				selectedIcon.setVisibility(View.GONE);
			}else {
				selectedIcon.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.e(TAG, "onCheckedChanged: onItemCheck" );
			// The listener is called before mCheckStates changes. During the callback the array
			// still holds this position's previous state.
			if (clickListener != null)
			clickListener.onItemCheckedChange(getPosition(), isChecked);
			if (isChecked){
				mCheckStates.put(getPosition(),true);
			}else{
				mCheckStates.delete(getPosition());
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				// Toggling the check box fires onCheckedChanged, which updates mCheckStates and
				// calls onItemCheckedChange. onItemClick is not called.
				case 2131298710:
					selectedIcon.setChecked(!selectedIcon.isChecked());
					break;
				default:
					if (clickListener != null)
					clickListener.onItemClick(getPosition());
					break;
			}
		}
	}
	
	public interface OnItemClickListener{
		/**
		 * 点击每个条目的事件回调
		 * */
		void onItemClick(int position);


		/**
		 * 选中条目的事件回调
		 * */
		void onItemCheckedChange(int position, boolean checked);
	}
}
