/*
 * Shows and controls one device, GlobalData.editHost, on a small widget screen, with separate
 * behaviour for subtype 3 and for every other subtype. initView binds the views, adjusts the
 * layout for the non-3 case and wires the four control buttons. It then puts editHost into
 * hostList and calls findAcManageDevice and setupView, in that order. Clicks go through onClick to
 * sendControl, which reads the current AirConState and sends one heating or fresh request; it does
 * not touch the screen itself. The screen is repainted by setupView each time the
 * "thinkerSubStateOk" broadcast arrives, so editHost and currentHome must already be set in
 * GlobalData when this activity starts.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FreshModeType;
import com.gl.SylarexType;

import java.util.ArrayList;
import java.util.List;

public class CenterHeatingWidgetActivity extends BaseActivity {

    private ImageView deviceIcon;
    private TextView deviceName;
    private TextView temperatureText;
    private TextView modeText;
    private TextView leftInfo;
    private TextView rightInfo;
    private ImageView speedIcon;

    /**
     * One-element list holding editHost, built in initView and passed with every control request
     * in sendControl.
     */
    private ArrayList<DeviceInfo> hostList;
    /**
     * Set by findAcManageDevice; while it is null, sendControl returns without sending anything.
     */
    private DeviceInfo acManageInfo;

    /**
     * Keeps the first SYLAREX device of subtype AC_MANAGE in the current home whose md5 equals
     * editHost's. If none matches, acManageInfo keeps its previous value.
     */
    private void findAcManageDevice() {
        // The list is fetched fresh on each call, but only initView calls this method, so a
        // matching device added later is not picked up while the screen is open.
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX
                    && DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.AC_MANAGE
                    && deviceInfo.mMd5.equals(GlobalData.editHost.mMd5)) {
                acManageInfo = deviceInfo;
                break;
            }
        }
    }

    /**
     * Turns a button code into one request. onClick passes 1 for up, 2 for left, 3 for right and 4
     * for down. In the subtype 3 branch, 4 reaches the default case; in the other branch only 1
     * and 2 have cases, so both 3 and 4 cycle the mode. Each case starts from the state the
     * library reports at the moment of the click, not from what the screen shows.
     */
    private void sendControl(int command) {
        // With no matching AC_MANAGE device the click is dropped silently, with no toast.
        if (acManageInfo == null) {
            return;
        }
        // State is keyed by editHost's device id, not by acManageInfo; acManageInfo only gates the
        // call.
        AirConState airConState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (airConState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_device_offline);
            return;
        }
        // Subtype 3 uses the heating requests; every other subtype uses the fresh requests.
        if (GlobalData.editHost.mSubType == 3) {
            switch (command) {
                case 1:
                    // Toggles power by sending the opposite of the reported mPower.
                    boolean power = !airConState.mPower;
                    GlobalData.soLib.airConHandle.heatingPower(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, hostList, power);
                    break;
                case 2:
                    boolean status = !airConState.mHeatingFrostProtection;
                    GlobalData.soLib.airConHandle.heatingFrostProtection(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, hostList, status);
                    break;
                case 3:
                    // Raises the detect temperature by one and never past 90. For example, 89
                    // becomes 90 and is sent; at 90 nothing is sent. The field is changed on the
                    // state object before the request goes out.
                    if (airConState.mHeatingDetectTemperature < 90) {
                        airConState.mHeatingDetectTemperature++;
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, hostList, airConState.mHeatingDetectTemperature);
                    }
                    break;
                default:
                    // Mirror of the up step with a floor of 5: 6 becomes 5 and is sent, and at 5
                    // nothing is sent.
                    if (airConState.mHeatingDetectTemperature > 5) {
                        airConState.mHeatingDetectTemperature--;
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, hostList, airConState.mHeatingDetectTemperature);
                    }
                    break;
            }
        } else {
            switch (command) {
                case 1:
                    boolean power = !airConState.mPower;
                    GlobalData.soLib.airConHandle.freshPower(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, hostList, power);
                    break;
                case 2:
                    // Cycles the speed by ordinal through 0, 1, 2 and back to 0; for example,
                    // ordinal 2 sends AirConSpeedType.values()[0]. The enum therefore needs at
                    // least three values.
                    int position = airConState.mFreshSpeed.ordinal();
                    if (position != 2) {
                        position++;
                    } else {
                        position = 0;
                    }
                    GlobalData.soLib.airConHandle.freshSpeed(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, hostList, AirConSpeedType.values()[position]);
                    break;
                default:
                    // Same wrap for the mode over ordinals 0 to 5, so 5 goes back to 0 and
                    // FreshModeType.values() needs at least six entries. This case reuses the
                    // position variable declared in case 2.
                    position = airConState.mFreshMode.ordinal();
                    if (position != 5) {
                        position++;
                    } else {
                        position = 0;
                    }
                    GlobalData.soLib.airConHandle.freshMode(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, hostList, FreshModeType.values()[position]);
                    break;
            }
        }
    }

    /**
     * Repaints the temperature and the left and right info lines from the latest AirConState. For
     * a powered non-3 device it also repaints the speed icon and the mode line. When the power is
     * off every value shows "--", and modeText and speedIcon keep what they last showed.
     */
    private void setupView() {
        AirConState airConState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        StringBuilder temString = new StringBuilder();
        temString.append(getString(R.string.text_heating));
        StringBuilder left = new StringBuilder();
        StringBuilder right = new StringBuilder();
        // Default labels for non-3 subtypes. Subtype 3 replaces them so that the span offsets
        // below are measured against the label actually shown.
        String leftString = "PM2.5";
        String rightString = "VOC";
        if (airConState.mPower) {
            String temp;
            if (GlobalData.editHost.mSubType == 3) {
                // Subtype 3 shows mHeatingTemperature, while other subtypes show mRoomTemperature,
                // both after the heating label.
                temString.append(airConState.mHeatingTemperature);
                leftString = getString(R.string.text_low_mode_temp);
                left.append(leftString);
                left.append(":");
                left.append(airConState.mHeatingDetectTemperature).append(getString(R.string.text_temperature_util));

                rightString = getString(R.string.text_keep_warm);
                right.append(rightString);
                right.append(":");
                if (airConState.mHeatingFrostProtection) {
                    right.append("ON");
                } else {
                    right.append("OFF");
                }
            } else {
                temString.append(airConState.mRoomTemperature);
                // These lines use ": " (colon plus space), while subtype 3 uses ":" alone, so here
                // the green span below also covers the space.
                left.append(leftString).append(": ").append(airConState.mFreshPM25);
                right.append(rightString).append(": ").append(airConState.mFreshVOC);
                // A speed other than HIGH, MEDIUM or LOW leaves the previous icon in place.
                switch (airConState.mFreshSpeed) {
                    case HIGH:
                        speedIcon.setImageResource(R.mipmap.ic_heating_fengliang02);
                        break;
                    case MEDIUM:
                        speedIcon.setImageResource(R.mipmap.ic_heating_fengliang01);
                        break;
                    case LOW:
                        speedIcon.setImageResource(R.mipmap.ic_heating_fengliang);

                        break;
                    default:
                        break;
                }
                String modeShow = getString(R.string.text_wind_mode);
                // Any mode other than the five named ones falls back to the close-state text.
                switch (airConState.mFreshMode) {
                    case AUTO:
                        temp = modeShow + getString(R.string.text_auto);
                        break;
                    case EXCHANGE:
                        temp = modeShow + getString(R.string.text_exchange_wind);
                        break;
                    case EXHAUST:
                        temp = modeShow + getString(R.string.text_wind_exhaust);
                        break;
                    case SMART:
                        temp = modeShow + getString(R.string.text_smart_wind);
                        break;
                    case STRONG:
                        temp = modeShow + getString(R.string.text_heavy_wind);
                        break;
                    default:
                        temp = modeShow + getString(R.string.text_air_close_state);
                        break;
                }
                Spannable spannableString = new SpannableString(temp);
                // Only the mode value after the modeShow prefix is coloured green.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), modeShow.length(), temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                modeText.setText(spannableString);
            }
        } else {
            temString.append("--");
            if (GlobalData.editHost.mSubType == 3) {
                leftString = getString(R.string.text_low_mode_temp);
                left.append(leftString);
                left.append(":");
                left.append("--");

                rightString = getString(R.string.text_keep_warm);
                right.append(rightString);
                right.append(":");
                right.append("--");
            } else {
                left.append(leftString).append(": ").append("--");
                right.append(rightString).append(": ").append("--");
            }
        }
        Spannable leftSpn = new SpannableString(left.toString());
        Spannable rightSpn = new SpannableString(right.toString());

        // The span starts one character past the label, skipping the colon. For "PM2.5: 12" the
        // label length is 5, so characters 6 to 9, " 12", turn green. For subtype 3 the span
        // starts right at the value.
        leftSpn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), leftString.length() + 1, left.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightSpn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_green)), rightString.length() + 1, right.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unit is appended in both power states, so the off state reads as the heating label,
        // "--" and then the unit.
        temString.append(getString(R.string.text_temperature_util));
        leftInfo.setText(leftSpn);
        rightInfo.setText(rightSpn);
        temperatureText.setText(temString.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_center_heating_widget);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubStateOk");
        // Subscribes to the state broadcast that onMyReceive turns into a repaint.
        this.setBroadcastRegister(myIntentFilter);

        initView();
    }


    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, which is when overridePendingTransition sets the exit
        // animation pair.
        overridePendingTransition(R.anim.activity_no_change, R.anim.activity_push_bottom_out);
    }

    @Override
    public void initView() {

        //find and init view
        deviceIcon = this.findViewById(R.id.device_icon);
        deviceName = this.findViewById(R.id.device_name);
        temperatureText = this.findViewById(R.id.temperature_text);
        modeText = this.findViewById(R.id.mode_text);
        leftInfo = this.findViewById(R.id.left_info);
        rightInfo = this.findViewById(R.id.right_info);
        speedIcon = this.findViewById(R.id.speed_icon);

        Button leftButton = this.findViewById(R.id.left_button);
        Button rightButton = this.findViewById(R.id.right_button);

        TextView leftText = this.findViewById(R.id.text_left);
        TextView rightText = this.findViewById(R.id.text_right);

        // Subtype 3 keeps the XML placement and only changes the side buttons' images and labels.
        // Other subtypes show the mode text and speed title and rebuild the panel placement below.
        if (GlobalData.editHost.mSubType == 3) {
            //temp model
            leftButton.setBackgroundResource(R.mipmap.btn_y_on_highlight);
            rightButton.setBackgroundResource(R.mipmap.btn_mode_highlight);

            leftText.setText(R.string.text_keep_warm);
            rightText.setText(R.string.text_set_temperature);
        } else {
            modeText.setVisibility(View.VISIBLE);
            findViewById(R.id.speed_title).setVisibility(View.VISIBLE);

            LinearLayout leftLayout = this.findViewById(R.id.left_control_panel);
            LinearLayout rightLayout = this.findViewById(R.id.left_info_panel);
            LinearLayout centerLayout = this.findViewById(R.id.center_panel);
            // Each of the three panels gets its own new 50 by 96 dp LayoutParams: one on the left
            // with a 30 dp margin, one on the right with a 30 dp margin, and one centred. Using a
            // new instance each time keeps rules added for one panel from carrying over to the
            // next.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 50)
                    , DensityUtil.dip2px(context, 96));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = DensityUtil.dip2px(context, 30);
            leftLayout.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 50)
                    , DensityUtil.dip2px(context, 96));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = DensityUtil.dip2px(context, 30);
            rightLayout.setLayoutParams(layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 50)
                    , DensityUtil.dip2px(context, 96));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerLayout.setLayoutParams(layoutParams);
            // speed_layout is hidden, even though speed_title was made visible above.
            findViewById(R.id.speed_layout).setVisibility(View.GONE);
        }

        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(context, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);

        // All four control buttons route to this activity's onClick.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        this.findViewById(R.id.down_button).setOnClickListener(this);
        this.findViewById(R.id.up_button).setOnClickListener(this);

        // hostList must exist before any click, because sendControl passes it with every request.
        hostList = new ArrayList<>();
        hostList.add(GlobalData.editHost);

        // setupView does not depend on findAcManageDevice; the lookup only gates sendControl.
        findAcManageDevice();
        setupView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                // The only place the screen reflects a sent request: the result shows up once the
                // library's broadcast arrives.
                setupView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Button-to-code mapping is left 2, right 3, down 4 and up 1; see sendControl for what
        // each code does per subtype.
        switch (view.getId()) {
            case R.id.back_button:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            case R.id.left_button:
                sendControl(2);
                break;
            case R.id.right_button:
                sendControl(3);
                break;
            case R.id.down_button:
                sendControl(4);
                break;
            case R.id.up_button:
                sendControl(1);
                break;
            default:
                break;
        }
    }
}
