/*
 * Adds devices to a room through two inputs: a sectioned grid of device types and a list of
 * devices found on the local network. A grid tap goes through startAddDevice, which opens a host
 * setup screen, a host chooser or a direct add, depending on the type and on how many hosts can
 * take it. Discovery runs between onResume and onPause, and each "deviceDiscoverNewResp" broadcast
 * is merged by IP into discoverDevices. The list is reordered by sortDiscoverDevices, and tapping
 * an entry leads to an update, reset or bind screen. pendingDevType and pendingTask carry the last
 * add request to the "thinkerSubSetOk" and "thinkerSubSetFull" handlers, and success broadcasts or
 * a successful bind set RESULT_OK and finish.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.DiscoverDevListAdapter;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.addslave.AddSlaveHostChoose;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.interfaceimp.GestureTouchListener;
import com.sylarex.newthinker.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.newthinker.slave.AutoCurtainSetAty;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加房间相关设备
 */
public class AddRoomControlBtnActivity extends BaseActivity {

    /**
     * Request code for DeviceBindActivity, checked again in onActivityResult.
     */
    private static final int PAIRING_SUCCESS = 1101;

    private CommonToolbar toolbar;
    private TextView hintText;

    private RecyclerView sectionList;
    private SectionAdapter sectionAdapter;
    /**
     * AddDevType ordinal of the last add started by startAddDevice, recorded even when that call
     * ends in a dialog; "thinkerSubSetOk" turns it back into a type, and it stays 0 if no add was
     * started.
     */
    private int pendingDevType;
    /**
     * Task returned by AddDevUtils.startAddDevice on the single-host path; only while it is set do
     * the sub-set broadcasts dismiss the HUD and remove it from the handler.
     */
    private ErrorMessageTask pendingTask;
    /**
     * Indexed by AddDevType ordinal for host types (ordinals below Extension), so it needs an
     * entry for every such ordinal.
     */
    private Class[] hostActivityClasses;
    /**
     * One inner list per grid section; getSectionAndIndex maps a grid position to {section, index}
     * into this structure.
     */
    private List<List<AddDevType>> sectionTypes;
    private String[] sectionTitles;

    // 局域网发现列表
    private CommonAdapter<DiscoverDeviceInfo> discoverAdapter;
    private TextView expandLabel;
    private LinearLayout expandRow;
    private ImageView expandArrow;
    private RecyclerView deviceList;
    /**
     * Backs discoverAdapter; sortDiscoverDevices reorders this same list object in place.
     */
    private List<DiscoverDeviceInfo> discoverDevices = new ArrayList<>();
    /**
     * Scratch buckets rebuilt on every sort; they hold nothing between calls.
     */
    private List<DiscoverDeviceInfo> newDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> myHomeDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> md5Devices = new ArrayList<>();
    private List<DiscoverDeviceInfo> otherHomeDevices = new ArrayList<>();
    private boolean expanded = false;
    /**
     * Cleared when leaving for the bind or update screen and in onPause, and set again in
     * onResume; while false, discovery broadcasts are dropped.
     */
    private boolean discoverActive;
    private boolean discoverStopped;

    /**
     * Stable bucket sort by mDiscoverEnum into the order: new, mine, getting MD5, other home.
     * Every enum value not named in the switch (the OLD_* update states, for example) lands in the
     * new bucket. For example, [OTHER_HOME a, unbound b, MY_HOME c] becomes [b, c, a], and the
     * list is expanded because b is new.
     */
    private void sortDiscoverDevices(List<DiscoverDeviceInfo> devs) {
        newDevices.clear();
        myHomeDevices.clear();
        otherHomeDevices.clear();
        md5Devices.clear();
        for (DiscoverDeviceInfo dev : devs) {
            switch (dev.mDiscoverEnum) {
                case MY_HOME:
                    myHomeDevices.add(dev);
                    break;
                case OTHER_HOME:
                    otherHomeDevices.add(dev);
                    break;
                case GETTING_MD5:
                    md5Devices.add(dev);
                    break;
                default:
                    newDevices.add(dev);
                    break;
            }
        }
        // The caller's list is refilled rather than replaced, so the list object handed to
        // discoverAdapter in initView keeps being the one that is shown.
        devs.clear();
        devs.addAll(newDevices);
        devs.addAll(myHomeDevices);
        devs.addAll(md5Devices);
        devs.addAll(otherHomeDevices);
        // Runs on every sort, so a collapse the user chose is undone whenever a new-bucket device
        // is present, and an expansion is undone when none is.
        if (newDevices.size() > 0) {
            expandDeviceList();
        } else {
            collapseDeviceList();
        }
    }

