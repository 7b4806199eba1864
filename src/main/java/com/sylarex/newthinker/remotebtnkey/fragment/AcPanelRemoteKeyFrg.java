/*
 * Shows and drives an air-conditioner panel device. bindView finds the scroll view and container
 * inflated by createView, sets up the optional toolbar, then buildLayout places a state panel,
 * five buttons and their labels at pixel positions computed from the screen size. refreshState
 * pulls the panel's current state from the shared library handle into stateInfo and fills the
 * temperature texts and the mode and speed icons, or shows dashes when there is no state or power
 * is off. Each click first checks that the device is online, then edits stateInfo in place,
 * updates the views and sends the whole state through LibRcCodeUtil.controlAcPanel. stateInfo is
 * only reloaded by refreshState, so clicks build on the last fetched or locally changed values.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

/**
 * Built in code: a state panel on top, then mode, power and speed buttons in one row, and
 * temperature up and down below, each with a label centred under it. bindView skips the toolbar
 * setup when toolbar is unset, as after a re-creation through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class AcPanelRemoteKeyFrg extends BaseFragment {

    private CommonToolbar toolbar;
    private MyScrollView scrollView;
    private RelativeLayout container;

    /**
     * Assigned by buildLayout from the panel layout, then written by refreshState and onClick;
     * they stay null until buildLayout has run.
     */
    private TextView targetTempText, roomTempText;
    private ImageView modeIcon, speedIcon;

    /**
     * Last state fetched by refreshState, changed in place by onClick before each send; while it
     * is null every button returns without doing anything.
     */
    private AcPanelStateInfo stateInfo;

    public AcPanelRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public AcPanelRemoteKeyFrg() {
    }

    @SuppressLint("SetTextI18n")
    private void buildLayout() {

        // Sizes are derived from the screen: a state panel on top, then two rows of buttons with labels below
        int screenPadding = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);
        int panelTop = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        // btnMarginX is the side length of every square button, not a margin: about 19.7% of the
        // screen width.
        int btnMarginX = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);

        // Three buttons share row 1 with four equal gaps; on a 1000-px-wide screen with 200-px
        // buttons, (1000 - 600) / 4 = 100, so the mode button starts at x = 100.
        int row1Margin = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnMarginX * 2 - btnMarginX) / 4.0f);
        // The height left below the panel (its height plus top padding) and the two button rows is
        // split into three equal gaps: one above row 1, one between the rows, and one below row 2,
        // which ends one gap above the screen bottom.
        int row2Margin = (int) ((GlobalData.REAL_SCREEN_HEIGHT - btnMarginX * 2 - panelTop - screenPadding) / 3.0f);

        // Left edge of a horizontally centred button; it centres the power label under the power
        // button, whose own left margin is computed the same way.
        int row1Top = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnMarginX) / 2.0f);

        // Top of row 1, two button heights and two gaps above the screen bottom; mode, power and
        // temp up share it.
        int btnRowTop = GlobalData.REAL_SCREEN_HEIGHT - btnMarginX * 2 - row2Margin * 2;
        // Bottom edge of row 1, used to place the mode and power labels; col2Top adds one gap to
        // reach the top of row 2.
        int col1Top = ((GlobalData.REAL_SCREEN_HEIGHT - btnMarginX * 2) - row2Margin * 2) + btnMarginX;
        // Centres a button in the left half of the screen, where speed sits on row 2.
        int col1Left = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2.0f - btnMarginX) / 2);
        int col2Top = col1Top + row2Margin;
        // Mirrors row1Margin from the right edge, so temp up is the rightmost button of row 1.
        int col3Left = GlobalData.REAL_SCREEN_WIDTH - btnMarginX - row1Margin;
        int col3Top = GlobalData.REAL_SCREEN_HEIGHT - btnMarginX * 2 - row2Margin * 2;

        // Centres a button in the right half at 3W/4 minus half its size; with W = 1000 and size
        // 200, (3000 - 400) / 4 = 650.
        int col4Left = (int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - btnMarginX * 2) / 4.0f);
        // Top of row 2 for temp down, equal to col2Top.
        int col4Top = col3Top + btnMarginX + row2Margin;

        LayoutInflater inflater = activity.getLayoutInflater();
        // No parent is given because each view gets RelativeLayout params when it is added to
        // container at the end.
        @SuppressLint("InflateParams") View panel = inflater.inflate(R.layout.fragment_ac_panel_remote_lib, null);

        @SuppressLint("InflateParams") View btnMode = inflater.inflate(R.layout.layout_remote_ac_mode, null);
        @SuppressLint("InflateParams") View btnSpeed = inflater.inflate(R.layout.layout_remote_ac_speed, null);
        View btnTempUp = inflater.inflate(R.layout.layout_remote_ac_temp_up, null);

        View btnTempDown = inflater.inflate(R.layout.layout_remote_ac_temp_down, null);
        @SuppressLint("InflateParams") View btnPower = inflater.inflate(R.layout.layout_remote_ac_power, null);

        targetTempText = (TextView) panel.findViewById(R.id.target_temp);
        roomTempText = (TextView) panel.findViewById(R.id.room_temp);
        modeIcon = (ImageView) panel.findViewById(R.id.mode_icon);
        speedIcon = (ImageView) panel.findViewById(R.id.speed_icon);

        // Must run after the four findViewById calls above, since it writes into those fields.
        refreshState();

        // onClick tells the buttons apart by the id of each inflated layout's root view, so those
        // roots have to carry the ll_* ids used in its switch.
        btnMode.setOnClickListener(this);
        btnSpeed.setOnClickListener(this);
        btnTempUp.setOnClickListener(this);
        btnTempDown.setOnClickListener(this);
        btnPower.setOnClickListener(this);

        RelativeLayout.LayoutParams panelLp, btnModeLp, btnSpeedLp, btnTempUpLp, btnTempDownLp, btnPowerLp;
        RelativeLayout.LayoutParams txtModeLp, txtSpeedLp, txtTempUpLp, txtTempDownLp, txtPowerLp;

        // One Paint is reused for all five labels; its text size is reset to each label's size
        // before measuring, so each width is measured at that label's size.
        Paint paint = new Paint();
        TextView txtMode = new TextView(getActivity());
        txtMode.setText(getActivity().getString(R.string.text_mode));
        txtMode.setTextColor(getResources().getColor(R.color.font_gray));
        txtMode.setSingleLine(true);
        paint.setTextSize(txtMode.getTextSize());
        int modeHeight = txtMode.getLineHeight();
        int modeWidth = (int) paint.measureText(txtMode.getText().toString());
        txtModeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin centres the label under the mode button: (size - text width) / 2 plus
        // the button's left; e.g. size 200, text 80 and left 100 give 160. The top sits half a
        // line below the button's bottom edge.
        txtModeLp.setMargins((int) ((btnMarginX - modeWidth) / 2.0f) + row1Margin,
                (int) (col1Top + modeHeight / 2.0f), 0, 0);

        TextView txtSpeed = new TextView(getActivity());
        txtSpeed.setText(getActivity().getString(R.string.text_fan_speed));
        txtSpeed.setTextColor(getResources().getColor(R.color.font_gray));
        txtSpeed.setSingleLine(true);
        paint.setTextSize(txtSpeed.getTextSize());
        int speedHeight = txtSpeed.getLineHeight();
        int speedWidth = (int) paint.measureText(txtSpeed.getText().toString());
        txtSpeedLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same centring under the row-2 speed button; col2Top plus the button size is that
        // button's bottom edge.
        txtSpeedLp.setMargins((int) ((btnMarginX - speedWidth) / 2.0f) + col1Left,
                (int) ((col2Top + btnMarginX) + speedHeight / 2.0f), 0, 0);

        TextView txtTempUp = new TextView(getActivity());
        // This local hides the inherited activity field for the rest of buildLayout; only the next
        // line reads it.
        Activity activity = getActivity();
        txtTempUp.setText(activity.getString(R.string.text_temp_add));
        txtTempUp.setTextColor(getResources().getColor(R.color.font_gray));
        txtTempUp.setSingleLine(true);
        paint.setTextSize(txtTempUp.getTextSize());
        int tempUpHeight = txtTempUp.getLineHeight();
        int tempUpWidth = (int) paint.measureText(txtTempUp.getText().toString());
        txtTempUpLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        txtTempUpLp.setMargins((int) ((btnMarginX - tempUpWidth) / 2.0f) + col3Left,
                (int) ((col3Top + btnMarginX) + tempUpHeight / 2.0f), 0, 0);

        TextView txtTempDown = new TextView(getActivity());
        txtTempDown.setText(getActivity().getString(R.string.text_temp_minus));
        txtTempDown.setTextColor(getResources().getColor(R.color.font_gray));
        txtTempDown.setSingleLine(true);
        paint.setTextSize(txtTempDown.getTextSize());
        int tempDownHeight = txtTempDown.getLineHeight();
        int tempDownWidth = (int) paint.measureText(txtTempDown.getText().toString());
        txtTempDownLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        txtTempDownLp.setMargins((int) ((btnMarginX - tempDownWidth) / 2.0f) + col4Left, (int) ((col4Top + btnMarginX) + tempDownHeight / 2.0f), 0, 0);

        TextView txtPower = new TextView(getActivity());
        txtPower.setText(getString(R.string.text_on_off));
        txtPower.setTextColor(getResources().getColor(R.color.font_gray));
        txtPower.setSingleLine(true);
        paint.setTextSize(txtPower.getTextSize());
        int powerHeight = txtPower.getLineHeight();
        int powerWidth = (int) paint.measureText(txtPower.getText().toString());
        txtPowerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses row1Top, the same left edge the power button gets from (width - size) / 2, so the
        // label is centred under it.
        txtPowerLp.setMargins((int) ((btnMarginX - powerWidth) / 2.0f) + row1Top, (int) (col1Top + powerHeight / 2.0f), 0, 0);

        // The panel spans the width minus equal side padding and is panelTop pixels tall, which is
        // why row2Margin subtracts panelTop as the panel height.
        panelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelTop);
        panelLp.setMargins(screenPadding, screenPadding, screenPadding, 0);

        btnModeLp = new RelativeLayout.LayoutParams(btnMarginX, btnMarginX);
        btnModeLp.setMargins(row1Margin, btnRowTop, 0, 0);

        btnSpeedLp = new RelativeLayout.LayoutParams(btnMarginX, btnMarginX);
        btnSpeedLp.setMargins(col1Left, col2Top, 0, 0);

        btnTempDownLp = new RelativeLayout.LayoutParams(btnMarginX, btnMarginX);
        btnTempDownLp.setMargins(col4Left, col4Top, 0, 0);

        btnTempUpLp = new RelativeLayout.LayoutParams(btnMarginX, btnMarginX);
        btnTempUpLp.setMargins(col3Left, col3Top, 0, 0);

        btnPowerLp = new RelativeLayout.LayoutParams(btnMarginX, btnMarginX);
        // Power is centred horizontally on row 1, between mode and temp up.
        btnPowerLp.setMargins((int) ((GlobalData.REAL_SCREEN_WIDTH - btnMarginX) / 2.0f), btnRowTop, 0, 0);

        scrollView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated bindView from stacking a second set of views; every
        // child is placed only by its top and left margins.
        container.removeAllViews();
        container.addView(panel, panelLp);
        container.addView(btnMode, btnModeLp);
        container.addView(btnSpeed, btnSpeedLp);
        container.addView(btnTempUp, btnTempUpLp);
        container.addView(btnTempDown, btnTempDownLp);
        container.addView(txtMode, txtModeLp);
        container.addView(txtSpeed, txtSpeedLp);
        container.addView(txtTempUp, txtTempUpLp);
        container.addView(txtTempDown, txtTempDownLp);
        container.addView(btnPower, btnPowerLp);
        container.addView(txtPower, txtPowerLp);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Supplies the view in which bindView looks up scrollView and container.
        return inflater.inflate(R.layout.activity_remote_key_bydevice, null);
    }


    @Override
    public void initData() {

    }

    @Override
    protected void bindView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        container = (RelativeLayout) view.findViewById(R.id.container);

        if (toolbar != null) toolbar.setMainTitle(GlobalData.editHost.mName);
        // Children are positioned by margins measured from the screen height, so the container is
        // kept at least one screen tall for the bottom row to fit.
        container.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // The right toolbar action opens the device detail screen.
        if (toolbar != null) toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(activity, GLSlaveDetail.class));
            }
        });
        // buildLayout relies on scrollView and container having been assigned above.
        buildLayout();
    }

    /**
     * Works on the passed-in state and views, not the fields. Both backgrounds are cleared first,
     * so a mode other than 0 or 1, or a speed outside 1 to 3, leaves that icon blank.
     */
    public void updateModeAndSpeedIcons(AcPanelStateInfo acPanelStateInfo, ImageView modeIcon, ImageView speedIcon) {
        modeIcon.setBackgroundDrawable(null);
        speedIcon.setBackgroundDrawable(null);

        if (acPanelStateInfo.mMode == 0) {
            modeIcon.setBackgroundResource(R.drawable.ac_mode_cold);
        } else if (acPanelStateInfo.mMode == 1) {
            modeIcon.setBackgroundResource(R.drawable.ac_mode_wind);
        }

        if (acPanelStateInfo.mSpeed == 1) {
            speedIcon.setBackgroundResource(R.drawable.ac_speed_low);
        } else if (acPanelStateInfo.mSpeed == 2) {
            speedIcon.setBackgroundResource(R.drawable.ac_speed_mid);

        } else if (acPanelStateInfo.mSpeed == 3) {
            speedIcon.setBackgroundResource(R.drawable.ac_speed_mute);
        }
    }

    public void refreshState() {
        // Replaces the cached state with a new fetch for the current home and edited device,
        // dropping any local edits made by clicks.
        stateInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // A missing state and a powered-off state look the same: dashes and no icons.
        if (stateInfo != null && stateInfo.mPower) {
            targetTempText.setText(String.valueOf(stateInfo.mTemperature));
            roomTempText.setText(String.valueOf(stateInfo.mRoomTemperature));
            updateModeAndSpeedIcons(stateInfo, modeIcon, speedIcon);
        } else {
            targetTempText.setText("--");
            roomTempText.setText("--");
            modeIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Online status is fetched on every click; when the device is offline a toast is shown and
        // nothing is changed or sent.
        SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(activity, R.string.device_off_line);
            return;
        }
        switch (v.getId()) {
            // The third controlAcPanel argument differs per control: 0 power, 1 mode, 3 speed, 2
            // temperature; the fourth is 1 only when lowering temperature.
            case R.id.ll_power:
                // Power is the only button that works while the panel is off; it flips mPower
                // locally, redraws from the cached values, then sends the full state carrying the
                // new power flag.
                if (stateInfo == null) {
                    return;
                }
                if (stateInfo.mPower) {
                    stateInfo.mPower = false;
                    targetTempText.setText("--");
                    roomTempText.setText("--");
                    modeIcon.setBackgroundDrawable(null);
                    speedIcon.setBackgroundDrawable(null);

                } else {
                    stateInfo.mPower = true;
                    targetTempText.setText(String.valueOf(stateInfo.mTemperature));
                    roomTempText.setText(String.valueOf(stateInfo.mRoomTemperature));
                    updateModeAndSpeedIcons(stateInfo, modeIcon, speedIcon);
                }
                LibRcCodeUtil.controlAcPanel(activity, stateInfo, slaveState, 0, 0);
                break;
            case R.id.ll_mode:
                if (stateInfo == null || !stateInfo.mPower) {
                    return;
                }
                // Mode alternates: 1 becomes 0, and any other value becomes 1.
                if (stateInfo.mMode == 1) {
                    stateInfo.mMode = 0;
                } else {
                    stateInfo.mMode = 1;
                }
                updateModeAndSpeedIcons(stateInfo, modeIcon, speedIcon);
                LibRcCodeUtil.controlAcPanel(activity, stateInfo, slaveState, 1, 0);

                break;
            case R.id.ll_speed:
                if (stateInfo == null || !stateInfo.mPower) {
                    return;
                }
                // Speed cycles 1, 2, 3 and back to 1; e.g. 2 becomes 3, and 3 becomes 1.
                if (stateInfo.mSpeed == 3) {
                    stateInfo.mSpeed = 1;
                } else {
                    stateInfo.mSpeed += 1;
                }
                updateModeAndSpeedIcons(stateInfo, modeIcon, speedIcon);
                LibRcCodeUtil.controlAcPanel(activity, stateInfo, slaveState, 3, 0);

                break;
            case R.id.ll_temp_add:
                if (stateInfo == null || !stateInfo.mPower) {
                    return;
                }
                // The target temperature is capped at 30: 29 becomes 30 and is sent, while a press
                // at 30 neither changes the value nor sends anything.
                if (stateInfo.mTemperature < 30) {
                    stateInfo.mTemperature++;
                    targetTempText.setText(String.valueOf(stateInfo.mTemperature));
                    LibRcCodeUtil.controlAcPanel(activity, stateInfo, slaveState, 2, 0);
                }
                break;
            case R.id.ll_temp_minus:
                if (stateInfo == null || !stateInfo.mPower) {
                    return;
                }
                // The floor is 16: 17 becomes 16 and is sent, while a press at 16 is ignored.
                if (stateInfo.mTemperature > 16) {
                    stateInfo.mTemperature--;
                    targetTempText.setText(String.valueOf(stateInfo.mTemperature));
                    LibRcCodeUtil.controlAcPanel(activity, stateInfo, slaveState, 2, 1);
                }
                break;
        }
    }
}
