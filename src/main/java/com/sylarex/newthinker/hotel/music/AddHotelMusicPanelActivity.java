/*
 * Scans for Bluetooth LE devices whose advertised name starts with "jzs-", lists each device once
 * by address, and opens HotelMusicPanelWifiInfoSetActivity with the address of the tapped row. On
 * API 23 and later, onStart first checks the GPS provider and the coarse-location permission; the
 * permission result re-enters checkBluetoothState. checkBluetoothState either asks to enable
 * Bluetooth or calls startScan. startScan clears the shared devices list, starts the 60 s status
 * countdown and registers the API 21+ scanner callback or the older LeScanCallback. Each new
 * device is appended to that list and followed by a handler message that refreshes the adapter.
 * onStop and the rescan button cancel the countdown and stop the scan, and a "deviceHomeSetOk"
 * broadcast closes the screen.
 */
package com.sylarex.newthinker.hotel.music;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HotelMusicPanelInfo;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddHotelMusicPanelActivity extends BaseActivity {

  private BluetoothAdapter bluetoothAdapter;
  private TextView statusText;
  private RecyclerView recyclerView;
  private CommonAdapter<HotelMusicPanelInfo> adapter;
  private Button rescanButton;
  /**
   * Backing list that the adapter displays directly: the scan callbacks append to it, startScan
   * clears it, and item clicks index into it by position, so row positions and list indices must
   * stay in step.
   */
  private List<HotelMusicPanelInfo> devices = new ArrayList<>();
  /**
   * Set only by startScan after the adapter was found, and cleared by stopScan, so stopping twice
   * or before any scan is a no-op.
   */
  private boolean scanning = false;
  /**
   * Grows by one per countdown tick; the status shows dotCount % 4 dots, so after 5 ticks it shows
   * one dot, cycling through 0 to 3.
   */
  private int dotCount = 0;
  /**
   * Both callbacks are kept because stopping a scan requires the same callback instance that
   * started it.
   */
  private ScanCallback scanCallback;
  private BluetoothAdapter.LeScanCallback leScanCallback;
  /**
   * Ticks about once a second for 60 s to animate the status text; on finish it only changes the
   * text, and the scan itself runs until stopScan.
   */
  private CountDownTimer scanTimer = new CountDownTimer(60000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      updateScanProgress();
    }

    @Override
    public void onFinish() {
      onScanFinished();
    }
  };

  /**
   * Scan callbacks send what == 0 messages here, so the list refresh runs on the thread that
   * created this handler rather than inside the callback.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        Log.e("AddHotelMucisPanelActiv", "handleMessage: 000");
        adapter.notifyDataSetChanged();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.e("AddHotelMucisPanelActiv", "onCreate: ");
    setContentView(R.layout.activity_add_hotel_music_panel);
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("deviceHomeSetOk");
    setBroadcastRegister(mFilter);
    initView();
  }

  @Override
  protected void onStart() {
    Log.e("AddHotelMucisPanelActiv", "onStart: ");
    super.onStart();
    // BLE scan results need location access from API 23 on, so the location service and permission
    // are checked before Bluetooth.
    if (Build.VERSION.SDK_INT >= 23) {
      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      if (gps) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          Log.e("AddHotelMucisPanelActiv", "onStart: 没有定位权限");
          // Request code 1 is the case handled in onRequestPermissionsResult, which continues to
          // checkBluetoothState on grant.
          requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
          checkBluetoothState();
        }
      } else {
        // Only the GPS provider is tested; while it is off, this dialog is shown instead of
        // scanning, on every start.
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

  /**
   * Called from the countdown's onFinish; cancelling the already finished timer is harmless, and
   * the scan is left running.
   */
  private void onScanFinished() {
    scanTimer.cancel();
    statusText.setText(R.string.text_scan_finished);
  }

  private void updateScanProgress() {
    StringBuilder builder = new StringBuilder();
    builder.append(context.getString(R.string.text_scanning));
    dotCount++;
    for (int i = 0; i < dotCount % 4; i++) {
      builder.append(".");
    }
    statusText.setText(builder.toString());
  }

  private void checkBluetoothState() {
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
      // When Bluetooth is off, the system enable prompt is shown and no scan starts here.
      if (!bluetoothAdapter.isEnabled()) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 1102);
      } else {
        startScan();
      }
    }
  }

  private void startScan() {
    if (bluetoothAdapter != null) {
      // start() on a running CountDownTimer does not reset it, which is why rescan cancels it
      // first.
      scanTimer.start();
      scanning = true;
      // Clearing and notifying before scanning makes a rescan start from an empty list instead of
      // showing stale devices.
      devices.clear();
      adapter.notifyDataSetChanged();
      if (Build.VERSION.SDK_INT >= 21) {
        // The callback is assigned inline so stopScan can later pass this same instance.
        bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback = new ScanCallback() {
          @Override
          public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Devices with no name or with any other prefix are ignored.
            if (result.getDevice().getName() != null && result.getDevice().getName().startsWith("jzs-")) {
              HotelMusicPanelInfo deviceInfo = new HotelMusicPanelInfo();
              deviceInfo.mName = result.getDevice().getName();
              deviceInfo.mAddress = result.getDevice().getAddress();
              // Advertisements repeat throughout a scan, so each result is matched by address
              // against the list; TextUtils.equals also treats two null addresses as equal.
              // Without this check, one panel would fill the list with copies.
              boolean isExit = false;
              for (HotelMusicPanelInfo device : devices) {
                if (TextUtils.equals(device.mAddress, deviceInfo.mAddress)) {
                  isExit = true;
                  break;
                }
              }
              if (!isExit) {
                Log.e("AddHotelMucisPanelActiv", "onLeScan: " + result.getDevice().getName() + " ;  address = " + result.getDevice().getAddress());
                devices.add(deviceInfo);
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
              }
            }
          }
        });
      } else {
        Log.e("AddHotelMucisPanelActiv", "startScan: 20");
        // Pre-API 21 path; it applies the same name filter and address de-duplication as the
        // scanner callback above.
        bluetoothAdapter.startLeScan(leScanCallback = new BluetoothAdapter.LeScanCallback() {
          @Override
          public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getName() != null && device.getName().startsWith("jzs-")) {
              HotelMusicPanelInfo deviceInfo = new HotelMusicPanelInfo();
              deviceInfo.mName = device.getName();
              deviceInfo.mAddress = device.getAddress();
              boolean isExit = false;
              for (HotelMusicPanelInfo knownDevice : devices) {
                if (TextUtils.equals(knownDevice.mAddress, deviceInfo.mAddress)) {
                  isExit = true;
                  break;
                }
              }
              if (!isExit) {
                Log.e("AddHotelMucisPanelActiv", "onLeScan: " + device.getName() + " ;  address = " + device.getAddress());
                devices.add(deviceInfo);
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
              }
            }
          }
        });
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 1:
        // An empty grantResults means the request was interrupted; it is treated like a denial and
        // leads to the app-settings dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          checkBluetoothState();
        } else if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
          DialogUtils.showTypedAlertDialog(context, R.string.text_need_location_permission, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              super.onClick(dialog, which);
              Intent intent = new Intent();
              // NEW_TASK is set because the intent is started through context.startActivity.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
              Uri uri = Uri.fromParts("package", context.getPackageName(), null);
              intent.setData(uri);
              context.startActivity(intent);
            }
          }, null, true, R.string.text_to_set, R.string.text_cancel);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    switch (intent.getAction()) {
      case "deviceHomeSetOk":
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Stops the countdown and the radio scan while hidden; onStart repeats the checks and starts a
    // fresh scan when the screen returns.
    scanTimer.cancel();
    stopScan();
  }

  public void stopScan() {
    // scanning is only set to true after bluetoothAdapter was found non-null, so the adapter is
    // available whenever this branch runs. The LE scanner is not: with Bluetooth turned off there
    // is none, and the system has already ended the scan.
    if (scanning) {
      scanning = false;
      if (Build.VERSION.SDK_INT >= 21) {
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
          scanner.stopScan(scanCallback);
        }
      } else {
        bluetoothAdapter.stopLeScan(leScanCallback);
      }

    }
  }

  @Override
  public void initView() {
    Log.e("AddHotelMucisPanelActiv", "initView: ");
    statusText = findViewById(R.id.text_status);
    recyclerView = findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    // The adapter is given the devices list itself rather than a copy, so the scan results appear
    // after notifyDataSetChanged without being passed again.
    adapter = new CommonAdapter<HotelMusicPanelInfo>(context, R.layout.list_item_hotel_musicpanel, devices) {
      @Override
      public void convert(ViewHolder holder, HotelMusicPanelInfo item, int position) {
        holder.setText(R.id.text_name, item.mName);
        holder.setText(R.id.text_address, item.mAddress);
      }
    };
    recyclerView.setAdapter(adapter);
    rescanButton = findViewById(R.id.button_re_scan);
    rescanButton.setOnClickListener(this);
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(context, HotelMusicPanelWifiInfoSetActivity.class);
        // The device address is the only data handed to the next screen.
        intent.putExtra("address", devices.get(position).mAddress);
        startActivity(intent);
      }
    }));
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == R.id.button_re_scan) {
      // Cancel first so that startScan restarts the 60 s countdown from the beginning, and stop
      // the running scan so that only the new one is left to stop later. The new scan goes
      // through the Bluetooth check again, which asks to turn Bluetooth on if it was turned off
      // since; before that check first ran (bluetoothAdapter still null) a rescan does nothing.
      scanTimer.cancel();
      stopScan();
      if (bluetoothAdapter != null) {
        checkBluetoothState();
      }
    }
  }
}
