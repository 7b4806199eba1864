/*
 * Drives the detail page for one thinker sub-device, working on views that the host activity
 * already owns. The constructor looks up the views once and picks the title, icon and visible rows
 * from the device subtype. refreshDeviceState reads state from the native library in
 * GlobalData.soLib, fills the labels and shows or hides rows by connection state. Replies to async
 * requests come back as broadcasts matching createIntentFilter, which handleBroadcast routes.
 * Pages opened for a result report back through handleActivityResult. Clicks reach onViewClick
 * through the listener wired in setListener, and only admins get that wiring. finish stops the
 * timezone helper, which is shared state created by the first timezone broadcast.
 */
package com.sylarex.newthinker.devinfo.subdevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.debug.HostRemoteDebugAty;
import com.sylarex.newthinker.devinfo.FirmwareUpdateHistory;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.muticontrol.MutiControlSetActivity;
import com.sylarex.newthinker.slave.ChooseSongAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.MutiCtrlUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.TimezoneHelper;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.HomeInfo;
import com.gl.TempAndHumInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;

/**
 * Uses inherited members (activity, deviceInfo, homeInfo, titleText, iconView, nameText, isAdmin)
 * and the inherited helpers for dialogs, sliding and calibration, so it must be built with a host
 * activity whose layout holds every view id looked up here.
 */
public class ThinkerDevInfo extends BaseDevInfoHelper {

    private TextView versionText;
    private TextView macText;
    private TextView ipText;
    private TextView temperatureText;
    private TextView temperatureWithUnitText;
    private TextView tempUnitText;
    private TextView humidityText;
    private TextView humidityWithUnitText;
    private TextView timeText;
    private TextView statusText;

    private RelativeLayout offlineLayout;
    private RelativeLayout needBindLayout;

    private RelativeLayout bellOnLayout;
    private RelativeLayout bellOffLayout;
    private RelativeLayout lowerLayout;
    private RelativeLayout upperLayout;

    /**
     * Null until the first timezone GET broadcast arrives, then reused, so finish must null-check
     * it before stopping it.
     */
    private TimezoneHelper timezoneUpdater;
    /**
     * Overwritten on each refreshDeviceState call and read only within that call.
     */
    private GlDevStateInfo devState;
    /**
     * Kept for TimezoneHelper and slideInView, which both take a Handler.
     */
    private Handler messageHandler;



    /**
     * findViewById runs against the activity, so its content view must already be set when this is
     * built.
     */
    public ThinkerDevInfo(SuperBaseActivity activity, DeviceInfo deviceInfo, HomeInfo homeInfo, Handler messageHandler) {
        super(activity, deviceInfo, homeInfo);
        ipText = activity.findViewById(R.id.ip);
        macText = activity.findViewById(R.id.mac);
        timeText = activity.findViewById(R.id.time);
        versionText = activity.findViewById(R.id.version);
        humidityText = activity.findViewById(R.id.humidity);
        temperatureText = activity.findViewById(R.id.temperature);
        tempUnitText = activity.findViewById(R.id.temperature_unit);
        temperatureWithUnitText = activity.findViewById(R.id.temperature_with_unit);
        humidityWithUnitText = activity.findViewById(R.id.humidity_with_unit);
        lowerLayout = activity.findViewById(R.id.lower_btn_rl);
        upperLayout = activity.findViewById(R.id.upper_btn_rl);
        statusText = activity.findViewById(R.id.status);

        offlineLayout = activity.findViewById(R.id.offline_layout);
        needBindLayout = activity.findViewById(R.id.need_bind_layout);

        bellOnLayout = activity.findViewById(R.id.bell_on_btn_rl);
        bellOffLayout = activity.findViewById(R.id.bell_off_btn_rl);
        // Only the two listed subtypes change the layout. Any other subtype keeps the title, icon
        // and rows exactly as the layout defines them.
        switch (DeviceUtils.toSylarexType(deviceInfo.mSubType)) {
            case THINKER_MINI:
                titleText.setText(R.string.text_thinker_mini);
                iconView.setImageResource(R.drawable.thker_mini_icon);
                lowerLayout.setVisibility(View.VISIBLE);
                upperLayout.setVisibility(View.VISIBLE);
                bellOnLayout.setVisibility(View.VISIBLE);
                bellOffLayout.setVisibility(View.VISIBLE);
                break;
            case THINKER_MINI_86:
                titleText.setText(R.string.text_thinker_mini_86);
                iconView.setImageResource(R.drawable.thker_mini_86_icon);
                lowerLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.GONE);
                bellOnLayout.setVisibility(View.GONE);
                bellOffLayout.setVisibility(View.GONE);
                // The 86 variant also loses the share row, which the mini variant leaves
                // untouched.
                activity.findViewById(R.id.h_share_rl).setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // The debug row is hidden for every company type, while the log upload row is made visible
        // only for the two listed company types.
        activity.findViewById(R.id.send_debug_cmd_rl).setVisibility(View.GONE);
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            activity.findViewById(R.id.mqtt_log_upload_rl).setVisibility(View.VISIBLE);
        }

