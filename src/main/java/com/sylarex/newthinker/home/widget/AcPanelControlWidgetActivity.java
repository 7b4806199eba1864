/*
 * Shows and controls one AC panel device, GlobalData.editHost. On load and on each
 * "thinkerSubStateOk" broadcast, setupView reads the panel state from the library into acState and
 * draws either temperature, room temperature, mode and speed, or the off state. Each control
 * button edits acState in place, updates the matching views and sends the new state through
 * LibRcCodeUtil.controlAcPanel. The device's online state is fetched on every click, and all
 * buttons except back are blocked while it is offline.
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
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

public class AcPanelControlWidgetActivity extends BaseActivity {
    
    private Button backButton;
    private ImageView deviceIcon;
    private TextView deviceNameText;
    private TextView temperatureText;
    private TextView roomTemperatureText;
    private ImageView speedIcon;
    private ImageView modeIcon;
    private TextView offText;
    private ImageView temperatureUpButton;
    private ImageView temperatureDownButton;
    private ImageView powerButton;
    private ImageView modeButton;
    private ImageView speedButton;
    /**
     * Replaced by each setupView call, so a broadcast discards any local edits made since the last
     * load.
     */
    private AcPanelStateInfo acState;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_ac_panel);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        // The registered action reaches onMyReceive, which reloads the state.
        setBroadcastRegister(filter);
        initView();
        
    }
    
    // 设置View状态，供加载或刷新状态时调用
    private void setupView() {
        // State is read for the current home and the edited host's device id. When the power is
        // off, both temperatures show "--" and the mode and speed icons are cleared.
        acState = GlobalData.soLib.slaveHandle.
                getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        //更新信息
        if (acState.mPower) {
            offText.setVisibility(View.GONE);
            temperatureText.setText(String.valueOf(acState.mTemperature));
            roomTemperatureText.setText(String.valueOf(acState.mRoomTemperature));
            updateModeAndSpeedIcons(acState, modeIcon, speedIcon);
        } else {
            offText.setVisibility(View.VISIBLE);
            temperatureText.setText("--");
            roomTemperatureText.setText("--");
            modeIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
        }
    }

    @Override
    public void finish() {
        // The right-out animation applies to every finish, including the one after the back
        // button.
        super.finish();
        //设置activity退出动画效果
        overridePendingTransition(R.anim.hold, R.anim.activity_right_out);
    }

    @Override
    public void initView() {
        backButton = this.findViewById(R.id.back_btn);
        deviceIcon = this.findViewById(R.id.geak_icon);
        deviceNameText = this.findViewById(R.id.geak_name_text);
        temperatureUpButton = this.findViewById(R.id.jida_temp_plus_btn);
        temperatureDownButton = this.findViewById(R.id.jida_temp_down_btn);
        powerButton = this.findViewById(R.id.jida_power_btn);
        modeButton = this.findViewById(R.id.jida_mode_btn);
        speedButton = this.findViewById(R.id.jida_speed_btn);
        temperatureText = this.findViewById(R.id.jida_temp_text);
        roomTemperatureText = this.findViewById(R.id.jida_room_temp_text);
        speedIcon = this.findViewById(R.id.jida_speed_icon);
        modeIcon = this.findViewById(R.id.jida_mode_icon);
        offText = this.findViewById(R.id.jida_off_text);
        backButton.setOnClickListener(this);
        temperatureUpButton.setOnClickListener(this);
        temperatureDownButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);

        // 设置设备拟物化图标
        deviceIcon.setImageDrawable(
                DeviceUtils.getDeviceDrawable(context, GlobalData.editHost));
        deviceNameText.setText(GlobalData.editHost.mName);
        // 加载设置信息
        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The online state is also passed to controlAcPanel along with acState.
        SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.
                getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        
        // 非返回按钮，如果设备离线，不进行其他操作
        if (slaveStateInfo.mOnline == DevConnectState.OFFLINE && v.getId() != R.id.back_btn) {
            ToastUtils.show(context, R.string.text_disconnect);
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                // Opens the device detail screen before closing this one.
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            case R.id.jida_power_btn:
                // 电源键，切换开关状态
                if (acState.mPower) {
                    acState.mPower = false;
                    offText.setVisibility(View.VISIBLE);
                    temperatureText.setText("--");
                    roomTemperatureText.setText("--");
                    modeIcon.setBackgroundDrawable(null);
                    speedIcon.setBackgroundDrawable(null);
                } else {
                    acState.mPower = true;
                    offText.setVisibility(View.GONE);
                    temperatureText.setText(String.valueOf(acState.mTemperature));
                    roomTemperatureText.setText(String.valueOf(acState.mRoomTemperature));
                    updateModeAndSpeedIcons(acState, modeIcon, speedIcon);
                }
                LibRcCodeUtil.controlAcPanel(context, acState, slaveStateInfo, 0, 0);
                break;
            case R.id.jida_mode_btn:
                // 模式键，切换模式
                // Mode and speed presses are ignored while the power is off.
                if (acState != null && !acState.mPower) {
                    return;
                }
                // 切换模式，同时更新界面，发射遥控码
                if (acState.mMode == 1) {
                    acState.mMode = 0;
                } else {
                    acState.mMode = 1;
                }
                updateModeAndSpeedIcons(acState, modeIcon, speedIcon);
                LibRcCodeUtil.controlAcPanel(context, acState, slaveStateInfo, 1, 0);
                break;
            case R.id.jida_speed_btn:
                // 风速键，切换风速
                if (acState != null && !acState.mPower) {
                    return;
                }
                // 切换风速，同时更新界面，发射遥控码
                if (acState.mSpeed == 3) {
                    acState.mSpeed = 1;
                } else {
                    acState.mSpeed += 1;

                }
                updateModeAndSpeedIcons(acState, modeIcon, speedIcon);
                LibRcCodeUtil.controlAcPanel(context, acState, slaveStateInfo, 3, 0);
                break;
            case R.id.jida_temp_plus_btn:
                // 温度+键
                if (!acState.mPower) {
                    return;
                }

                // Set point stops at 30; a press at 30 changes nothing and sends nothing. Raising
                // it sends 2, 0.
                if (acState.mTemperature < 30) {
                    acState.mTemperature += 1;
                    temperatureText.setText(String.valueOf(acState.mTemperature));
                    LibRcCodeUtil.controlAcPanel(context, acState, slaveStateInfo, 2, 0);
                }
                break;
            case R.id.jida_temp_down_btn:
                // 温度-键
                if (!acState.mPower) {
                    return;
                }

                // Set point stops at 16; lowering it sends 2, 1, so the last argument separates
                // down from up.
                if (acState.mTemperature > 16) {
                    acState.mTemperature -= 1;
                    temperatureText.setText(String.valueOf(acState.mTemperature));
                    LibRcCodeUtil.controlAcPanel(context, acState, slaveStateInfo, 2, 1);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Only the state-ready action triggers a reload; other actions are ignored.
        switch (intent.getAction()) {
            case "thinkerSubStateOk" :
                setupView();
                break;
            default :
                break;
        }
    }
    
    /**
     * Both icons are cleared first, so a mode outside 0–1 or a speed outside 1–3 leaves its icon
     * blank.
     */
    public void updateModeAndSpeedIcons(AcPanelStateInfo localState, ImageView modeIcon,
                                        ImageView speedIcon) {
        speedIcon.setBackgroundDrawable(null);
        modeIcon.setBackgroundDrawable(null);
        switch (localState.mMode) {
            case 0 :
                modeIcon.setBackgroundResource(R.drawable.icon_widget_cold);
                break;
            case 1 :
                modeIcon.setBackgroundResource(R.drawable.icon_widget_heat);
                break;
            default :
                break;
        }
        
        switch (localState.mSpeed) {
            case 1 :
                speedIcon.setBackgroundResource(R.drawable.icon_widget_wind_low);
                break;
            case 2 :
                speedIcon.setBackgroundResource(R.drawable.icon_widget_wind_mid);
                break;
            case 3 :
                speedIcon.setBackgroundResource(R.drawable.icon_widget_wind_high);
                break;
            default :
                break;
        }
        
    }
    
}
