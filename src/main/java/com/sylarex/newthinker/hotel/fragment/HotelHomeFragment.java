/*
 * Shows the current home's name and a grid of its devices. Devices of type UNKNOWN are hidden, and
 * an empty note appears when no devices remain. refreshData rebuilds the devices list in place and
 * notifies the adapter; initData calls it. A tap stores the device in GlobalData.editHost, then
 * opens DoorBellPlayActivity with the camera uid for a door bell, or DeviceUtils.openDeviceDetail
 * for anything else. For a camera, GlobalData.editCameraDevInfo is set as well.
 */
package com.sylarex.newthinker.hotel.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.ixretro.play.DoorBellPlayActivity;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.RoomDeviceAdapter;
import com.sylarex.newthinker.adapter.manager.CustomGridLayoutManager;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerImageClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of the hotel main page: the name of the current home (the guest's hotel room) and all
 * its devices. A tap opens the device's control screen; a door bell opens its live view.
 */
public class HotelHomeFragment extends BaseFragment {
    private TextView homeNameText;
    private TextView emptyText;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place, never replaced.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    private RoomDeviceAdapter deviceAdapter;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hotel_home, null);
    }

    @Override
    protected void bindView(View view) {
        homeNameText = view.findViewById(R.id.hotel_home_name_tv);
        emptyText = view.findViewById(R.id.hotel_home_empty_tv);
        RecyclerView deviceRecycler = view.findViewById(R.id.hotel_device_rv);
        // One span count feeds both the spacing decoration and the layout manager, so the gaps
        // match the columns.
        int spanCount = GatherUtil.getColumnCount();
        deviceAdapter = new RoomDeviceAdapter(activity, devices);
        deviceRecycler.addItemDecoration(new GridSpacingDecoration(spanCount, 10, true));
        deviceRecycler.setLayoutManager(new CustomGridLayoutManager(activity, spanCount));
        deviceRecycler.setAdapter(deviceAdapter);
        deviceRecycler.addOnItemTouchListener(new RecyclerImageClickListener(activity, deviceRecycler, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // -1 means the touch hit no item; without this check devices.get would throw.
                if (position == -1) {
                    return;
                }
                // Set before the branch, so whichever screen opens next finds the tapped device in
                // GlobalData.editHost.
                GlobalData.editHost = devices.get(position);
                if (GlobalData.editHost.mMainType == DeviceMainType.DOORBELL) {
                    // editHome is pointed at the current home before the door bell view opens;
                    // only the camera uid goes as an extra.
                    GlobalData.editHome = GlobalData.currentHome;
                    Intent intent = new Intent(activity, DoorBellPlayActivity.class);
                    intent.putExtra("did", GlobalData.editHost.mCamUID);
                    startActivity(intent);
                } else {
                    if (GlobalData.editHost.mMainType == DeviceMainType.CAMERA) {
                        // Cameras are also stored in editCameraDevInfo before the detail screen
                        // opens.
                        GlobalData.editCameraDevInfo = GlobalData.editHost;
                    }
                    DeviceUtils.openDeviceDetail(activity, false);
                }
            }
        }));
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reloads the home name and its device list; before the views exist it does nothing.
     */
    public void refreshData() {
        // Guards calls made before the view is built, for example a refresh triggered from outside
        // early on.
        if (rootView == null) {
            return;
        }
        // The list is cleared even when there is no current home. The screen then shows the empty
        // note, while the name text keeps what it showed before.
        devices.clear();
        if (GlobalData.currentHome != null) {
            homeNameText.setText(GlobalData.currentHome.mName);
            for (DeviceInfo info : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
                // UNKNOWN types are skipped, so a home that holds only such devices shows the
                // empty note.
                if (info.mMainType != DeviceMainType.UNKNOWN) {
                    devices.add(info);
                }
            }
        }
        emptyText.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        // A full notify, since the whole list was rebuilt.
        deviceAdapter.notifyDataSetChanged();
    }
}
