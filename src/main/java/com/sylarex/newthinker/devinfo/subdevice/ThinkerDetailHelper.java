/*
 * Drives the detail screen for a hub device and keeps it in step with the native library. The
 * constructor binds views and shows or hides sections by device subtype. refreshDeviceState reads
 * a state snapshot and cached readings synchronously, then sends router WiFi/WAN queries and a
 * timezone GET whose answers arrive later as broadcasts. Those broadcasts are matched by
 * createIntentFilter and applied by handleBroadcast. onViewClick routes taps, and screens started
 * for a result report back through handleActivityResult. setListener decides, by admin rights and
 * control-centre match, which rows react to taps, and finish stops the clock helper.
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
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.debug.HostRemoteDebugAty;
import com.sylarex.newthinker.devinfo.FirmwareUpdateHistory;
import com.sylarex.newthinker.devinfo.GsmModelAty;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.devinfo.ThinkerConnectDevs;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.devinfo.WiFiManagerAty;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members inherited from BaseDevInfoHelper: activity, deviceInfo, homeInfo, iconView,
 * titleText, nameText and isAdmin. The only per-screen state of its own is the view references,
 * the handler, the clock helper and the last state snapshot.
 */
public class ThinkerDetailHelper extends BaseDevInfoHelper {

    /**
     * Filled partly by refreshDeviceState and partly by broadcast replies: ssidText by the WiFi
     * reply and timeText through the clock helper.
     */
    private TextView ipText, macText, ssidText, timeText, versionText;
    private TextView humidityText, temperatureText, temperatureUnitText, humidityPercentText;
    private TextView unitText, stateText;
    /**
     * Created lazily on the first timezone GET reply and reused afterwards; stays null until then,
     * which is why finish checks it.
     */
    private TimezoneHelper timezoneHelper;
    private RelativeLayout wifiSettingsLayout, wifiRouterLayout;
    private TextView wanModeText;
    private RelativeLayout offlineLayout;
    private RelativeLayout needBindLayout, outerWorkLayout;
    private RelativeLayout bellLayout, bellSongLayout;
    private RelativeLayout wifiManagerLayout;
    /**
     * Passed to TimezoneHelper and to slideInView; it is not used until after the constructor
     * finishes.
     */
    private Handler handler;
    /**
     * Replaced on every refreshDeviceState call; only that method reads it.
     */
    private GlDevStateInfo devStateInfo;

    /**
     * Every findViewById call here returns null unless the activity's content view already holds
     * these ids, so the layout must be set before this helper is built.
     */
    public ThinkerDetailHelper(SuperBaseActivity activity, DeviceInfo deviceInfo, HomeInfo homeInfo, Handler handler) {
        super(activity, deviceInfo, homeInfo);

        ipText = (TextView) activity.findViewById(R.id.ip_text);
        macText = (TextView) activity.findViewById(R.id.mac_text);
        ssidText = (TextView) activity.findViewById(R.id.ssid_text);
        timeText = (TextView) activity.findViewById(R.id.time);
        versionText = (TextView) activity.findViewById(R.id.text_thinker_version);
        humidityText = (TextView) activity.findViewById(R.id.text_humidity);
        temperatureText = (TextView) activity.findViewById(R.id.text_temperature);
        temperatureUnitText = (TextView) activity.findViewById(R.id.text_temperature_unit);
        humidityPercentText = (TextView) activity.findViewById(R.id.text_humidity_percent);
        unitText = (TextView) activity.findViewById(R.id.unit_temperature);
        stateText = (TextView) activity.findViewById(R.id.text_dev_state);
        wifiSettingsLayout = (RelativeLayout) activity.findViewById(R.id.wifi_container);
        wifiRouterLayout = (RelativeLayout) activity.findViewById(R.id.router_container);
        wanModeText = (TextView) activity.findViewById(R.id.wan_mode);
        offlineLayout = (RelativeLayout) activity.findViewById(R.id.offline_alert_layout);
        needBindLayout = (RelativeLayout) activity.findViewById(R.id.need_bind_again_layout);
        outerWorkLayout = (RelativeLayout) activity.findViewById(R.id.outer_work_layout);
        wifiManagerLayout = (RelativeLayout) activity.findViewById(R.id.layout_wifi_manager);
        bellLayout = (RelativeLayout) activity.findViewById(R.id.bell_container);
        bellSongLayout = (RelativeLayout) activity.findViewById(R.id.bell_song_container);
        // The upgrade-record link is made visible only for these two company types; for other
        // types it keeps whatever visibility the layout gives it.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX
                || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            activity.findViewById(R.id.text_upgrade_record).setVisibility(View.VISIBLE);
        }

