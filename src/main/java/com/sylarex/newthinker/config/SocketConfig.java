/*
 * Runs Wi-Fi setup for sockets, bulbs and similar devices: a guide page and an AirkissFrg page in
 * a pager, then discovery broadcasts to find the configured device. Discovery results are ignored
 * until "EspConfigDone" clears discoverStopped. The first IP seen after that becomes targetIp, and
 * only reports from it are handled. The devType from the intent picks either a delayed direct bind
 * or routing by discovery state. The finish override stops discovery and drops any pending restart
 * on every exit path.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.AirkissFrg;
import com.sylarex.newthinker.config.fragment.BoxAndSocketGuideFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.firmwareupdate.UpdatingActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DiscoverDeviceInfo;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

public class SocketConfig extends BaseActivity {

    public CommonViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    public AddDevType devType;
    private AirkissFrg airkissFragment;
    private boolean isFromReset;
    /**
     * Starts true, so discovery broadcasts are ignored until "EspConfigDone" arrives or
     * restartDiscoverTask runs.
     */
    private boolean discoverStopped = true;
    private DiscoverDeviceInfo discoveredDevice;
    /**
     * Posted 15000 ms after a device reports OLD_NEED_NETWORK_TO_UPDATE. It reopens the gate and
     * starts discovery again for the current home.
     */
    private Runnable restartDiscoverTask = new Runnable() {
        @Override
        public void run() {
            discoverStopped = false;
            Log.e("SocketConfig", "run: startDiscoverDevice");
            GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        }
    };
    /**
     * Ensures restartDiscoverTask is posted at most once per screen instance, however many
     * OLD_NEED_NETWORK_TO_UPDATE reports arrive.
     */
    private boolean discoverDelayed = false;
    /**
     * Empty until the first handled discovery report; later reports from other IPs are dropped.
     */
    private String targetIp;

    /**
     * Sets the global device before starting DeviceBindActivity so that screen can read it. It
     * then calls finish, which also stops discovery.
     */
    private void bindDevice(DiscoverDeviceInfo disDevInfo){
        // 绑定插座操作
        GlobalData.editDiscDevInfo = disDevInfo;
        Intent intent = new Intent(context, DeviceBindActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        discoverStopped = true;
        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
        handler.removeCallbacks(restartDiscoverTask);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.pager_content);
        //页面
        airkissFragment = new AirkissFrg(viewPager, devType);
        fragments.add(new BoxAndSocketGuideFrg(airkissFragment));
        fragments.add(airkissFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        // Coming from a device reset skips the guide and opens the Airkiss page (index 1)
        // directly.
        if (isFromReset) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        viewPager.setScanScroll(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fruit_box_config);

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,}, 1);
            }
        }

        // The ordinal comes from the caller's "devType" extra; when it is absent, 0 selects the
        // first AddDevType constant.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        isFromReset = getIntent().getBooleanExtra("isFromReset", false);
        // SylarexType matching the AddDevType ordinal; not used further
        SylarexType subType = null;
        // Case labels are raw AddDevType ordinals, so reordering that enum changes which branch
        // each type takes.
        switch (devType.ordinal()) {
            case 0:
                subType = SylarexType.THINKER_MINI;
                break;
            case 4:
                subType = SylarexType.THINKER_MINI_86;
                break;
            case 5:
                subType = SylarexType.SMART_PI;
                break;
            case 15:
                subType = SylarexType.PM25;
                break;
            case 16:
                subType = SylarexType.GAS_GUARD;
                break;
            case 17:
                subType = SylarexType.AC_MANAGE;
                break;
            case 18:
                subType = SylarexType.RGBW_BULB;
                break;
            case 19:
                subType = SylarexType.WIFI_CURTAIN;
                break;
            case 20:
                subType = SylarexType.FEEDBACK_SWITCH_1;
                break;
            case 22:
                subType = SylarexType.RGBW_LIGHT_STRIP;
                break;
            case 25:
                subType = SylarexType.UV_DISINFECTION;
                break;
            default:
                break;
        }

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("EspConfigDone");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("SocketConfig", "onMyReceive: " + intent.getAction());
        String action = intent.getAction();
        switch (action) {
            case "deviceDiscoverNewResp": {
                if (discoverStopped) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                DiscoverDeviceInfo deviceInfo = (DiscoverDeviceInfo) bundle.getSerializable("discoverDeviceInfo");
                // For example, if the first report comes from IP A, later reports from IP B return
                // here and only IP A is followed.
                if (TextUtils.isEmpty(targetIp)) {
                    targetIp = deviceInfo.getIp();
                }
                if (!TextUtils.equals(deviceInfo.getIp(), targetIp)) {
                    return;
                }
                Log.e("SocketConfig", "deviceDiscoverNewResp:--------------------------------> ");
                // The six types below stop discovery at once and bind the matched device after
                // 3000 ms. Types in neither group are ignored after the IP check.
                switch (devType) {
                    case GasGuard:
                    case SmartPI:
                    case AcManage:
                    case WiFiSwitch:
                    case UVDisinfection:
                    case WiFiCurtain:
                        discoverStopped = true;
                        GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                        Log.e("SocketConfig", "找到配对的设备: ip = " + deviceInfo.getIp());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindDevice(deviceInfo);
                            }
                        }, 3000);
                        break;
                    case ThinkerMini:
                    case WiFiSocket:
                    case USWiFiSocket:
                    case ThinkerMini86:
                    case WallWiFiSocket:
                    case EUWiFiSocket:
                    case RelayWiFiSocket:
                    case ColorBulb:
                    case LightStrip: {
                        deviceInfo.getMD5();
                        // Kept both locally and globally, so the bind or update screens opened
                        // below see this device.
                        discoveredDevice = deviceInfo;
                        GlobalData.editDiscDevInfo = deviceInfo;
                        Log.e("SocketConfig", "onMyReceive: deviceInfo.mDiscover Enum = " + discoveredDevice.mDiscoverEnum.name());
                        // Each branch except OLD_NEED_NETWORK_TO_UPDATE stops discovery, clears
                        // the HUD's dismiss listener, dismisses it, and then leaves the screen.
                        switch (discoveredDevice.mDiscoverEnum) {
                            case OLD_NEED_NETWORK_TO_UPDATE:
                                // Discovery keeps running; a restart is scheduled only on the
                                // first such report.
                                if (!discoverDelayed) {
                                    Log.e("SocketConfig", "onMyReceive: HasDiscoverDelay");
                                    handler.postDelayed(restartDiscoverTask, 15000);
                                    discoverDelayed = true;
                                }
                                break;
                            case OLD_IN_UPDATE:
                                discoverStopped = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                Intent intentToUpdate = new Intent(context, UpdatingActivity.class);
                                intentToUpdate.putExtra("IS_IN_UPDATE", true);
                                startActivity(intentToUpdate);
                                finish();
                                break;
                            case OLD_NEED_UPDATE:
                                discoverStopped = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                Intent intentToUpdateGoReady = new Intent(context, UpdateGoReadyActivity.class);
                                startActivity(intentToUpdateGoReady);
                                finish();
                                break;
                            case OTHER_HOME:
                                discoverStopped = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                ToastUtils.show(context, R.string.tip_other_wifi_user_that_have_touch_link);
                                finish();
                                break;
                            case MY_HOME:
                                discoverStopped = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                if (GlobalData.isReConfig) {
                                    ToastUtils.show(context, R.string.tip_reconfig_success_can_back_to_timer_panel);
                                } else {
                                    ToastUtils.show(context, R.string.alert_dev_tip_alreay_bind);
                                }
                                finish();
                                break;
                            // Any state not listed above leads to binding through
                            // DeviceBindActivity.
                            default:
                                discoverStopped = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                Intent intentToHome = new Intent(context, DeviceBindActivity.class);
                                startActivity(intentToHome);
                                finish();
                                break;
                        }
                    }
                }
            }
            break;
            case "EspConfigDone":
                // Opens the gate for discovery results after device configuration reports done.
                discoverStopped = false;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Unlike the camera screen, the quit button here only closes the dialog, and this
            // screen stays open.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.showTypedAlertDialog(context, R.string.tip_need_location_permission, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                    }
                }, null, false, R.string.quit, R.string.cancel);
            }
        }
    }
}
