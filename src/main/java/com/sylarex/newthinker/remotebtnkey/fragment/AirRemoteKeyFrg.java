/*
 * Shows an on-screen air-conditioner remote for the device in GlobalData.editHost and sends each
 * button press as a control command. bindView binds the scroll container, sets up the toolbar,
 * then calls buildLayout. buildLayout loads the remote's RcStateInfo, places a status panel, four
 * round buttons, a split temperature button and their labels at pixel margins computed from the
 * screen size, and wires them to this fragment. A touch on the temperature button records which
 * half was pressed, and the click that follows reads that half. onClick changes the shared rcState
 * in place, redraws the panel, and hands the state, a command type and a direction flag to
 * LibRcCodeUtil.controlAir.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's check against fragments with non-default constructors is suppressed because the toolbar
 * is passed in through a constructor argument.
 */
@SuppressLint("ValidFragment")
public class AirRemoteKeyFrg extends BaseFragment {

    /**
     * Built on first use by an admin's toolbar tap, then reused; index 0 opens ShortcutAty and
     * index 1 opens RCPropertiesAty.
     */
    private List<String> dialogOptions;

    private MyScrollView scrollView;
    /**
     * Every child is placed with absolute left and top margins, so views do not position against
     * one another; buildLayout clears it before adding them.
     */
    private RelativeLayout contentLayout;
    /**
     * Status icons inside the top panel; refreshStateIcons and the power branch in onClick clear
     * and redraw them.
     */
    private ImageView directionIcon, speedIcon, modeIcon;
    private TextView temperatureText;
    /**
     * Read once in bindView; it decides whether the toolbar's right button opens the options
     * dialog or goes straight to the properties screen.
     */
    private boolean isHomeAdmin;
    // 1 = upper half of the temperature button touched, 2 = lower half
    private int touchArea;


    /**
     * Values set in onClick: 0 power, 1 mode, 2 temperature, 3 speed, 4 direction; the last value
     * set is sent to controlAir.
     */
    private int commandType;//用于表示用户点击按钮的类型
    /**
     * 1 only after a click on the upper half of the temperature button; every other button sets it
     * to 0.
     */
    private int increaseFlag;
    /**
     * Null when the no-argument constructor is used, in which case bindView skips the title and
     * the right-button action.
     */
    private CommonToolbar toolbar;
    /**
     * Fetched in buildLayout and changed in place by onClick, so the display and the sent command
     * always come from this same object.
     */
    private RcStateInfo rcState;

    /**
     * Keeps the host's toolbar so bindView can set its title and right-button handler.
     */
    public AirRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Flag 1 adds one degree and flag 2 subtracts one; any other flag leaves the value alone but
     * still rewrites the text, for example 25 with flag 1 shows 26 followed by the degree string.
     * Range limits are applied by the caller.
     */
    private void changeTemperature(int flag, TextView textView) {
        switch (flag) {
            case 1:
                rcState.mAcTemperature += 1;
                break;
            case 2:
                rcState.mAcTemperature -= 1;
                break;
        }
        textView.setText(rcState.mAcTemperature + getString(R.string.degree_centigrade));
    }