        // Stored last. Nothing in the constructor needs the handler; later refresh and broadcast
        // calls do.
        this.messageHandler = messageHandler;
    }



    /**
     * Reads the temperature and humidity already cached by the native handle, with no new device
     * request. A null result leaves every label as it was.
     */
    private void refreshTempAndHum() {
        TempAndHumInfo info = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(homeInfo.mHomeId, deviceInfo.mDeviceId);
        if (info != null) {
            // String concatenation of the float form means a humidity of 45 shows as "45.0", and
            // as "45.0%" in the unit label.
            humidityText.setText(Float.valueOf(info.mHumidity) + "");
            humidityWithUnitText.setText(Float.valueOf(info.mHumidity) + "%");
            // A missing TEM_UNIT preference falls back to 0, so Celsius is the default, and any
            // non-zero value selects Fahrenheit.
            if (SharePrefUtil.getInt(temperatureText.getContext(), "TEM_UNIT", 0) == 0) {
                // The device sends tenths of a degree, so mTemperatureTen 235 becomes 235 / 10.0f
                // = 23.5 and shows as "23.5℃".
                temperatureText.setText(info.mTemperatureTen / 10.0f + "");
                temperatureWithUnitText.setText(info.mTemperatureTen / 10.0f + "℃");
                tempUnitText.setText("℃");
            } else {
                // The same Celsius value is handed to HomeUtils for conversion, and only the unit
                // suffix differs from the Celsius branch.
                temperatureText.setText(HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen / 10.0f)
                        + "");
                temperatureWithUnitText.setText(HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen / 10.0f)
                        + "℉");
                tempUnitText.setText("℉");
            }
        }
    }


    /**
     * The bell-on row passes true and the bell-off row passes false, both carried to ChooseSongAty
     * under the "bellType" key.
     */
    private void openSongChooser(boolean isOn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", isOn);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ChooseSongAty.class);
        activity.startActivity(intent);
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 84: back from the time zone page, reload the device time
        if (84 == requestCode) {
            // Sends a timezone GET with zero arguments. The answer is not returned here but
            // arrives later as the onDevTimezoneAction broadcast.
            TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(homeInfo.mHomeId,
                    deviceInfo.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        }else if (82 == resultCode && requestCode == 83) {
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(homeInfo.mHomeId, deviceInfo
                    .mDeviceId);
        }
        // 1102: the reset guide finished, continue with the network configuration
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(activity, SocketConfig.class);
            // If the reset guide returned no devType, the plain ThinkerMini type is used.
            intent.putExtra("devType", data.getIntExtra("devType", AddDevType.ThinkerMini.ordinal()));
            activity.startActivity(intent);
        }
    }


    @Override
    public void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        // The action strings here are the ones added in createIntentFilter. Any other action falls
        // through to default.
        switch (action) {
            case "onDevTimezoneAction":
                // 获取/设置 定时状态的通知
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    // Created once and then reused, so later GET replies only push a new timezone
                    // into the existing helper and timeText.
                    if (timezoneUpdater == null) {
                        timezoneUpdater = new TimezoneHelper(messageHandler, timeText);
                    }

                    timezoneUpdater.setTimezone(GlobalData.actInfo.mTimezone);

                }
                break;
            case "thinkerSubStateOk":
                // The fresh sub-state has reached the native cache, so the labels are rebuilt from
                // it.
                refreshTempAndHum();
                break;

            default:
                break;
        }
    }





    @Override
    public void refreshDeviceState() {
        // Fetches a fresh state snapshot. The version, MAC, IP and status below all come from this
        // one snapshot.
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(homeInfo.mHomeId, deviceInfo.mDeviceId);
        nameText.setText(deviceInfo.mName);

        // The time label is not filled here. It waits for the onDevTimezoneAction reply that this
        // request causes.
        TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(homeInfo.mHomeId,
                deviceInfo.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);


        refreshTempAndHum();

        versionText.setText(devState.mCurVer);
        macText.setText(devState.mMac);
        // LOCAL shows every action row plus the IP address. REMOTE hides only one of those rows.
        // OFFLINE and NEED_BIND_AGAIN hide all four action rows and hide the prompt that belongs
        // to the other state.
        switch (devState.mState) {
            case LOCAL:
                statusText.setText(R.string.text_lan);
                ipText.setText(devState.mIp);
                offlineLayout.setVisibility(View.GONE);
                needBindLayout.setVisibility(View.GONE);
                activity.findViewById(2131297290).setVisibility(View.VISIBLE);
                activity.findViewById(2131297287).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.dev_set_tiiming_rl).setVisibility(View.VISIBLE);
                activity.findViewById(2131297165).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                statusText.setText(R.string.remote_device);
                offlineLayout.setVisibility(View.GONE);
                needBindLayout.setVisibility(View.GONE);
                activity.findViewById(2131297290).setVisibility(View.VISIBLE);
                activity.findViewById(2131297287).setVisibility(View.GONE);
                activity.findViewById(R.id.dev_set_tiiming_rl).setVisibility(View.VISIBLE);
                activity.findViewById(2131297165).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                statusText.setText(R.string.text_offline);
                needBindLayout.setVisibility(View.GONE);
                activity.findViewById(2131297290).setVisibility(View.GONE);
                activity.findViewById(2131297287).setVisibility(View.GONE);
                activity.findViewById(R.id.dev_set_tiiming_rl).setVisibility(View.GONE);
                activity.findViewById(2131297165).setVisibility(View.GONE);
                // The offline prompt slides in only for admins. For other users it keeps whatever
                // visibility it already had.
                if(isAdmin) {
                    slideInView(offlineLayout, messageHandler);
                }
                break;
            case NEED_BIND_AGAIN:
                statusText.setText(R.string.text_need_bind_again);
                offlineLayout.setVisibility(View.GONE);
                activity.findViewById(2131297290).setVisibility(View.GONE);
                activity.findViewById(2131297287).setVisibility(View.GONE);
                activity.findViewById(R.id.dev_set_tiiming_rl).setVisibility(View.GONE);
                activity.findViewById(2131297165).setVisibility(View.GONE);
                // As with offline, only admins see the rebind prompt slide in.
                if(isAdmin) {
                    slideInView(needBindLayout, messageHandler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceHomeSetOk");
        return intentFilter;
    }

    @Override
    public void onViewClick(View view) {

        // Receives the clicks that the setListener listener forwards, so for non-admins only the
        // rows wired by the base class can get here.
        switch (view.getId()) {
            case R.id.lower_btn_rl:
                openHumitureCalibration(false);
                break;
            case R.id.upper_btn_rl:
                openHumitureCalibration(true);
                break;
            // Request code 84 makes handleActivityResult send a fresh timezone GET when this page
            // returns.
            case R.id.dev_set_tiiming_rl:
                Intent intent = new Intent(activity, TimezoneAty.class);
                activity.startActivityForResult(intent, 84);
                break;
            case R.id.text_reset_config_btn:
                Intent resetIntent = new Intent();
                resetIntent.setClass(activity, SocketConfig.class);
                // The 86 subtype sends the ThinkerMini86 type to SocketConfig, and every other
                // subtype sends ThinkerMini.
                if (DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER_MINI_86) {
                    resetIntent.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
                } else {
                    resetIntent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                }
                activity.startActivity(resetIntent);
                break;
            case R.id.text_remote_reset:
                Log.e("DevResetGuideActivity", "text_reset_config_btn: " );
                Intent resetConfIntent = new Intent(activity, DevResetGuideActivity.class);
                resetConfIntent.putExtra("mSubType", deviceInfo.mSubType);
                // Request code 1102 with RESULT_OK makes handleActivityResult go on to
                // SocketConfig.
                activity.startActivityForResult(resetConfIntent, 1102);
                break;
            case R.id.bell_on_btn_rl:
                openSongChooser(true);
                break;
            case R.id.bell_off_btn_rl:
                openSongChooser(false);
                break;
            case R.id.send_debug_cmd_rl:
                activity.startActivity(new Intent(activity, HostRemoteDebugAty.class));
                break;
            case R.id.dev_rename_rl:
                showRenameDialog();
                break;
            case R.id.dev_room_set_rl:
                showRoomSelector();
                break;
            case R.id.multi_control_rl:
                // If there are no multi-control candidate devices, a toast is shown and the click
                // ends without opening the settings page.
                if(MutiCtrlUtils.getMultiCtrlDeviceList(activity, false).size() == 0){
                	ToastUtils.show(activity, R.string.text_not_surport);
                	return;
                }
                Intent multiIntent = new Intent(activity, MutiControlSetActivity.class);
                activity.startActivity(multiIntent);
                break;
            case R.id.mqtt_log_upload_rl:
                Intent firmwareUpdateHistoryIntent = new Intent(activity, FirmwareUpdateHistory.class);
                // The raw subtype is passed under the "devType" key, unlike the reset path, which
                // passes an AddDevType ordinal.
                firmwareUpdateHistoryIntent.putExtra("devType", deviceInfo.mSubType);

                activity.startActivity(firmwareUpdateHistoryIntent);
                break;
            case R.id.delete_btn:
                // Shows the reset dialog, and the device is released from its home only after the
                // user confirms.
                showResetDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The base finish runs first, and then the timezone helper is stopped if one was ever
        // created.
        super.finish();
        if (timezoneUpdater != null) {
            timezoneUpdater.stop();
        }
    }

    public void showResetDialog() {
        // The warning dialog uses yes and cancel labels. The listener first runs the base onClick,
        // then asks the native handle to clear this device's home with deviceHomeSetNoneReq and
        // the "home" argument.
        DialogUtils.showTypedAlertDialog(activity, R.string.reset_text, DialogType.WarningDialog, new OnDialogBtnClickListenerImp(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(homeInfo.mHomeId, deviceInfo.mDeviceId, "home");
            }
        }, null, true, R.string.text_yes, R.string.cancel);
    }


    @Override
    public void setListener(View.OnClickListener onClickListener) {
        // The base class wires its own listeners first. The early return below keeps every row
        // after it inert for non-admins.
        super.setListener(onClickListener);
        // 非管理员 屏蔽后续操作
        if (!isAdmin) {
            return;
        }
        // The multi-control row is shown only when this device's MD5 equals the home's
        // control-center value.
        if (TextUtils.equals(deviceInfo.mMd5, homeInfo.mCtrlCenter)) {
            RelativeLayout rl = activity.findViewById(R.id.multi_control_rl);
            rl.setVisibility(View.VISIBLE);
            rl.setOnClickListener(onClickListener);
        }
        bellOnLayout.setOnClickListener(onClickListener);
        bellOffLayout.setOnClickListener(onClickListener);
        lowerLayout.setOnClickListener(onClickListener);
        upperLayout.setOnClickListener(onClickListener);
        activity.findViewById(R.id.dev_set_tiiming_rl).setOnClickListener(onClickListener);
        activity.findViewById(2131297165).setOnClickListener(onClickListener);
        activity.findViewById(2131299141).setOnClickListener(onClickListener);
        activity.findViewById(R.id.text_reset_config_btn).setOnClickListener(onClickListener);
        activity.findViewById(R.id.text_remote_reset).setOnClickListener(onClickListener);
        activity.findViewById(R.id.lower_btn_rl).setOnClickListener(onClickListener);
        activity.findViewById(R.id.upper_btn_rl).setOnClickListener(onClickListener);
        activity.findViewById(R.id.dev_rename_rl).setOnClickListener(onClickListener);
        // The listener is set on the multi-control row even when the MD5 check left it hidden, but
        // a hidden row still gets no clicks.
        activity.findViewById(R.id.multi_control_rl).setOnClickListener(onClickListener);
        activity.findViewById(R.id.mqtt_log_upload_rl).setOnClickListener(onClickListener);
        activity.findViewById(R.id.dev_room_set_rl).setOnClickListener(onClickListener);
        activity.findViewById(R.id.delete_btn).setOnClickListener(onClickListener);
    }

}
