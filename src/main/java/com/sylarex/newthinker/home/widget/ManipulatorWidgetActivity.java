/*
 * Shows a one-button panel that toggles the manipulator state of the slave device in
 * GlobalData.editHost. initView sends a state check request and then reads the stored
 * SlaveStateInfo into slaveState. Each thinkerSubStateOk broadcast reads the state again and sets
 * the toggle's selected look from mManipulatorState. Pressing the toggle asks for the opposite of
 * the stored state, and the button changes only when a later state refresh reads the new value.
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
import com.gl.SlaveStateInfo;

public class ManipulatorWidgetActivity extends BaseActivity {
    private ImageView hostIcon;
    private ImageView toggleButton;
    private TextView hostName;
    private Button closeButton;
    /**
     * Holds the last state read by refreshSlaveState. The toggle click reads its
     * mManipulatorState, so initView must fill it before any click.
     */
    private SlaveStateInfo slaveState;

    private void refreshSlaveState() {
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The selected flag drives the button's look, so the view shows the stored state rather
        // than the last press.
        toggleButton.setSelected(slaveState.mManipulatorState);
    }

    private void showHostInfo() {
        hostIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        hostName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    public void initView() {
        closeButton = (Button) findViewById(R.id.widget_close);
        hostIcon = (ImageView) findViewById(R.id.item_icon);
        hostName = (TextView) findViewById(R.id.item_name);
        toggleButton = (ImageView) findViewById(R.id.button_toggle);
        closeButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        showHostInfo();

        // 请求远程获取状态
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Reads the locally stored state right away, so the button shows a value before any
        // broadcast arrives. A later thinkerSubStateOk broadcast re-reads it.
        refreshSlaveState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_close:
                DeviceUtils.openDeviceDetail(ManipulatorWidgetActivity.this, false);
                finish();
                break;
            case R.id.button_toggle:
                // The inverse of the stored state is sent, for example stored true sends false.
                // The view is not changed here and waits for the next state refresh.
                boolean isForwardStatus = !slaveState.mManipulatorState;
                GlobalData.soLib.thinkerHandle.ctrlManipulatorReq(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, isForwardStatus);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_manipulator_widget_activity);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(myIntentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                refreshSlaveState();
                break;
            default:
                break;
        }
    }
}
