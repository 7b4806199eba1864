/*
 * Shows a device's firmware update in progress and follows it through update responses and device
 * discovery broadcasts until the device turns up again. onCreate registers the two broadcast
 * actions and reads whether the update was already started. onResume starts discovery and, when
 * the update was not yet started, arms needDownloadUpdate. The first matching old-architecture
 * discovery then sends deviceGoUpdate and starts retryDownloadTask. Each discovery is matched to
 * GlobalData.editDiscDevInfo by MD5, and its discover state decides whether to report success,
 * report binding to another home, or open UpdateGoReadyActivity or DeviceBindActivity.
 * discoverPaused gates discovery handling, and finish stops discovery and cancels the retry.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.UpdateHintFlag;

public class UpdatingActivity extends BaseActivity {

    /**
     * Starts true so discovery broadcasts that arrive before onResume are dropped; onResume clears
     * it and every place that stops discovery sets it again.
     */
    private boolean discoverPaused = true;
    private ImageView deviceIcon;
    private TextView statusText;

    /**
     * initView picks images by position, so reordering this array changes which image each device
     * type shows.
     */
    private int[] deviceIconResIds = {R.drawable.pic_thinker, R.drawable.pic_plug, R.drawable.pic_case_special,
            R.drawable.pic_bulb, R.drawable.pic_thinker_pro, R.drawable.pic_thinker_485, R.drawable.pic_thinker_eight};
    /**
     * Read from the IS_IN_UPDATE extra in onCreate, false when absent; it decides whether this
     * screen asks the device to download or only waits for it.
     */
    private boolean isInUpdate = false;
    /**
     * Armed by onResume when not in update and cleared by the first OLD_NEED_UPDATE discovery, so
     * the direct deviceGoUpdate request is sent at most once per resume.
     */
    private boolean needDownloadUpdate = false;

    /**
     * Stops discovery and removes the self-reposting retry task; without the removal the task
     * would keep calling deviceGoUpdate every two minutes after the screen is gone.
     */
    @Override
    public void finish() {
        super.finish();
        // Set as well, so discovery broadcasts that arrive late are ignored in onMyReceive.
        discoverPaused = true;
        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
        handler.removeCallbacks(retryDownloadTask);

    }

    @Override
    public void initView() {
        statusText = (TextView) findViewById(R.id.status_text);
        deviceIcon = (ImageView) findViewById(R.id.updating_device_icon);
        // Only SYLAREX devices of the listed types change the icon. All others keep the layout's
        // default image.
        if (GlobalData.editDiscDevInfo.mMainType == DeviceMainType.SYLAREX) {
            switch (DeviceUtils.toSylarexType(GlobalData.editDiscDevInfo.mType)) {
                case THINKER:
                    deviceIcon.setImageResource(deviceIconResIds[0]);
                    break;
                case RGBW_BULB:
                    deviceIcon.setImageResource(deviceIconResIds[3]);
                    break;
                case PLUG:
                case PLUG_FOUR:
                case PLUG_POWER:
                    deviceIcon.setImageResource(deviceIconResIds[1]);
                    break;
                // THINKER_MINI uses index 2, the special case image, not a thinker image.
                case THINKER_MINI:
                    deviceIcon.setImageResource(deviceIconResIds[2]);
                    break;
                case THINKER_PRO:
                    deviceIcon.setImageResource(deviceIconResIds[4]);
                    break;
                case THINKER_485:
                    deviceIcon.setImageResource(deviceIconResIds[5]);
                    break;
                case THINKER_MINI_86:
                    deviceIcon.setImageResource(deviceIconResIds[6]);
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_updating);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDeviceUpdateResponse");
        filter.addAction("deviceDiscoverNewResp");
        // Only these two actions are handled in onMyReceive.
        setBroadcastRegister(filter);
        // Read before initView and before onResume, which branches on it.
        isInUpdate = getIntent().getBooleanExtra("IS_IN_UPDATE", false);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "onDeviceUpdateResponse":
                Log.e("UpdatingActivity", "onMyReceive: onDeviceUpdateResponse" + UpdateHintFlag.values()[intent.getIntExtra("hintFlag", 0)].name());
                // Only flags 0, 2, 3 and 4 are handled: 0 does nothing, 3 shows the updating text,
                // and 2 and 4 show a failure dialog. Any other value is left without action.
                switch (intent.getIntExtra("hintFlag", 0)) {
                    case 0:
                        break;
                    case 2:
                        // Confirming the dialog closes this screen, ending discovery and the retry
                        // through finish.
                        DialogUtils.showTypedAlertDialog(context, R.string.text_update_failed_request_no_permission, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                UpdatingActivity.this.finish();
                            }
                        }, null, false, R.string.text_alert_dialog_title, R.string.text_alert_dialog_sure);
                        break;
                    case 3:
                        statusText.setText(R.string.text_updating);
                        break;
                    case 4:
                        DialogUtils.showTypedAlertDialog(context, R.string.text_update_failed_unknown_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                UpdatingActivity.this.finish();
                            }
                        }, null, false, R.string.text_alert_dialog_title, R.string.text_alert_dialog_sure);
                        break;
                }

                break;
            case "deviceDiscoverNewResp":
                // Drops discovery results while paused, for example after a success dialog has
                // already been shown.
                if (discoverPaused) {
                    return;
                }
                Log.e("UpdatingActivity", "onMyReceive: deviceDiscoverNewResp");
                DiscoverDeviceInfo discoverInfo = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
                if (discoverInfo.getMainType() == DeviceMainType.SYLAREX) {
                    // THINKER_485 and THINKER_MINI_86 are not listed, so their discoveries take no
                    // action here even though initView has icons for them.
                    switch (discoverInfo.getSylarexType()) {
                        case THINKER:
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case RGBW_BULB:
                            // The MD5 ties the discovered device to the one being updated;
                            // TextUtils.equals also counts two null values as equal.
                            if (TextUtils.equals(discoverInfo.mMD5, GlobalData.editDiscDevInfo.mMD5)) {
                                Log.e("UpdatingActivity", "onMyReceive: 找到升级的设备  md5 = " + discoverInfo.mMD5
                                        + " ; GlobalData.editDiscDevInfo.mMd5 = " + GlobalData.editDiscDevInfo.mMD5
                                        + " ; discoverType = " + discoverInfo.getDiscoverEnum());
                                // Replaces the global record with the latest discovery, so later
                                // deviceGoUpdate calls, including those from retryDownloadTask,
                                // use the fresh info.
                                GlobalData.editDiscDevInfo = discoverInfo;
                                switch (discoverInfo.getDiscoverEnum()) {
                                    // The device is back in the current home, which is treated as
                                    // a successful update; discovery stops before the dialog, so
                                    // no further results are handled.
                                    case MY_HOME:
                                        discoverPaused = true;
                                        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                        DialogUtils.showTypedAlertDialog(context, R.string.alert_update_success, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                UpdatingActivity.this.finish();
                                            }
                                        }, null, false, R.string.text_alert_dialog_title, R.string.text_alert_dialog_sure);
                                        break;
                                    // The device now belongs to another home, so the update flow
                                    // ends with that message.
                                    case OTHER_HOME:
                                        discoverPaused = true;
                                        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                        DialogUtils.showTypedAlertDialog(context, R.string.alert_device_has_been_binded, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                UpdatingActivity.this.finish();
                                            }
                                        }, null, false, R.string.text_alert_dialog_title, R.string.text_alert_dialog_sure);
                                        break;
                                    case OLD_NEED_UPDATE:
                                        Log.e("UpdatingActivity", "onMyReceive:  OLD_NEED_UPDATE: ---------------------->旧架构需要升级到新架构");
                                        // When the update was already started elsewhere, control
                                        // passes to UpdateGoReadyActivity; the break inside the if
                                        // leaves the state switch.
                                        if (isInUpdate) {
                                            Log.e("UpdatingActivity", "onMyReceive: isInUpdate");
                                            discoverPaused = true;
                                            GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                            startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                            finish();
                                            break;
                                        }
                                        if (needDownloadUpdate) {
                                            Log.e("UpdatingActivity", "onMyReceive: isNeedDownloadUpdate");
                                            //告诉设备去下载升级文件
                                            needDownloadUpdate = false;
                                            GlobalData.soLib.deviceHandle.deviceGoUpdate(GlobalData.editDiscDevInfo);
                                            // Removing first keeps at most one retry pending. 120
                                            // * 1000 ms is 120000 ms, so the first retry runs two
                                            // minutes after this request.
                                            handler.removeCallbacks(retryDownloadTask);
                                            handler.postDelayed(retryDownloadTask, 120 * 1000);
                                        }
                                        break;
                                    // The device reports it is updating, so the download retry is
                                    // cancelled when this screen started the download (isInUpdate
                                    // false).
                                    case OLD_IN_UPDATE:
                                        Log.e("UpdatingActivity", "onMyReceive:  OLD_IN_UPDATE: ---------------------->旧架构设备正在更新最新旧架构固件");
                                        statusText.setText(R.string.text_updating);
                                        if (!isInUpdate) {
                                            handler.removeCallbacks(retryDownloadTask);
                                        }
                                        break;
                                    // No action; discovery keeps running and waits for a later
                                    // state.
                                    case OLD_NEED_NETWORK_TO_UPDATE:
                                        break;
                                    // Any other discover state sends the user to the binding
                                    // screen and closes this one.
                                    default:
                                        //可添加的设备
                                        discoverPaused = true;
                                        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                        startActivity(new Intent(context, DeviceBindActivity.class));
                                        finish();
                                        break;
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Reposts itself every two minutes. It stops only when removed by finish or by the
     * OLD_IN_UPDATE case, and the OLD_NEED_UPDATE case reschedules it.
     */
    private Runnable retryDownloadTask = new Runnable() {
        @Override
        public void run() {
            //每隔两分钟重新请求设备下载固件
            GlobalData.soLib.deviceHandle.deviceGoUpdate(GlobalData.editDiscDevInfo);
            handler.postDelayed(retryDownloadTask, 120 * 1000);
            Log.e("UpdatingActivity", "run: 重新請求下載固件");
        }
    };

    /**
     * Both branches restart discovery for the current home's id; only the not-in-update branch
     * arms needDownloadUpdate, and it re-arms it on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isInUpdate) {
            discoverPaused = false;
            Log.e("UpdatingActivity", "onResume isInUpdate: startDiscoverDevice");
            GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        } else {
            discoverPaused = false;
            Log.e("UpdatingActivity", "onResume ! isInUpdate: startDiscoverDevice");
            GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
            //发现设备后告诉设备去下载升级文件
            needDownloadUpdate = true;
        }
    }
}
