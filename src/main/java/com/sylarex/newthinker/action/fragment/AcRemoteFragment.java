/*
 * Lets the user set up an air conditioner command on an on-screen remote and saves it as a
 * remote-key action in the host activity. bindView calls buildLayout, which loads the device's
 * stored remote state and resets part of it. buildLayout then places the status panel, four
 * buttons, their labels and a temperature dial using margins worked out from the screen size.
 * Button clicks change the shared remoteState and record actionType and sideFlag; the dial's touch
 * listener records which half was pressed before its click runs. The toolbar's right action turns
 * that state into a stored string plus an IR code, hands both to the activity and closes it with
 * result 12.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.IrDataFetcher;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;

/**
 * Lint check is suppressed because the fragment also takes constructor arguments beside the default
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class AcRemoteFragment extends BaseFragment {

    private MyScrollView scrollView;
    private RelativeLayout contentLayout;
    /**
     * The one state object every button edits, the panel shows and the save action reads; it comes
     * from the library in buildLayout, so onClick and the save action depend on buildLayout having
     * run.
     */
    private RcStateInfo remoteState;
    /**
     * Half of the dial hit by the last in-bounds ACTION_DOWN: 0 before any press, 1 for the upper
     * half (warmer), 2 for the lower half (cooler).
     */
    private int pressedHalf;
    /**
     * Set by the last button clicked (power 0, mode 1, dial 2, speed 3, direction 4) and passed to
     * the IR code lookup on save; sideFlag is 1 only after a lower-half dial press.
     */
    private int actionType, sideFlag;
    /**
     * Kept as fields so onClick can redraw the panel after each change without looking the views
     * up again.
     */
    private ImageView modeIcon, directionIcon, speedIcon;
    private TextView temperatureView;
    private AddRemotekeyActionAty actionActivity;
    private CommonToolbar toolbar;

    /**
     * Leaves every field unset; createView and buildLayout assign what the fragment uses.
     */
    public AcRemoteFragment() {
    }

    /**
     * Only the toolbar is stored here, and createView replaces it with the host's toolbar anyway.
     */
    public AcRemoteFragment(CommonToolbar toolbar, byte deviceType, boolean isLib, int index) {
        this.toolbar = toolbar;
    }

    //根据数据更新界面按键
    public void updateIcons(RcStateInfo sendInfo, ImageView modeIcon, ImageView directionIcon, ImageView speedIcon) {
        // Backgrounds are cleared first, so a value that matches no case below leaves that icon
        // blank instead of showing the previous setting.
        directionIcon.setBackgroundDrawable(null);
        speedIcon.setBackgroundDrawable(null);
        modeIcon.setBackgroundDrawable(null);
        // Mode values 0 to 4 match the range that onClick cycles through for the mode button.
        switch (sendInfo.mAcMode) {
            case 0: {
                modeIcon.setBackgroundResource(R.drawable.ac_remote_auto_2);
                break;
            }
            case 1: {
                modeIcon.setBackgroundResource(R.drawable.ac_remote_hot);
                break;
            }
            case 2: {
                modeIcon.setBackgroundResource(R.drawable.ac_remote_cold);
                break;
            }
            case 3: {
                modeIcon.setBackgroundResource(R.drawable.ac_remote_cold_2);
                break;
            }
            case 4: {
                modeIcon.setBackgroundResource(R.drawable.ac_remote_wind);
                break;
            }
            default:
                break;
        }
        // Direction values 0 to 4 match the cycle used by the direction button in onClick.
        switch (sendInfo.mAcDirection) {
            case 0: {
                directionIcon.setBackgroundResource(R.drawable.ac_remote_direction_auto_2);
                break;
            }
            case 1: {
                directionIcon.setBackgroundResource(R.drawable.ac_remote_direction_up);
                break;
            }
            case 2: {
                directionIcon.setBackgroundResource(R.drawable.ac_remote_direction_middle);
                break;
            }
            case 3: {
                directionIcon.setBackgroundResource(R.drawable.ac_remote_direction_down);
                break;
            }
            case 4: {
                directionIcon.setBackgroundResource(R.drawable.ac_remote_direction_auto);
                break;
            }
            default:
                break;
        }
        // Speed has only values 0 to 3, because the speed button wraps back to 0 after 3.
        switch (sendInfo.mAcSpeed) {
            case 0: {
                speedIcon.setBackgroundResource(R.drawable.ac_remote_speed_auto);
                break;
            }
            case 1: {
                speedIcon.setBackgroundResource(R.drawable.ac_remote_speed_low);
                break;
            }
            case 2: {
                speedIcon.setBackgroundResource(R.drawable.ac_remote_speed_middle);
                break;
            }
            case 3: {
                speedIcon.setBackgroundResource(R.drawable.ac_remote_speed_high);
                break;
            }
            default:
                break;
        }
    }

    //调整温度
    private void adjustTemperature(int mode, TextView view) {

        // Mode 1 raises and mode 2 lowers the temperature by one degree; any other mode only
        // redraws the text. No range check is done here, since onClick keeps the value between 16
        // and 30 before calling.
        if (mode == 1) {
            remoteState.mAcTemperature++;
        } else if (mode == 2) {
            remoteState.mAcTemperature--;
        }
        view.setText(remoteState.mAcTemperature + getString(R.string.text_temperature_degree));
    }

    /**
     * Runs before bindView: the host must be an AddRemotekeyActionAty or the cast throws, and
     * actionActivity and toolbar must be set here because bindView and the save action use them.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        actionActivity = (AddRemotekeyActionAty) activity;
        // Taken from the host as well, since a re-created fragment gets no constructor arguments.
        toolbar = activity.findViewById(R.id.title);
        return inflater.inflate(R.layout.activity_remote_ac_1, null);
    }


    //构造界面并写入
    private void buildLayout() {

        // Reads the stored remote state for the current home and device being added. It then
        // forces power, mode, speed and direction to fixed start values, while keeping the stored
        // temperature.
        remoteState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId);
        remoteState.mAcPowerState = 0;
        remoteState.mAcMode = 1;
        remoteState.mAcSpeed = 2;
        remoteState.mAcDirection = 0;

        //相对布局参数
        int marginPx;

        // Side margin of the panel, half of the roughly 5.3% of screen width the panel does not
        // cover; on a 1080 px wide screen this is about 28 px, and it is also used as the top
        // margin.
        marginPx = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2);
        int panelHeightPx;
        // Panel height is about 38.3% of the screen height, roughly 736 px on a 1920 px tall
        // screen.
        panelHeightPx = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);

        RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, panelHeightPx);
        panelLayoutParams.setMargins(marginPx, marginPx, marginPx, 0);


        int directionWidthPx, directionHeightPx, directionLeftPx, directionTopPx;
        int modeWidthPx, modeHeightPx, modeLeftPx, modeTopPx;
        int speedWidthPx, speedHeightPx, speedLeftPx, speedTopPx;
        int powerWidthPx, powerHeightPx, powerLeftPx, powerTopPx;
        int verticalGapPx;

        // All four buttons are squares whose side is about 19.7% of the screen width, roughly 213
        // px when the width is 1080.
        directionWidthPx = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        directionHeightPx = directionWidthPx;
        speedWidthPx = directionWidthPx;
        speedHeightPx = directionHeightPx;
        modeWidthPx = directionWidthPx;
        modeHeightPx = directionHeightPx;
        powerWidthPx = directionWidthPx;
        powerHeightPx = directionHeightPx;

        // Left column offset is a quarter of the width left over after three button widths: (1080
        // - 639) / 4 gives about 110 px.
        directionLeftPx = (int) ((GlobalData.REAL_SCREEN_WIDTH - directionWidthPx * 2 - directionWidthPx) / 4f);
        speedLeftPx = directionLeftPx;
        // The right column mirrors the left one, so its right edge sits the same distance from the
        // screen edge: 1080 - 213 - 110 = 757.
        modeLeftPx = GlobalData.REAL_SCREEN_WIDTH - directionWidthPx - directionLeftPx;
        powerLeftPx = GlobalData.REAL_SCREEN_WIDTH - directionWidthPx - directionLeftPx;

        // vertical space between the button rows and above them
        verticalGapPx = (int) ((GlobalData.REAL_SCREEN_HEIGHT - directionWidthPx * 2 - panelHeightPx - marginPx) / 3f);
        // The space below the panel, minus two button rows, is split into three equal gaps: above
        // the first row, between the rows and below the second row. With the numbers above, the
        // gap is (1920 - 426 - 736 - 28) / 3 ≈ 243, so the first row starts at 1920 - 426 - 486 =
        // 1008 and the second at 1008 + 213 + 243 = 1464.
        directionTopPx = GlobalData.REAL_SCREEN_HEIGHT - directionWidthPx * 2 - verticalGapPx * 2;
        speedTopPx = directionTopPx + directionHeightPx + verticalGapPx;
        // The right column uses the same two row tops as the left column, so mode lines up with
        // direction and power lines up with speed.
        modeTopPx = GlobalData.REAL_SCREEN_HEIGHT - directionWidthPx * 2 - verticalGapPx * 2;
        powerTopPx = modeTopPx + modeHeightPx + verticalGapPx;

        RelativeLayout.LayoutParams directionLayoutParams = new RelativeLayout.LayoutParams(
                directionWidthPx, directionHeightPx);
        directionLayoutParams.setMargins(directionLeftPx, directionTopPx, 0, 0);

        RelativeLayout.LayoutParams speedLayoutParams = new RelativeLayout.LayoutParams(
                speedWidthPx, speedHeightPx);
        speedLayoutParams.setMargins(speedLeftPx, speedTopPx, 0, 0);

        RelativeLayout.LayoutParams modeLayoutParams = new RelativeLayout.LayoutParams(
                modeWidthPx, modeHeightPx);
        modeLayoutParams.setMargins(modeLeftPx, modeTopPx, 0, 0);

        RelativeLayout.LayoutParams powerLayoutParams = new RelativeLayout.LayoutParams(
                powerWidthPx, powerHeightPx);
        powerLayoutParams.setMargins(powerLeftPx, powerTopPx, 0, 0);


        int dialWidthPx, dialHeightPx;
        int dialLeftPx, dialTopPx;

        // The dial is a tall strip about 22% of the screen width and 46% of its height, roughly
        // 237 by 889 px on a 1080 by 1920 screen.
        dialWidthPx = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.22006641f);
        dialHeightPx = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.46313727f);

        // Centers the dial horizontally between the two button columns: (1080 - 237) / 2 gives
        // about 421 px.
        dialLeftPx = (int) ((GlobalData.REAL_SCREEN_WIDTH - dialWidthPx) / 2f);
        // Centers the dial vertically in the space below the panel: 1920 - 889 - (1920 - 889 - 28
        // - 736) / 2 gives about 898 px, which is about 133 px below the panel's bottom edge at
        // 764.
        dialTopPx = GlobalData.REAL_SCREEN_HEIGHT - dialHeightPx
                - (int) ((GlobalData.REAL_SCREEN_HEIGHT - dialHeightPx - marginPx - panelHeightPx) / 2f);

        RelativeLayout.LayoutParams dialLayoutParams = new RelativeLayout.LayoutParams(
                dialWidthPx, dialHeightPx);
        dialLayoutParams.setMargins(dialLeftPx, dialTopPx, 0, 0);


        int textLeftPx, textTopPx;


        LayoutInflater layoutInflater = activity.getLayoutInflater();

        View panelView = layoutInflater.inflate(R.layout.ac_remote_view_panel, null);


        View directionButton = layoutInflater.inflate(R.layout.ap_remote_view_direction, null);

        View speedButton = layoutInflater.inflate(R.layout.ac_remote_view_speed, null);

        View modeButton = layoutInflater.inflate(R.layout.ac_remote_view_mode, null);

        View powerButton = layoutInflater.inflate(R.layout.ac_remote_view_power, null);

        View degreeDial = layoutInflater.inflate(R.layout.ac_remote_view_dial, null);

        // The temperature text and the three status icons live inside the panel layout, not in the
        // buttons.
        temperatureView =  panelView.findViewById(R.id.ac_remote_view_panel_temperature);
        directionIcon = panelView.findViewById(R.id.ac_remote_view_panel_icon_direction);
        speedIcon = panelView.findViewById(R.id.ac_remote_view_panel_icon_speed);
        modeIcon = panelView.findViewById(R.id.ac_remote_view_panel_icon_mode);

        // The code treats a power state of 1 as the case where no settings are shown: the
        // temperature reads as dashes and all icons are cleared. Otherwise the stored temperature
        // and icons are drawn.
        if (remoteState.mAcPowerState == 1) {
            temperatureView.setText("--" + getString(R.string.text_temperature_degree));
            directionIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
            modeIcon.setBackgroundDrawable(null);
        } else {
            temperatureView.setText(remoteState.mAcTemperature + getString(R.string.text_temperature_degree));
            updateIcons(remoteState, modeIcon, directionIcon, speedIcon);
        }

        // The buttons and the dial all route clicks to this fragment's onClick, which tells them
        // apart by view id.
        directionButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);


        int textXCoordinate, textYCoordinate;
        int lineHeight;

        // One Paint is reused for every label, with its text size copied from each label first, so
        // measureText returns that label's width in pixels.
        Paint textPaint = new Paint();


        TextView speedChange = new TextView(getActivity());
        speedChange.setText(getActivity().getString(R.string.text_ac_speed));
        speedChange.setTextColor(getResources().getColor(R.color.text_blue_color));
        speedChange.setSingleLine(true);
        textPaint.setTextSize(speedChange.getTextSize());
        lineHeight = speedChange.getLineHeight();
        // Centers the label under its button: left edge plus half of the button width minus the
        // text width. A 113 px wide text under a 213 px button starting at 110 starts at 110 + 50
        // = 160.
        textXCoordinate = speedLeftPx + (int) ((directionWidthPx
                - (int) textPaint.measureText(speedChange.getText().toString())) / 2f);
        // Places the label half a line below the bottom edge of the button.
        textYCoordinate = (int) (speedTopPx + speedHeightPx + lineHeight / 2f);
        RelativeLayout.LayoutParams speedTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        speedTextLayoutParams.setMargins(textXCoordinate, textYCoordinate, 0, 0);


        TextView directionChange = new TextView(getActivity());
        directionChange.setText(getActivity().getString(R.string.text_ac_direction));
        directionChange.setTextColor(getResources().getColor(R.color.text_blue_color));
        directionChange.setSingleLine(true);
        textPaint.setTextSize(directionChange.getTextSize());
        lineHeight = directionChange.getLineHeight();
        textXCoordinate = directionLeftPx + (int) ((directionWidthPx
                - (int) textPaint.measureText(directionChange.getText().toString())) / 2f);
        textYCoordinate = (int) (directionTopPx + directionHeightPx + lineHeight / 2f);
        RelativeLayout.LayoutParams directionTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        directionTextLayoutParams.setMargins(textXCoordinate, textYCoordinate, 0, 0);


        TextView modeChange = new TextView(getActivity());
        modeChange.setText(getActivity().getString(R.string.text_ac_mode));
        modeChange.setTextColor(Color.BLACK);
        modeChange.setSingleLine(true);
        textPaint.setTextSize(modeChange.getTextSize());
        lineHeight = modeChange.getLineHeight();
        textXCoordinate = modeLeftPx + (int) ((directionWidthPx
                - (int) textPaint.measureText(modeChange.getText().toString())) / 2f);
        textYCoordinate = (int) (modeTopPx + modeHeightPx + lineHeight / 2f);
        RelativeLayout.LayoutParams modeTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        modeTextLayoutParams.setMargins(textXCoordinate, textYCoordinate, 0, 0);

        TextView callPower = new TextView(getActivity());
        callPower.setText(getActivity().getString(R.string.text_remote_power));
        callPower.setTextColor(getResources().getColor(R.color.text_blue_color));
        callPower.setSingleLine(true);
        textPaint.setTextSize(callPower.getTextSize());
        lineHeight = callPower.getLineHeight();
        textXCoordinate = powerLeftPx + (int) ((directionWidthPx
                - (int) textPaint.measureText(callPower.getText().toString())) / 2f);
        textYCoordinate = (int) (powerTopPx + powerHeightPx + lineHeight / 2f);


        // Layout parameters for the power label; this variable is given a new object later for the
        // temperature label, and that does not change the params already attached to the power
        // label.
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(textXCoordinate, textYCoordinate, 0, 0);


        scrollView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        // Clears earlier children so running buildLayout again does not stack a second copy of the
        // remote.
        contentLayout.removeAllViews();

        // Children are added in drawing order, so views added later are drawn over earlier ones
        // where they overlap.
        contentLayout.addView(panelView, panelLayoutParams);
        contentLayout.addView(directionButton, directionLayoutParams);
        contentLayout.addView(speedButton, speedLayoutParams);
        contentLayout.addView(modeButton, modeLayoutParams);
        contentLayout.addView(powerButton, powerLayoutParams);
        contentLayout.addView(speedChange, speedTextLayoutParams);
        contentLayout.addView(directionChange, directionTextLayoutParams);
        contentLayout.addView(modeChange, modeTextLayoutParams);
        contentLayout.addView(callPower, textLayoutParams);


        TextView temperatureDegree = new TextView(getActivity());
        temperatureDegree.setText(getString(R.string.text_ac_temperature));
        temperatureDegree.setTextColor(getResources().getColor(R.color.text_blue_color));
        temperatureDegree.setSingleLine(true);
        textPaint.setTextSize(temperatureDegree.getTextSize());
        lineHeight = temperatureDegree.getLineHeight();
        textLeftPx = dialLeftPx + (int) ((dialWidthPx - (int) textPaint.measureText(
                        temperatureDegree.getText().toString())) / 2f);
        // Centers the temperature label on the dial both ways: half the dial height down, then
        // back up half a line.
        textTopPx = (int) (dialTopPx + dialHeightPx / 2f - lineHeight / 2f);

        textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(textLeftPx, textTopPx, 0, 0);

        contentLayout.addView(degreeDial, dialLayoutParams);
        contentLayout.addView(temperatureDegree, textLayoutParams);

        // The touch listener only records the pressed half and swaps the dial's background image.
        // The temperature change itself happens in onClick, which runs after the touch events.
        degreeDial.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                int coorY, dialWidth, dialHeight;
                dialHeight = degreeDial.getHeight();
                dialWidth = degreeDial.getWidth();
                int coorX;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    coorX = (int) event.getX();
                    coorY = (int) event.getY();
                    // A press outside the dial's bounds returns early, so pressedHalf keeps its
                    // previous value.
                    if ((coorX < 0) || (coorX > dialWidth) || (coorY < 0) || (coorY > dialHeight))
                        return false;
                    // With a dial 889 px tall, a press at y = 400 is at or above the midpoint 444
                    // and counts as the upper half, while y = 500 counts as the lower half.
                    if (coorY <= dialHeight / 2) {
                        pressedHalf = 1;
                        degreeDial.setBackgroundResource(R.drawable.ac_remote_dial_up);
                    } else {
                        degreeDial.setBackgroundResource(R.drawable.ac_remote_dial_down);
                        pressedHalf = 2;
                    }
                } else {
                    // Every event other than ACTION_DOWN, such as a move, lift or cancel, restores
                    // the neutral dial image.
                    degreeDial.setBackgroundResource(R.drawable.ac_remote_dial_middle);
                }

                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs and reaches onClick.
                return false;
            }
        });

        // The click reads pressedHalf, which the touch listener set during the same press.
        degreeDial.setOnClickListener(this);

    }

    @Override
    protected void bindView(View view) {
        // Finds the scroll view and the container, gives the container at least the full screen
        // height so the absolute margins fit, then builds the remote.
        scrollView =  view.findViewById(R.id.activity_ac_remote_scrollview);
        contentLayout =  view.findViewById(R.id.activity_ac_remote_main_layout);
        contentLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        buildLayout();
        // Shows a common tip dialog with yes and no buttons; its listener is the default
        // implementation, with no extra handling here.
        DialogUtils.showTypedAlertDialog(actionActivity, R.string.text_remote_ac_tip, DialogType.Common,
                new OnDialogBtnClickListenerImp(), null, false, R.string.text_yes, R.string.text_no);

        //注册保存添加动作按钮接听
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Turns the current power, mode, temperature, speed and direction into the stored
                // value string, then gets the matching IR code in one of two ways. In both ways,
                // success passes the string and the code to the activity and finishes it with
                // result 12.
                final DbAcCtrlInfo dbInfo = new DbAcCtrlInfo(remoteState.mAcPowerState,
                        remoteState.mAcMode, remoteState.mAcTemperature, remoteState.mAcSpeed,
                        remoteState.mAcDirection);
                String infoString = GlobalData.soLib.actionUtil.getDBACValueString(dbInfo);

                // A remote file id of 10000 or more uses IrDataFetcher with a loading message.
                // Lower ids use LibRcCodeUtil, where the code is produced without a loading
                // message.
                if (remoteState.mFileId >= 10000) {
                    SimpleHUD.showLoadingMessage(actionActivity,
                            actionActivity.getString(R.string.text_irfilechange), true);

                    IrDataFetcher irDateFetcher = new IrDataFetcher(actionActivity, actionType,
                            GlobalData.addActionDev, remoteState,
                            new IrDataFetcher.IrDataCallback() {
                                @Override
                                public void onSuccess(String infostring, byte[] ircode) {
                                    SimpleHUD.dismiss();
                                    actionActivity.addIrAction(infoString, infostring);
                                    activity.setResult(12);
                                    activity.finish();
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    // On failure only the loading message is closed, so the user
                                    // stays on this screen and can press save again.
                                    SimpleHUD.dismiss();
                                }
                            });
                    irDateFetcher.fetch();
                } else {
                    // actionType and sideFlag come from the last button pressed, so the code
                    // looked up is for that key and its current state.
                    LibRcCodeUtil.getAirIrData(actionActivity, remoteState, actionType, sideFlag,
                            new CodeCallback() {

                                @Override
                                public void onCode(String ircode) {
                                    actionActivity.addIrAction(infoString, ircode);
                                    activity.setResult(12);
                                    activity.finish();
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch records which key was pressed, changes remoteState and redraws the panel;
        // the dial branch has no redraw here because adjustTemperature updates the text itself.
        switch (v.getId()) {
            case R.id.ap_remote_view_power:
                sideFlag = 0;
                actionType = 0;
                // Toggles the power state between 0 and 1 and redraws the panel the same way
                // buildLayout does for each state.
                if (remoteState.mAcPowerState == 1) {
                    remoteState.mAcPowerState = 0;
                    temperatureView.setText(remoteState.mAcTemperature + getString(R.string.text_temperature_degree));
                    updateIcons(remoteState, modeIcon, directionIcon, speedIcon);
                } else {
                    remoteState.mAcPowerState = 1;
                    temperatureView.setText("--" + getString(R.string.text_temperature_degree));
                    directionIcon.setBackgroundDrawable(null);
                    speedIcon.setBackgroundDrawable(null);
                    modeIcon.setBackgroundDrawable(null);
                }
                break;

            case R.id.ac_remote_view_direction:
                sideFlag = 0;
                actionType = 4;
                // Direction steps through 0 to 4 and wraps back: 4 becomes 0, and any other value
                // goes up by one.
                if (remoteState.mAcDirection == 4)
                    remoteState.mAcDirection = 0;
                else
                    remoteState.mAcDirection++;
                updateIcons(remoteState, modeIcon, directionIcon, speedIcon);
                break;

            case R.id.ac_remote_view_mode:
                sideFlag = 0;
                actionType = 1;
                // Mode steps through 0 to 4 with the same wrap as direction.
                if (remoteState.mAcMode == 4)
                    remoteState.mAcMode = 0;
                else
                    remoteState.mAcMode++;
                updateIcons(remoteState, modeIcon, directionIcon, speedIcon);
                break;

            case R.id.ac_remote_view_speed:
                sideFlag = 0;
                actionType = 3;
                // Speed has one value fewer: 3 wraps to 0.
                if (remoteState.mAcSpeed == 3)
                    remoteState.mAcSpeed = 0;
                else
                    remoteState.mAcSpeed++;
                updateIcons(remoteState, modeIcon, directionIcon, speedIcon);
                break;

            case R.id.ac_remote_view_dial:
                // The half recorded by the touch listener picks the direction. If pressedHalf is
                // still 0, only actionType changes.
                actionType = 2;
                if (pressedHalf == 1) {
                    // Keeps the temperature within 16 to 30: at 30 an upper-half press leaves it
                    // at 30, and at 16 a lower-half press leaves it at 16; sideFlag is still set
                    // in both cases.
                    if (remoteState.mAcTemperature < 30)
                        adjustTemperature(1, temperatureView);
                    sideFlag = 0;
                } else if (pressedHalf == 2) {
                    if (remoteState.mAcTemperature > 16)
                        adjustTemperature(2, temperatureView);
                    sideFlag = 1;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initData(){

    }

}
