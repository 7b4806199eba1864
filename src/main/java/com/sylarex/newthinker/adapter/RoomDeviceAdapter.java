/*
 * Lists the devices of a room, one cell per DeviceInfo, drawing each with the icon and connection
 * state that DeviceUtils works out. The holder type is chosen for the whole adapter, not per
 * position: onCreateViewHolder picks SceneViewHolder2 for one company type from OemUtils and
 * SceneViewHolder otherwise, and onBindViewHolder branches on which holder it gets. Two values set
 * from outside drive rebinding: clickPosition marks one selected cell, and isEdit makes cells
 * shake as they are attached. The count is zero whenever GlobalData has no current home.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.ThumbnailView;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.List;

public class RoomDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<DeviceInfo> devices;
	private boolean isEdit;
	private Context context;
	private Animation shake;
	/**
	 * -1 marks no cell; any value outside the list's index range also marks none.
	 */
	private int  clickPosition = -1;
	public RoomDeviceAdapter(Context _context,List<DeviceInfo> devices){
		this.context = _context;
		this.devices = devices;
	}

	/**
	 * The shake animation is loaded once and shared by all cells; setFillAfter keeps its last
	 * frame applied after it ends.
	 */
	private void startAnima(RecyclerView.ViewHolder holder){
		if (shake == null) {
			shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
			shake.reset();
			shake.setFillAfter(true);
		}
		holder.itemView.startAnimation(shake);
	}

	/**
	 * Rebinds every cell so the old mark is cleared and the new one is drawn.
	 */
	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
		notifyDataSetChanged();
	}

	public void clearClick(){
		this.clickPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// With no current home the grid is empty even if the devices list has items.
		if (GlobalData.currentHome == null) {
			return 0;
		} else {
			if(!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)){
				return devices.size();
			}
		}
		return devices.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myHolder, int position) {
		if (myHolder instanceof SceneViewHolder) {
			SceneViewHolder holder = (SceneViewHolder) myHolder;
			// The cloud icon is hidden on every bind of this layout.
			holder.cloudIcon.setVisibility(View.INVISIBLE);
			DeviceInfo deviceInfo = devices.get(position);
			holder.remoteName.setText(deviceInfo.mName);
			DevDrawableAndStateInfo info = DeviceUtils.getDevDrawable(context, deviceInfo);
			holder.itemIcon.setBackground(info.devIcon);

			// Only the cell equal to clickPosition shows the state icon; the else branch clears it
			// on recycled cells.
			if (clickPosition == position){
				((SceneViewHolder) myHolder).clickStateIcon.setVisibility(View.VISIBLE);
			}else {
				((SceneViewHolder) myHolder).clickStateIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			SceneViewHolder2 holder = (SceneViewHolder2)myHolder;
			holder.remoteName.setText(devices.get(position).mName);
			DevDrawableAndStateInfo info = DeviceUtils.getDevDrawable(context, devices.get(position));
			holder.itemIcon.setImageDrawable(info.devIcon);

			// The selected state stands for online: any state other than OFFLINE selects the icon.
			holder.stateIcon.setSelected(info.state != DevConnectState.OFFLINE);
			// For the two main types checked here the text comes from DeviceUtils; for all others
			// it only reflects online or offline, using the door open and close strings.
			if (devices.get(position).mMainType == DeviceMainType.SYLAREX
					|| devices.get(position).mMainType == DeviceMainType.SLAVE) {
				holder.stateTv.setText(DeviceUtils.getDeviceStatusText(context,devices.get(position) ));
			}else {
				holder.stateTv.setText(
						info.state != DevConnectState.OFFLINE ? R.string.text_door_open :
								R.string.text_door_close);
			}

			// Cameras with sub type 0, doorbells and RF315M devices hide both the state icon and
			// the text; every other type shows them again, which is needed because holders are
			// reused.
			if ((devices.get(position).mMainType == DeviceMainType.CAMERA && devices.get(position).mSubType == 0)
					|| devices.get(position).mMainType == DeviceMainType.DOORBELL
					|| devices.get(position).mMainType == DeviceMainType.RF315M) {
				holder.stateIcon.setVisibility(View.GONE);
				holder.stateTv.setVisibility(View.GONE);
			}else {
				holder.stateIcon.setVisibility(View.VISIBLE);
				holder.stateTv.setVisibility(View.VISIBLE);
			}

		}


	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The company type is read on each create, so all holders in a list share one layout as
		// long as OemUtils returns the same type.
		if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
			return new SceneViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_device2,parent,false));
		}else {
			return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_device,parent,false));
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// The shake starts on attach rather than bind, so cells that scroll into view in edit mode
		// also shake.
		if (isEdit) {
			startAnima(holder);
		}
	}

	public class SceneViewHolder extends RecyclerView.ViewHolder {

		ThumbnailView itemIcon;
		TextView remoteName;
		ImageView cloudIcon;
		ImageView clickStateIcon;

		public SceneViewHolder(View view) {
			super(view);
			itemIcon = (ThumbnailView) view.findViewById(R.id.device_item_icon);
			remoteName = (TextView) view.findViewById(R.id.remote_name);
			cloudIcon = (ImageView)view.findViewById(R.id.iv_cloud);
			clickStateIcon = (ImageView)view.findViewById(R.id.iv_click_state);
		}
	}

	public class SceneViewHolder2 extends RecyclerView.ViewHolder {
		ImageView itemIcon;
		TextView remoteName;
		TextView stateTv;
		ImageView stateIcon;

		public SceneViewHolder2(View view) {
			super(view);
			itemIcon = (ImageView) view.findViewById(R.id.device_item_icon);
			remoteName = (TextView) view.findViewById(R.id.remote_name);
			stateTv = (TextView)view.findViewById(R.id.state_tv);
			stateIcon = (ImageView)view.findViewById(R.id.state_icon);
		}
	}

	/**
	 * The flag is read in onViewAttachedToWindow, not in onBindViewHolder.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

}
