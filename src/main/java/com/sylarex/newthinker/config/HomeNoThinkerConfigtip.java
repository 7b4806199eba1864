/*
 * Shows a screen with buttons that start configuration of each Thinker model, above a live list of
 * Thinker devices found on the local network. onResume starts discovery for the current home and
 * onPause stops it. Each "deviceDiscoverNewResp" broadcast either replaces the entry with the same
 * IP or appends the device and re-sorts the list into three groups. Tapping a row picks a dialog
 * or the next screen from that device's discovery state. The isDiscovering and isPaused flags
 * decide whether broadcasts may change the list, and a "deviceHomeSetOk" broadcast closes the
 * screen.
 */
package com.sylarex.newthinker.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.DiscoverDevListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

public class HomeNoThinkerConfigtip extends BaseActivity {

    private TextView tipView;
    /**
     * Backing list handed to discoverAdapter by reference, so every change made here must be
     * followed by notifyDataSetChanged to appear on screen.
     */
    private List<DiscoverDeviceInfo> deviceList = new ArrayList<DiscoverDeviceInfo>();
    private CommonAdapter<DiscoverDeviceInfo> discoverAdapter;
    /**
     * Set true in onResume and set false when a tap leaves for binding or updating. While false,
     * discovery broadcasts are dropped, so the list stays frozen until the screen resumes.
     */
    private boolean isDiscovering;
    /**
     * True between onPause and onResume, so results arriving while the screen is in the background
     * are ignored.
     */
    private boolean isPaused;
    /**
     * Scratch buckets reused by sortByHome; each call clears them first, so they hold nothing
     * between calls that matters.
     */
    private List<DiscoverDeviceInfo> newDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> myHomeDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> otherHomeDevices = new ArrayList<>();


    /**
     * Reorders the list in place: devices in any state other than MY_HOME or OTHER_HOME come
     * first, then MY_HOME, then OTHER_HOME, keeping arrival order within each group. For example,
     * [a OTHER_HOME, b other state, c MY_HOME] becomes [b, c, a].
     */
    private void sortByHome(List<DiscoverDeviceInfo> deviceList) {
        newDevices.clear();
        myHomeDevices.clear();
        otherHomeDevices.clear();
        for (DiscoverDeviceInfo disDevInfo : deviceList) {
            switch (disDevInfo.mDiscoverEnum) {
                case MY_HOME:
                    myHomeDevices.add(disDevInfo);
                    break;
                case OTHER_HOME:
                    otherHomeDevices.add(disDevInfo);
                    break;
                default:
                    newDevices.add(disDevInfo);
                    break;
            }
        }

        // Clearing the passed list is possible only because its items were already copied into the
        // three separate buckets. The parameter hides the field of the same name, and the caller
        // passes that field.
        deviceList.clear();
        deviceList.addAll(newDevices);
        deviceList.addAll(myHomeDevices);
        deviceList.addAll(otherHomeDevices);
    }

