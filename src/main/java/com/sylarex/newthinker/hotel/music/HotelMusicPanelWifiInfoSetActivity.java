/*
 * Sends Wi-Fi credentials to a panel over Bluetooth, then waits for that panel to show up in
 * network discovery and binds it to the current home. onCreate reads the panel's Bluetooth address
 * from the "address" extra, registers four broadcast actions and connects through BleConfigHelper.
 * Handler message 3 dismisses the HUD and reads the phone's current SSID. The send button pushes a
 * JSON config and arms a two-minute timeout; "BlueToothConfigOk" starts discovery, a matching
 * result leads to a bind request or an already-bound alert, and "deviceHomeSetOk" closes the
 * screen.
 */
package com.sylarex.newthinker.hotel.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleConfigHelper;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;

public class HotelMusicPanelWifiInfoSetActivity extends BaseActivity {

    private TextView settingsText;
    private EditText passwordEdit, ssidEdit;
    /**
     * The SSID actually sent to the panel; only updateWifiSsid fills it, so it stays null until
     * that has run.
     */
    private String ssid;
    private String deviceAddress;
    private BleConfigHelper configurator;
    /**
     * Set whenever this screen opens a settings or permission page, and cleared in onResume once
     * the SSID has been read again.
     */
    private boolean returnedFromSettings;
    /**
     * Starts true and is cleared once a bind request goes out, so further discovery results for
     * the same panel send no second request; a bind failure sets it back.
     */
    private boolean waitingForDiscovery = true;

