/*
 * Lists the cameras held in GlobalData.ezDeviceInfoList and lets the user add any that the current
 * home lacks to the current room. startSearch runs a CameraSyncTask whose callback, loadEzDevices,
 * rebuilds cameras, marks serials already in the home and signals refreshHandler to redraw.
 * Tapping a free row asks for confirmation, inserts the device and broadcasts CameraAddOk, which
 * this screen also listens for and closes on. The toolbar buttons open serial-number search or the
 * scanner.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.CameraSyncTask;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceBaseInfo;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.devicelist.SeriesNumSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索萤石网云摄像机界面
 */
public class EZCameraSearchListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ImageView addButton;
    private ImageView scanButton;

    /**
     * Loaded once in onCreate and used to mark serials that already belong to the home.
     */
    private ArrayList<DeviceInfo> deviceInfos;
    private CommonAdapter<EzCamera> adapter;
    private List<EzCamera> cameras = new ArrayList<>();

    /**
     * Opens the SDK's serial-number search with type 0 and the given serial; the add button passes
     * an empty serial.
     */
    private void openSeriesSearch(String ssid) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("SerialNo", ssid);
        Intent intent = new Intent(context, SeriesNumSearchActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * One row: the device serial, its display name, and whether that serial matches a home
     * device's mCamUID.
     */
    private class EzCamera {
        public String serial;
        public String name;
        public boolean added;

        public EzCamera(String serial, String name) {
            this.serial = serial;
            this.name = name;
        }
    }

    private void loadEzDevices() {
        swipeRefreshLayout.setRefreshing(false);
        // Drops every pending callback and message on handler, which cancels the 5000 ms spinner
        // fallback posted by startSearch once the sync has answered.
        handler.removeCallbacksAndMessages(null);
        cameras.clear();
        // Rows come from GlobalData.ezDeviceInfoList, not from the callback's argument, so they
        // reflect whatever that global holds when this runs.
        for (EZDeviceInfo ezDeviceInfo : GlobalData.ezDeviceInfoList) {
            cameras.add(new EzCamera(ezDeviceInfo.getDeviceSerial(), ezDeviceInfo.getDeviceName()));
        }
        // A case-insensitive match of serial against the stored camera UID marks rows already
        // added; a serial found in two home devices is still just marked once.
        for (int i = 0; i < cameras.size(); i++) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (cameras.get(i).serial.equalsIgnoreCase(deviceInfo.mCamUID)) {
                    cameras.get(i).added = true;
                }
            }
        }
        // The list redraw and the empty-view switch happen in refreshHandler, not in this method.
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity. It shows emptyView when there are no rows and passes cameras to refreshData.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            swipeRefreshLayout.setRefreshing(false);
            if (cameras.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.refreshData(cameras);
        }
    };

    private void startSearch() {
        swipeRefreshLayout.setRefreshing(true);
        // Stops the spinner after 5000 ms if no callback has come; loadEzDevices cancels this when
        // the device list arrives first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 5000);

        new CameraSyncTask(EZCameraSearchListActivity.this, new CameraSyncTask.DeviceListCallback() {
            @Override
            public void onDevicesLoaded(List<EZDeviceInfo> devices) {
                loadEzDevices();
            }
        }).execute();
    }

    /**
     * On confirmation, the listener builds a DeviceBaseInfo with camera main type, the serial as
     * UID, account "admin", and the current room's id and order. The name falls back to "萤石" when
     * the camera has none.
     */
    private void confirmAdd(final EzCamera camera) {
        DialogUtils.showMessageDialog(context, getString(R.string.text_add_camera_tip), new OnDialogBtnClickListenerImp() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                DeviceBaseInfo info = new DeviceBaseInfo(0, TextUtils.isEmpty(camera.name) ? "萤石" : camera.name,
                        DeviceMainType.CAMERA, "", 1, 0, camera.serial, "admin",
                        "", GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder);
                // Inserts the device into the current home, then broadcasts CameraAddOk with the
                // serial under "dev_uid". That action is in this screen's own filter, so
                // onMyReceive then finishes it.
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);
                Intent afterAddIntent = new Intent();
                afterAddIntent.putExtra("dev_uid", camera.serial);
                afterAddIntent.setAction("CameraAddOk");
                sendBroadcast(afterAddIntent);
            }
        }, null, true, R.string.app_no, R.string.app_yes);
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        emptyView = (TextView) this.findViewById(R.id.empty_view);
        CommonToolbar toolbar = (CommonToolbar) findViewById(com.sylarex.newthinker.R.id.title);
        addButton = (ImageView) findViewById(R.id.rightImage);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        addButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.listdivider_inset16_left);
        decoration.setDrawable(drawable);
        // 添加分隔线
        recyclerView.addItemDecoration(decoration);
        // 适配器
        adapter = new CommonAdapter<EzCamera>(context, R.layout.adapter_camera_item, cameras) {
            @Override
            public void convert(ViewHolder holder, EzCamera ezCamera, int position) {
                holder.setText(R.id.tv_uid, ezCamera.name);
                holder.setText(R.id.tv_ip, ezCamera.serial);
                if (ezCamera.added) {
                    holder.setTextColorRes(R.id.tv_uid, R.color.grayButtonNormal);
                } else {
                    holder.setTextColorRes(R.id.tv_uid, R.color.orangeColor);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (cameras.get(position).added) {
                    ToastUtils.show(context, R.string.text_add_has);

                } else {
                    confirmAdd(cameras.get(position));
                }

            }
        }));

        // Starts a sync as soon as the views exist.
        startSearch();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The add button opens serial search with no serial prefilled. The scan button opens the
        // capture screen, passing ScanType.EZ_CAMERA's ordinal as SCAN_TYPE.
        switch (view.getId()) {
            case R.id.rightImage:
                openSeriesSearch("");
                break;
            case R.id.iv_scan:
                Intent intent = new Intent();
                intent.setClass(context, CaptureActivity.class);
                intent.putExtra("SCAN_TYPE", ScanType.EZ_CAMERA.ordinal());
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_listview);
        // Must be filled before initView, because startSearch's callback reads it.
        deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        //广播接受
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("SuccessAddDevice");
        myIntentFilter.addAction("CameraAddOk");
        setBroadcastRegister(myIntentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "SuccessAddDevice":
            case "CameraAddOk":
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture runs a fresh sync with its own 5000 ms fallback.
        startSearch();
    }

}
