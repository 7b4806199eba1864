/*
 * Lists the devices that can serve as host for the AddDevType passed in the Intent. Below the list
 * is a footer whose text depends on the panel-bind flag. Tapping a row may refuse the device as
 * unsupported or offline. Otherwise it stores the tapped device in GlobalData.addSlaveHost, finds
 * the matching host for GlobalData.addDevThinker and starts AddDevUtils.startAddDevice, keeping
 * the returned task. Add and scan broadcasts registered in onCreate then finish the screen, or
 * report that the device list is full.
 */
package com.sylarex.newthinker.addslave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;

import java.util.List;

public class AddSlaveHostChoose extends BaseActivity {

    /**
     * Ordinal of an AddDevType; the tap logic compares it against ordinal ranges, so the order of
     * that enum matters here.
     */
    private int devType;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    private List<DeviceInfo> deviceList;
    /**
     * Set only after a device is tapped; while it is null, the result handlers skip the HUD and
     * timer cleanup.
     */
    private ErrorMessageTask addTask;
    private Class[] stepClasses;
    /**
     * Read from the "isAcPanel2BindAc" extra; it picks the footer text and is passed on to
     * startAddDevice.
     */
    private boolean isAcPanel2Bind = false;


    private void showUnsupportedDialog() {
        DialogUtils.showMessageDialog(context, getResources().getString(R.string.unsupport_so_so_on), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        CommonToolbar titleBar = (CommonToolbar) findViewById(R.id.title);
        titleBar.setMainTitle(R.string.text_choose_slave_host_zigbee);
        // Fetched once; row positions equal list indexes, and the footer sits at index
        // deviceList.size().
        deviceList = AddDevUtils.getAddableDevices(devType);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.item_device, deviceList) {

            @Override
            public void convert(ViewHolder holder, DeviceInfo info, int position) {
                holder.setText(R.id.txt_device_item_label, AddDevUtils.getDeviceDisplayName(context, info));
                holder.setImageDrawable(R.id.img_device_item_icon, DeviceUtils.getDevDrawable(context, info).devIcon);
                // Grays the two Thinker Mini labels only in Extension mode, matching the tap check
                // that refuses them there.
                if (devType == AddDevType.Extension.ordinal()) {
                    if (DeviceUtils.toSylarexType(info.mSubType) == SylarexType.THINKER_MINI || DeviceUtils.toSylarexType(info.mSubType) == SylarexType.THINKER_MINI_86) {
                        holder.setTextColor(R.id.txt_device_item_label, context.getResources().getColor(R.color.gray_txt));
                    } else {
                        holder.setTextColor(R.id.txt_device_item_label, context.getResources().getColor(R.color.text_main_color));
                    }
                } else {
                    holder.setTextColor(R.id.txt_device_item_label, context.getResources().getColor(R.color.text_main_color));
                }
            }
        };
        // The wrapper shows the footer after the device rows without adding it to deviceList.
        wrapperAdapter = new HeaderAndFooterWrapper(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        View moreBtnView = LayoutInflater.from(context).inflate(R.layout.item_dev_more_layout, recyclerView, false);
        TextView moreBtn = (TextView) moreBtnView.findViewById(R.id.dev_more_btn);
        // When the flag is false, the footer text is set to the empty string instead of the
        // panel-bind tip.
        moreBtn.setText(isAcPanel2Bind ? context.getString(R.string.text_panel_bind_tips) : "");
        wrapperAdapter.addFootView(moreBtnView);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int index) {
                // the footer item has no device
                if (index == deviceList.size()) {
                    return;
                }
                // A Sylarex THINKER_MINI or THINKER_MINI_86 cannot be chosen for Extension.
                // Tapping one shows the unsupported dialog and goes no further.
                if (devType == AddDevType.Extension.ordinal()) {
                    if (deviceList.get(index).mMainType == DeviceMainType.SYLAREX && (DeviceUtils.toSylarexType(deviceList.get(index).mSubType) == SylarexType.THINKER_MINI || DeviceUtils.toSylarexType(deviceList.get(index).mSubType) == SylarexType.THINKER_MINI_86)) {
                        showUnsupportedDialog();
                        return;
                    }
                }
                // An offline slave is always refused, but a dialog is shown only when devType's
                // ordinal is above OtherSecurity's; otherwise the tap silently does nothing.
                if (deviceList.get(index).mMainType == DeviceMainType.SLAVE) {
                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceList.get(index).mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        if (devType > AddDevType.OtherSecurity.ordinal()) {
                            String message = String.format(getResources().getString(R.string.text_gateway_need_offline), deviceList.get(index).mName);
                            DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                        }
                        return;
                    }
                } else {
                    if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceList.get(index).mDeviceId).mState == DevConnectState.OFFLINE) {
                        String message;
                        // The range check includes both ends: Extension, WaterLeakSensor and every
                        // type between them get the second gateway message.
                        if (devType >= AddDevType.Extension.ordinal() && devType <= AddDevType.WaterLeakSensor.ordinal()) {
                            message = String.format(getResources().getString(R.string.text_gateway_need_offline2), deviceList.get(index).mName);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            message = String.format(getResources().getString(R.string.text_security_need_offline), deviceList.get(index).mName);
                        } else {
                            message = String.format(getResources().getString(R.string.text_gateway_need_offline), deviceList.get(index).mName);
                        }

                        DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        return;
                    }
                }
                final DeviceInfo info = deviceList.get(index);
                // addSlaveHost is always the tapped device. addDevThinker is the Sylarex host
                // with the same mMd5 for a slave, or the device itself otherwise. If no host
                // matches, addDevThinker keeps its earlier value.
                GlobalData.addSlaveHost = info;
                if (info.mMainType == DeviceMainType.SLAVE) {
                    // Searches the same list for a Sylarex device with an equal mMd5 and stops at
                    // the first match.
                    for (DeviceInfo mainHost : deviceList) {
                        if (mainHost.mMainType == DeviceMainType.SYLAREX) {
                            if (GlobalData.addSlaveHost.mMd5.equals(mainHost.mMd5)) {
                                GlobalData.addDevThinker = mainHost;
                                break;
                            }
                        }
                    }
                } else {
                    GlobalData.addDevThinker = info;
                }
                // The returned task is kept so onMyReceive can remove it from the handler once a
                // result arrives.
                addTask = AddDevUtils.startAddDevice(handler, context, devType, isAcPanel2Bind, stepClasses);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_slave_host_choose);
        // Falls back to 8 when the caller passes no devType.
        devType = getIntent().getIntExtra("devType", 8);
        isAcPanel2Bind = getIntent().getBooleanExtra("isAcPanel2BindAc", false);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        setBroadcastRegister(filter);
        // Read before initView; the tap handler passes it unchanged to startAddDevice.
        stepClasses = OemUtils.getConfigActivities();
        initView();
    }


    @Override
    public void onMyReceive(Intent in) {
        // "thinkerSubSetOk" and "thinkerScanResultOk" both close the screen, while
        // "thinkerSubSetFull" keeps it open so another host can be chosen.
        switch (in.getAction()) {
            case "thinkerSubSetOk":
                if (addTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(addTask);
                }
                finish();
                break;

            case "thinkerScanResultOk":
                finish();
                break;

            case "thinkerSubSetFull":
                // The full-list toast is shown only after a device was tapped here, because it
                // sits inside the addTask check.
                if (addTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(addTask);
                    ToastUtils.show(context, R.string.all_device_num_have_beyond);
                }
                break;
        }
    }


}
