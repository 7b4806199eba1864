/*
 * Hosts the step-by-step flow for adding a device: a pager of seven setup pages that cannot be
 * swiped, so each page moves it by index. onCreate asks for location permission on Android 6.0 and
 * later, reads devType from the intent, registers for discovery and home-set broadcasts and then
 * builds the pages. When a Thinker, Thinker Pro or Thinker 485 device reports that it has no home,
 * the activity stores its discovery info in GlobalData, stops discovery, opens DeviceBindActivity
 * and closes. The finishing flag is shared by finish() and onMyReceive, so discovery is stopped
 * once and later discovery responses are ignored.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.AgainConnectFrg;
import com.sylarex.newthinker.config.fragment.AirkissFrg;
import com.sylarex.newthinker.config.fragment.ConnectIsOKFrg;
import com.sylarex.newthinker.config.fragment.GuidePowerFrg;
import com.sylarex.newthinker.config.fragment.HostWifiConfigFrg;
import com.sylarex.newthinker.config.fragment.WiredConnectFrg;
import com.sylarex.newthinker.config.fragment.WiredWirelessChooseFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;

import java.util.ArrayList;
import java.util.List;

public class ThinkerConfig extends BaseActivity {

    private DiscoverDeviceInfo discoverInfo;
    /**
     * Set by whichever path first ends the screen; it keeps finish() from stopping discovery again
     * and makes onMyReceive drop further deviceDiscoverNewResp broadcasts.
     */
    private boolean finishing = false;
    /**
     * Makes only the first deviceHomeSetOk broadcast act; any repeat returns at once.
     */
    private boolean homeSetHandled = false;
    public CommonViewPager viewPager;
    public List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter adapter;
    private GuidePowerFrg guideFrg;
    private WiredWirelessChooseFrg wiredWirelessChooseFrg;
    private WiredConnectFrg wiredConnectFrg;
    private AirkissFrg airkissFrg;

    /**
     * Assigned in onCreate before initView runs, because every page is built with it.
     */
    public AddDevType devType;


    @Override
    public void finish() {
        super.finish();
        if (!finishing) {
            GlobalData.soLib.deviceHandle.stopDiscoverDevice();
            finishing = true;
        }
    }

    @Override
    public void initView() {
        // Must run after setContentView and after devType is set, since the pages receive devType
        // in their constructors.
        viewPager = (CommonViewPager) findViewById(2131299497);

        //准备操作
        ConnectIsOKFrg connectIsOKFrg = new ConnectIsOKFrg(viewPager, devType);

        //针对联网步骤初始化Frg
        airkissFrg = new AirkissFrg(viewPager, devType, timeoutTask);
        // HostWifiConfigFrg and AgainConnectFrg are given this same airkissFrg instance, so they
        // can make it re-read the Wi-Fi state before the pager shows it.
        guideFrg = new GuidePowerFrg(viewPager, devType);
        wiredWirelessChooseFrg = new WiredWirelessChooseFrg(viewPager, devType);
        wiredConnectFrg = new WiredConnectFrg(connectIsOKFrg,viewPager, devType);

        //依次加入到数组
        fragments.add(guideFrg);
        fragments.add(wiredWirelessChooseFrg);
        fragments.add(wiredConnectFrg);
        fragments.add(connectIsOKFrg);
        fragments.add(new HostWifiConfigFrg(airkissFrg,viewPager));
        fragments.add(airkissFrg);
        fragments.add(new AgainConnectFrg(airkissFrg,viewPager));

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        //设置缓存多少页
        viewPager.setOffscreenPageLimit(fragments.size());
        //禁止滑动
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493160);
        // Request code 1 ties this request to the check in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
        // devType is stored as an enum ordinal. A missing extra defaults to 1, the second
        // AddDevType constant, and an ordinal outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 1)];
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        // onMyReceive has cases for the first two actions only, so deviceHomeSetFail reaches the
        // switch and matches no case.
        setBroadcastRegister(filter);
        initView();

    }


    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                if (homeSetHandled) {
                    return;
                }

                // The flag is set before stopping and finishing, so a second OK broadcast that
                // arrives meanwhile returns early.
                homeSetHandled = true;
                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                // Setting finishing before finish() keeps finish() from calling stopDiscoverDevice
                // a second time.
                finishing = true;
                finish();
                break;
            case "deviceDiscoverNewResp":
                Log.e("ThinkerConfig", "deviceDiscoverNewResp");
                if (finishing) {
                    break;
                }
                Log.e("ThinkerConfig", "onMyReceive: operateType == 2");
                DiscoverDeviceInfo info = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
                //针对不同类型设备进行处理
                if (info.getMainType() == DeviceMainType.SYLAREX) {
                    // Only the three Thinker subtypes are acted on. Any other subtype or main type
                    // is ignored and discovery keeps running.
                    switch (info.getSylarexType()) {
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_485:
                            //设备未绑定家庭时直接跳转到绑定页面
                            if (info.getDiscoverEnum() == DiscoverType.NO_HOME) {
                                discoverInfo = info;
                                // The discovery info is kept in static GlobalData rather than put
                                // in the intent.
                                GlobalData.editDiscDevInfo = discoverInfo;
                                // Marking finishing and stopping discovery before starting the
                                // bind screen keeps late discovery responses from opening it
                                // twice.
                                finishing = true;
                                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                                Intent newIntent = new Intent(context, DeviceBindActivity.class);
                                startActivity(newIntent);
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result, coarse location, is checked. A denial shows a dialog whose
        // button does nothing beyond the base listener.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogUtils.showTypedAlertDialog(context,
                        2131756906,
                        DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                            }
                        }, null, false, 2131755412, 2131756044);

            }

        }
    }

    /**
     * Passed to AirkissFrg when the pages are built. It shows the error HUD only while context is
     * not null.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getResources().getString(2131756918), false);
            }
        }
    };
}
