/*
 * Shows a curtain control screen for GlobalData.editHost, with open, close and stop buttons and a
 * position slider shown as a percent. Button presses and the end of a slider drag send commands
 * through the native single handle, after a toast if the device state reads offline. The slider
 * and percent text are set from getWifiCurtainState in refreshView and again on each
 * thinkerSubStateOk broadcast for this device. curtainPosition holds the slider's last progress
 * and is the value a finished drag sends.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.R;
import com.gl.DevConnectState;

public class WiFiCurtainControlWidgetActivity extends BaseActivity {

    private ImageView deviceIcon;
    private ImageView openButton;
    private ImageView closeButton;
    private ImageView stopButton;

    private TextView percentText;
    private TextView deviceName;
    private SeekBar curtainSeekBar;

    private Button backBtn;

    /**
     * Updated by onProgressChanged on every change, including setProgress calls from refreshView
     * and onMyReceive, not only user drags.
     */
    private int curtainPosition;

    /*-----------------------Methods Init------------------------------------------*/


    @Override
    public void initView() {
        closeButton = findViewById(2131298162);
        stopButton = findViewById(2131298974);
        openButton = findViewById(2131296768);
        backBtn = findViewById(2131296582);
        deviceIcon = findViewById(2131297499);
        deviceName = findViewById(2131297530);
        curtainSeekBar = findViewById(2131296868);
        percentText = findViewById(2131298272);
        TextView openTextView = findViewById(2131299124);
        TextView closeTextView = findViewById(2131299103);

        // Queries the device state; the result is not used here
        GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        backBtn.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        curtainSeekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("WiFiCurtainControl", "onStopTrackingTouch: ");
                // Only a toast is shown when offline; curtainCtrl below runs in both cases.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756329);
                }
                // Sends the last progress seen; the byte cast keeps values 0 to 100 unchanged.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, (byte) curtainPosition);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int process, boolean isFromUser) {
                // isFromUser is not checked, so a programmatic setProgress also updates the text
                // and curtainPosition.
                curtainPosition = process;
                percentText.setText(curtainPosition + "%");
            }
        });

        refreshView();
    }

    private void refreshView() {
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);
        // The state value is used directly as a percent for both the text and the slider.
        int curtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        percentText.setText(curtainState + "%");
        curtainSeekBar.setProgress(curtainState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, since initView looks up every view in it.
        setContentView(2131493038);

        final IntentFilter intentFilter = new IntentFilter();
        // Only thinkerSubStateOk is registered; onMyReceive narrows it further by device id.
        intentFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 2131298162:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756329);
                }
                // The view stored as closeButton sends position 0, openButton sends 100, and the
                // stop button calls curtainStop instead of sending a position.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 0);
                break;
            case 2131296768:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756329);
                }
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 100);
                break;
            case 2131298974:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, 2131756329);
                }
                GlobalData.soLib.singleHandle.curtainStop(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case 2131296582:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, so only broadcasts naming this device
                // refresh the slider.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    int curtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId);
                    Log.e("WiFiCurtainControl", "onMyReceive: thinkerSubStateOk   mCurtainState = " + curtainState);
                    percentText.setText(curtainState + "%");
                    // When the value changes, setProgress also fires onProgressChanged, which sets
                    // curtainPosition to the same value.
                    curtainSeekBar.setProgress(curtainState);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish() so every close, including the back-button path, uses the slide
        // animations.
        overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.widget_exit_slide_down);
    }
}
