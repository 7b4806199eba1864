/*
 * Finds the first BLE device named with the "jzs-" prefix, connects to it through BleConfigHelper,
 * and on the upgrade button sends an OTA start message. Progress after that is shown from
 * broadcasts. onResume runs the location, permission and Bluetooth checks, then starts a legacy LE
 * scan whose callback builds the helper just once, guarded by ready. sendOtaStart posts a 5 s
 * timeout runnable on handler, which the "no upgrade" and "download start" broadcasts remove.
 * finish disconnects and closes the helper and removes the timeout.
 */
package com.sylarex.newthinker.hotel.music;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleConfigHelper;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

public class HotelMusicPanelFirmwareUpgradeActivity extends BaseActivity {

  private BluetoothAdapter bluetoothAdapter;
  private boolean scanning = false;
  /**
   * Set true on the first matching scan result, before initialize() returns, so later results
   * never build a second helper whether or not initialization succeeded. It also gates
   * sendOtaStart.
   */
  private boolean ready = false;
  private BleConfigHelper musicPanelConfig;
  private Button upgradeButton;
  /**
   * Since onResume repeats all checks, these flags keep the permission request and the Bluetooth
   * enable prompt to a single showing each.
   */
  private boolean permissionRequested = false;
  private boolean bluetoothPromptShown = false;
  /**
   * Timeout shown when the device does not answer the OTA start within 5 s; the context check
   * skips it if the context has been cleared.
   */
  Runnable runnable = new Runnable() {
    public void run() {
      if (context != null) {
        SimpleHUD.showErrorMessage(context, getString(R.string.text_firmware_upgrade_failed_operation_timeout), true);
      }
    }
  };
  /**
   * The scan is not stopped on a match; it keeps reporting until onStop, and ready makes the later
   * reports no-ops.
   */
  final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      if (device.getName() != null && device.getName().startsWith("jzs-")) {
        if (!ready) {
          ready = true;
          // The helper is given handler and the ordinal of AddDevType.HotelMusicPanel; a
          // connecting HUD appears only when initialize() succeeds.
          musicPanelConfig = new BleConfigHelper(context, handler, AddDevType.HotelMusicPanel.ordinal());
          if (musicPanelConfig.initialize()) {
            SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_connecting), true);
            musicPanelConfig.connect(device.getAddress());
          }
        }
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("HotelMucisPanelFirmware", "onCreate: ");
    setContentView(R.layout.activity_hotel_music_firmware_upgrade);
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("firmwareNoUpgrade");
    mFilter.addAction("firmwareDownloadStart");
    mFilter.addAction("firmwareDownloadFail");
    mFilter.addAction("firmwareInstallStart");
    mFilter.addAction("firmwareInstallFail");
    setBroadcastRegister(mFilter);
    initView();
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopScan();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // This runs on every resume, so returning from location settings or the Bluetooth prompt
    // repeats the permission, location and Bluetooth checks. The permission request and the
    // Bluetooth prompt are each shown only once.
    if (Build.VERSION.SDK_INT >= 23) {
      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      if (gps) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          if (!permissionRequested) {
            permissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
          }
        } else {
          checkBluetoothState();
        }
      } else {
        // Unlike the permission request, this dialog has no once-only flag, so it appears on every
        // resume while GPS is off.
        DialogUtils.showTypedAlertDialog(context, R.string.text_location_is_resolve_wakeup_bluetooth, DialogType.Common, new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1101);
          }
        }, null, true, R.string.text_to_set, R.string.text_cancel);
      }
    } else {
      checkBluetoothState();
    }

  }

  private void checkBluetoothState() {
    Log.e("HotelMucisPanelFirmware", "initBlueTooth: ");
    //判断是否支持BLE
    if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      DialogUtils.showTypedAlertDialog(context, R.string.text_mobile_not_support_ble, DialogType.Common, new OnDialogBtnClickListenerImp() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          super.onClick(dialog, which);
          finish();
        }
      }, null, false, R.string.text_ok, R.string.text_cancel);
    } else {
      final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
      bluetoothAdapter = bluetoothManager.getAdapter();
      // Once the prompt has been shown, a still-disabled adapter leaves the screen idle on later
      // resumes, with no scan and no prompt.
      if (!bluetoothAdapter.isEnabled()) {
        Log.e("HotelMucisPanelFirmware", "initBlueTooth: ! isEnabled");
        if (!bluetoothPromptShown) {
          bluetoothPromptShown = true;
          Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
          startActivityForResult(enableBtIntent, 1102);
        }
      } else {
        Log.e("HotelMucisPanelFirmware", "initBlueTooth: isEnabled");
        // Runs on every resume with Bluetooth on; onStop stopped the earlier scan, so only one
        // scan is registered at a time.
        startScan();
      }
    }
  }

  private void startScan() {
    Log.e("HotelMucisPanelFirmware", "startScan: ");
    if (bluetoothAdapter != null) {
      scanning = true;
      bluetoothAdapter.startLeScan(leScanCallback);
    }
  }

  @Override
  public void finish() {
    super.finish();
    if (musicPanelConfig != null) {
      musicPanelConfig.disconnect();
      musicPanelConfig.close();
    }
    handler.removeCallbacks(runnable);
  }

  @Override
  public void initView() {
    Log.e("HotelMucisPanelFirmware", "initView: ");
    upgradeButton = findViewById(R.id.button_upgrade);
    upgradeButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.button_upgrade) {
      sendOtaStart();
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    switch (intent.getAction()) {
      // The device reported no newer firmware, so the checking HUD and the timeout are cleared.
      case "firmwareNoUpgrade":
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        DialogUtils.showTypedAlertDialog(context, R.string.text_firmware_is_newest, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_ok, R.string.text_cancel);
        break;
      // A reply arrived, so the timeout is dropped and the HUD switches to downloading.
      case "firmwareDownloadStart":
        handler.removeCallbacks(runnable);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_firmware_is_downloading), true);
        break;
      case "firmwareDownloadFail":
        SimpleHUD.dismiss();
        DialogUtils.showTypedAlertDialog(context, R.string.text_firmware_download_failed, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_ok, R.string.text_cancel);
        break;
      // These later stages do not touch the timeout, which by then has already been removed by the
      // download-start case.
      case "firmwareInstallStart":
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_device_is_upgrade_sending), true);
        break;
      case "firmwareInstallFail":
        // Any install failure ends the screen once the dialog is confirmed, which also releases
        // the helper through finish.
        DialogUtils.showTypedAlertDialog(context, R.string.text_device_is_upgrade_send_fail, DialogType.Common, new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            finish();
          }
        }, null, false, R.string.text_ok, R.string.text_cancel);
        break;
      default:
        break;
    }
  }

  private void sendOtaStart() {
    // Ignored until a device was found and a helper created; repeated taps post the timeout again
    // without removing the earlier one.
    if (ready && musicPanelConfig != null) {
      String json = "{\"msgType\": \"OTA\",\"msgDate\": {\"data\": \"start\"}}";
      Log.e("HotelMucisPanelFirmware", "onClick: json = " + json);
      musicPanelConfig.sendData(json);
      SimpleHUD.showLoadingMessage(context, getString(R.string.text_device_is_upgrade_checking), true);
      // 5秒内无回应则提示超时
      handler.postDelayed(runnable, 5000);
    }
  }

  /**
   * scanning becomes true only after bluetoothAdapter was set, so the adapter is available
   * whenever the stop call runs.
   */
  public void stopScan() {
    if (scanning) {
      scanning = false;
      bluetoothAdapter.stopLeScan(leScanCallback);
    }
  }
}