        // Sets the icon, the title and the row visibility for each subtype. For example,
        // THINKER_PRO hides the upgrade button and shows both bell rows, while THINKER_485 hides
        // the network and WiFi sections. A subtype that matches no case leaves all of these at
        // their layout defaults.
        switch (DeviceUtils.toSylarexType(deviceInfo.mSubType)) {
            case THINKER:
                iconView.setImageResource(R.drawable.ic_dev_thinker_balck);
                titleText.setText(R.string.text_thinker);
                activity.findViewById(R.id.btn_upgrade).setVisibility(View.VISIBLE);
                bellLayout.setVisibility(View.GONE);
                bellSongLayout.setVisibility(View.GONE);
                wifiSettingsLayout.setVisibility(View.VISIBLE);
                wifiRouterLayout.setVisibility(View.VISIBLE);
                break;
            case THINKER_PRO:
                iconView.setImageResource(R.drawable.ic_dev_thinker_pro);
                titleText.setText(R.string.text_thinker_four);
                activity.findViewById(R.id.btn_upgrade).setVisibility(View.GONE);
                bellLayout.setVisibility(View.VISIBLE);
                bellSongLayout.setVisibility(View.VISIBLE);
                wifiSettingsLayout.setVisibility(View.VISIBLE);
                wifiRouterLayout.setVisibility(View.VISIBLE);
                break;
            case THINKER_485:
                Log.e("THINKER_485","THINKER_485  ");
                iconView.setImageResource(R.drawable.ic_dev_thinker_four_485);
                titleText.setText(R.string.text_thinker_four_485);
                activity.findViewById(R.id.btn_upgrade).setVisibility(View.GONE);
                bellLayout.setVisibility(View.GONE);
                bellSongLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.layout_network_setting).setVisibility(View.GONE);
                activity.findViewById(R.id.wifi_container).setVisibility(View.GONE);
                activity.findViewById(R.id.router_container).setVisibility(View.GONE);
                wifiSettingsLayout.setVisibility(View.GONE);
                wifiRouterLayout.setVisibility(View.GONE);
                break;
        }
        // These two rows are shown for every subtype, after the switch has run.
        outerWorkLayout.setVisibility(View.VISIBLE);
        wifiManagerLayout.setVisibility(View.VISIBLE);
        this.handler = handler;
    }

    /**
     * Reads the cached temperature and humidity synchronously; a null result leaves every view
     * unchanged. Temperature is stored in tenths of a degree: 235 becomes 23.5 ℃, or is converted
     * by HomeUtils when TEM_UNIT is anything but 0.
     */
    private void updateTempAndHum() {
        TempAndHumInfo info =
                GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(homeInfo.mHomeId, deviceInfo.mDeviceId);
        if (info != null) {
            // The float cast makes whole numbers show a decimal, so a humidity of 45 displays as
            // "45.0" and "45.0%".
            humidityText.setText((float) info.mHumidity + "");
            humidityPercentText.setText((float) info.mHumidity + "%");
            if (SharePrefUtil.getInt(temperatureText.getContext(), "TEM_UNIT", 0) == 0) {
                // Multiplying by 1.0f forces float division; plain int division would turn 235
                // into 23 and drop the tenths.
                temperatureText.setText(info.mTemperatureTen * 1.0f / 10 + "");
                temperatureUnitText.setText(info.mTemperatureTen * 1.0f / 10 + "℃");
                unitText.setText("℃");
            } else {
                // The Fahrenheit text is derived from the same Celsius value, so 235 tenths is
                // passed to the converter as 23.5.
                temperatureText.setText(HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen * 1.0f / 10) + "");
                temperatureUnitText.setText(HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen * 1.0f / 10) + "℉");
                unitText.setText("℉");
            }
        }
    }

    /**
     * Request codes are checked one after another rather than with else-if. Each branch acts only
     * on its own code and, where one is tested, its own result code.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 84 comes back from the timezone screen; the timezone is requested again whatever
        // the result code, and the reply arrives as the onDevTimezoneAction broadcast.
        if (84 == requestCode) {
            TimezoneActionInfo timezoneActionInfo =
                    new TimezoneActionInfo(homeInfo.mHomeId, deviceInfo.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        }
        // Code 83 acts only with result 82: it re-reads the cached readings and asks the library
        // for a fresh single-device state check.
        if (83 == requestCode) {
            if (82 == resultCode) {
                updateTempAndHum();
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(homeInfo.mHomeId, deviceInfo.mDeviceId);
            }
        }
        if (requestCode == 10) {
            // Outer-work result 10 shows a confirm/cancel dialog with a plain default listener, so
            // neither button triggers extra work here.
            if (resultCode == 10) {
                DialogUtils.showTypedAlertDialog(activity, R.string.text_door_sensor_linkage, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
            }
        }
        if (requestCode == 1102) {
            // The devType extra is taken from the returned data and defaults to the Thinker
            // ordinal when the returned intent does not carry it.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(activity, ThinkerConfig.class);
                intent.putExtra("devType", data.getIntExtra("devType", AddDevType.Thinker.ordinal()));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Handles the actions registered in createIntentFilter. deviceHomeSetOk is registered there
     * but has no case here, so this method ignores it.
     */
    @Override
    public void handleBroadcast(Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                updateTempAndHum();
                break;
            case "onDevTimezoneAction":
                // The reply is read from the shared GlobalData.actInfo rather than from the
                // intent, and only a GET reply updates the clock.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (timezoneHelper == null) {
                        timezoneHelper = new TimezoneHelper(handler, timeText);
                    }
                    timezoneHelper.setTimezone(GlobalData.actInfo.mTimezone);
                }
                break;
            // The routerInfo extra is a JSON text whose action field names the query it answers.
            // For example, {"action":"GetWanSetting","roto":"dhcp"} selects the DHCP label. An
            // unknown roto value leaves the label unchanged, and a missing key throws
            // JSONException, which is printed and skipped.
            case "onThinkerSetRouterInfoResponse":
                try {
                    JSONObject jsonObject = new JSONObject(intent.getExtras()
                            .getString("routerInfo"));
                    String routerAction = jsonObject.getString("action");
                    if (routerAction.equals("GetWifiSetting")) {
                        String name = jsonObject.getString("ssid");
                        ssidText.setText(name);
                    } else if (routerAction.equals("GetWanSetting")) {
                        String type = jsonObject.getString("roto");
                        if (type.equals("dhcp")) {
                            wanModeText.setText(R.string.text_config_dhcp);
                        } else if (type.equals("static")) {
                            wanModeText.setText(R.string.text_config_static);
                        } else if (type.equals("sta")) {
                            wanModeText.setText(R.string.text_wireless_client);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Updates run in a set order: snapshot, name, two router queries, timezone GET, cached
     * readings, version and MAC, then state-driven visibility. The three requests are
     * asynchronous, so their results reach the screen later through handleBroadcast.
     */
    @Override
    public void refreshDeviceState() {
        devStateInfo =
                GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(homeInfo.mHomeId, deviceInfo.mDeviceId);
        // 获取基础信息
        nameText.setText(deviceInfo.mName);
        // 查询路由器的WiFi和WAN设置
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(homeInfo.mHomeId, deviceInfo.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"");
        // Sends the same call as the WiFi query, with the action GetWanSetting; its reply sets the
        // WAN mode label.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(homeInfo.mHomeId, deviceInfo.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");

        // The two short arguments are passed as zero for a GET; the answer comes back as
        // onDevTimezoneAction.
        TimezoneActionInfo timezoneActionInfo =
                new TimezoneActionInfo(homeInfo.mHomeId, deviceInfo.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        updateTempAndHum();
        // Version and MAC come from the snapshot taken at the top of this method.
        versionText.setText(devStateInfo.mCurVer);
        macText.setText(devStateInfo.mMac);
        // LOCAL shows all five rows plus the IP, and REMOTE hides only the connected-device row.
        // OFFLINE and NEED_BIND_AGAIN hide all five rows. The IP text is written only in LOCAL, so
        // other states keep the previous value.
        switch (devStateInfo.mState) {
            case LOCAL:
                stateText.setText(R.string.text_dev_state_local);
                ipText.setText(devStateInfo.mIp);
                offlineLayout.setVisibility(View.GONE);
                needBindLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.tv_remote_debug).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_connected_device).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_timezone).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_remote_debug).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_guard).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                stateText.setText(R.string.text_dev_state_offline);
                needBindLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.tv_remote_debug).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_connected_device).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_timezone).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_remote_debug).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_guard).setVisibility(View.GONE);
                // Only admins see the sliding offline alert; for other users its visibility is
                // left as it was.
                if(isAdmin) {
                    slideInView(offlineLayout, handler);
                }
                break;
            case REMOTE:
                stateText.setText(R.string.text_dev_state_remote);
                offlineLayout.setVisibility(View.GONE);
                needBindLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.tv_remote_debug).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_connected_device).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_timezone).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_remote_debug).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_guard).setVisibility(View.VISIBLE);
                break;
            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_dev_state_need_bind_again);
                offlineLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.tv_remote_debug).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_connected_device).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_timezone).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_remote_debug).setVisibility(View.GONE);
                activity.findViewById(R.id.layout_guard).setVisibility(View.GONE);
               // As with the offline case, only admins get the re-bind alert slid in.
               if(isAdmin) {
                   slideInView(needBindLayout, handler);
               }
                break;
        }
    }

    /**
     * Builds a new filter on each call, holding the four actions listed; handleBroadcast switches
     * on three of them.
     */
    @Override
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("onThinkerSetRouterInfoResponse");
        return intentFilter;
    }

    /**
     * Receives clicks only from views that were given this listener, which setListener limits by
     * admin rights and control-centre status.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upgrade:
                activity.startActivity(new Intent(activity, GsmModelAty.class));
                break;
            case R.id.btn_unbind:
                showUnbindDialog();
                break;
            // Both network rows call the same method and differ only in the boolean passed.
            case R.id.wifi_container:
                openHumitureCalibration(false);
                break;
            case R.id.router_container:
                openHumitureCalibration(true);
                break;
            case R.id.layout_bind_center:
                Intent intent = new Intent(activity, ThinkerConnectDevs.class);
                activity.startActivity(intent);
                break;
            case R.id.layout_muti_ctrl:
                // Opens the multi-control screen only when the list has at least one device; an
                // empty list shows a toast instead.
                if (MutiCtrlUtils.getMultiCtrlDeviceList(activity, false).size() == 0) {
                    ToastUtils.show(activity, R.string.text_no_config_center);
                } else {
                    activity.startActivity(new Intent(activity, MutiControlSetActivity.class));
                }
                break;
            case R.id.outer_work_layout:
                // The result comes back as request code 10 in handleActivityResult.
                activity.startActivityForResult(new Intent(activity, OuterWorkSettingAty.class), 10);
                break;
            case R.id.layout_timezone:
                // The result returns as code 84, which makes handleActivityResult re-request the
                // timezone.
                activity.startActivityForResult(new Intent(activity,TimezoneAty.class),84);
                break;
            case R.id.layout_remote_debug:
                activity.startActivity(new Intent(activity, HostRemoteDebugAty.class));
                break;
            case R.id.bell_container:
                openSongChooser(true);
                break;
            case R.id.bell_song_container:
                openSongChooser(false);
                break;
            case R.id.layout_wifi_manager:
                //打开wifi信息管理界面
                activity.startActivity(new Intent(activity, WiFiManagerAty.class));
                // The transition is overridden right after startActivity so that this launch uses
                // these animations instead of the default.
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.scale_alpha_out);
                break;
            case R.id.text_room:
                showRoomSelector();
                break;
            case R.id.text_device_name:
                showRenameDialog();
                break;
            case R.id.text_config_btn:
                Log.e("config", "text_config_btn: ");
                Intent configIntent = new Intent();
                // The global reconfigure flag is set before the configuration screen starts.
                GlobalData.isReConfig = true;
                configIntent.setClass(activity, ThinkerConfig.class);
                // Any subtype other than THINKER and THINKER_PRO, THINKER_485 included, is sent as
                // the Thinker485 ordinal.
                if (DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER) {
                    configIntent.putExtra("devType", AddDevType.Thinker.ordinal());
                } else if (DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER_PRO) {
                    configIntent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                } else {
                    configIntent.putExtra("devType", AddDevType.Thinker485.ordinal());
                }
                activity.startActivity(configIntent);
                break;
            case R.id.text_reset_config_btn:
                Log.e("config", "text_reset_config_btn: ");
                Intent resetGuideIntent = new Intent(activity, DevResetGuideActivity.class);
                resetGuideIntent.putExtra("mSubType", deviceInfo.mSubType);
                // The result comes back as request code 1102 in handleActivityResult.
                activity.startActivityForResult(resetGuideIntent, 1102);
                break;
            case R.id.text_upgrade_record:
                Intent historyIntent = new Intent(activity, FirmwareUpdateHistory.class);
                // The raw subtype is passed under the key devType here, whereas the config intents
                // pass an AddDevType ordinal under that same key.
                historyIntent.putExtra("devType", deviceInfo.mSubType);
                activity.startActivity(historyIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Calls the base finish first, then stops the clock helper if a timezone GET reply ever
     * created it.
     */
    @Override
    public void finish() {
        super.finish();
        if (timezoneHelper != null) {
            timezoneHelper.stop();
        }
    }

    /**
     * Passes true for the bell row and false for the bell-song row, as the bellType extra of
     * ChooseSongAty.
     */
    private void openSongChooser(boolean bellType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", bellType);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ChooseSongAty.class);
        activity.startActivity(intent);
    }

    /**
     * Shows a warning dialog. In the listener's onClick, the base handling runs first and then a
     * request to set the device's home to none is sent with the tag "home". Nothing here waits for
     * the reply.
     */
    public void showUnbindDialog() {
        OnDialogBtnClickListenerImp dialogListener = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                super.onClick(dialog, position);
                Log.e("ThinkerDetialHelper", " id:" + deviceInfo.mDeviceId + " name:" + deviceInfo.mName);
                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(homeInfo.mHomeId, deviceInfo.mDeviceId,
                        "home");
            }
        };

        DialogUtils.showTypedAlertDialog(activity, R.string.text_dlg_warn_reset_device,
                DialogType.WarningDialog, dialogListener, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * The upgrade button is always wired. The bind-centre row is shown and wired only when the
     * device MD5 equals the home's control centre. A non-admin on that device gets nothing
     * further, and a non-admin on any other device gets only the upgrade button.
     */
    @Override
    public void setListener(View.OnClickListener clickListener) {
        super.setListener(clickListener);
        activity.findViewById(R.id.btn_upgrade).setOnClickListener(clickListener);
        // TextUtils.equals treats two null values as equal, so a device and home that both lack
        // these fields also count as a match.
        if (TextUtils.equals(deviceInfo.mMd5, homeInfo.mCtrlCenter)) {
            activity.findViewById(R.id.layout_bind_center).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.layout_bind_center).setOnClickListener(clickListener);
            if (!isAdmin) {
                return;
            }
            // For an admin on the control-centre device, the multi-control row is made visible
            // here; its listener is set again further down, and setting it twice is harmless.
            activity.findViewById(R.id.layout_muti_ctrl).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.layout_muti_ctrl).setOnClickListener(clickListener);
        }
        // Everything below this return is admin-only. For admins the multi-control listener is
        // also set when the device is not the control centre, but then the row's visibility is not
        // changed.
        if (!isAdmin) {
            return;
        }
        wifiSettingsLayout.setOnClickListener(clickListener);
        wifiRouterLayout.setOnClickListener(clickListener);
        outerWorkLayout.setOnClickListener(clickListener);
        wifiManagerLayout.setOnClickListener(clickListener);
        bellLayout.setOnClickListener(clickListener);
        bellSongLayout.setOnClickListener(clickListener);
        activity.findViewById(R.id.layout_timezone).setOnClickListener(clickListener);
        activity.findViewById(R.id.layout_guard).setOnClickListener(clickListener);
        activity.findViewById(R.id.btn_unbind).setOnClickListener(clickListener);
        activity.findViewById(R.id.text_config_btn).setOnClickListener(clickListener);
        activity.findViewById(R.id.text_reset_config_btn).setOnClickListener(clickListener);
        activity.findViewById(R.id.text_device_name).setOnClickListener(clickListener);
        activity.findViewById(R.id.layout_muti_ctrl).setOnClickListener(clickListener);
        activity.findViewById(R.id.layout_remote_debug).setOnClickListener(clickListener);
        activity.findViewById(R.id.text_upgrade_record).setOnClickListener(clickListener);
        activity.findViewById(R.id.text_room).setOnClickListener(clickListener);
    }

}
