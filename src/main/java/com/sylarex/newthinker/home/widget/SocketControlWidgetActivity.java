/*
 * Shows a one-button power switch for the plug device in GlobalData.editHost. The plug state is
 * read from plugHandle on start and again whenever a control or state broadcast names this device,
 * and each read is followed by redrawing the power icon. A press toggles the first outlet by
 * sending a PlugCtrlState holding the inverse of its current state. Nothing is sent if the device
 * reports offline or no state is loaded. The icon changes only when a later broadcast delivers the
 * new state, not on the press itself.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

public class SocketControlWidgetActivity extends BaseActivity {

  private ImageView deviceIcon, powerButton;
  private TextView deviceName;
  private Button closeButton;
  /**
   * Last plug state read; while null, presses send nothing.
   */
  private PlugCtrlBackInfo plugState;

  private void updatePowerIcon() {
    // A state not loaded yet leaves the icon as it is, as onClick sends nothing then.
    if (plugState == null) {
      return;
    }
    if (plugState.getPlugOneState()) {
      powerButton.setImageResource(R.drawable.icon_widget_power_on);
    } else {
      powerButton.setImageResource(R.drawable.icon_widget_power_off);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_socket_control);
    // Both actions lead to re-reading the plug state for this device in onMyReceive.
    IntentFilter filter = new IntentFilter();
    filter.addAction("deviceStateCtrlOk");
    filter.addAction("thinkerSubStateOk");
    setBroadcastRegister(filter);
    initView();
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.anim_activity_up);
  }

  @Override
  public void initView() {
    powerButton = (ImageView) findViewById(R.id.power_button);
    closeButton = (Button) findViewById(R.id.close_btn);
    deviceIcon = (ImageView) findViewById(R.id.device_icon);
    deviceName = (TextView) findViewById(R.id.device_name);

    closeButton.setOnClickListener(this);
    powerButton.setOnClickListener(this);
    refreshInfo();

    plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId,
        GlobalData.editHost.mDeviceId);
    updatePowerIcon();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId()) {
      case R.id.close_btn:
        DeviceUtils.openDeviceDetail(context, false);
        finish();
        break;
      case R.id.power_button:
        // Connection state is checked on each press; an offline device gets a toast and no
        // command.
        if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
          ToastUtils.show(context, R.string.tip_device_offline);
        } else {
          if (plugState != null) {
            // The fifth argument carries the new outlet value: if outlet one reads on, false is
            // sent, and if off, true; the other seven arguments are fixed.
            PlugCtrlState newPlugCtrlState = new PlugCtrlState(
                true,
                false,
                false,
                false,
                !plugState.getPlugOneState(),
                false,
                false,
                false);
            GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, newPlugCtrlState);
          }
        }
        break;
    }
  }

  private void refreshInfo() {
    deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
    deviceName.setText(GlobalData.editHost.mName);

    plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
  }

  @Override
  public void onMyReceive(Intent intent) {
    super.onMyReceive(intent);
    switch (intent.getAction()) {
      case "deviceStateCtrlOk": {
        // Broadcasts for other devices are ignored; a missing deviceId extra reads as 0.
        int deviceId = intent.getExtras().getInt("deviceId");
        if (GlobalData.editHost.mDeviceId == deviceId) {
          plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId,
              GlobalData.editHost.mDeviceId);
          updatePowerIcon();
        }
        break;
      }
      case "thinkerSubStateOk": {
        int deviceId = intent.getExtras().getInt("deviceId");
        // Same filter and refresh as for a control result, so any state change of this device
        // updates the icon.
        if (GlobalData.editHost.mDeviceId == deviceId) {
          plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId,
              GlobalData.editHost.mDeviceId);
          updatePowerIcon();
        }
        break;
      }
    }
  }
}
