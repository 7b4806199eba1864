/*
 * Shows a small remote panel for the air conditioner in GlobalData.editHost and sends each button
 * press as a command. onCreate sets the layout and calls initView, which binds the views, makes
 * this activity the click listener for every button and then calls setupView. setupView reads the
 * RcStateInfo for the current home and device into rcState. From then on rcState is the shared
 * state: each onClick branch changes one of its fields in place, redraws the text or icons, and
 * hands the whole object to sendRcCommand with an action code. A power state of 1 is drawn as
 * dashes with the off label, and while it holds, every button except power and close returns at
 * once.
 */
package com.sylarex.newthinker.home.widget;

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
import com.gl.RcStateInfo;

public class AirControlWidgetActivity extends BaseActivity {
    private TextView temperatureText, deviceName;
    private TextView powerOffLabel;
    private ImageView directionIcon, speedIcon, modeIcon, deviceIcon;
    private ImageView tempUpButton, tempDownButton, powerButton, modeButton, speedButton, directionButton;
    private Button closeButton;
    /**
     * Set in setupView and read by every click branch, so it must be filled before the first
     * onClick runs; branches mutate this object directly.
     */
    private RcStateInfo rcState;
    /**
     * Records the flag of the latest command sent from onClick; each branch stores the same value
     * it passes to sendRcCommand.
     */
    private int pendingFlag;
    /**
     * Records the action code of the latest command sent from onClick, with the same value passed
     * to sendRcCommand.
     */
    private int pendingAction;


    /**
     * 变更温度
     */
    private void changeTemperature(int direction, TextView temp) {
        // A direction of 1 raises the temperature by one degree and 2 lowers it by one. Any other
        // value leaves it unchanged but still rewrites the text. The 16 to 30 range is checked by
        // the callers, not here.
        switch (direction) {
            case 1:
                rcState.mAcTemperature++;
                break;
            case 2:
                rcState.mAcTemperature--;
                break;
        }
        // The text is rebuilt from rcState with the suffix string appended, so raising 25 shows 26
        // followed by that suffix.
        temp.setText(rcState.mAcTemperature + getString(2131756701));
    }


    /**
     * 发送rc指令
     * @param tmpRcState
     * @param action 0电源 1模式 2温度 3风速 4风向
     * @param flag 升温为1，其余为0
     */
    private void sendRcCommand(RcStateInfo tmpRcState, int action, int flag) {
        // A zero mFileId stops here with a toast. The caller has already changed rcState and the
        // screen before this check, so they stay changed even when nothing is sent.
        if (tmpRcState.mFileId == 0) {
            ToastUtils.show(context, 2131756224);
            return;
        }
        // Each command carries the current home id and editHost. The action picks the setting that
        // changed, and onClick passes a flag of 1 only for a temperature raise.
        LibRcCodeUtil.controlAir(context, tmpRcState, action, GlobalData.currentHome.mHomeId, GlobalData.editHost, flag);
    }