    private void buildLayout() {
        // Must run before anything reads rcState; the state is looked up by the current home id
        // and the edited device id.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // Worked example for a 1000 x 2000 screen: topMargin (1000 - 947.22) / 2 is 26, topHeight
        // 766, tempHeight 846, tempWidth 200 and stateWidth 197, each truncated to an int.
        int topMargin = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223F) / 2.0F);
        int topHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333F);

        int tempHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.42313725F);
        int tempWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.20006642F);

        int stateWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222F);
        int stateHeight = stateWidth;

        // Takes three button widths from the screen width and splits the rest by four; with the
        // example, (1000 - 591) / 4 gives 102 pixels of left margin.
        int leftIconLeft = (GlobalData.REAL_SCREEN_WIDTH - 2 * stateWidth - stateWidth) / 4;
        // Splits the height left under the panel, minus two buttons, into three gaps: (2000 - 394
        // - 766 - 26) / 3 gives 271.
        int leftMutualuplDis = (GlobalData.REAL_SCREEN_HEIGHT - 2 * stateHeight - topHeight - topMargin) / 3;

        // Places the upper button so that the lower one ends one gap above the screen bottom: 2000
        // - 394 - 542 gives 1064, and the lower button then starts at 1064 + 197 + 271 = 1532.
        int leftIconTop = GlobalData.REAL_SCREEN_HEIGHT - 2 * stateHeight - 2 * leftMutualuplDis;
        int leftUpIconBottom = leftIconTop + stateHeight + leftMutualuplDis;

        int tempLeft = (GlobalData.REAL_SCREEN_WIDTH - tempWidth) / 2;
        // Centres the temperature button vertically in the space below the panel: 2000 - 846 -
        // (2000 - 846 - 26 - 766) / 2 gives 973, and its left edge is (1000 - 200) / 2 = 400.
        int tempTop = GlobalData.REAL_SCREEN_HEIGHT - tempHeight - (GlobalData.REAL_SCREEN_HEIGHT - tempHeight - topMargin - topHeight) / 2;

        // Despite its name, this is used as the left margin of the right-hand column: 1000 - 197 -
        // 102 gives 701, mirroring the left column's 102-pixel margin.
        int rightIconRight = GlobalData.REAL_SCREEN_WIDTH - stateWidth - leftIconLeft;
        int rightIconTop = GlobalData.REAL_SCREEN_HEIGHT - 2 * stateHeight - 2 * leftMutualuplDis;
        int rightDownIconBottom = rightIconTop + stateHeight + leftMutualuplDis;

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View topCenterLayout = layoutInflater.inflate(R.layout.view_remote_control, null);
        View leftUpButton = layoutInflater.inflate(R.layout.view_btn_power, null);
        View leftDownButton = layoutInflater.inflate(R.layout.view_btn_mode, null);
        View rightUpButton = layoutInflater.inflate(R.layout.view_btn_pan, null);
        View rightDownButton = layoutInflater.inflate(R.layout.view_btn_speed, null);
        View centerTempButton = layoutInflater.inflate(R.layout.view_btn_temp, null);

        temperatureText = (TextView) topCenterLayout.findViewById(R.id.cur_temp);
        directionIcon = (ImageView) topCenterLayout.findViewById(R.id.cur_direction);
        speedIcon = (ImageView) topCenterLayout.findViewById(R.id.cur_speed);
        modeIcon = (ImageView) topCenterLayout.findViewById(R.id.cur_mode);

        // Power state 1 is displayed as off: the temperature shows dashes and all three status
        // icons are cleared. Any other value shows the stored temperature and icons.
        if (rcState.mAcPowerState == 1) {
            temperatureText.setText("--" + getString(R.string.degree_centigrade));
            directionIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
            modeIcon.setBackgroundDrawable(null);

        } else {
            temperatureText.setText(rcState.mAcTemperature + getString(R.string.degree_centigrade));
            refreshStateIcons(rcState, modeIcon, directionIcon, speedIcon);
        }


        // All clicks go to onClick, which tells the buttons apart by view id.
        leftUpButton.setOnClickListener(this);
        leftDownButton.setOnClickListener(this);
        rightUpButton.setOnClickListener(this);
        rightDownButton.setOnClickListener(this);


        RelativeLayout.LayoutParams topCenterLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, topHeight);
        topCenterLayoutParams.setMargins(topMargin, topMargin, topMargin, 0);

        RelativeLayout.LayoutParams leftUpButtonParams = new RelativeLayout.LayoutParams(
                stateWidth, stateHeight);
        leftUpButtonParams.setMargins(leftIconLeft, leftIconTop, 0, 0);


        RelativeLayout.LayoutParams leftDownButtonParams = new RelativeLayout.LayoutParams(
                stateWidth, stateHeight);
        leftDownButtonParams.setMargins(leftIconLeft, leftUpIconBottom, 0, 0);


        RelativeLayout.LayoutParams rightUpButtonParams = new RelativeLayout.LayoutParams(
                stateWidth, stateHeight);
        rightUpButtonParams.setMargins(rightIconRight, rightIconTop, 0, 0);


        RelativeLayout.LayoutParams rightDownButtonParams = new RelativeLayout.LayoutParams(
                stateWidth, stateHeight);
        rightDownButtonParams.setMargins(rightIconRight, rightDownIconBottom, 0, 0);

        RelativeLayout.LayoutParams centerTempButtonParams = new RelativeLayout.LayoutParams(
                tempWidth, tempHeight);
        centerTempButtonParams.setMargins(tempLeft, tempTop, 0, 0);


        // One Paint is reused to measure each label at that label's own text size, so every label
        // can be centred under its button before layout has run.
        Paint paint_one = new Paint();
        TextView tv_state1 = new TextView(getActivity());
        tv_state1.setText(getActivity().getString(R.string.but_power));
        tv_state1.setTextColor(getResources().getColor(R.color.red_1));
        tv_state1.setSingleLine(true);
        paint_one.setTextSize(tv_state1.getTextSize());
        int label1FontHeight = tv_state1.getLineHeight();
        int text_e1_width = (int) paint_one.measureText(tv_state1.getText().toString());
        // Centres the label under its button: with a 197-pixel button, a 60-pixel-wide label and
        // the 102 margin, (197 - 60) / 2 + 102 gives 170.
        int left_1 = (stateWidth - text_e1_width) / 2 + leftIconLeft;
        // Puts the label half a line height below the button's bottom edge.
        int top_1 = (int) (leftIconTop + stateHeight + label1FontHeight / 2.0F);

        TextView tv_state2 = new TextView(getActivity());
        tv_state2.setText(getActivity().getString(R.string.but_mode));
        tv_state2.setTextColor(getResources().getColor(R.color.red_1));
        tv_state2.setSingleLine(true);
        paint_one.setTextSize(tv_state2.getTextSize());
        int label2FontHeight = tv_state2.getLineHeight();
        int text_e2_width = (int) paint_one.measureText(tv_state2.getText().toString());
        int left_2 = (stateWidth - text_e2_width) / 2 + leftIconLeft;
        int top_2 = (int) (leftUpIconBottom + stateHeight + label2FontHeight / 2.0F);

        TextView tv_state3 = new TextView(getActivity());
        tv_state3.setText(getActivity().getString(R.string.but_pan));
        tv_state3.setTextColor(getResources().getColor(R.color.red_1));
        tv_state3.setSingleLine(true);
        paint_one.setTextSize(tv_state3.getTextSize());
        int label3FontHeight = tv_state3.getLineHeight();
        int text_e3_width = (int) paint_one.measureText(tv_state3.getText().toString());
        int left_3 = (stateWidth - text_e3_width) / 2 + rightIconRight;
        int top_3 = (int) (rightIconTop + stateHeight + label3FontHeight / 2.0F);

        TextView tv_state4 = new TextView(getActivity());
        tv_state4.setText(getActivity().getString(R.string.but_speed));
        tv_state4.setTextColor(getResources().getColor(R.color.red_1));
        tv_state4.setSingleLine(true);
        paint_one.setTextSize(tv_state4.getTextSize());
        int label4FontHeight = tv_state4.getLineHeight();
        int text_e4_width = (int) paint_one.measureText(tv_state4.getText().toString());
        int left_4 = (stateWidth - text_e4_width) / 2 + rightIconRight;
        int top_4 = (int) (rightDownIconBottom + stateHeight + label4FontHeight / 2.0F);

        RelativeLayout.LayoutParams label1Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label1Params.setMargins(left_1, top_1, 0, 0);

        RelativeLayout.LayoutParams label2Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label2Params.setMargins(left_2, top_2, 0, 0);

        RelativeLayout.LayoutParams label3Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label3Params.setMargins(left_3, top_3, 0, 0);
        RelativeLayout.LayoutParams label4Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label4Params.setMargins(left_4, top_4, 0, 0);

        // Created here, but its margins are set only after label5 is measured further down.
        RelativeLayout.LayoutParams label5Params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        scrollView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Clearing first lets buildLayout run again without stacking duplicate views.
        contentLayout.removeAllViews();
        contentLayout.addView(topCenterLayout, topCenterLayoutParams);
        contentLayout.addView(leftUpButton, leftUpButtonParams);
        contentLayout.addView(leftDownButton, leftDownButtonParams);
        contentLayout.addView(rightUpButton, rightUpButtonParams);
        contentLayout.addView(rightDownButton, rightDownButtonParams);
        contentLayout.addView(tv_state1, label1Params);
        contentLayout.addView(tv_state2, label2Params);
        contentLayout.addView(tv_state3, label3Params);
        contentLayout.addView(tv_state4, label4Params);

        TextView label5 = new TextView(getActivity());
        label5.setText(getString(R.string.change_temprature));
        label5.setTextColor(getResources().getColor(R.color.red_1));
        label5.setSingleLine(true);
        paint_one.setTextSize(label5.getTextSize());
        int label5FontHeight = label5.getLineHeight();
        int text_e2_width_2 = (int) paint_one.measureText(label5.getText().toString());
        // Centres the text on the temperature button both ways, so the label sits over the
        // button's middle.
        int left_5 = tempLeft + (int) ((tempWidth - text_e2_width_2) / 2.0F);
        int top_5 = (int) (tempTop + tempHeight / 2.0F - label5FontHeight / 2.0F);
        label5Params.setMargins(left_5, top_5, 0, 0);

        // The label is added after the button so that it draws on top of it.
        contentLayout.addView(centerTempButton, centerTempButtonParams);
        contentLayout.addView(label5, label5Params);

        // Records which half of the button the finger went down on, before the click that follows
        // is handled, and shows the matching highlight.
        centerTempButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = centerTempButton.getHeight();
                int width = centerTempButton.getWidth();
                // Any event other than a press, such as a release or a cancel, restores the plain
                // round background.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    centerTempButton.setBackgroundResource(R.mipmap.img_short_circle);
                } else {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (x >= 0 && x <= width && y >= 0 && y <= height) {
                        // The upper half includes the midline: with an 846-pixel-high button, y up
                        // to 423 counts as up.
                        if (y <= height / 2) {
                            touchArea = 1;
                            centerTempButton.setBackgroundResource(R.mipmap.img_air_temp_up_circle);
                        } else {
                            centerTempButton.setBackgroundResource(R.mipmap.img_air_temp_down_circle);
                            touchArea = 2;
                        }
                    }
                }
                // Returning false leaves the event to the view's own handling, so the click
                // listener set below still fires and onClick reads touchArea.
                return false;
            }
        });
        centerTempButton.setOnClickListener(this);
    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.add_scene_scroll);
        contentLayout = (RelativeLayout) view.findViewById(R.id.add_scene_relative);
        // The toolbar is optional, so both toolbar calls are guarded.
        if (toolbar != null)
            toolbar.setMainTitle(GlobalData.editHost.mName);
        contentLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        if (toolbar != null)
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins go straight to the properties screen. Admins get a choice between
                // shortcut and properties.
                if (!isHomeAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                } else {
                    if (dialogOptions == null) {
                        dialogOptions = new ArrayList<>();
                        dialogOptions.add(getResources().getString(R.string.text_shortcut));
                        dialogOptions.add(getResources().getString(R.string.text_properties));
                    }
                    DialogUtils.showItemDialog(activity, dialogOptions, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            // Positions match the order in which dialogOptions was filled; any
                            // other position does nothing.
                            switch (pos) {
                                case 0:
                                    startActivity(new Intent(activity, ShortcutAty.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, RCPropertiesAty.class));
                                    break;
                            }
                        }
                    });
                }
            }
        });

        // Runs last because buildLayout uses scrollView and contentLayout, which are found above.
        buildLayout();
    }


    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater mInflater) {
        // bindView expects add_scene_scroll and add_scene_relative to be found in the view
        // returned here.
        return mInflater.inflate(R.layout.aty_scrollview, null);
    }


    /**
     * Clears all three icons first, then sets each from its state value: mode 0 to 4, direction 0
     * to 4, speed 0 to 3. A value outside those cases leaves that icon blank.
     */
    public void refreshStateIcons(RcStateInfo airTag, ImageView modeIcon, ImageView directionIcon, ImageView speedIcon) {
        directionIcon.setBackgroundDrawable(null);
        speedIcon.setBackgroundDrawable(null);
        modeIcon.setBackgroundDrawable(null);
        switch (airTag.mAcMode) {
            case 0:
                modeIcon.setBackgroundResource(R.mipmap.img_auto);
                break;
            case 1:
                modeIcon.setBackgroundResource(R.mipmap.img_coference);
                break;
            case 2:
                modeIcon.setBackgroundResource(R.mipmap.img_cooling);
                break;
            case 3:
                modeIcon.setBackgroundResource(R.mipmap.img_heating);
                break;
            case 4:
                modeIcon.setBackgroundResource(R.mipmap.img_ventilation);
                break;
        }
        switch (airTag.mAcDirection) {
            case 0:
                directionIcon.setBackgroundResource(R.mipmap.img_left_right_direction);
                break;
            case 1:
                directionIcon.setBackgroundResource(R.mipmap.img_dimen_direction);
                break;
            case 2:
                directionIcon.setBackgroundResource(R.mipmap.img_up_direction);
                break;
            case 3:
                directionIcon.setBackgroundResource(R.mipmap.img_left_direction);
                break;
            case 4:
                directionIcon.setBackgroundResource(R.mipmap.img_right_direction);
                break;
        }
        switch (airTag.mAcSpeed) {
            case 0:
                speedIcon.setBackgroundResource(R.mipmap.img_auto_wind);
                break;
            case 1:
                speedIcon.setBackgroundResource(R.mipmap.img_low_wind);
                break;
            case 2:
                speedIcon.setBackgroundResource(R.mipmap.img_connonade_wind);
                break;
            case 3:
                speedIcon.setBackgroundResource(R.mipmap.img_high_wind);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch updates rcState and the panel, then sets commandType and increaseFlag. The
        // code after the switch decides whether a command is actually sent.
        switch (v.getId()) {
            case R.id.air_but_temp:
                // While power state is 1 the temperature button does nothing at all, and no
                // command is sent.
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // If touchArea is still 0, neither branch runs: the temperature and increaseFlag
                // keep their values while commandType becomes 2.
                if (touchArea == 1) {
                    // Keeps the temperature between 16 and 30. At 30, an upper-half click changes
                    // nothing on screen but still sets increaseFlag to 1 and goes on to send.
                    if (rcState.mAcTemperature < 30) {
                        changeTemperature(1, temperatureText);
                    }
                    increaseFlag = 1;
                } else if (touchArea == 2) {
                    if (rcState.mAcTemperature > 16) {
                        changeTemperature(2, temperatureText);
                    }
                    increaseFlag = 0;
                }
                commandType = 2;
                break;
            case R.id.air_but_mode:
                // Mode cycles 0, 1, 2, 3, 4 and back to 0. Speed below wraps after 3, and
                // direction wraps after 4.
                if (rcState.mAcMode == 4) {
                    rcState.mAcMode = 0;
                } else {
                    rcState.mAcMode += 1;
                }
                refreshStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                increaseFlag = 0;
                commandType = 1;
                break;
            case R.id.air_but_speed:
                if (rcState.mAcSpeed == 3) {
                    rcState.mAcSpeed = 0;
                } else {
                    rcState.mAcSpeed += 1;
                }
                refreshStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                increaseFlag = 0;
                commandType = 3;
                break;
            case R.id.air_but_direction:
                if (rcState.mAcDirection == 4) {
                    rcState.mAcDirection = 0;
                } else {
                    rcState.mAcDirection += 1;
                }
                refreshStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                increaseFlag = 0;
                commandType = 4;
                break;
            case R.id.air_but_power:
                // Toggles power between 1 (dashes, no icons) and 0 (temperature and icons restored
                // from rcState).
                if (rcState.mAcPowerState == 1) {
                    rcState.mAcPowerState = 0;
                    temperatureText.setText(rcState.mAcTemperature + getString(R.string.degree_centigrade));
                    refreshStateIcons(rcState, modeIcon, directionIcon, speedIcon);
                } else {
                    rcState.mAcPowerState = 1;
                    temperatureText.setText("--" + getString(R.string.degree_centigrade));
                    directionIcon.setBackgroundDrawable(null);
                    speedIcon.setBackgroundDrawable(null);
                    modeIcon.setBackgroundDrawable(null);
                }
                increaseFlag = 0;
                commandType = 0;
                break;
        }
        // A file id of 0 shows a not-supported hint and skips sending. The local state and display
        // were already changed above.
        if (rcState.mFileId == 0) {
            ToastUtils.show(activity, R.string.text_not_support_command_hint);
            return;
        }
        // Sends the whole updated state with the command type and direction flag for the current
        // home and edited host.
        LibRcCodeUtil.controlAir(activity, rcState, commandType,
                GlobalData.currentHome.mHomeId, GlobalData.editHost, increaseFlag);
    }

    /**
     * This constructor leaves toolbar null, so no title or right-button action is set up.
     */
    public AirRemoteKeyFrg() {}

}
