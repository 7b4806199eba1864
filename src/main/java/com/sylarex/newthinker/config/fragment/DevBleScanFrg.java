/*
 * First step of the Bluetooth setup flow in BleConfigAty. It makes sure location and Bluetooth are
 * usable, then scans for a BLE advertisement carrying the marker for the device type being added.
 * bindView starts a chain of checks, and each check may detour through a system screen or
 * permission prompt before resuming in onActivityResult or onRequestPermissionsResult. The first
 * accepted record stops the scan and posts message 0, whose handler builds the activity's
 * BleConfigHelper and connects. Message 3 moves a LocationBase setup to page 1 after refreshing
 * the Wi-Fi page. onDestroy stops scanning and then tears down the helper and handler.
 */
package com.sylarex.newthinker.config.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.HotelMusicPanelInfo;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.config.BleConfigHelper;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class DevBleScanFrg extends BaseFragment {
    private BleConfigAty configActivity;
    private Button scanButton;
    private List<HotelMusicPanelInfo> devices = new ArrayList<>();
    private RecyclerView recyclerView;
    private CommonAdapter<HotelMusicPanelInfo> adapter;
    private BluetoothLeScanner scanner;
    private boolean scanning;
    /**
     * The Wi-Fi page to refresh when message 3 arrives. With the no-argument constructor it stays
     * null, and the pager still moves but the SSID is not re-read.
     */
    private DevBleConfigFrg configFrg;


    public DevBleScanFrg() {

    }

    public DevBleScanFrg(DevBleConfigFrg configFrg) {
        this.configFrg = configFrg;
    }

    /**
     * Disconnects and closes any helper, drops every pending message and runnable (including the
     * 60-second scan stop), then nulls the handler. The scan callbacks test for null, so results
     * arriving after this are ignored.
     */
    private void release() {
        if (configActivity.bleConfigHelper != null) {
            configActivity.bleConfigHelper.disconnect();
            configActivity.bleConfigHelper.close();
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, as when the prompt is interrupted, counts as a refusal and
            // closes the activity.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(configActivity, R.string.tip_without_permission_ble);
                configActivity.finish();
            } else {
                checkBluetoothAndScan();
            }
        }
    }

    /**
     * Message 0 is posted by onScanResult after bluetoothDevice is stored. It creates a fresh
     * BleConfigHelper that is given this same handler and the device type, and connects to the
     * stored address only if initialize returns true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    configActivity.bleConfigHelper = new BleConfigHelper(configActivity, handler, configActivity.deviceType);
                    if (configActivity.bleConfigHelper.initialize()) {
                        configActivity.bleConfigHelper.connect(configActivity.bluetoothDevice.getAddress());
                    }
                    break;
                // Only a LocationBase setup reacts to message 3. The Wi-Fi page reads the current
                // SSID before the pager shows it at index 1; other types do nothing here.
                case 3:
                    if (configActivity.deviceType == AddDevType.LocationBase.ordinal()) {
                        if (configFrg != null) {
                            configFrg.refreshSsid();
                        }
                        configActivity.viewPager.setCurrentItem(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (handler == null) {
                return;
            }
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (handler == null) {
                return;
            }
            // The raw advertisement bytes become a hex string. A match needs the marker 9d14 at an
            // index above 0, so a string that starts with the marker is skipped.
            byte[] data = result.getScanRecord().getBytes();
            String struuid = BluetoothUtils.bytesToHexString(data);
            int j = struuid.indexOf("9d14");
            Log.e("DevBleScanFrg", " struuid:" + struuid);
            if (j > 0) {
                // the digit after the "9d14" marker tells which kind of device advertises
                switch (AddDevType.values()[configActivity.deviceType]) {
                    case LocationBase:
                        // Takes the second character after the marker. In ...9d1408..., with j at
                        // the 9, index j+4 holds 0 and j+5 holds 8, so i is 8 and the record is
                        // accepted for LocationBase. A non-digit character fails the pattern and
                        // the record is dropped.
                        String pingString = struuid.substring(j + 5, j + 6);
                        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
                        if (pattern.matcher(pingString).matches()) {
                            int i = Integer.valueOf(pingString).intValue();
                            if (i != 8) {
                                return;
                            } else {
                                break;
                            }
                        } else {
                            return;
                        }
                    case LocationPart:
                        String details = struuid.substring(j + 5, j + 6);
                        Pattern digitPattern = Pattern.compile("^[-\\+]?[\\d]*$");
                        if (digitPattern.matcher(details).matches()) {
                            int i = Integer.valueOf(details).intValue();
                            if (i != 9) {
                                return;
                            }

                            // A LocationPart record also needs 9 in that position. Its hex
                            // characters from index 34 up to index data.length must not equal 28
                            // zeros; the end index is the byte count, so a 62-byte record compares
                            // characters 34 to 61.
                            String recordTail = struuid.substring(34, data.length);
                            if (recordTail.equals("0000000000000000000000000000"))
                            {
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    // Any other device type is accepted as soon as the marker is found.
                    default:
                        break;
                }
                Log.e("DevBleScanFrg", " struuid:" + struuid);
                // Scanning stops at the first accepted record, so only that device is stored and
                // connected. The 60-second stop posted earlier stays pending until it runs or
                // release removes it.
                scanning = false;
                scanner.stopScan(scanCallback);
                configActivity.bluetoothDevice = result.getDevice();
                Log.e("DevBleScanFrg", " struuid:" + struuid + ",name:" + configActivity.bluetoothDevice.getName() + " ,addr:" + configActivity.bluetoothDevice.getAddress());
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        }
    };

    @Override
    protected void bindView(View rootView2) {
        recyclerView = (RecyclerView) rootView2.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new CommonAdapter<HotelMusicPanelInfo>(activity, R.layout.item_ble_device, devices) {
            @Override
            public void convert(ViewHolder holder, HotelMusicPanelInfo s, final int position) {

            }
        };
        recyclerView.setAdapter(adapter);

        scanButton = (Button) rootView2.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);

        // The tip block shown depends on the device type: HotelMusicPanel and LocationBase each
        // get their own, and every other type gets the default.
        if (configActivity.deviceType == AddDevType.HotelMusicPanel.ordinal()) {
            rootView2.findViewById(R.id.layout_connector_type_tip).setVisibility(View.VISIBLE);
        } else if (configActivity.deviceType == AddDevType.LocationBase.ordinal()) {
            rootView2.findViewById(R.id.layout_connector_location_tip).setVisibility(View.VISIBLE);
        } else {
            rootView2.findViewById(R.id.layout_connector_default).setVisibility(View.VISIBLE);
        }

        // On API 23 and later, scanning waits for the GPS provider and coarse location permission.
        // The permission answer returns in onRequestPermissionsResult with code 1, and the return
        // from location settings in onActivityResult with code 0. Earlier versions go straight to
        // the Bluetooth checks.
        if (Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = (LocationManager) configActivity.getSystemService
                    (Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(configActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);
                } else {
                    checkBluetoothAndScan();
                }
            } else { // GPS定位没有开启
                ToastUtils.show(activity, R.string.open_location_tip);
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
            }
        } else {
            checkBluetoothAndScan();
        }

    }

    @Override
    public void initData() {

    }


    @Override
    public View createView(LayoutInflater inflater) {
        configActivity = (BleConfigAty) activity;
        return inflater.inflate(R.layout.frg_ble_devices, null);
    }


    /**
     * Closes the activity if the hardware lacks BLE. A missing adapter only shows a toast and
     * leaves the screen without scanning. When Bluetooth is off, the answer to the enable prompt
     * returns in onActivityResult with code 1.
     */
    public void checkBluetoothAndScan() {
        // check bluetooth feature
        if (!configActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(configActivity, R.string.ble_not_support);
            activity.finish();
            return;
        }

        // get bluetooth manager
        final BluetoothManager bluetoothManager = (BluetoothManager) configActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        configActivity.bluetoothAdapter = bluetoothManager.getAdapter();
        if (configActivity.bluetoothAdapter == null) {
            ToastUtils.show(configActivity, R.string.bluetooth_not_supported);
            return;
        }
        // enable bluetooth
        if (!configActivity.bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        } else {
            scanLeDevices(true); // start scanning
        }
    }

    /**
     * Each enable posts a runnable that stops the scan after 60000 ms. API 21 and later use the
     * BluetoothLeScanner, fetched once and reused, with scanCallback; older versions use the
     * adapter's startLeScan with leScanCallback. Passing false stops a scan only on API 21 and
     * later.
     */
    public void scanLeDevices(final boolean enable) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (scanner == null) {
                scanner = configActivity.bluetoothAdapter.getBluetoothLeScanner();
            }
            if (enable) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        scanner.stopScan(scanCallback);
                    }
                }, 60000);
                scanning = true;
                scanner.startScan(scanCallback);
            } else {
                scanning = false;
                scanner.stopScan(scanCallback);
            }
        } else {
            if (enable) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        configActivity.bluetoothAdapter.stopLeScan(leScanCallback);
                    }
                }, 60000);
                scanning = true;
                configActivity.bluetoothAdapter.startLeScan(leScanCallback);
            }
        }
    }

    public void stopScanning() {
        Log.e("DevBleScanFrg", " mScanning:::::::" + scanning);
        // The flag stops a scan that a match or the 60-second runnable has already ended from
        // being stopped again. On API 21 and later it also guarantees that scanner was assigned.
        if (scanning) { // stop scanning when user leave
            scanning = false;
            if (Build.VERSION.SDK_INT >= 21) {
                scanner.stopScan(scanCallback);
            } else {
                configActivity.bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // If GPS is still off after the settings screen, nothing further happens and no scan
            // starts.
            LocationManager locationManager = (LocationManager) configActivity.getSystemService
                    (Context.LOCATION_SERVICE);
            // 判断GPS模块是否开启
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(configActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);
                } else {
                    checkBluetoothAndScan();
                }
            }
        }

        if (requestCode == 1) {
            // If Bluetooth is still off after the enable prompt, a dialog appears whose OK button
            // closes the activity.
            if (!configActivity.bluetoothAdapter.isEnabled()) {
                DialogUtils.showTypedAlertDialog(configActivity, R.string.bluetooth_not_enabled,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                activity.finish();
                            }
                        }, null, false, R.string.text_ok, R.string.text_cancel);
            } else {
                scanLeDevices(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // stopScanning runs first while the scanner and adapter are still reachable. release then
        // disconnects the helper and nulls the handler, which also silences any late scan
        // callbacks.
        stopScanning();
        release();
        super.onDestroy();

    }
}