    @Override
    public void initView() {
        tipView = findViewById(R.id.tv_tip);
        LinearLayout thinkerBtn = findViewById(R.id.thinker_btn);
        LinearLayout thinkerProBtn = findViewById(R.id.thinker_pro_btn);
        LinearLayout socketBtn = findViewById(R.id.socket_btn);
        LinearLayout thinkerMiniBtn = findViewById(R.id.thinker_mini_btn);
        RecyclerView devList = findViewById(R.id.list_discover);
        devList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares deviceList, so onMyReceive and sortByHome change what it shows
        // without a new adapter.
        discoverAdapter = new DiscoverDevListAdapter(context, R.layout.item_discover_dev, deviceList);
        devList.setAdapter(discoverAdapter);
        devList.addOnItemTouchListener(new RecyclerItemClickListener(context, devList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // A position of -1 is rejected here, before deviceList is indexed.
                if (position == -1) {
                    return;
                }
                // Stored globally before any branch, so the bind or update screens opened below
                // can read the chosen device.
                GlobalData.editDiscDevInfo = deviceList.get(position);
                // Order matters here. The three old-firmware states skip SMART_PI devices, and a
                // SMART_PI device in one of those states matches neither OTHER_HOME nor MY_HOME.
                // It therefore reaches the final else and goes straight to binding.
                if (deviceList.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE && deviceList.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                    DialogUtils.showTypedAlertDialog(context, R.string.tip_old_need_netwrok_to_update, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.ok, R.string.cancel);
                } else if (deviceList.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE && deviceList.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                    DialogUtils.showTypedAlertDialog(context, R.string.tip_old_update_notify, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.ok, R.string.cancel);
                } else if (deviceList.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                    // Confirming opens the reset guide with the device's type under "mSubType" and
                    // request code 1102. The other button only closes the dialog.
                    DialogUtils.showTypedAlertDialog(context, R.string.text_dialog_reset_dev_need, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent(context, DevResetGuideActivity.class);
                            intent.putExtra("mSubType", deviceList.get(position).mType);
                            startActivityForResult(intent, 1102);
                        }
                    }, null, true, R.string.text_title_manual_reset, R.string.cancel);
                } else if (deviceList.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                    DialogUtils.showTypedAlertDialog(context, R.string.alert_dev_tip_alreay_bind, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.ok, R.string.cancel);
                } else if (deviceList.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE && deviceList.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                    // Hands the host MD5 to the update screen and stops list updates, but the
                    // dialog-free start uses no request code.
                    Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                    intent.putExtra("CHOOSED_HOST_MD5", deviceList.get(position).mMD5);
                    startActivity(intent);
                    isDiscovering = false;
                } else {
                    // Any other state, including those not named above, goes to binding with
                    // request code 1101.
                    isDiscovering = false;
                    startActivityForResult(new Intent(context, DeviceBindActivity.class), 1101);
                }
            }
        }));

        thinkerBtn.setOnClickListener(this);
        thinkerProBtn.setOnClickListener(this);
        thinkerMiniBtn.setOnClickListener(this);
        socketBtn.setOnClickListener(this);
        // The Pro button is made visible only for this company type; otherwise it keeps the
        // visibility set in the layout.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            thinkerProBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button clears GlobalData.isReConfig and passes an AddDevType ordinal as "devType".
        // Thinker and ThinkerPro open ThinkerConfig; the socket button (ThinkerMini86) and the
        // mini button (ThinkerMini) open SocketConfig.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.thinker_btn:
                GlobalData.isReConfig = false;
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.Thinker.ordinal());
                startActivity(intent);
                break;
            case R.id.thinker_pro_btn:
                GlobalData.isReConfig = false;
                //thinkerPro的标识
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                startActivity(intent);
                break;
            case R.id.socket_btn:
                GlobalData.isReConfig = false;
                intent.setClass(context, SocketConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
                startActivity(intent);
                break;
            case R.id.thinker_mini_btn:
                GlobalData.isReConfig = false;
                intent.setClass(context, SocketConfig.class);
                intent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_home_nothinker_tip);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HomeNoThinkerConfigtip", "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            case "deviceHomeSetOk":
                finish();
                break;
            case "deviceDiscoverNewResp":
                // A result is handled only while discovery is accepted and the screen is in the
                // foreground.
                if (!isDiscovering) {
                    return;
                }
                if (isPaused) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                DiscoverDeviceInfo disDevInfo = (DiscoverDeviceInfo) bundle.getSerializable("discoverDeviceInfo");
                // Only the five Thinker types below are listed. Any other main type or Sylarex
                // type is ignored.
                if (disDevInfo.getMainType() == DeviceMainType.SYLAREX) {
                    switch (disDevInfo.getSylarexType()) {
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_MINI:
                        case THINKER_485:
                        case THINKER_MINI_86:
                            // An empty list only changes the tip text and falls through to append.
                            // A non-empty list is searched by IP. For example, a second report
                            // from the same IP overwrites that row in place and returns without
                            // re-sorting, even if its discovery state changed.
                            if (deviceList.size() == 0) {
                                tipView.setText(R.string.tip_discover_none);
                            } else {
                                boolean isContains = false;
                                for (int i = 0; i < deviceList.size(); i++) {
                                    if (deviceList.get(i).mIp.equals(disDevInfo.getIp())) {
                                        isContains = true;
                                        deviceList.set(i, disDevInfo);
                                        discoverAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                if (isContains) {
                                    return;
                                }
                            }

                            //原本不在列表里
                            deviceList.add(disDevInfo);
                            //根据局域网设备是否已在本家端界面添加过来排序
                            sortByHome(deviceList);
                            discoverAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Paired with startDiscoverDevice in onResume, which uses the current home's id each time.
        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        isDiscovering = true;
        GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }
}
