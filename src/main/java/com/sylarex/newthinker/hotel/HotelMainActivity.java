/*
 * Runs the hotel-mode main screen. It has a three-page pager for home, scenes and hotel settings,
 * a radio-button tab bar that switches pages, and a floating alarm button. onCreate loads home
 * data, registers three broadcast receivers, starts the push service, sets native log output and
 * calls initView. initView builds the pages and hands a list of app action names to
 * setBroadcastRegister; onMyReceive switches on those names to refresh pages, show toasts or open
 * the alarm view. State is shared through GlobalData (alarm list, current home, edited device,
 * scene flag) and two SharePrefUtil flags that drive the tips badge. onDestroy undoes the
 * registrations, clears global lists and logs the user out.
 */
package com.sylarex.newthinker.hotel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.dialog.ConfirmDialog;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.hotel.fragment.HotelHomeFragment;
import com.sylarex.newthinker.hotel.fragment.HotelSettingsFragment;
import com.sylarex.newthinker.listener.PressFeedbackListener;
import com.sylarex.newthinker.utils.AlarmHelper;
import com.sylarex.newthinker.utils.CameraSyncTask;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.HomeDataLoadTask;
import com.sylarex.newthinker.utils.LocationHelper;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.DialogActivity;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.SlaveType;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.tutk.IOTC.Camera;
import com.videogo.EzvizBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab changes arrive through the RadioGroup listener it implements, and alarm-button clicks come
 * back through onClick because initView passes this as the click listener.
 */