    /**
     * Handed to BleConfigHelper; only what == 3 is handled here, and the same handler also runs
     * timeoutTask.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    SimpleHUD.dismiss();
                    updateWifiSsid();
                    break;
            }
        }
    };
    /**
     * Posted 120000 ms after the credentials are sent. It is removed on a bind result, on an
     * already-bound result and in onDestroy; if it fires, it shows an error and stops discovery.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(2131756918), true);
                GlobalData.soLib.deviceHandle.stopDiscoverDevice();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492966);
        deviceAddress = getIntent().getStringExtra("address");
        Log.e("HotelMusicPanelWifiInfo", "onCreate: " + deviceAddress);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConfigOk");
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        setBroadcastRegister(filter);
        initView();
        // The helper gets this handler and the ordinal of AddDevType.HotelMusicPanel; when
        // isBluetoothReady is false there is no connect and no loading HUD.
        configurator = new BleConfigHelper(context, handler, AddDevType.HotelMusicPanel.ordinal());
        if (configurator.isBluetoothReady()) {
            SimpleHUD.showLoadingMessage(context, context.getString(2131755227), true);
            configurator.connect(deviceAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("HotelMusicPanelWifiInfo", "onDestroy: ");
        configurator.disconnect();
        configurator.close();
        // Removing the pending timeout stops it from running after the screen has been torn down.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void initView() {
        passwordEdit = findViewById(2131298306);
        ssidEdit = findViewById(2131296860);
        findViewById(2131296808).setOnClickListener(this);
        findViewById(2131296663).setOnClickListener(this);
        //跳去系统wifi设置页面
        settingsText = findViewById(2131296706);
        settingsText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296706:
                Intent toSettingList = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(toSettingList);
                // The flag makes onResume read the SSID again when the user comes back, for
                // example after switching networks.
                returnedFromSettings = true;
                break;
            case 2131296663:
                Intent intent = new Intent(context, PermissionGuideActivity.class);
                startActivity(intent);
                returnedFromSettings = true;
                break;
            case 2131296808:
                // The SSID read from the system is sent, not the text in ssidEdit. The password is
                // sent as entered.
                String configJson = BluetoothUtils.buildWifiConfigJson(ssid, passwordEdit.getText().toString());
                Log.e("HotelMusicPanelWifiInfo", "onClick: sending wifi config");
                configurator.sendData(configJson);
                SimpleHUD.showLoadingMessage(context, getString(2131756156), false);
                // The timeout starts at send time, not at connect, so the two minutes cover
                // sending, discovery and binding together.
                handler.postDelayed(timeoutTask, 120000L);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "BlueToothConfigOk":
                Log.e("HotelMusicPanelWifiInfo", "onMyReceive: BlueToothConfigOk");
                // The loading HUD stays up with new text while discovery runs in the current home.
                SimpleHUD.setMessage(context.getString(2131756333));
                GlobalData.soLib.deviceHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                break;
            case "deviceDiscoverNewResp":
                Log.e("HotelMusicPanelWifiInfo", "onMyReceive: deviceDiscoverNewResp");
                Bundle bundle = intent.getExtras();
                DiscoverDeviceInfo info = (DiscoverDeviceInfo) bundle.getSerializable("discoverDeviceInfo");
                // Only GUOGEE results are considered, and only until a bind request has been sent.
                if (waitingForDiscovery && info.getMainType() == DeviceMainType.GUOGEE) {
                    // only react to the panel that was configured over bluetooth
                    if (deviceAddress.replace(":", "").toLowerCase().equals(info.getBtMac().toLowerCase())) {
                        // An unbound panel is bound to the current home and room; the HUD and the
                        // timeout stay until "deviceHomeSetOk" or "deviceHomeSetFail" arrives.
                        if (info.getDiscoverEnum() == DiscoverType.NO_HOME) {
                            waitingForDiscovery = false;
                            GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId,
                                    GlobalData.currentRoom.mRoomId, info, "home", false);
                            GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                        } else if (info.getDiscoverEnum() == DiscoverType.MY_HOME) {
                            handler.removeCallbacks(timeoutTask);
                            SimpleHUD.dismiss();
                            DialogUtils.showTypedAlertDialog(context, 2131756350, DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, 2131756158, 2131756044);
                            GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                        } else if (info.getDiscoverEnum() == DiscoverType.OTHER_HOME) {
                            handler.removeCallbacks(timeoutTask);
                            SimpleHUD.dismiss();
                            DialogUtils.showTypedAlertDialog(context, 2131756344, DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                    }, null, false, 2131756158, 2131756044);
                            GlobalData.soLib.deviceHandle.stopDiscoverDevice();
                        }
                    }
                }
                break;
            case "deviceHomeSetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                finish();
                break;
            case "deviceHomeSetFail":
                // Re-armed so a later discovery result could bind again, although discovery itself
                // was stopped after the request.
                waitingForDiscovery = true;
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                DialogUtils.showTypedAlertDialog(context, 2131755985, DialogType.Common,
                        new OnDialogBtnClickListenerImp(), null, false, 2131756158, 2131756044);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            // Cleared before updateWifiSsid because that method's dialogs can set it again.
            returnedFromSettings = false;
            updateWifiSsid();
        }
    }

    /**
     * getSSID wraps a UTF-8 name in double quotes, which are stripped here, so "\"Lobby\"" becomes
     * Lobby; other values are used as they are. At most one dialog follows, and the location check
     * comes first.
     */
    public void updateWifiSsid() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String currentSsid = wifiManager.getConnectionInfo().getSSID();
        if (currentSsid.substring(0, 1).equals("\"") && currentSsid.substring(currentSsid.length() - 1).equals("\"")) {
            ssid = currentSsid.substring(1, currentSsid.length() - 1);
        } else {
            ssid = currentSsid;
        }
        ssidEdit.setText(ssid);
        ssidEdit.setSelection(ssid.length());
        // With location services off, the dialog leads to location settings; the 5 GHz check runs
        // only when location is on.
        if (!NetWortUtil.isLocationEnabled(this)) {
            DialogUtils.showAlertDialog(this, getString(2131756777), getString(2131756776), new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    returnedFromSettings = true;
                }
            }, null, true, 2131756560, 2131755178);
        } else if (NetWortUtil.is5GHzWifi(wifiManager)) {
            DialogUtils.showAlertDialog(this, context.getString(2131755741),
                    context.getString(2131755740), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            returnedFromSettings = true;
                        }
                    }, null, true, 2131756560, 2131755178);
        }
    }
}