    private void setupView() {
        this.deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        this.deviceName.setText(GlobalData.editHost.mName);
        // This object is the one every later click reads and mutates, so the panel works on
        // whatever state the library holds for this home and device.
        this.rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Power state 1 shows dashes, clears all three state icons and shows the off label; any
        // other value shows the temperature and the icons.
        if (rcState.mAcPowerState == 1) {
            this.temperatureText.setText("--" + getString(2131756701));
            directionIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
            modeIcon.setBackgroundDrawable(null);
            powerOffLabel.setVisibility(View.VISIBLE);
        } else {
            powerOffLabel.setVisibility(View.GONE);
            this.temperatureText.setText(rcState.mAcTemperature + getString(2131756701));
            updateStateIcons(rcState, modeIcon, directionIcon, speedIcon);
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
        this.powerButton = (ImageView) this.findViewById(R.id.iv_air_power);
        this.modeButton = (ImageView) this.findViewById(R.id.iv_air_mode);
        this.directionButton = (ImageView) this.findViewById(R.id.iv_air_direction);
        this.speedButton = (ImageView) this.findViewById(R.id.iv_air_speed);
        this.temperatureText = (TextView) this.findViewById(R.id.tv_air_temperature);
        this.directionIcon = (ImageView) this.findViewById(R.id.iv_air_direction_state);
        this.speedIcon = (ImageView) this.findViewById(R.id.iv_air_speed_state);
        this.modeIcon = (ImageView) this.findViewById(R.id.iv_air_mode_state);
        this.powerOffLabel = (TextView) this.findViewById(R.id.tv_power_off_label);

        // Every button sends its clicks to this activity's onClick, which dispatches on the view
        // id.
        this.closeButton.setOnClickListener(this);
        this.tempUpButton.setOnClickListener(this);
        this.tempDownButton.setOnClickListener(this);
        this.powerButton.setOnClickListener(this);
        this.modeButton.setOnClickListener(this);
        this.directionButton.setOnClickListener(this);
        this.speedButton.setOnClickListener(this);
        // setupView writes into the views found above, so it has to run after them.
        setupView();
    }

    // 根据当前值更新ui
    public void updateStateIcons(RcStateInfo mTmpRcStateSet, ImageView sendMode, ImageView direction, ImageView speed) {
        // All three backgrounds are cleared first, so a value outside the cases below leaves its
        // icon blank instead of showing a stale image.
        direction.setBackgroundDrawable(null);
        speed.setBackgroundDrawable(null);
        sendMode.setBackgroundDrawable(null);
        // Mode covers 0 to 4, direction 0 to 4 and speed 0 to 3, matching the ranges the click
        // branches cycle through.
        switch (mTmpRcStateSet.mAcMode) {
            case 0:
                sendMode.setBackgroundResource(2131232324);
                break;
            case 1:
                sendMode.setBackgroundResource(2131232325);
                break;
            case 2:
                sendMode.setBackgroundResource(2131232327);
                break;
            case 3:
                sendMode.setBackgroundResource(2131232328);
                break;
            case 4:
                sendMode.setBackgroundResource(2131232326);
                break;
            default:
                break;
        }
        switch (mTmpRcStateSet.mAcDirection) {
            case 0:
                direction.setBackgroundResource(2131232323);
                break;
            case 1:
                direction.setBackgroundResource(2131232319);
                break;
            case 2:
                direction.setBackgroundResource(2131232320);
                break;
            case 3:
                direction.setBackgroundResource(2131232321);
                break;
            case 4:
                direction.setBackgroundResource(2131232322);
                break;
            default:
                break;
        }
        switch (mTmpRcStateSet.mAcSpeed) {
            case 0:
                speed.setBackgroundResource(2131232338);
                break;
            case 1:
                speed.setBackgroundResource(2131232333);
                break;
            case 2:
                speed.setBackgroundResource(2131232334);
                break;
            case 3:
                speed.setBackgroundResource(2131232335);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, for every view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_air_power:
                // Power flips between 1 and 0 and redraws before sending action 0; this is the
                // only branch besides close that runs in either power state.
                if (rcState.mAcPowerState == 1) {
                    powerOffLabel.setVisibility(View.GONE);
                    rcState.mAcPowerState = 0;
                    this.temperatureText.setText(rcState.mAcTemperature + getString(2131756701));
                    updateStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                } else {
                    powerOffLabel.setVisibility(View.VISIBLE);
                    rcState.mAcPowerState = 1;
                    this.temperatureText.setText("--" + getString(2131756701));
                    directionIcon.setBackgroundDrawable(null);
                    speedIcon.setBackgroundDrawable(null);
                    modeIcon.setBackgroundDrawable(null);
                }
                pendingFlag = 0;
                pendingAction = 0;
                sendRcCommand(rcState, 0, 0);

                break;
            case R.id.iv_air_speed:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Speed cycles 0, 1, 2, 3 and wraps, so 3 becomes 0 and 1 becomes 2.
                int speed = rcState.mAcSpeed;
                if (speed == 3) {
                    rcState.mAcSpeed = 0;
                } else {
                    rcState.mAcSpeed = speed + 1;
                }
                updateStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                pendingFlag = 0;
                pendingAction = 3;
                sendRcCommand(rcState, 3, 0);
                break;
            case R.id.btn_close:
                // Close opens the device detail screen and then finishes this panel.
                DeviceUtils.openDeviceDetail(AirControlWidgetActivity.this, false);
                this.finish();
                break;
            case R.id.iv_air_direction:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Direction cycles 0 to 4 and wraps, so 4 becomes 0 and 2 becomes 3.
                int direction = rcState.mAcDirection;
                if (direction == 4) {
                    rcState.mAcDirection = 0;
                } else {
                    rcState.mAcDirection = direction + 1;
                }
                updateStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                pendingFlag = 0;
                pendingAction = 4;
                sendRcCommand(rcState, 4, 0);
                break;

            case R.id.iv_air_mode:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Mode cycles 0 to 4 and wraps, so 4 becomes 0 and 0 becomes 1.
                int mode = rcState.mAcMode;
                if (mode == 4) {
                    rcState.mAcMode = 0;
                } else {
                    rcState.mAcMode = mode + 1;
                }
                updateStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                pendingFlag = 0;
                pendingAction = 1;
                sendRcCommand(rcState, 1, 0);
                break;
            case R.id.iv_temp_up:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // The raise stops at 30: 29 becomes 30, while at 30 the value stays and action 2
                // with flag 1 is still sent.
                if (rcState.mAcTemperature < 30) {
                    changeTemperature(1, temperatureText);
                }
                pendingFlag = 1;
                pendingAction = 2;
                sendRcCommand(rcState, 2, 1);
                break;
            case R.id.iv_temp_down:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Lowering stops at 16: 17 becomes 16, while at 16 the value stays and action 2
                // with flag 0 is still sent.
                if (rcState.mAcTemperature > 16) {
                    changeTemperature(2, temperatureText);
                }
                pendingFlag = 0;
                pendingAction = 2;
                sendRcCommand(rcState, 2, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(2131493037);
        initView();
    }

}
