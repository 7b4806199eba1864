/*
 * Runs Bluetooth device setup on a three-page ViewPager that can't be swiped (scan, config, final
 * page) and drives it from broadcasts. "getMD5CallBack" stores the device's MD5 in partMd5 and
 * "BlueToothConfigOk" starts discovery in the current home. The first "deviceDiscoverNewResp"
 * whose MD5 equals partMd5 is added to the current room, and discovery stops.
 * "getFirmwareVersionOk" moves to the final page, "fromServerPhoneSetDeviceHome" tells that page
 * the outcome, and "deviceHomeSetOk" closes the activity. A separate receiver restarts the scan
 * page's LE scan when Bluetooth turns on.
 */
package com.sylarex.newthinker.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.DevBleConfigFrg;
import com.sylarex.newthinker.config.fragment.DevBleScanFrg;
import com.sylarex.newthinker.config.fragment.PartScaneOkFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.MD5Generator;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DiscoverDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class BleConfigAty extends BaseActivity {

    public CommonViewPager viewPager;
    public List<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;
    private DevBleScanFrg scanFrag;
    private PartScaneOkFrg okFrag;
    private DevBleConfigFrg configFrag;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice bluetoothDevice;
    public BleConfigHelper bleConfigHelper;
    /**
     * Set false on the first MD5 match so a later discovery report for the same device can't add
     * it again.
     */
    private boolean waitingDiscover = true;
    /**
     * Lowercase hex from "getMD5CallBack"; until then it is null, and equals(null) is false, so no
     * discovered device matches.
     */
    public String partMd5;
    public int deviceType;

    @Override
    public void initView() {
        deviceType = getIntent().getIntExtra("devType", 0);
        Log.e("BleConfigAty", "initView: devType = " + deviceType);
        viewPager = findViewById(2131299497);
        configFrag = new DevBleConfigFrg();
        // The scan page gets the config page directly. The list order fixes the indexes 0, 1 and 2
        // that onMyReceive uses for page 2.
        scanFrag = new DevBleScanFrg(configFrag);
        okFrag = new PartScaneOkFrg();
        fragments = new ArrayList<Fragment>();
        fragments.add(scanFrag);
        fragments.add(configFrag);
        fragments.add(okFrag);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // The limit equals the page count, so no page is dropped from the pager while another is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Swiping is turned off, so pages change only through setCurrentItem.
        viewPager.setScanScroll(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493160);
        IntentFilter it = new IntentFilter();
        it.addAction("BlueToothConfigOk");
        it.addAction("getMD5CallBack");
        it.addAction("deviceHomeSetOk");
        it.addAction("userAccessorySetOk");
        it.addAction("getFirmwareVersionOk");
        it.addAction("deviceDiscoverNewResp");
        it.addAction("userAccessorySetFail");
        it.addAction("myLocalTest");
        it.addAction("fromServerPhoneSetDeviceHome");
        setBroadcastRegister(it);

        IntentFilter it1 = new IntentFilter();
        it1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered directly rather than through setBroadcastRegister, and unregistered again in
        // onDestroy.
        registerReceiver(stateReceiver, it1);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() { // 广播接收者，接收状态改变信息
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // 获取蓝牙当前状态
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON: // 蓝牙已打开
                        // Bluetooth turning on restarts the scan page's LE scan; turning off needs
                        // no action here.
                        scanFrag.scanLeDevices(true);
                        break;
                    case BluetoothAdapter.STATE_OFF: // 蓝牙已关闭
                        break;
                }
            }
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "getFirmwareVersionOk":
                viewPager.setCurrentItem(2);
                break;
            case "getMD5CallBack":
                // Lowercased because the match in "deviceDiscoverNewResp" uses case-sensitive
                // equals.
                partMd5 = MD5Generator.toHexString(intent.getExtras().getByteArray("devmd5")).toLowerCase();
                Log.e("BleConfigAty", " partMd5:" + partMd5);
                break;
            case "BlueToothConfigOk":
                //配网成功
                GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                break;
            case "deviceHomeSetOk":
                //加入家庭成功
                SimpleHUD.dismiss();
                BleConfigAty.this.finish();
                break;
            case "deviceDiscoverNewResp":
                DiscoverDeviceInfo discoverDeviceInfo = (DiscoverDeviceInfo) intent.getExtras().getSerializable("discoverDeviceInfo");
                Log.e("BleConfigAty", " discoverMd5:" + discoverDeviceInfo.getMD5());
                // Reports for other devices, or any report after the first match, are ignored; the
                // add request goes to the current home and room.
                if (waitingDiscover && discoverDeviceInfo.getMD5().equals(partMd5)) {
                    waitingDiscover = false;
                    //设备搜索到了，加入家庭
                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId,
                            GlobalData.currentRoom.mRoomId, discoverDeviceInfo, "home", false);
                    GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                }
                break;
            case "fromServerPhoneSetDeviceHome":
                // The final page treats state 0, also the default when the extra is missing, as
                // success, and cancels on any other value.
                int state = intent.getIntExtra("state", 0);
                if (0 == state) {
                    ((PartScaneOkFrg) fragments.get(2)).addDeviceOk();
                } else {
                    ((PartScaneOkFrg) fragments.get(2)).cancelAdd();
                }
                break;
            default:
                break;
        }
    }
}
