/*
 * Shows and drives a heater or fresh-air unit for GlobalData.editHost. A mSubType of 3 selects the
 * heater behaviour and any other value the fresh-air behaviour. bindView labels and arranges the
 * controls for that subtype, finds the matching AC-manage device into acManageDevice, and sets
 * targetDevices to editHost alone. initData fills the temperature, sensor, mode and speed readouts
 * from the air-con state. Taps go from onClick to sendAirConControl, which reads the current state
 * and sends a toggled or stepped value through the air-con handle. That path needs bindView to
 * have run first.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FreshModeType;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HeatingAndFreshCtrBtnFrg extends BaseFragment {
    /**
     * Readouts filled by initData; modeText only appears for the fresh-air subtype.
     */
    private TextView temperatureText, modeText, detectText, vocText;
    private CommonToolbar toolbar;
    private ImageView speedIcon;
    /**
     * Device the commands are addressed to and whose state sendAirConControl reads; set by
     * findAcManageDevice during bindView.
     */
    private DeviceInfo acManageDevice;
    /**
     * Holds only editHost, so every command targets this one unit.
     */
    private ArrayList<DeviceInfo> targetDevices;

    /**
     * The toolbar passed here gets editHost's name as its title at the end of bindView.
     */
    public HeatingAndFreshCtrBtnFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * 发送取暖器或新风机控制
     * 取暖器: 1:Power 2:FrostProtection 3:温度加 4:温度减
     * 新风机: 1:Power 2:FreshSpeed 其他:FreshMode
     *
     * @param controlItem 控制项
     */
    private void sendAirConControl(int controlItem) {
        // The state comes from acManageDevice, so a matching device must have been found in
        // bindView before any tap.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId);
        if (GlobalData.editHost.mSubType == 3) { // 取暖器
            switch (controlItem) {
                case 1:
                    // Power and frost protection send the inverse of the current state, so each
                    // tap flips the value.
                    boolean power = !state.mPower;
                    Log.e("HeatingAndFreshCtr", " power:" + power);
                    GlobalData.soLib.airConHandle.heatingPower(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices, power);
                    break;
                case 2:
                    boolean value = !state.mHeatingFrostProtection;
                    GlobalData.soLib.airConHandle.heatingFrostProtection(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices, value);
                    break;
                case 3:
                    // Raises the target by one up to 90 and lowers it by one down to 5. At 89 a
                    // plus sends 90; at 90 nothing is sent. The prefix operators also change the
                    // local state object before it is sent.
                    if (state.mHeatingTemperature < 90) {
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                                ++state.mHeatingTemperature);
                    }
                    break;
                case 4:
                    if (state.mHeatingTemperature > 5) {
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                                --state.mHeatingTemperature);
                    }
                    break;
                default:
                    break;
            }
        } else {
            boolean power;
            int index;
            switch (controlItem) {
                case 1:
                    power = !state.mPower;
                    GlobalData.soLib.airConHandle.freshPower(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices, power);
                    break;
                case 2:
                    // Steps through the first three speed ordinals and wraps. Ordinal 2 becomes 3,
                    // which resets to 0, so the cycle is 0, 1, 2, 0.
                    index = state.mFreshSpeed.ordinal();
                    index++;
                    if (index == 3) {
                        index = 0;
                    }
                    GlobalData.soLib.airConHandle.freshSpeed(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                            AirConSpeedType.values()[index]);
                    break;
                default:
                    // Any code other than 1 or 2 steps the mode through ordinals 0 to 5 and wraps.
                    // Ordinal 5 becomes 6, which resets to 0.
                    index = state.mFreshMode.ordinal() + 1;
                    if (index == 6) {
                        index = 0;
                    }
                    GlobalData.soLib.airConHandle.freshMode(GlobalData.currentHome.mHomeId, acManageDevice.mDeviceId, targetDevices,
                            FreshModeType.values()[index]);
                    break;
            }
        }
    }

    /**
     * With no toolbar, bindView skips setting the title.
     */
    public HeatingAndFreshCtrBtnFrg() {
    }

    /**
     * Takes the first SYLAREX AC_MANAGE device whose mMd5 equals editHost's. With no match,
     * acManageDevice keeps its previous value, null at first.
     */
    private void findAcManageDevice() {
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfoList) {
            if (info.mMainType == DeviceMainType.SYLAREX && DeviceUtils.toSylarexType(info.mSubType) == SylarexType.AC_MANAGE) {
                if (info.mMd5.equals(GlobalData.editHost.mMd5)) {
                    acManageDevice = info;
                    break;
                }
            }
        }
    }

    @Override
    public void initData() {
        // The readouts use editHost's own device id, while commands go to acManageDevice.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        SpannableString detectTempSpan;
        SpannableString vocSpan;
        StringBuilder vocContent = new StringBuilder();
        StringBuilder detectTempContent = new StringBuilder();
        StringBuilder temperatureContent = new StringBuilder();
        temperatureContent.append(getString(R.string.text_refrig_temperature));
        String detectTemperatureTip = "";
        String vocTip = "";
        // When the unit is off, every value shows "--" but the labels still match the subtype.
        if (!state.mPower) {
            temperatureContent.append("--");
            if (GlobalData.editHost.mSubType == 3) {
                detectTemperatureTip = getString(R.string.text_heating_detect_temperature);
                detectTempContent.append(detectTemperatureTip).append(":").append("--");
                vocTip = getString(R.string.text_heating_voc_title);
                vocContent.append(vocTip).append(":").append("--");
            } else {
                detectTemperatureTip = "PM2.5";
                detectTempContent.append("PM2.5").append(": --");
                vocTip = "VOC";
                vocContent.append("VOC").append(": --");
            }
        } else {
            if (GlobalData.editHost.mSubType == 3) {
                temperatureContent.append(state.mHeatingTemperature);
                detectTemperatureTip = getString(R.string.text_heating_detect_temperature);
                detectTempContent.append(detectTemperatureTip).append(":").append(state.mHeatingDetectTemperature).append(getString(R.string.text_degrees));
                vocTip = getString(R.string.text_heating_voc_title);
                vocContent.append(vocTip).append(":");
                if (state.mHeatingFrostProtection) {
                    vocContent.append("ON");
                } else {
                    vocContent.append("OFF");
                }
            } else {
                temperatureContent.append(state.mRoomTemperature);
                detectTemperatureTip = "PM2.5";
                detectTempContent.append("PM2.5").append(": ").append(state.mFreshPM25);
                vocTip = "VOC";
                vocContent.append("VOC").append(": ").append(state.mFreshVOC);
                // The speed icon changes only while a fresh-air unit is on; a speed other than the
                // three listed keeps the current image.
                switch (state.mFreshSpeed) {
                    case HIGH:
                        speedIcon.setImageResource(R.drawable.re_xinfengji_gao_big);
                        break;
                    case MEDIUM:
                        speedIcon.setImageResource(R.drawable.re_xinfengji_zhong_big);
                        break;
                    case LOW:
                        speedIcon.setImageResource(R.drawable.re_xinfengji_di_big);
                        break;
                    default:
                        break;
                }

                String modeNote = getString(R.string.text_model_note);
                String mode;
                switch (state.mFreshMode) {
                    case AUTO:
                        mode = modeNote + getString(R.string.text_automatic_mode);
                        break;
                    case EXHAUST:
                        mode = modeNote + getString(R.string.text_exhaust_mode);
                        break;
                    case EXCHANGE:
                        mode = modeNote + getString(R.string.text_exchange_mode);
                        break;
                    case SMART:
                        mode = modeNote + getString(R.string.text_smart_mode);
                        break;
                    case STRONG:
                        mode = modeNote + getString(R.string.text_strong_mode);
                        break;
                    default:
                        mode = modeNote + getString(R.string.text_nature_mode);
                        break;
                }
                // Colours only the mode name after the modeNote prefix in the theme colour.
                SpannableString modeSpan = new SpannableString(mode);
                modeSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), modeNote.length(),
                        mode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                modeText.setText(modeSpan);
            }
        }
        detectTempSpan = new SpannableString(detectTempContent.toString());
        vocSpan = new SpannableString(vocContent.toString());
        // The colour starts one character past the label, skipping the colon. For "PM2.5: 12" it
        // starts at index 6 and covers " 12"; the same rule covers the "--" shown when off.
        detectTempSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),
                detectTemperatureTip.length() + 1, detectTempContent.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vocSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),
                vocTip.length() + 1, vocContent.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The degree suffix is added in every case, so an off unit reads the label, "--" and the
        // unit.
        temperatureContent.append(getString(R.string.text_degrees));
        detectText.setText(detectTempSpan);
        vocText.setText(vocSpan);
        temperatureText.setText(temperatureContent.toString());
    }

    @Override
    protected void bindView(View view) {
        temperatureText = (TextView) view.findViewById(R.id.tv_refrig_temperature);
        modeText = (TextView) view.findViewById(R.id.main_dev_name);
        detectText = (TextView) view.findViewById(R.id.temp_detect);
        vocText = (TextView) view.findViewById(R.id.voc_state);
        speedIcon = (ImageView) view.findViewById(R.id.iv_speed);
        Button protectionBtn = (Button) view.findViewById(R.id.btn_frost_protection);
        Button powerBtn = (Button) view.findViewById(R.id.btn_light);
        TextView protectionText = (TextView) view.findViewById(R.id.txt_frost_protection);
        TextView powerText = (TextView) view.findViewById(R.id.txt_power);
        // The heater reuses the light and protection buttons with its own images and labels.
        if (GlobalData.editHost.mSubType == 3) {
            protectionBtn.setBackgroundResource(R.drawable.frost_protection);
            powerBtn.setBackgroundResource(R.drawable.power);
            protectionText.setText(R.string.text_heating_voc_title);
            powerText.setText(R.string.text_heat_exchanger);
        } else {
            // Fresh-air shows the mode line and rearranges three blocks of 65 by 96 dp each. Light
            // sits 30 dp from the left, time 30 dp from the right, and speed in the centre; the
            // left divider is hidden.
            modeText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.switch_stateLine).setVisibility(View.VISIBLE);
            LinearLayout llLight = (LinearLayout) view.findViewById(R.id.ll_light);
            LinearLayout llTime = (LinearLayout) view.findViewById(R.id.ll_time);
            LinearLayout llSpeed = (LinearLayout) view.findViewById(R.id.ll_speed);
            RelativeLayout.LayoutParams lightParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 65), DensityUtil.dip2px(activity, 96));
            lightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            lightParams.leftMargin = DensityUtil.dip2px(activity, 30);
            llLight.setLayoutParams(lightParams);
            RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 65), DensityUtil.dip2px(activity, 96));
            timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParams.rightMargin = DensityUtil.dip2px(activity, 30);
            llTime.setLayoutParams(timeParams);
            RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity, 65), DensityUtil.dip2px(activity, 96));
            speedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            llSpeed.setLayoutParams(speedParams);
            View imgLine = view.findViewById(R.id.left_line);
            imgLine.setVisibility(View.GONE);
        }
        // All four controls route to onClick.
        protectionBtn.setOnClickListener(this);
        powerBtn.setOnClickListener(this);
        view.findViewById(R.id.iv_minus).setOnClickListener(this);
        view.findViewById(R.id.iv_plus).setOnClickListener(this);
        // The device lookup and target list must be ready before any tap reaches
        // sendAirConControl.
        findAcManageDevice();
        targetDevices = new ArrayList<>();
        targetDevices.add(GlobalData.editHost);
        if (toolbar != null) {
            toolbar.setMainTitle(GlobalData.editHost.mName);
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_heating_fresh_ctr_btn, null);
    }

    @Override
    public void onClick(View v) {
        // Codes mean different things per subtype in sendAirConControl. iv_plus's 3 raises the
        // heater temperature but steps the fresh-air mode.
        switch (v.getId()) {
            case R.id.btn_light:
                sendAirConControl(1);
                break;
            case R.id.btn_frost_protection:
                sendAirConControl(2);
                break;
            case R.id.iv_minus:
                sendAirConControl(4);
                break;
            case R.id.iv_plus:
                sendAirConControl(3);
                break;
            // Other ids send nothing.
            default:

                break;
        }
    }
}