public class HotelMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private CommonViewPager viewPager;
    /**
     * initView fixes the page order: index 0 is HotelHomeFragment, 1 is SceneFragment and 2 is
     * HotelSettingsFragment. onMyReceive casts by these indices and onCheckedChanged maps tabs to
     * them, so reordering the list means changing all three places.
     */
    private List<Fragment> fragments;
    private FragmentAdapter pagerAdapter;
    private RadioGroup mainTabRadioGroup;
    /**
     * Singleton from AlarmHelper. deviceCloseAlarmOk stops it once the alarm list is empty, and
     * onDestroy stops the same instance through getInstance.
     */
    private AlarmHelper alarmSoundManager;
    private Button alarmBtn;
    /**
     * True between onPause and onResume. While it is set, onMyReceive drops homeInviteGetOk and
     * thinkerKeySetOk.
     */
    private boolean paused = false;

    private ListUpdateReceiver listUpdateReceiver;
    /**
     * Badge whose visibility is changed only by the needRefreshTipCount case.
     */
    private TextView tipsCountView;
    private EzvizBroadcastReceiver ezvizBroadcastReceiver;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * 跳到报警弹出界面
     *
     * @param isfromuser 是否由用户点击报警按钮触发
     */
    private void startAlarmDialog(String homeId, int deviceId, boolean isfromuser) {
        //如果报警页面在弹出了，先关闭
        if (GlobalData.mDialogActivity) {
            // Only one alarm view is kept open. When GlobalData says one is already up, a
            // finishActivity broadcast goes out first, and the flag is set again right after so
            // later calls treat the new view as open.
            sendBroadcast(new Intent("finishActivity"));
        }
        Log.e("HotelMainActivity", "showAlarmDialog: ");
        GlobalData.mDialogActivity = true;
        // homeId, deviceId and whether the user opened the view travel as extras with the action
        // showAlarmingView. FLAG_ACTIVITY_NEW_TASK starts the view in a task of its own.
        Intent toAlarm = new Intent(context, DialogActivity.class);
        toAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toAlarm.putExtra("homeId", homeId);
        toAlarm.putExtra("deviceId", deviceId);
        toAlarm.putExtra("isFromUser", isfromuser);
        toAlarm.setAction("showAlarmingView");
        context.startActivity(toAlarm);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpage_main);
        mainTabRadioGroup = findViewById(R.id.radioGroup_main);
        alarmBtn = findViewById(R.id.btn_main_alarm);
        tipsCountView = findViewById(R.id.tv_main_tips);
        PressFeedbackListener feedbackListener = new PressFeedbackListener(findViewById(R.id.iv_alarm));
        alarmBtn.setOnTouchListener(feedbackListener);
        alarmBtn.setOnClickListener(this);
        fragments = new ArrayList<>();
        fragments.add(new HotelHomeFragment());
        fragments.add(new SceneFragment());
        fragments.add(new HotelSettingsFragment(this));
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(pagerAdapter);
        // The default tab is checked before the listener is attached, so this check does not call
        // onCheckedChanged. setCurrentItem(0) then shows the home page directly.
        mainTabRadioGroup.check(R.id.radio_tab_home);
        mainTabRadioGroup.setOnCheckedChangeListener(this);
        viewPager.setCurrentItem(0);
        // This filter is handed to setBroadcastRegister, and onMyReceive switches on these same
        // action strings.
        IntentFilter intent = new IntentFilter();
        intent.addAction("homeGetOk");
        intent.addAction("needLoginAgain");
        intent.addAction("homeInfoChange");
        intent.addAction("securityModeRespOk");
        intent.addAction("securityModeRespFail");
        intent.addAction("thinkerSubStateOk");
        intent.addAction("deviceStateCtrlOk");
        intent.addAction("WRONG_PASSWORD");
        intent.addAction("deviceInfoChange");
        intent.addAction("devicedelete");
        intent.addAction("macroOrderOk");
        intent.addAction("roomChange");
        intent.addAction("roomListChange");
        intent.addAction("macroGetOk");
        intent.addAction("CameraAddOk");
        intent.addAction("JdPlayDeviceAddOk");
        intent.addAction("DoorBellAddOk");
        intent.addAction("JdPlaySubStateOk");
        intent.addAction("deviceHomeSetOk");
        intent.addAction("thinkerScanResultOk");
        intent.addAction("thinkerSubSetOk");
        intent.addAction("macroExecuteOk");
        intent.addAction("macroExecuteFail");
        intent.addAction("homeDeviceDownloadOk");
        intent.addAction("homeRoomsDownloadOk");
        intent.addAction("homeRecordGetOk");
        intent.addAction("needHidenAlarmBtn");
        intent.addAction("showAlarmDialog");
        intent.addAction("deviceCloseAlarmFail");
        intent.addAction("deviceCloseAlarmOk");
        intent.addAction("deviceCloseAlarmTimeOut");
        intent.addAction("homeQuickDownloadOk");
        intent.addAction("homeInviteGetOk");
        intent.addAction("thinkerKeySetOk");
        intent.addAction("onUserLoginResponse");
        intent.addAction("needRefreshTipCount");
        intent.addAction("onThinkerStudyResponse");
        intent.addAction("macroMultiDeleteOk");
        setBroadcastRegister(intent);
        Camera.init();
        // When OemUtils reports no Play Store, a ConfirmDialog appears each time initView runs.
        if (OemUtils.isNoPlayStore(this)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context, true, true, true);
            confirmDialog.show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab turns off dark status-bar text and reapplies the immersion bar before changing
        // page, so the status bar looks the same on all tabs. The page numbers here must match the
        // order of the fragments list.
        switch (checkedId) {
            case R.id.radio_tab_settings:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(2);
                break;
            case R.id.radio_tab_scene:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(1);
                break;
            case R.id.radio_tab_home:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_alarm:
                // With no pending alarms, a tap only hides the button. Otherwise the alarm view
                // opens for the last entry of GlobalData.alarmList, with isFromUser set to true.
                if (GlobalData.alarmList.empty()) {
                    alarmBtn.setVisibility(View.GONE);
                } else {
                    startAlarmDialog(GlobalData.alarmList.lastElement().homeId, GlobalData.alarmList.lastElement().deviceId, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views with findViewById.
        setContentView(R.layout.activity_main_hotel);
        initImmersionBar();
        new HomeDataLoadTask(context).execute("");
        alarmSoundManager = AlarmHelper.getInstance(context);
        listUpdateReceiver = new ListUpdateReceiver();
        // ListUpdateReceiver receives screen-off broadcasts and the UPDATE_LISTVIEW action, but
        // acts only on the latter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");
        registerReceiver(listUpdateReceiver, intentFilter);

        ezvizBroadcastReceiver = new EzvizBroadcastReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        intentFilter2.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION");
        intentFilter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(ezvizBroadcastReceiver, intentFilter2);

        // Connectivity changes reach both the Ezviz receiver and NetworkChangeReceiver, each
        // registered separately.
        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, networkFilter);

        //启动dps推送服务
        startService(new Intent(getApplicationContext(), DPS_Service.class));

        Log.e("HotelMainActivity", String.format(" dpsVer : %s , fcmVer : %s", TOCOPushDPS.tocoSDKVersion(), TOCOPushFCM.tocoSDKVersion()));

        //保存日志
        boolean isAutoSaveLog = SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false);
        GlobalData.soLib.api.setRunLogOutput(isAutoSaveLog);
        initView();

        GatherUtil.fetchCloudAppSetting();
        // Camera sync runs only for the SYLAREX and SYLAREX_STORE_VERSION company types; the
        // CameraAddOk case in onMyReceive repeats the same check.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            new CameraSyncTask(context, null).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters all three receivers registered in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so registration and
        // removal must stay paired.
        unregisterReceiver(listUpdateReceiver);
        unregisterReceiver(ezvizBroadcastReceiver);
        unregisterReceiver(networkChangeReceiver);
        AlarmHelper.getInstance(context).stop();
        // Destroying the screen also ends the session: the alarm sound stops, the global alarm and
        // Ezviz device lists are emptied, location tracking stops and the user is logged out.
        GlobalData.alarmList.clear();
        GlobalData.ezDeviceInfoList.clear();
        LocationHelper.getInstance(getApplicationContext()).stop();
        GlobalData.soLib.userHandle.userLogOut(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing the activity, so
        // pressing Back never reaches the logout in onDestroy. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HotelMainActivity", " action::::::::::::" + intent.getAction());
        switch (intent.getAction()) {
            // homeGetOk and homeInfoChange both refresh the home page and reload the settings page
            // data.
            case "homeGetOk":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                ((HotelSettingsFragment) fragments.get(2)).initData();
                break;
            case "needLoginAgain":
                GatherUtil.resetLoginState(context, true, false);
                break;
            case "homeInfoChange":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                ((HotelSettingsFragment) fragments.get(2)).initData();
                break;
            case "thinkerSubStateOk":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                ((SceneFragment) fragments.get(1)).reloadScenes();
                break;
            // Shows the control-timeout toast except for certain devices. Example: if
            // GlobalData.editHost is a SYLAREX PLUG, the method returns before the toast. It also
            // returns for a SLAVE whose type passes isFeedbackSwitch. Any other device, or a null
            // editHost, goes on to the addActionDev check and then the toast.
            case "deviceStateCtrlOk":
                if (GlobalData.editHost != null) {
                    switch (GlobalData.editHost.mMainType) {
                        case SYLAREX:
                            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                                case PLUG:
                                case RGBW_BULB:
                                case GAS_GUARD:
                                case PLUG_POWER:
                                    return;
                                default:
                                    break;
                            }
                            break;
                        case SLAVE:
                            SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                            if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType)) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // An RGBW bulb stored in GlobalData.addActionDev also suppresses the toast, even
                // when editHost is null.
                DeviceInfo addActionDev = GlobalData.addActionDev;
                if (addActionDev != null && addActionDev.mMainType == DeviceMainType.SYLAREX
                        && DeviceUtils.toSylarexType(GlobalData.addActionDev.mSubType) == SylarexType.RGBW_BULB) {
                    return;
                }
                ToastUtils.show(context, R.string.text_control_timeout);
                break;
            // Room, device, home-download and record broadcasts only refresh the home page.
            case "roomChange":
            case "homeRoomsDownloadOk":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "CameraUpdateOk":
            case "deviceInfoChange":
            case "homeDeviceDownloadOk":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "devicedelete":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "roomListChange":

                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "macroGetOk":
            case "macroOrderOk":
                ((SceneFragment) fragments.get(1)).reloadScenes();
                break;
            case "CameraAddOk":
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    new CameraSyncTask(this, null).execute();
                }
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
            case "deviceHomeSetOk":
            case "thinkerScanResultOk":
            case "thinkerSubSetOk":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "macroExecuteOk":
                // sceneExecuting is cleared on the first success, so later macroExecuteOk
                // broadcasts show no toast until the flag is set again elsewhere.
                if (GlobalData.sceneExecuting) {
                    GlobalData.sceneExecuting = false;
                    ToastUtils.show(context, R.string.text_scene_execute_ok);
                }
                break;
            case "macroExecuteFail":
                ToastUtils.show(context, R.string.text_scene_execute_fail);
                break;
            case "macroMultiDeleteOk":
                //重新获取场景
                GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
                break;
            case "homeInviteGetOk":
                if (paused) {
                    return;
                }
                // NEW_INVITE is set to true here and never cleared in this class.
                // needRefreshTipCount reads it to decide whether to show the tips badge.
                if (GlobalData.inviteHomeList.size() > 0) {
                    SharePrefUtil.putBoolean(context, "NEW_INVITE", true);
                }
                break;
            case "homeQuickDownloadOk":
            case "homeRecordGetOk":
                ((HotelHomeFragment) fragments.get(0)).refreshData();
                break;
            case "needHidenAlarmBtn":
                alarmBtn.setVisibility(View.GONE);
                break;
            case "showAlarmDialog":
                // deviceId falls back to 0 when the extra is missing. The alarm button is then
                // shown so the user can reopen the view later.
                startAlarmDialog(intent.getStringExtra("homeId"), intent.getIntExtra("deviceId", 0), false);
                alarmBtn.setVisibility(View.VISIBLE);
                break;
            case "deviceCloseAlarmFail":
                ToastUtils.show(context, R.string.disarm_failed);
                break;
            case "deviceCloseAlarmOk":
                ToastUtils.show(context, R.string.disarm_success);
                // The button is hidden and the sound stopped only when no alarms remain. Example:
                // with two alarms active, disarming one leaves one entry in alarmList, so the
                // button stays visible and the sound is not stopped here.
                if (GlobalData.alarmList.isEmpty()) {
                    alarmBtn.setVisibility(View.GONE);
                    if (alarmSoundManager.isPlaying()) {
                        alarmSoundManager.stop();
                    }
                }
                break;
            case "deviceCloseAlarmTimeOut":
                ToastUtils.show(context, R.string.text_net_erro);
                break;
            case "thinkerKeySetOk":
                if (paused) {
                    return;
                }
                break;
            case "needRefreshTipCount":
                int tipsCount = intent.getExtras().getInt("count", 0);
                // The badge is hidden if count is 0, or if neither NEW_INVITE nor NEW_DEV_UPDATE
                // is set. Example: count 3 with NEW_INVITE true shows it, count 3 with both flags
                // false hides it, and count 0 always hides it.
                if (tipsCount == 0 || (!SharePrefUtil.getBoolean(context, "NEW_INVITE", false) && !SharePrefUtil.getBoolean(context, "NEW_DEV_UPDATE", false))) {
                    tipsCountView.setVisibility(View.GONE);
                } else {
                    tipsCountView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the native network layer whenever a connectivity broadcast finds an available
     * network.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the activity's getSystemService rather than the receiver's context argument.
            // getActiveNetworkInfo returns null when there is no active network, and the else
            // branch only logs that case.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                /*
                    ConnectivityManager.TYPE_MOBILE代表2G/3G/4G网络；
                    ConnectivityManager.TYPE_WIFI代表wifi；
                    无网络时networkInfo为null。
                */
                GlobalData.soLib.api.networkStop();
                // networkStop followed by networkContinue runs on every connectivity broadcast
                // with an available network, including a switch between Wi-Fi and mobile data.
                GlobalData.soLib.api.networkContinue();
                int type = networkInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                        Log.e("HotelMainActivity", "onReceive: 正在使用wifi上网");
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        Log.e("HotelMainActivity", "onReceive: 正在使用2G/3G/4G网络");
                        break;
                    default:
                        break;
                }
            } else {
                Log.e("HotelMainActivity", "onReceive: 当前无网络连接");
            }
        }
    }


    private class ListUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.sylarex.newthinker.activity.UPDATE_LISTVIEW":
                    if (GlobalData.currentHome != null) {
                        // Asks for the current home's records, passing 50 as the second argument.
                        // With no current home, nothing is sent.
                        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
                    }
                    break;
                case "com.videogo.action.OAUTH_SUCCESS_ACTION":
                    Log.e("HotelMainActivity", "onReceive: OAUTH_SUCCESS_ACTION");
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}
