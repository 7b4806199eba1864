/*
 * Adapter for picking devices from a list, with a checkbox on each row. Check state lives in a
 * SparseBooleanArray keyed by adapter position that stores only checked positions.
 * onBindViewHolder reads it back, and the holder's checkbox listener writes it after telling the
 * OnItemClickListener. Tapping the row layout flips the checkbox, which runs that same path.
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
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;

import java.util.List;

public class ChooseDeviceListAdapter extends RecyclerView.Adapter<ChooseDeviceListAdapter.DeviceChooseHolder> {
    private final List<DeviceInfo> devices;
    private Context mcontext;
    private OnItemClickListener clickListener;
    private boolean isCheckable = true;
    private static final String TAG = "ChooseDeviceListAdapter";
    /**
     * Unchecked positions are removed rather than stored as false, so get(position, false) covers
     * them.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    /**
     * 选择设备的适配器
     *
     * @param devices       所有的设备
     * @param context       上下文
     * @param onItemCheck     checkbox的点击回调接口
     */
    public ChooseDeviceListAdapter(Context context, OnItemClickListener onItemCheck, List<DeviceInfo> devices) {
        mcontext = context;
        clickListener = onItemCheck;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The given array becomes the adapter's store by reference, so later toggles write into the
     * caller's array; the list is not redrawn here.
     */
    public void setCheckedArray(SparseBooleanArray checkMaps) {
        this.mCheckStates.clear();
        this.mCheckStates = checkMaps;
    }


    @Override
    public void onBindViewHolder(DeviceChooseHolder holder, int position) {
        DeviceInfo deviceInfo = devices.get(position);
        // A null entry still gets a row, with a fixed name and drawable in place of a device's.
        if (deviceInfo != null) {
            holder.remoteName.setText(deviceInfo.mName);
            holder.itemIcon.setImageDrawable(DeviceUtils.getDevDrawable(mcontext, deviceInfo).devIcon);
        } else {
            holder.remoteName.setText(2131756571);
            holder.itemIcon.setImageDrawable(mcontext.getResources().getDrawable(2131232030));
        }
        // Keys are positions, so the marks stay with positions rather than devices if the list
        // order changes.
        holder.selectedIcon.setChecked(mCheckStates.get(position, false));
    }

    @Override
    public DeviceChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493621, parent, false);
        return new DeviceChooseHolder(view);
    }

    /**
     * Extends the project's ViewHolder, whose constructor takes the context as well as the view.
     */
    class DeviceChooseHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        ImageView itemIcon;
        TextView remoteName;
        CheckBox selectedIcon;
        RelativeLayout relativeLayout;


        public DeviceChooseHolder(View itemView) {
            super(mcontext, itemView);
            itemIcon = itemView.findViewById(2131297499);
            remoteName = itemView.findViewById(2131297530);
            selectedIcon = itemView.findViewById(2131298833);
            itemView.findViewById(2131298702).setOnClickListener(this);
            itemView.setOnClickListener(this);
            selectedIcon.setOnCheckedChangeListener(this);
            selectedIcon.setClickable(isCheckable);
            relativeLayout = itemView.findViewById(2131298710);
            relativeLayout.setOnClickListener(this);
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "onCheckedChanged: onItemCheck");
            if (clickListener != null) {
                clickListener.onItemCheckedChange(getPosition(), isChecked);
            }
            if (isChecked) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }

        @Override
        public void onClick(View view) {
            // Only the row layout toggles the box; clicks from the item view and the other
            // registered view reach here and do nothing.
            if(view.getId()==2131298710)
            {
                Log.e(TAG, "onClick: onIconClick");
                selectedIcon.setChecked(!selectedIcon.isChecked());
            }

        }
    }


    /**
     * recyclerview 导入项 check的的回调接口
     */
    public interface OnItemClickListener {
        /**
         * recyclerview 导入项 check的的回调接口
         *
         * @param position 选中的中的位置
         * @param isChecked checkbox状态
         */
        void onItemCheckedChange(int position, boolean isChecked);
    }

}