    /**
     * position is an AddDevType ordinal. Host types open their setup activity directly. Attachment
     * types first ask which hosts can take them. With none, a dialog explains what is missing.
     * With several, AddSlaveHostChoose lets the user pick. With exactly one, the add starts here,
     * except that an Extension on a Mini host is refused with a dialog.
     */
    private void startAddDevice(int position, boolean isFromReset) {
        Intent intent = new Intent();
        pendingDevType = position;
        if (position < AddDevType.Extension.ordinal()) {
            // 主机
            GlobalData.isReConfig = false;
            // Host branch: the setup screen class comes straight from hostActivityClasses, so
            // position must be within that array.
            intent.setClass(context, hostActivityClasses[position]);
        } else {
            // 附件
            List<DeviceInfo> list = AddDevUtils.getAddableDevices(position);
            if (list == null || list.isEmpty()) {
                showHostNoneDialog(position);
                return;
            } else if (list.size() > 1) {
                intent.setClass(context, AddSlaveHostChoose.class);
            } else {
                // 只有一个主机：Mini 主机单独提示，否则直接添加
                if (position == AddDevType.Extension.ordinal() &&
                        (DeviceUtils.toSylarexType(list.get(0).mSubType) == SylarexType.THINKER_MINI
                                || DeviceUtils.toSylarexType(list.get(0).mSubType) == SylarexType.THINKER_MINI_86)) {
                    showMiniHostDialog();
                    return;
                }
                // The single host is stored in both globals before the add starts. On this path
                // isFromReset is not forwarded, and the returned task is kept so the sub-set
                // broadcasts can stop it.
                GlobalData.addSlaveHost = list.get(0);
                GlobalData.addDevThinker = GlobalData.addSlaveHost;
                pendingTask = AddDevUtils.startAddDevice(handler, context, position, false, hostActivityClasses);
                return;
            }
        }

        // Reached only for the host setup screen or AddSlaveHostChoose; both receive the type
        // ordinal and the reset flag.
        intent.putExtra("devType", position);
        intent.putExtra("isFromReset", isFromReset);
        startActivity(intent);
    }

    /**
     * Collapse and expand keep the list visibility, label, arrow and the expanded flag in step;
     * onClick reads that flag to decide which one to call.
     */
    private void collapseDeviceList() {
        deviceList.setVisibility(View.GONE);
        expandLabel.setText(R.string.text_expand_device_list);
        expandArrow.setImageResource(R.drawable.corner_rectangle_expand);
        expanded = false;
    }

    private void expandDeviceList() {
        deviceList.setVisibility(View.VISIBLE);
        expanded = true;
        expandLabel.setText(R.string.text_close);
        expandArrow.setImageResource(R.drawable.corner_rectangle_shrinkup);
    }

