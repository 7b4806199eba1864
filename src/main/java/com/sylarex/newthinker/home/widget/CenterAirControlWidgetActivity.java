/*
 * Shows a panel for one central air conditioner unit held in GlobalData.editHost and sends changes
 * through the library's air conditioner handle. initView binds the views, puts editHost alone into
 * targetDevices, looks up the matching manager device and draws the current state. setupView reads
 * a fresh AirConState for the home and device each time it runs. onClick reads its own fresh
 * state, works out the next temperature, power, mode or speed, and passes that to the handle with
 * the manager's id and targetDevices, but it does not redraw. The screen is redrawn only by
 * setupView, which runs at start and whenever the broadcast registered in onCreate arrives.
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
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;

import java.util.ArrayList;

public class CenterAirControlWidgetActivity extends BaseActivity {
    private TextView targetTempText;
    private TextView roomTempText;
    private TextView deviceName;
    private TextView powerOffLabel;
    private ImageView speedIcon;
    private ImageView modeIcon;
    private ImageView deviceIcon;
    private ImageView tempUpButton;
    private ImageView tempDownButton;
    private ImageView powerButton;
    private ImageView modeButton;
    private ImageView speedButton;
    private Button closeButton;
    /**
     * Its id goes with every command. It stays null when no device matches, and onClick then
     * ignores every button except close.
     */
    private DeviceInfo acManageDevice;
    /**
     * Holds only editHost; each command addresses this list.
     */
    private ArrayList<DeviceInfo> targetDevices;

    private void updateStateIcons(AirConState tmpAirConState, ImageView modeView, ImageView speedView) {
        // Only these mode and speed values set an image. Nothing is cleared first, so any other
        // value leaves the view's previous background in place.
        switch (tmpAirConState.mAirConMode) {
            case COOLING:
                modeView.setBackgroundResource(2131232325);
                break;
            case HEATING:
                modeView.setBackgroundResource(2131232326);
                break;
            case AIR_SUPPLY:
                modeView.setBackgroundResource(2131232328);
                break;
            case DRYING:
                modeView.setBackgroundResource(2131232327);
                break;
            default:
                break;
        }
        switch (tmpAirConState.mAirConSpeed) {
            case HIGH:
                speedView.setBackgroundResource(2131232335);
                break;
            case MEDIUM:
                speedView.setBackgroundResource(2131232334);
                break;
            case LOW:
                speedView.setBackgroundResource(2131232333);
                break;
            default:
                break;
        }
    }

    private void findAcManageDevice() {
        // This picks the first SYLAREX AC_MANAGE device in the home whose mMd5 equals the mMd5 of
        // editHost. If none matches, acManageDevice stays null.
        for (DeviceInfo info : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if ((info.mMainType == DeviceMainType.SYLAREX)
                    && (DeviceUtils.toSylarexType(info.mSubType) == SylarexType.AC_MANAGE)
                    && (info.mMd5.equals(GlobalData.editHost.mMd5))) {
                acManageDevice = info;
                break;
            }
        }
    }

    private void setupView() {
        AirConState airCtrlState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // A true mPower shows the target and room temperatures and the icons; false shows dashes
        // in both and clears the icons.
        if (airCtrlState.mPower) {
            powerOffLabel.setVisibility(View.GONE);
            targetTempText.setText(String.valueOf(airCtrlState.mAirConTemperature));
            roomTempText.setText(String.valueOf(airCtrlState.mRoomTemperature));
            updateStateIcons(airCtrlState, modeIcon, speedIcon);
        } else {
            powerOffLabel.setVisibility(View.VISIBLE);
            targetTempText.setText("--");
            roomTempText.setText("--");
            modeIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation is set right after super.finish so it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.widget_exit_slide_down);
    }

    @Override
    public void initView() {
        this.closeButton = (Button) this.findViewById(R.id.btn_close);
        this.deviceIcon = (ImageView) this.findViewById(R.id.iv_device_icon);
        this.deviceName = (TextView) this.findViewById(R.id.tv_device_name);
        this.tempUpButton = (ImageView) this.findViewById(R.id.iv_temp_up);
        this.tempDownButton = (ImageView) this.findViewById(R.id.iv_temp_down);
        this.powerButton = (ImageView) this.findViewById(R.id.iv_power);
        this.modeButton = (ImageView) this.findViewById(R.id.iv_mode);
        this.speedButton = (ImageView) this.findViewById(R.id.iv_air_speed);
        this.targetTempText = (TextView) this.findViewById(R.id.tv_set_temp);
        this.roomTempText = (TextView) this.findViewById(R.id.tv_room_temp);
        this.speedIcon = (ImageView) this.findViewById(R.id.iv_speed);
        this.modeIcon = (ImageView) this.findViewById(R.id.iv_mode_icon);
        this.powerOffLabel = (TextView) this.findViewById(R.id.tv_power_off_label);
        this.closeButton.setOnClickListener(this);
        this.tempUpButton.setOnClickListener(this);
        this.tempDownButton.setOnClickListener(this);
        this.powerButton.setOnClickListener(this);
        this.modeButton.setOnClickListener(this);
        this.speedButton.setOnClickListener(this);
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(context, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);

        // Built once here and reused unchanged by every command in onClick.
        targetDevices = new ArrayList<>();
        targetDevices.add(GlobalData.editHost);

        // This must run before any click, because onClick ignores every click except close while
        // no manager device is set.
        findAcManageDevice();

        // Draws the state read at start; later redraws come from the broadcast handler.
        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With no manager device, every click except close does nothing.
        if (acManageDevice == null && v.getId() != R.id.btn_close) {
            return;
        }
        // State is read again on every click, so each change starts from the values the handle
        // reports now, not from the screen.
        AirConState airCtrlState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // An offline unit blocks every button except close and shows a toast.
        if (airCtrlState.mOnline == DevConnectState.OFFLINE) {
            if (v.getId() != R.id.btn_close) {
                ToastUtils.show(context, 2131756329);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.iv_temp_up:
                // Temperature steps by one within 16 to 30: 29 sends 30, while at 30 the command
                // sends 30 again.
                if (airCtrlState.mAirConTemperature < 30) {
                    airCtrlState.mAirConTemperature++;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId,
                        targetDevices,
                        airCtrlState.mAirConTemperature);
                break;
            case R.id.iv_temp_down:
                // 17 sends 16, while at 16 the command sends 16 again.
                if (airCtrlState.mAirConTemperature > 16) {
                    airCtrlState.mAirConTemperature--;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId,
                        targetDevices,
                        airCtrlState.mAirConTemperature);
                break;
            case R.id.iv_power:
                // The requested power is the opposite of the current flag: on sends false, off
                // sends true.
                boolean isPowerOn = airCtrlState.mPower ? false : true;
                GlobalData.soLib.airConHandle.airConPower(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                        isPowerOn);
                break;
            case R.id.iv_mode:
                // Mode cycles through ordinals 0 to 3 and wraps, so 3 becomes 0. The next value is
                // then taken from AirConModeType.values() by that index.
                int modeInt = airCtrlState.mAirConMode.ordinal();
                if (modeInt == 3) {
                    modeInt = 0;
                } else {
                    modeInt++;
                }
                GlobalData.soLib.airConHandle.airConMode(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                        AirConModeType.values()[modeInt]);
                break;
            case R.id.iv_air_speed:
                // Speed cycles through ordinals 0 to 2 and wraps, so 2 becomes 0, then maps back
                // through AirConSpeedType.values().
                int speedInt = airCtrlState.mAirConSpeed.ordinal();
                if (speedInt == 2) {
                    speedInt = 0;
                } else {
                    speedInt++;
                }
                GlobalData.soLib.airConHandle.airConSpeed(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                        AirConSpeedType.values()[speedInt]);
                break;
            case R.id.btn_close:
                // Close opens the device detail screen and then finishes this panel.
                DeviceUtils.openDeviceDetail(context, false);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493036);
        IntentFilter filter = new IntentFilter();
        // This action is the only one handled in onMyReceive, and it is what redraws the panel
        // after commands sent from onClick.
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Rereads the state from the handle and redraws both temperatures and the icons.
                setupView();
                break;
            default:
                break;
        }
    }
}
