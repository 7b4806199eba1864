/*
 * Runs the app's main screen: a four-page pager switched by a radio-button tab bar, with the home,
 * room, scene and account fragments kept in a list whose index order (0 home, 1 room, 2 scene, 3
 * account) every handler depends on. onCreate starts background loading, registers receivers for
 * screen, list-update and Ezviz SDK broadcasts, then calls initView, which builds the fragments
 * and hands app action names to setBroadcastRegister so they reach onMyReceive. onMyReceive sends
 * each action to refresh methods on fragments cast out of that list, shows toasts, and drives the
 * alarm button and alarm dialog. Shared state lives in GlobalData static fields that this class
 * reads and writes.
 */
package com.sylarex.newthinker.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.dialog.ConfirmDialog;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.fragment.AccountFragmentHD;
import com.sylarex.newthinker.fragment.AccountFragmentPro2;
import com.sylarex.newthinker.fragment.HomeFragment;
import com.sylarex.newthinker.fragment.RoomFragment;
import com.sylarex.newthinker.fragment.SceneFragment;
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
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.voice.VoiceControlActivity;
import com.sylarex.newthinker.widget.DialogActivity;
import com.gl.CompanyType;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.SlaveType;
import com.ixretro.tocopush.DPS_Service;
import com.tutk.IOTC.Camera;
import com.videogo.EzvizApplication;
import com.videogo.EzvizBroadcastReceiver;
import com.videogo.ui.cameralist.EZCameraListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面，包含首页、房间、场景和账号4个页面
 */

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab bar; the id of the checked button picks the pager page in onCheckedChanged.
     */
    private RadioGroup tabGroup;
    private CommonViewPager viewPager;
    /**
     * Shown when showAlarmDialog arrives; hidden on needHidenAlarmBtn, on a click with no alarms,
     * or when the last alarm is closed.
     */
    private Button alarmButton;
    private CircleImageView avatarView;
    /**
     * Filled once in initView. Handlers cast entries by index, some without an instanceof check,
     * so the order and types built there must be kept.
     */
    private List<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;
    private TextView tipCountView;
    private MainReceiver mainReceiver;
    private EzvizBroadcastReceiver ezvizReceiver;
    /**
     * Taken in onCreate; deviceCloseAlarmOk uses it to stop the alarm sound once no alarms remain.
     */
    private AlarmHelper alarmHelper;
    /**
     * Set true in onPause and false in onResume, so it is true while the activity is paused;
     * onMyReceive returns early for homeInviteGetOk, onThinkerStudyResponse and thinkerKeySetOk
     * while it is true.
     */
    private boolean IsForeground = false;

    /**
     * Loads the location at once when both fine and coarse location are granted. Otherwise, on API
     * 23 and up, it asks for both; below API 23 with a permission missing it does nothing.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            loadLocation();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            // The request code 2003 must match the check in onRequestPermissionsResult, which
            // loads the location only on a grant.
            requestPermissions(permissions, 2003);
        }
    }

    /**
     * Asks the LocationHelper singleton, built on the application context, for a Baidu location
     * and handles the result in the callback. It is reached only after initView, so
     * fragments.get(0) already exists when the callback refreshes the home scene list.
     */
    private void loadLocation() {
        LocationHelper.getInstance(getApplicationContext()).getBDLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // The cast to float keeps about seven significant digits. A latitude of 39.908712
                // is stored as roughly 39.90871, about a metre of precision.
                SharePrefUtil.putFloat(context, "LATITUDE", (float) location.getLatitude());
                SharePrefUtil.putFloat(context, "LONGITUDE", (float) location.getLongitude());
                ((HomeFragment) fragments.get(0)).refreshSceneList();
            }
        });
    }

    /**
     * 初始化结构
     */
    @Override
    public void initView() {
        // The views come from activity_main, so initView must run after setContentView; onCreate
        // calls it in that order.
        viewPager = (CommonViewPager) findViewById(R.id.viewpager_main);
        tabGroup = (RadioGroup) findViewById(R.id.rdo_group_main);
        alarmButton = (Button) findViewById(R.id.btn_alarm_main);
        avatarView = (CircleImageView) findViewById(R.id.iv_personal_avatar_home);
        tipCountView = (TextView) findViewById(R.id.tv_message_tip_count);

        // The press feedback is given the root layout; the click itself goes to this activity's
        // onClick.
        alarmButton.setOnTouchListener(new PressFeedbackListener(MainActivity.this.findViewById(R.id.rl_root_main)));
        alarmButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        fragments = new ArrayList<>();
        // HomeFragment gets the root layout, tab group and pager so it can work with them
        // directly.
        fragments.add(new HomeFragment((RelativeLayout) findViewById(R.id.rl_root_home), tabGroup, viewPager));
        fragments.add(new RoomFragment());
        fragments.add(new SceneFragment());

        // For these three company types the avatar, which opens voice control, is hidden. The case
        // falls through into default, which only breaks.
        switch (OemUtils.getCompanyType()) {
            case GRATIA:
            case SMART_MYER:
            case SMARTZ:
                avatarView.setVisibility(View.GONE);
            default:
                break;
        }
        // Index 3 depends on the company type: the store version gets AccountFragmentPro2, every
        // other type gets AccountFragment. The homeInviteGetOk case picks its refresh call by
        // checking this type.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            fragments.add(new AccountFragmentPro2());
        }else {
            fragments.add(new AccountFragment());
        }
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

        viewPager.setScanScroll(false);
        viewPager.setAdapter(fragmentAdapter);
        // The home tab is checked before the listener is attached, so this first check does not
        // call onCheckedChanged; the pager is set to page 0 explicitly instead.
        tabGroup.check(R.id.rdo_btn_home);
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.setCurrentItem(0);

        // Action names handed to setBroadcastRegister. Those that have a case in onMyReceive drive
        // fragment refreshes, toasts and the alarm button there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeGetOk");
        filter.addAction("needLoginAgain");
        filter.addAction("homeInfoChange");
        filter.addAction("securityModeRespOk");
        filter.addAction("securityModeRespFail");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("WRONG_PASSWORD");
        filter.addAction("deviceInfoChange");
        filter.addAction("devicedelete");
        filter.addAction("macroOrderOk");
        filter.addAction("roomChange");
        filter.addAction("roomListChange");
        filter.addAction("macroGetOk");
        filter.addAction("CameraAddOk");
        filter.addAction("JdPlayDeviceAddOk");
        filter.addAction("DoorBellAddOk");
        filter.addAction("JdPlaySubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("macroExecuteOk");
        filter.addAction("macroExecuteFail");
        filter.addAction("homeDeviceDownloadOk");
        filter.addAction("homeRoomsDownloadOk");
        filter.addAction("homeRecordGetOk");
        filter.addAction("needHidenAlarmBtn");
        filter.addAction("showAlarmDialog");
        filter.addAction("deviceCloseAlarmFail");
        filter.addAction("deviceCloseAlarmOk");
        filter.addAction("deviceCloseAlarmTimeOut");
        filter.addAction("homeQuickDownloadOk");
        filter.addAction("homeInviteGetOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onUserLoginResponse");
        filter.addAction("needRefreshTipCount");
        filter.addAction("onThinkerStudyResponse");
        filter.addAction("macroMultiDeleteOk");
        setBroadcastRegister(filter);
        Camera.init();
        if (OemUtils.isNoPlayStore(this)) {
            new ConfirmDialog(context, true, true, true).showDialog();
        }
        // Runs on every initView, whatever the result of the store check above.
        GatherUtil.fetchCloudAppSetting();

        // 手动刷新邀请列表，刷新红点
        if (GlobalData.soLib != null && GlobalData.soLib.homeHandle != null && GlobalData.soLib.userHandle.hasLogin()) {
            // Sent only when the user is logged in. The reply arrives as homeInviteGetOk, which
            // sets NEW_INVITE when invitations exist and refreshes the account page badge.
            GlobalData.soLib.homeHandle.homeInviteGetReq();
        }
    }

    /**
     * Maps each tab button id to pager index 0 to 3, in the same order as the fragment list. An id
     * not listed leaves the page unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rdo_btn_home:
                viewPager.setCurrentItem(0);
                break;

            case R.id.rdo_btn_room:
                viewPager.setCurrentItem(1);
                break;

            case R.id.rdo_btn_scene:
                viewPager.setCurrentItem(2);
                break;

            case R.id.rdo_btn_personal:
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * The alarm button opens the dialog for the newest alarm, the last element of
     * GlobalData.alarmList, with isFromUser true. The avatar stops room playback before voice
     * control opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alarm_main:
                // When there are no alarms left, a click only hides the button and opens no
                // dialog.
                if (!GlobalData.alarmList.empty()) {
                    startAlarmDialog(GlobalData.alarmList.lastElement().homeId, GlobalData.alarmList.lastElement().deviceId, true);
                } else {
                    alarmButton.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_personal_avatar_home:
                ((RoomFragment) fragments.get(1)).stopPlayback();
                startActivity(new Intent(context, VoiceControlActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the layout is set first, then loading and the receivers start, then initView
     * builds the fragments, and only then is location requested, because its callback uses
     * fragment 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new HomeDataLoadTask(context).execute("");
        alarmHelper = AlarmHelper.getInstance(context);
        // MainReceiver is registered for screen-off and UPDATE_LISTVIEW; it is unregistered in
        // onDestroy.
        mainReceiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");
        registerReceiver(mainReceiver, filter);
        //萤石云
        ezvizReceiver = new EzvizBroadcastReceiver();
        // The Ezviz receiver gets OAuth success, device-added and connectivity-change broadcasts.
        IntentFilter ezvizFilter = new IntentFilter();
        ezvizFilter.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION");
        ezvizFilter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        ezvizFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(ezvizReceiver, ezvizFilter);

        // 没有推送令牌时启动云推送
        String fcmToken = OemUtils.getFcmToken(this);
        // The token is used without a null check, so getFcmToken must return a non-null string.
        if (fcmToken.isEmpty()) {
            //启动云推送
            Log.e("DEBUG", "启动 DPS_Service");
            Intent serviceIntent = new Intent(getApplicationContext(), DPS_Service.class);
            startService(serviceIntent);
        } else {
            Log.e("DEBUG", "不启动 DPS_Service");
        }
        // 是否自动保存日志
        boolean autoSaveLog = SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false);
        // GlobalData.soLib is dereferenced without a check, so it must be set before this activity
        // is created.
        GlobalData.soLib.api.setRunLogOutput(autoSaveLog);
        initView();
        requestLocationPermission();
        // Camera sync runs only for the SYLAREX company type. The CameraAddOk case uses the same
        // condition.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            new CameraSyncTask(context, null).execute();
        }
    }

    /**
     * Unregisters both receivers registered in onCreate and stops the alarm sound and location
     * updates. It also clears the static alarm and Ezviz device lists, so a later MainActivity
     * does not start with stale entries.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mainReceiver);
        unregisterReceiver(ezvizReceiver);
        AlarmHelper.getInstance(context).stop();
        GlobalData.alarmList.clear();
        GlobalData.ezDeviceInfoList.clear();
        LocationHelper.getInstance(getApplicationContext()).stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background instead of finishing, so the activity and its
        // receivers stay alive. With false the move happens only when this activity is the task
        // root; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches on the action name. The fragment refreshes that follow read GlobalData that the
     * native layer has already updated before sending the action.
     */
    @Override
    public void onMyReceive(Intent intent) {
        Log.e("MainActivity", " action::::::::::::" + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            case "deviceCloseAlarmFail":
                ToastUtils.show(MainActivity.this, R.string.text_operate_failed);
                break;
            // macroGetOk refreshes the home control buttons and then falls through to
            // macroOrderOk, so both actions reload the scene page.
            case "macroGetOk":
                ((HomeFragment) fragments.get(0)).refreshControlBtns();
            case "macroOrderOk":
                ((SceneFragment) fragments.get(2)).reloadScenes();
                break;
            case "homeRecordGetOk":
                ((HomeFragment) fragments.get(0)).refreshRecords();
                break;
            case "homeQuickDownloadOk":
                ((HomeFragment) fragments.get(0)).refreshControlBtns();
                break;
            // After a device download the home page reloads and cameras are refreshed with an
            // empty uid.
            case "homeDeviceDownloadOk":
                ((HomeFragment) fragments.get(0)).reloadHomeInfo();
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).refreshCameras(false, "");
                }
                break;
            // Delete and info-change actions restart DeviceCtrlService only when the widget
            // preference is on. They then fall through into the shared refresh of home info and
            // room devices below.
            case "devicedelete":
            case "deviceInfoChange":
                if (SharePrefUtil.getBoolean(
                        context,
                        "WIDGET_DEVICE_AVIRABLE",
                        false)) {
                    context.startService(new Intent(context,
                            DeviceCtrlService.class));
                }
            case "thinkerSubSetOk":
            case "CameraUpdateOk":
            case "thinkerScanResultOk":
            case "deviceHomeSetOk":
                ((HomeFragment) fragments.get(0)).reloadHomeInfo();
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).refreshDevices(false, false);
                }
                break;
            // The deviceId extra defaults to 0 when it is missing. Home scenes, control buttons
            // and the scene page are refreshed too.
            case "thinkerSubStateOk":
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).onThinkerSubStateChanged(intent.getIntExtra("deviceId", 0));
                }
                ((HomeFragment) fragments.get(0)).refreshSceneList();
                ((HomeFragment) fragments.get(0)).refreshControlBtns();
                ((SceneFragment) fragments.get(2)).reloadScenes();
                break;
            // Player and doorbell additions refresh cameras with false and the new device's
            // dev_uid.
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).refreshCameras(false, intent.getStringExtra("dev_uid"));
                }
                break;
            // Camera additions rerun CameraSyncTask under the same company check as onCreate and
            // refresh cameras with true.
            case "CameraAddOk":
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                    new CameraSyncTask(this, null).execute();
                }
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).refreshCameras(true, intent.getStringExtra("dev_uid"));
                }
                break;
            // A toast appears only when a scene run set sceneExecuting. Clearing it means a second
            // success reply for the same run shows no toast.
            case "macroExecuteOk":
                if (GlobalData.sceneExecuting) {
                    GlobalData.sceneExecuting = false;
                    ToastUtils.show(MainActivity.this, R.string.text_execute_success);
                }
                break;
            // NEW_INVITE is set when the invite list is not empty and is never cleared here. The
            // refresh call depends on the index 3 type: Pro2 uses refreshInviteState, HD uses
            // refreshInviteCount, and anything else is cast to AccountFragment.
            case "homeInviteGetOk":
                if (IsForeground) {
                    return;
                }
                if (GlobalData.inviteHomeList.size() > 0) {
                    SharePrefUtil.putBoolean(context, "NEW_INVITE", true);
                }
                if (fragments.get(3) instanceof AccountFragmentPro2) {
                    ((AccountFragmentPro2) fragments.get(3)).refreshInviteState();
                } else if (fragments.get(3) instanceof AccountFragmentHD) {
                    ((AccountFragmentHD) fragments.get(3)).refreshInviteCount();
                } else {
                    ((AccountFragment) fragments.get(3)).refreshInviteBadge();
                }
                break;
            case "roomChange":
            case "roomListChange":
            case "homeRoomsDownloadOk":
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).refreshDevices(false, false);
                }
                break;
            // Handled only while a stream is playing in the room page.
            case "WRONG_PASSWORD":
                //设备密码错误更改密码
                if (GlobalData.isPlayInRoomFragment && fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).onWrongPassword();
                }
                break;
            case "needHidenAlarmBtn":
                alarmButton.setVisibility(View.GONE);
                break;
            case "onThinkerStudyResponse":
                if (IsForeground) {
                    return;
                }
                ((RoomFragment) fragments.get(1)).onThinkerStudyResponse(intent);
                break;
            // Requests the macro list again; its reply, macroGetOk, reloads the scene page through
            // the case above.
            case "macroMultiDeleteOk":
                // 删除场景后重新获取场景列表
                GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
                break;
            case "macroExecuteFail"://宏控制失败
                ToastUtils.show(MainActivity.this, R.string.text_execute_failure);
                break;
            // Refreshes the room page with both flags true; homeGetOk below uses true, false.
            case "homeInfoChange":
                ((RoomFragment) fragments.get(1)).refreshDevices(true, true);
                break;
            case "thinkerKeySetOk":
                if (IsForeground) {
                    return;
                }
                ((RoomFragment) fragments.get(1)).onThinkerKeySetOk();
                break;
            // Only GlobalData.editHost and GlobalData.addActionDev decide whether to show a toast.
            // For example, when editHost is a SYLAREX device of subtype PLUG, the method returns
            // before the toast.
            case "deviceStateCtrlOk":
                // 有状态反馈的设备不弹提示
                if (GlobalData.editHost != null) {
                    switch (GlobalData.editHost.mMainType) {
                        case SYLAREX:
                            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                                case GAS_GUARD:
                                case RGBW_BULB:
                                case PLUG:
                                case PLUG_POWER:
                                    return;
                                default:
                                    break;
                            }
                            break;
                        case SLAVE:
                            // For slave devices, the slave utility decides from the subtype
                            // whether this is a feedback switch, which gets no toast.
                            SlaveType type = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                            if (GlobalData.slaveUtil.isFeedbackSwitch(type)) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Checked on its own, apart from editHost: an RGBW bulb being added as an action
                // target also gets no toast.
                if (GlobalData.addActionDev != null && GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX && DeviceUtils.toSylarexType(GlobalData.addActionDev.mSubType) == SylarexType.RGBW_BULB) {
                    return;
                }
                ToastUtils.show(MainActivity.this, R.string.text_control_success);
                break;
            // The toast always shows. The button is hidden and the sound stopped only when
            // alarmList is already empty by the time this arrives.
            case "deviceCloseAlarmOk":
                ToastUtils.show(MainActivity.this, R.string.text_alarm_close_ok);
                if (GlobalData.alarmList.isEmpty()) {
                    alarmButton.setVisibility(View.GONE);
                    if (alarmHelper.isPlaying()) {
                        alarmHelper.stop();
                    }
                }
                break;
            case "needLoginAgain":
                GatherUtil.resetLoginState(context, true, false);
                break;
            // Dialogs opened by broadcast pass isFromUser false and deviceId 0 when the extra is
            // missing. The button is then shown so the user can open the dialog again through
            // onClick.
            case "showAlarmDialog":
                startAlarmDialog(intent.getStringExtra("homeId"), intent.getIntExtra("deviceId", 0), false);
                alarmButton.setVisibility(View.VISIBLE);
                break;
            case "deviceCloseAlarmTimeOut":
                ToastUtils.show(MainActivity.this, R.string.text_close_alarm_time_out);
                break;
            // Visible only when count is not 0 and NEW_INVITE or NEW_DEV_UPDATE is set. For
            // example, count 3 with NEW_INVITE true shows the tip, while count 3 with both flags
            // false hides it. getExtras() must be non-null here.
            case "needRefreshTipCount":
                if (intent.getExtras().getInt("count", 0) == 0
                        || (!SharePrefUtil.getBoolean(context, "NEW_INVITE", false)
                        && !SharePrefUtil.getBoolean(context, "NEW_DEV_UPDATE", false))) {
                    tipCountView.setVisibility(View.GONE);
                } else {
                    tipCountView.setVisibility(View.VISIBLE);
                }
                break;
            case "JdPlaySubStateOk":
                ((RoomFragment) fragments.get(1)).refreshCameras(false, "");
                break;
            case "securityModeRespOk":
                ((HomeFragment) fragments.get(0)).onSecurityModeChanged(intent.getExtras());
                break;
            case "homeGetOk":
                ((HomeFragment) fragments.get(0)).reloadHomeInfo();
                ((RoomFragment) fragments.get(1)).refreshDevices(true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the flag that the early-return cases in onMyReceive check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IsForeground = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], fine location, is checked. An empty array, as when the request is
        // cancelled, skips loading.
        if(requestCode == 2003){
            Log.e("MainActivity", "onRequestPermissionsResult: grantResults.length = " + grantResults.length);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("MainActivity", "onRequestPermissionsResult: ");
                // 已获得位置权限
                loadLocation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IsForeground = false;
    }

    /**
     * Inner class, so it can reach the fragment list and call the room page directly.
     */
    private class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                //锁屏时通知房间页面
                case "android.intent.action.SCREEN_OFF":
                    ((RoomFragment) fragments.get(1)).setScreenOn(false);
                    break;
                case "com.sylarex.newthinker.activity.UPDATE_LISTVIEW":
                    // The reply arrives as homeRecordGetOk, which refreshes the home page records.
                    if (GlobalData.currentHome != null) {
                        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
                    }
                    break;
                case "com.videogo.action.OAUTH_SUCCESS_ACTION":
                    Log.e("MainActivity", "onReceive: OAUTH_SUCCESS_ACTION");
                    Intent cameraListIntent = new Intent(context, EZCameraListActivity.class);
                    // NEW_TASK lets the activity start from the receiver's context. The access
                    // token is fetched just before the camera list opens.
                    cameraListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EzvizApplication.getOpenSDK().getEZAccessToken();
                    context.startActivity(cameraListIntent);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * When GlobalData.mDialogActivity shows a dialog is already open, it broadcasts finishActivity
     * first, then sets the flag and starts a fresh DialogActivity. The home id, device id and
     * isFromUser (true from the button, false from a broadcast) go as extras, with the action
     * showAlarmingView.
     */
    private void startAlarmDialog(String homeId, int deviceId, boolean isFromUser) {
        if (GlobalData.mDialogActivity) {
            Intent intent = new Intent("finishActivity");
            sendBroadcast(intent);
        }
        Log.e("MainActivity", "showAlarmDialog: ");
        GlobalData.mDialogActivity = true;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFromUser", isFromUser);
        intent.setAction("showAlarmingView");
        context.startActivity(intent);
    }
}
