/*
 * Shows a remote-control panel for a central air conditioner and sends its commands through
 * GlobalData.soLib.airConHandle. bindView runs first: it looks up the scroll view and layout, sets
 * up the toolbar, finds the AC manager device matching GlobalData.editHost, and then calls
 * buildLayout. buildLayout places a status panel and five keys at absolute pixel positions derived
 * from the screen size. initData fills the panel from the device state, so it relies on the views
 * that buildLayout assigns. onClick reads the state again on every tap, stops if the device is
 * offline, and sends power, mode, speed or temperature commands through acDevice with editHost as
 * the only target.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CenterAirRemoteKeyFrg extends BaseFragment {
    /**
     * These two text views and the two icons below are looked up inside the status panel that
     * buildLayout inflates, so they stay null until buildLayout has run.
     */
    private TextView temperatureText;
    private TextView roomTemperatureText;

    /**
     * Every key and label is added to this RelativeLayout with explicit left and top margins;
     * buildLayout makes both it and the scroll view around it visible.
     */
    private RelativeLayout layout;
    private ImageView speedIcon;
    private ImageView modeIcon;
    private MyScrollView scrollView;

    /**
     * Set only when findAcDevice finds a match; its mDeviceId is the device id passed with every
     * command in onClick.
     */
    private DeviceInfo acDevice;

    /**
     * Filled in bindView with GlobalData.editHost alone and passed unchanged as the target list of
     * each command.
     */
    private ArrayList<DeviceInfo> targetHosts;
    private CommonToolbar toolbar;

    /**
     * The toolbar can be null, and each toolbar call in bindView checks for that first.
     */
    public CenterAirRemoteKeyFrg(CommonToolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    /**
     * Scans every device of the current home for one whose main type is SYLAREX, whose converted
     * sub type is AC_MANAGE and whose mMd5 equals the edited host's. The loop stops at the first
     * match; if none matches, acDevice is left unchanged.
     */
    private void findAcDevice() {
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX
                    && DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.AC_MANAGE) {
                if (deviceInfo.mMd5.equals(GlobalData.editHost.mMd5)) {
                    acDevice = deviceInfo;
                    break;
                }
            }
        }
    }

    /**
     * Computes integer pixel positions from GlobalData.REAL_SCREEN_WIDTH and REAL_SCREEN_HEIGHT
     * and adds the panel, five keys and five labels to layout. On a 1080 by 1920 screen, iconWH is
     * 212, the first key row sits at top 1008 with lefts 111, 434 and 757, and the second row sits
     * at top 1464 with lefts 164 and 704.
     */
    private void buildLayout() {
        // Half the width left over beside the panel, used as its side and top margin; for width
        // 1080 this is (1080 − 1023) / 2, which truncates to 28.
        int marginTop = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);
        int topHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        int iconWH = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        // The height left below the panel, its margin and two icon rows is split into three gaps;
        // for 1920 by 1080 this is (1920 − 735 − 28 − 424) / 3, which truncates to 244.
        int temperatureGap = (int) ((GlobalData.REAL_SCREEN_HEIGHT - topHeight - marginTop - 2 * iconWH) / 3.0f);
        // Spacing for three icons across the width with four equal gaps; (1080 − 636) / 4 gives
        // 111, and it is also the left margin of the leftmost key.
        int horizontalOutDistance = (int) ((GlobalData.REAL_SCREEN_WIDTH - 3 * iconWH) / 4.0f);

        int number0Left = (int) ((GlobalData.REAL_SCREEN_WIDTH - iconWH) / 2.0f);
        // number0Right holds a vertical value: the screen height minus two icon heights, 1496 in
        // the example. number0Top sits two gaps above it, at 1008.
        int number0Right = GlobalData.REAL_SCREEN_HEIGHT - 2 * iconWH;
        int number0Top = number0Right - 2 * temperatureGap;
        // number1Left centres an icon in the left half of the screen, (540 − 212) / 2 = 164, and
        // number3Left centres one in the right half, (3240 − 424) / 4 = 704.
        int number1Left = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2.0f - iconWH) / 2.0f);
        int number1Top = number0Top + iconWH + temperatureGap;
        int number2Left = GlobalData.REAL_SCREEN_WIDTH - iconWH - horizontalOutDistance;
        // number2Bottom works out to the same value as number0Top, and number3Top to the same
        // value as number1Top. Because of this the keys always form one row of three and one row
        // of two.
        int number2Bottom = GlobalData.REAL_SCREEN_HEIGHT - iconWH - iconWH - 2 * temperatureGap;
        int number3Left = (int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - 2 * iconWH) / 4.0f);
        int number3Top = number2Bottom + iconWH + temperatureGap;

        LayoutInflater inflater = activity.getLayoutInflater();
        // The layouts are inflated with no parent because their size and position come from the
        // LayoutParams passed to addView later.
        final View ducObj = inflater.inflate(R.layout.remote_key_air_duc, null);

        final View onOffObj = inflater.inflate(R.layout.remote_key_1556_mode,null);
        final View winSpeedObj = inflater.inflate(R.layout.remote_key_1556_wind,null);
        final View conPowerObj = inflater.inflate(R.layout.remote_key_air_winpower, null);
        final View ubtnObj = inflater.inflate(R.layout.remote_key_air_ubtn, null);
        final View dbtnObj = inflater.inflate(R.layout.remote_key_air_dbtn, null);

        temperatureText = (TextView) ducObj.findViewById(R.id.temperature_text);
        roomTemperatureText = (TextView) ducObj.findViewById(R.id.room_temperature_text);
        modeIcon = (ImageView) ducObj.findViewById(R.id.onoff_icon);
        speedIcon = (ImageView) ducObj.findViewById(R.id.speed_icon);

        // All five keys send their taps to this fragment's onClick, which tells them apart by view
        // id.
        onOffObj.setOnClickListener(this);
        winSpeedObj.setOnClickListener(this);
        conPowerObj.setOnClickListener(this);
        ubtnObj.setOnClickListener(this);
        dbtnObj.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams1;
        RelativeLayout.LayoutParams layoutParams2;
        RelativeLayout.LayoutParams layoutParams3;
        RelativeLayout.LayoutParams layoutParams5;
        RelativeLayout.LayoutParams layoutParams6;
        RelativeLayout.LayoutParams layoutParams7;
        RelativeLayout.LayoutParams layoutParamsText1;
        RelativeLayout.LayoutParams layoutParamsText2;
        RelativeLayout.LayoutParams layoutParamsText3;
        RelativeLayout.LayoutParams layoutParamsText4;
        RelativeLayout.LayoutParams layoutParamsText5;

        // Each label is centred horizontally under its key, half a line below it
        TextView footiconmode = new TextView(getActivity());
        footiconmode.setText(getActivity().getString(R.string.text_mode));
        footiconmode.setTextColor(getResources().getColor(R.color.black));
        footiconmode.setSingleLine(true);
        // A bare Paint with only the label's text size copied into it measures the text width that
        // is used to centre the label under its key.
        Paint paint2 = new Paint();
        paint2.setTextSize(footiconmode.getTextSize());
        int textWidth2 = (int) paint2.measureText(footiconmode.getText().toString());
        int textheight2 = footiconmode.getLineHeight();
        int number1Text2Left = (int) ((iconWH - textWidth2) / 2.0f) + horizontalOutDistance;
        int number1Text2Top = (int) (number0Top + iconWH + (1.0f * textheight2 / 2));


        TextView footicon0 = new TextView(getActivity());
        footicon0.setText(getActivity().getString(R.string.text_speed));
        footicon0.setTextColor(getResources().getColor(R.color.black));
        footicon0.setSingleLine(true);

        Paint paint0 = new Paint();
        paint0.setTextSize(footicon0.getTextSize());
        int textWidth0 = (int) paint0.measureText(footicon0.getText().toString());
        int textheight0 = footicon0.getLineHeight();
        int number0TextLeft = (int) ((iconWH - textWidth0) / 2.0f) + number1Left;
        int number0TextTop = (int) (number1Top + iconWH + (1.0f * textheight0 / 2));


        TextView footicon1 = new TextView(getActivity());
        footicon1.setText(getActivity().getString(R.string.text_power_off));
        footicon1.setTextColor(getResources().getColor(R.color.black));
        footicon1.setSingleLine(true);
        Paint paint1 = new Paint();
        paint1.setTextSize(footicon1.getTextSize());
        int textWidth1 = (int) paint1.measureText(footicon1.getText().toString());
        int textheight1 = footicon1.getLineHeight();
        int number1Text1Left = (int) ((iconWH - textWidth1) / 2.0f) + number2Left;
        int number1Text1Top = (int) (number2Bottom + iconWH + (1.0f * textheight1 / 2));


        TextView footicon3 = new TextView(getActivity());
        footicon3.setText(getActivity().getString(R.string.text_temp));
        footicon3.setTextColor(getResources().getColor(R.color.black));
        footicon3.setSingleLine(true);
        Paint paint3 = new Paint();
        paint3.setTextSize(footicon3.getTextSize());
        int textWidth3 = (int) paint3.measureText(footicon3.getText().toString());
        int textheight3 = footicon3.getLineHeight();
        int number3TextLeft = (int) ((iconWH - textWidth3) / 2.0f) + number3Left;
        int number3TextTop = (int) (number3Top + iconWH + (1.0f * textheight3 / 2));


        TextView footicon6 = new TextView(getActivity());
        footicon6.setText(getString(R.string.text_roomtemp));
        footicon6.setTextColor(getResources().getColor(R.color.black));
        footicon6.setSingleLine(true);
        Paint paint6 = new Paint();
        paint6.setTextSize(footicon6.getTextSize());
        int textWidth6 = (int) paint6.measureText(footicon6.getText().toString());
        int textheight6 = footicon6.getLineHeight();
        int number6TextLeft = (int) ((iconWH - textWidth6) / 2.0f) + number0Left;
        int number6TextTop = (int) (number0Top + iconWH + (1.0f * textheight6 / 2));


        // The panel fills the width minus the left and right margins, is topHeight tall, and sits
        // marginTop below the top.
        layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                topHeight);
        layoutParams1.setMargins(marginTop, marginTop, marginTop, 0);

        layoutParams2 = new RelativeLayout.LayoutParams(iconWH, iconWH);
        layoutParams2.setMargins(horizontalOutDistance, number0Top, 0, 0);

        layoutParams3 = new RelativeLayout.LayoutParams(iconWH, iconWH);
        layoutParams3.setMargins(number2Left, number2Bottom, 0, 0);

        layoutParams5 = new RelativeLayout.LayoutParams(iconWH, iconWH);
        layoutParams5.setMargins(number0Left, number0Top, 0, 0);

        layoutParams6 = new RelativeLayout.LayoutParams(iconWH, iconWH);
        layoutParams6.setMargins(number1Left, number1Top, 0, 0);

        layoutParams7 = new RelativeLayout.LayoutParams(iconWH, iconWH);
        layoutParams7.setMargins(number3Left, number3Top, 0, 0);

        layoutParamsText1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText1.setMargins(number0TextLeft, number0TextTop, 0, 0);

        layoutParamsText2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText2.setMargins(number1Text1Left, number1Text1Top, 0, 0);

        layoutParamsText3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText3.setMargins(number1Text2Left, number1Text2Top, 0, 0);

        layoutParamsText4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText4.setMargins(number3TextLeft, number3TextTop, 0, 0);

        layoutParamsText5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText5.setMargins(number6TextLeft, number6TextTop, 0, 0);

        scrollView.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        // Existing children are removed first so that another call lays out a fresh set of views
        // instead of stacking duplicates.
        layout.removeAllViews();

        layout.addView(ducObj, layoutParams1);

        layout.addView(onOffObj, layoutParams2);
        layout.addView(winSpeedObj, layoutParams6);
        layout.addView(conPowerObj, layoutParams3);
        layout.addView(ubtnObj, layoutParams7);

        layout.addView(footiconmode, layoutParamsText3);
        layout.addView(footicon0, layoutParamsText1);
        layout.addView(footicon1, layoutParamsText2);
        layout.addView(footicon3, layoutParamsText4);

        // dbtnObj takes the centre slot of the first row, between onOffObj on the left and
        // conPowerObj on the right.
        layout.addView(dbtnObj, layoutParams5);
        layout.addView(footicon6, layoutParamsText5);
    }

    @Override
    public void initData() {
        // Reads the state for the edited host's device id. When power is off, the panel shows "--"
        // and both icon backgrounds are cleared instead of keeping values from before.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        if (state.mPower) {
            temperatureText.setText(String.valueOf(state.mAirConTemperature));
            roomTemperatureText.setText(String.valueOf(state.mRoomTemperature));
            updateIcons(state, modeIcon, speedIcon);
        } else {
            temperatureText.setText("--");
            roomTemperatureText.setText("--");
            modeIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.controlScrollView);
        layout = (RelativeLayout) view.findViewById(R.id.controlLayout);
        if (toolbar != null) toolbar.setMainTitle(GlobalData.editHost.mName);

        // The minimum height makes the absolute positions, which are measured against the full
        // screen height, fit inside the layout.
        layout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);

        if (toolbar != null) toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // In this fragment the toolbar's right action only opens RCPropertiesAty.
                startActivity(new Intent(activity, RCPropertiesAty.class));
            }
        });
        // acDevice and targetHosts have to be ready before buildLayout attaches the click
        // listeners, because onClick uses both.
        findAcDevice();
        this.targetHosts = new ArrayList<>();
        this.targetHosts.add(GlobalData.editHost);
        buildLayout();
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.panel_air_condition, null);
    }

    /**
     * Sets each icon's background from the mode and the speed separately; a mode or speed outside
     * the listed cases leaves that icon's current background as it is.
     */
    public void updateIcons(AirConState stateInfo, ImageView viewMode, ImageView viewSpeed) {
        switch (stateInfo.mAirConMode) {
            case COOLING:
                viewMode.setBackgroundResource(R.drawable.ic_aircon_cold);
                break;
            case HEATING:
                viewMode.setBackgroundResource(R.drawable.ic_aircon_hot);
                break;
            case AIR_SUPPLY:
                viewMode.setBackgroundResource(R.drawable.ic_aircon_wind);
                break;
            case DRYING:
                viewMode.setBackgroundResource(R.drawable.ic_aircon_wet);
                break;
            default:
                break;
        }
        switch (stateInfo.mAirConSpeed) {
            case HIGH:
                viewSpeed.setBackgroundResource(R.drawable.ic_aircon_strong);
                break;
            case MEDIUM:
                viewSpeed.setBackgroundResource(R.drawable.ic_aircon_normal);
                break;
            case LOW:
                viewSpeed.setBackgroundResource(R.drawable.ic_aircon_weak);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The state is fetched again on every tap so that toggles, cycles and temperature steps
        // start from the current values; while the device is OFFLINE only a toast is shown and
        // nothing is sent.
        AirConState info = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (info.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(activity, R.string.text_device_is_off_line);
            return;
        }
        switch (v.getId()) {
            case R.id.speed_text:
                AirConSpeedType speedTypeUp = getSpeedSpedType(info.mAirConSpeed);
                GlobalData.soLib.airConHandle.airConSpeed(GlobalData.currentHome.mHomeId, acDevice.mDeviceId, targetHosts, speedTypeUp);
                break;
            case R.id.onoff_text:
                // Power is the inverse of what the device reports, so a unit that is on is sent
                // false.
                boolean power = !info.mPower;
                GlobalData.soLib.airConHandle.airConPower(GlobalData.currentHome.mHomeId, acDevice.mDeviceId, targetHosts, power);
                break;
            case R.id.mode_text:
                AirConModeType conModeType = getAirConModeType(info.mAirConMode);
                GlobalData.soLib.airConHandle.airConMode(GlobalData.currentHome.mHomeId, acDevice.mDeviceId, targetHosts, conModeType);
                break;
            default:
                break;
        }
        // A second switch on the same id handles the temperature keys; any given id matches a case
        // in at most one of the two switches.
        switch (v.getId()) {
            case R.id.tempAdd:
                int increaseTemString = info.mAirConTemperature;
                // The temperature moves in steps of one within 16 to 30: 22 becomes 23, while 30
                // stays at 30. The call below is made in both cases, so a tap at the limit sends
                // the unchanged value again.
                if (increaseTemString < 30) {
                    info.mAirConTemperature = (byte) ++increaseTemString;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, acDevice.mDeviceId, targetHosts, info.mAirConTemperature);
                break;

            case R.id.tempMin:
                int degressTemString = info.mAirConTemperature;
                if (degressTemString > 16) {
                    info.mAirConTemperature = (byte) --degressTemString;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, acDevice.mDeviceId, targetHosts, info.mAirConTemperature);
                break;
            default:
                break;
        }

    }

    // Steps to the next speed, wrapping to the first after ordinal 2
    private AirConSpeedType getSpeedSpedType(AirConSpeedType stateSpeedType){
        int ordinal = stateSpeedType.ordinal();
        return AirConSpeedType.values()[ordinal != 2 ? ordinal + 1 : 0];
    }

    // Steps to the next mode, wrapping to the first after ordinal 3
    private AirConModeType getAirConModeType(AirConModeType stateModeType){
        int ordinal = stateModeType.ordinal();
        return AirConModeType.values()[ordinal != 3 ? ordinal + 1 : 0];
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor. This one leaves
     * toolbar unset, and bindView then skips the toolbar setup.
     */
    public CenterAirRemoteKeyFrg() {}
}
