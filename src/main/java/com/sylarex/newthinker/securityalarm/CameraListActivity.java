/*
 * Lists the cameras of the current home and opens a live view of the tapped one. initView filters
 * the home's full device list down to cameras and puts them into one list. The adapter displays
 * that list and the click listener indexes it by position. The chosen camera reaches the live view
 * screen through GlobalData.editCameraDevInfo; the intent carries only the LIVE_VIEW flag.
 */
package com.sylarex.newthinker.securityalarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the alarm dialog: the cameras of the current home, each opening its live view.
 */
public class CameraListActivity extends BaseActivity {
    /**
     * Shared by the adapter and the click handler, so a row's position is also its index here.
     */
    private final List<DeviceInfo> cameras = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_camera_list);
        initView();
    }

    @Override
    public void initView() {
        View emptyText = findViewById(R.id.camera_empty_tv);
        RecyclerView cameraList = findViewById(R.id.camera_list_rv);

        // Without a current home the list stays empty and only the empty text shows.
        if (GlobalData.currentHome != null) {
            for (DeviceInfo info : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
                if (info.mMainType == DeviceMainType.CAMERA) {
                    cameras.add(info);
                }
            }
        }
        emptyText.setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);

        cameraList.setLayoutManager(new LinearLayoutManager(context));
        cameraList.setAdapter(new CommonAdapter<DeviceInfo>(context, R.layout.item_simple_text, cameras) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo info, int position) {
                holder.setText(R.id.item_text_tv, info.mName);
            }
        });
        cameraList.addOnItemTouchListener(new RecyclerItemClickListener(context, cameraList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before startActivity, because the live view screen is given the device
                // through this global and not through the intent.
                GlobalData.editCameraDevInfo = cameras.get(position);
                Intent intent = new Intent(context, HomeCameraRealplayActivity.class);
                intent.putExtra("LIVE_VIEW", true);
                startActivity(intent);
            }
        }));
    }
}
