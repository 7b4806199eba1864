/*
 * Shows the gas guard state of the device in GlobalData.editHost: the gas level on an arc and as a
 * percentage, the hand-valve state, and a normal or high alarm style. initData fetches a fresh
 * GasGuardState from the native single handle and redraws everything. It runs from initView and
 * again on each thinkerSubStateOk broadcast for this device id. Sliding the switch updates the
 * views at once and, when slid to open, sends gasGuardCtrl with false. A deviceInfoChange
 * broadcast closes the screen when the device was deleted; otherwise it refreshes the title.
 */
package com.sylarex.newthinker.gogas;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.ArcProgress;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.SwitchButton;
import com.gl.CompanyType;
import com.gl.GasGuardState;

public class GasSensorActivity extends BaseActivity implements SwitchButton.OnSlideListener {

    private TextView statusText;
    private TextView valueText;
    private TextView alarmText;
    private ArcProgress progressArc;
    private ImageView handIcon;
    private SwitchButton thumbSwitch;
    private CommonToolbar toolbar;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gas_sensor);
        IntentFilter filter = new IntentFilter();
        // Both actions are handled in onMyReceive; any other action is ignored there.
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        initView();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // The safety reminder is shown for one company type reported by OemUtils and hidden for
        // all others.
        if (OemUtils.getCompanyType() == CompanyType.OPTILINK) {
            findViewById(R.id.safeRemind).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.safeRemind).setVisibility(View.GONE);
        }
        toolbar = findViewById(R.id.title);
        contentLayout = findViewById(R.id.contentLayout);
        initTitleBar(toolbar);
        progressArc = findViewById(R.id.progressArc);
        handIcon = findViewById(R.id.handIcon);
        statusText = findViewById(R.id.statusText);
        valueText = findViewById(R.id.valueText);
        alarmText = findViewById(R.id.alarmText);
        LinearLayout historyView = findViewById(R.id.historyLayout);
        thumbSwitch = findViewById(R.id.thumbSwitch);
        thumbSwitch.setOnSlideListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, GasSensorDetailAty.class));
            }
        });
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // Runs last because it needs all the views found above.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void initData() {
        GasGuardState state = GlobalData.soLib.singleHandle.getGasGuardState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // mGasValue drives both the arc and the text, so 12 shows as "12%".
        progressArc.setProgress(state.mGasValue);
        valueText.setText(state.mGasValue + "%");
        handIcon.setSelected(state.mHandOn);
        statusText.setText(state.mHandOn ? R.string.text_guard_status_swtich_on_open : R.string.text_guard_status_swtich_on_close);

        // The switch shows the hand state inverted. With mHandOn true it is unchecked, shows the
        // hand thumb and stays enabled. With mHandOn false it is checked, shows the gas thumb and
        // is disabled, so it can only be slid while the hand is on.
        thumbSwitch.setChecked(!state.mHandOn);
        thumbSwitch.setThumbDrawableRes(!state.mHandOn ? R.drawable.gas_switch_thumb : R.drawable.hand_switch_thumb);
        thumbSwitch.setEnabled(state.mHandOn);

        // Alarm level 0 gives the normal green style; any other value gives the high red style.
        if (state.mAlarmLevel == 0) {
            contentLayout.setBackgroundResource(R.drawable.bg_gas_sensor_normal);
            alarmText.setText(R.string.gas_sensor_normal);
            alarmText.setBackgroundResource(R.drawable.green_range_bg);
            progressArc.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.text_green));
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_gas_sensor_high);
            alarmText.setBackgroundResource(R.drawable.red_range_bg);
            alarmText.setText(R.string.gas_sensor_high);
            progressArc.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.text_red));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("GasSensorActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Broadcasts for other devices are skipped; a missing deviceId extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;

            case "deviceInfoChange":
                // A deleted device closes this screen; any other change only renames the title
                // from GlobalData.editHost.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSlide(boolean toOpen) {
        // Same mapping as in initData, with toOpen in place of !mHandOn. Sliding to open shows the
        // gas thumb, deselects the hand icon, sets the closed status text and disables the switch.
        thumbSwitch.setThumbDrawableRes(toOpen ? R.drawable.gas_switch_thumb : R.drawable.hand_switch_thumb);
        handIcon.setSelected(!toOpen);
        statusText.setText(!toOpen ? R.string.text_guard_status_swtich_on_open : R.string.text_guard_status_swtich_on_close);
        thumbSwitch.setEnabled(!toOpen);

        // Only the open direction sends a command, gasGuardCtrl with false for this device in the
        // current home; sliding the other way changes only the views.
        if (toOpen) {
            GlobalData.soLib.singleHandle.gasGuardCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, false);
        }
    }
}