    /**
     * Chooses a message by ordinal range, so it depends on AddDevType's declaration order.
     * [Extension, OtherSecurity) asks for a host, OtherSecurity asks for a central controller, and
     * [AirCondition, Custom] asks for an infrared device. Any other ordinal only logs. position
     * must be a valid ordinal, or values()[position] in the log line throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showHostNoneDialog(int position) {
        Log.e("AddRoomControlBtnActivi",
                "showHostNoneDialog: AddDevType = " + AddDevType.values()[position].name());
        if (position >= AddDevType.Extension.ordinal() && position < AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showMessageDialog(context,
                    getResources().getString(R.string.text_you_should_add_host_devive_first),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_sure, R.string.text_cancel);
        } else if (position == AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showMessageDialog(context,
                    getResources().getString(R.string.text_you_should_add_centralcontroler_first),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_sure, R.string.text_cancel);
        } else if (position >= AddDevType.AirCondition.ordinal()
                && position <= AddDevType.Custom.ordinal()) {
            DialogUtils.showMessageDialog(context,
                    getResources().getString(R.string.text_you_should_add_infared_first),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_sure, R.string.text_cancel);
        }
    }

    /**
     * Shown instead of starting an add; both buttons only close the dialog.
     */
    private void showMiniHostDialog() {
        DialogUtils.showMessageDialog(context,
                getResources().getString(R.string.text_cannot_config_to_mini),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                }, null, false, R.string.text_sure, R.string.text_cancel);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        sectionList = findViewById(R.id.recycler_view);
        hintText = findViewById(R.id.hint_text);
        expandLabel = findViewById(R.id.expand_label);
        expandRow = findViewById(R.id.expand_row);
        expandArrow = findViewById(R.id.expand_arrow);
        deviceList = findViewById(R.id.device_list);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_add_room_device));
        toolbar.setRightTextVisible(false);

        hintText.setVisibility(View.VISIBLE);

        expandRow.setOnClickListener(this);

        findViewById(R.id.section_list_container).setBackgroundColor(getResources().getColor(R.color.main_bg_color));

        // The section types, section titles and host setup classes all come from OemUtils, so the
        // grid contents and the host screens vary with the build's company type.
        sectionTypes = OemUtils.getDevTypeGroups(context);
        sectionTitles = OemUtils.getLocalizedStringArray(context);
        hostActivityClasses = OemUtils.getConfigActivities();

        // The adapter gets 2 for ZHONG_HENG and 4 otherwise. The grid manager always has 4 spans
        // and takes each item's span size from SectionSpanSizeLookup.
        int spanCount = OemUtils.getCompanyType() == CompanyType.ZHONG_HENG ? 2 : 4;
        sectionAdapter = new SectionAdapter(context, spanCount, sectionTypes, sectionTitles);
        sectionList.setAdapter(sectionAdapter);
        GridLayoutManager glm = new GridLayoutManager(context, 4);
        glm.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, glm));
        sectionList.setLayoutManager(glm);

        deviceList.setLayoutManager(new LinearLayoutManager(context));
        discoverAdapter = new DiscoverDevListAdapter(context, R.layout.list_discover_device, discoverDevices);
        deviceList.setAdapter(discoverAdapter);

        // Grid taps are turned into device types here rather than in the adapter. The view under
        // the touch gives an adapter position; NO_POSITION and section headers are ignored.
        // getSectionAndIndex then selects the type: for example {1, 2} is the third cell of the
        // second section.
        sectionList.addOnItemTouchListener(new GestureTouchListener(
                new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View childView = sectionList.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            int position = sectionList.getChildAdapterPosition(childView);
                            if (position == RecyclerView.NO_POSITION) return true;
                            if (!sectionAdapter.isSectionHeaderPosition(position)) {
                                int[] si = sectionAdapter.getSectionAndIndex(position);
                                int devType = sectionTypes.get(si[0]).get(si[1]).ordinal();
                                startAddDevice(devType, false);
                            }
                        }
                        return true;
                    }
                })));

        // Discovered-device taps are checked in a fixed order. Three busy states (needing network
        // to update, updating, getting MD5) only show a notice, unless the device is SMART_PI.
        // OTHER_HOME offers a reset, MY_HOME only informs, and OLD_NEED_UPDATE opens the update
        // screen. Everything else, including SMART_PI devices in the busy or update states, goes
        // to binding.
        deviceList.addOnItemTouchListener(
                new RecyclerItemClickListener(context, deviceList, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // -1 means no item was under the tap.
                        if (position == -1) {
                            return;
                        }
                        // Set before any state check, so even a tap that only shows a notice
                        // replaces the global selection.
                        GlobalData.editDiscDevInfo = discoverDevices.get(position);
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE
                                && discoverDevices.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_please_wait_device_update_complete,
                                    DialogType.Common, new OnDialogBtnClickListenerImp(),
                                    null,
                                    false, R.string.text_sure, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE
                                && discoverDevices.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_already_in_updating,
                                    DialogType.Common, new OnDialogBtnClickListenerImp(),
                                    null,
                                    false, R.string.text_sure, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.GETTING_MD5
                                && discoverDevices.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_being_configed_wait_a_moment,
                                    DialogType.Common, new OnDialogBtnClickListenerImp(),
                                    null,
                                    false, R.string.text_sure, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                            final DiscoverDeviceInfo resetDev = discoverDevices.get(position);
                            DialogUtils.showTypedAlertDialog(context, R.string.text_device_belong_to_others,
                                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            Intent intent = new Intent(context, DevResetGuideActivity.class);
                                            intent.putExtra("mSubType", resetDev.mType);
                                            // Request code 1102 is picked up in onActivityResult,
                                            // which restarts the add flow as a reset.
                                            startActivityForResult(intent, 1102);
                                        }
                                    },
                                    null,
                                    true, R.string.text_reset_and_rebind, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_device_belong_to_you,
                                    DialogType.Common, new OnDialogBtnClickListenerImp(),
                                    null,
                                    false,
                                    R.string.text_sure, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE
                                && discoverDevices.get(position).mType != SylarexType.SMART_PI.ordinal()) {
                            Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                            intent.putExtra("CHOOSED_HOST_MD5", discoverDevices.get(position).mMD5);
                            startActivity(intent);
                            // Discovery results arriving before onPause are ignored once this
                            // screen hands off; onResume turns them back on.
                            discoverActive = false;
                        } else {
                            discoverActive = false;
                            startActivityForResult(new Intent(context, DeviceBindActivity.class), PAIRING_SUCCESS);
                        }
                    }

                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful bind passes RESULT_OK up and closes.
        if (requestCode == PAIRING_SUCCESS && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // The reset guide must return a non-null data Intent with RESULT_OK. Its devType extra, 0
        // if absent, restarts the add with isFromReset true.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            int devType = data.getIntExtra("devType", 0);
            startAddDevice(devType, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Collapse is always allowed; expand happens only when there is at least one discovered
        // device to show.
        if (v.getId() == R.id.expand_row) {
            if (expanded) {
                collapseDeviceList();
            } else if (discoverDevices.size() > 0) {
                expandDeviceList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_control_btn);
        // Broadcasts are registered before initView and the device-count check, and all of them
        // are handled in onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubSetOk");
        intentFilter.addAction("CameraAddOk");
        intentFilter.addAction("JdPlayDeviceAddOk");
        intentFilter.addAction("DoorBellAddOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("thinkerSubSetFull");
        intentFilter.addAction("thinkerScanResultOk");
        intentFilter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(intentFilter);
        initView();
        // 判断是否超过设备个数限制
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(
                GlobalData.currentHome.mHomeId);
        // The limit is checked against every device in the current home: at 180 or more the
        // dialog's confirm button closes this screen, and at 179 nothing is shown.
        if (deviceInfos.size() >= 180) {
            DialogUtils.showTypedAlertDialog(context, R.string.text_device_max_lock, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    },
                    null,
                    false, R.string.text_sure, R.string.text_cancel);
        }

    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Discovery results are merged here, sub-device results use pendingDevType and
        // pendingTask, and the other add-success actions simply return RESULT_OK and finish.
        switch (action) {
            case "deviceDiscoverNewResp":
                // Both flags must allow updates: discoverActive also covers the hand-off to the
                // bind and update screens, and discoverStopped covers onPause.
                if (!discoverActive) {
                    return;
                }
                if (discoverStopped) {
                    return;
                }
                DiscoverDeviceInfo deviceInfo = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
                // The first discovered device swaps the hint text and reveals the expand row,
                // after which it is appended and sorted like any other.
                if (discoverDevices.size() == 0) {
                    hintText.setText(R.string.text_found_new_device);
                    expandRow.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < discoverDevices.size(); i++) {
                        // A response for a known IP (mIp compared with getIp) replaces that entry
                        // at its current index without re-sorting. A state change therefore does
                        // not move the entry until a later new device triggers a sort.
                        if (discoverDevices.get(i).mIp.equals(deviceInfo.getIp())) {
                            discoverDevices.set(i, deviceInfo);
                            discoverAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                discoverDevices.add(deviceInfo);
                sortDiscoverDevices(discoverDevices);
                discoverAdapter.notifyDataSetChanged();
                break;
            case "thinkerSubSetOk":
                int devId = intent.getIntExtra("subId", 0);
                // Depends on pendingDevType from the last startAddDevice. A curtain of type
                // FbCurtain goes on to AutoCurtainSetAty with the new sub-device id; every other
                // type is filed with setRoomQuickDevices.
                AddDevType type = AddDevType.values()[pendingDevType];
                if (type == AddDevType.FbCurtain) {
                    Intent curtainSetIntent = new Intent(context, AutoCurtainSetAty.class);
                    curtainSetIntent.putExtra("editDevId", devId);
                    startActivity(curtainSetIntent);
                } else {
                    AddDevUtils.setRoomQuickDevices(devId, type);
                }

                // The HUD and pending task exist only on the single-host path, so the cleanup is
                // skipped for adds started elsewhere; the screen still returns RESULT_OK.
                if (pendingTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(pendingTask);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case "CameraAddOk":
            case "DoorBellAddOk":
            case "JdPlayDeviceAddOk":
            case "deviceHomeSetOk":
            case "thinkerScanResultOk":
                setResult(RESULT_OK);
                finish();
                break;
            case "thinkerSubSetFull":
                // The toast also depends on pendingTask, so a "full" result with no direct add
                // pending is ignored.
                if (pendingTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(pendingTask);
                    ToastUtils.show(context, R.string.text_subdevice_limited);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops discovery in the library and blocks late results through both flags;
        // onResume resets the flags and restarts discovery for the current home.
        discoverActive = false;
        discoverStopped = true;
        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        discoverStopped = false;
        discoverActive = true;
        GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }
}
