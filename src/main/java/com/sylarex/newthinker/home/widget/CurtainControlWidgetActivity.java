/*
 * Controls either a curtain or a dimmer switch for GlobalData.editHost, depending on whether
 * slaveUtil maps its subtype to DIMMER_SWITCH. initView reads the slave state once, adjusts the
 * controls for the dimmer case, wires the buttons and the seek bar, then calls updateView to show
 * the level. The seek bar sends a level when the user lets go, and the buttons send open, close or
 * the middle action. Each "thinkerSubStateOk" broadcast rereads the state into slaveState and
 * refreshes the level display. onClick uses that shared slaveState for its offline check and for
 * the dimmer on/off choice.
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

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

public class CurtainControlWidgetActivity extends BaseActivity {

    private ImageView deviceIcon;
    private TextView deviceName;

    private TextView percentText;
    private SeekBar levelSeekBar;

    private ImageView closeIcon;
    private ImageView openIcon;
    private ImageView toggleIcon;
    private Button backButton;

    /**
     * Looked up only for dimmers, and every use sits in a dimmer branch.
     */
    private TextView lightStatusText;


    /**
     * Last state read in initView or onMyReceive; onClick uses it instead of asking the library
     * again.
     */
    private SlaveStateInfo slaveState;
    /**
     * Follows the seek bar's last progress and is the level sent on release and when toggling a
     * dimmer on or off.
     */
    private int currentLevel;
    private TextView lightLabel;
    private TextView lightHint;

    /**
     * Dimmers show mCurLight and curtains show mCurtainState, both as a percentage and as seek bar
     * progress. setProgress also fires onProgressChanged when the value changes, which copies the
     * value into currentLevel.
     */
    private void updateView() {
        //更新窗帘图标，名称
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);
        if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
            percentText.setText(slaveState.mCurLight + "%");
            levelSeekBar.setProgress(slaveState.mCurLight);
        } else {
            percentText.setText(slaveState.mCurtainState + "%");
            levelSeekBar.setProgress(slaveState.mCurtainState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_control_widget);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubStateOk");
        this.setBroadcastRegister(myIntentFilter);

        initView();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_no_change, R.anim.activity_push_bottom_out);
    }

    @Override
    public void initView() {

        //find and init view
        closeIcon = this.findViewById(R.id.curtain_close);
        toggleIcon = this.findViewById(R.id.curtain_stop);
        openIcon = this.findViewById(R.id.curtain_open);
        backButton = this.findViewById(R.id.back_button);
        deviceIcon = this.findViewById(R.id.device_icon);
        deviceName = this.findViewById(R.id.device_name);
        levelSeekBar = this.findViewById(R.id.curtain_level_seekbar);
        percentText = this.findViewById(R.id.curtain_percentage);
        lightLabel = this.findViewById(R.id.text_light_title);
        lightHint = this.findViewById(R.id.text_light_hint);
        // Must be read before the dimmer branch and updateView, since both read slaveState.
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
            Log.e("CurtainControlWidgetAct", "LIGHT_SWITCH");
            lightStatusText = this.findViewById(R.id.light_open_status);
            lightLabel.setVisibility(View.VISIBLE);
            lightHint.setVisibility(View.VISIBLE);
            // Dimmers hide the open and close controls and reuse the middle icon as an on/off
            // toggle, with an mCurLight of 0 shown as off.
            findViewById(R.id.curtain_open_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.curtain_close_layout).setVisibility(View.INVISIBLE);
            if (slaveState.mCurLight == 0) {
                lightStatusText.setText(R.string.text_close);
                toggleIcon.setImageResource(R.mipmap.btn_m_off);
            } else {
                lightStatusText.setText(R.string.text_open);
                toggleIcon.setImageResource(R.mipmap.btn_m_on);
            }
        } else {
            toggleIcon.setImageResource(R.mipmap.btn_curtain_stop);
        }
        //set listener
        backButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        openIcon.setOnClickListener(this);
        toggleIcon.setOnClickListener(this);
        // The listener is attached before updateView, so the first setProgress also fills
        // currentLevel.
        levelSeekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set from a broadcast also updates
                // currentLevel and the text.
                currentLevel = progress;
                percentText.setText(currentLevel + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("CurtainControlWidgetAct", "onStopTrackingTouch: ");
                SlaveStateInfo item = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The offline toast does not return; the request below is still sent.
                if (item.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_device_offline);
                }
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    //调光灯
                    LightSwitchState lightSwitchState = new LightSwitchState(false, true, currentLevel);
                    GlobalData.soLib.thinkerHandle.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, lightSwitchState);
                } else {
                    //窗帘
                    GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) currentLevel);
                }
            }
        });
        updateView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                // Stores the fresh state so that later clicks use it.
                slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    percentText.setText(slaveState.mCurLight + "%");
                    levelSeekBar.setProgress(slaveState.mCurLight);
                    if (slaveState.mCurLight == 0) {
                        lightStatusText.setText(R.string.text_close);
                        toggleIcon.setImageResource(R.mipmap.btn_m_off);
                    } else {
                        lightStatusText.setText(R.string.text_open);
                        toggleIcon.setImageResource(R.mipmap.btn_m_on);
                    }
                } else {
                    // A curtain value above 100 is ignored, and the display and progress keep
                    // their previous values.
                    if (slaveState.mCurtainState > 100) {
                        return;
                    }
                    percentText.setText(slaveState.mCurtainState + "%");
                    levelSeekBar.setProgress(slaveState.mCurtainState);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.curtain_open:
                // Checks the cached slaveState; the toast does not stop the request that follows.
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_device_offline);
                }
                // Open sends 100 and close sends 0; the display changes only when the next state
                // broadcast arrives.
                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 100);
                break;
            case R.id.curtain_close:
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_device_offline);
                }
                GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 0);
                break;
            case R.id.back_button:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            case R.id.curtain_stop:
                if (slaveState.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_device_offline);
                }
                if (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {
                    //调光灯
                    LightSwitchState lightSwitchState;
                    // An off light (mCurLight 0) is switched on at currentLevel, otherwise it is
                    // switched off. Only the middle constructor argument differs between the two
                    // cases.
                    if (slaveState.mCurLight == 0) {
                        //if off  open the light
                        lightSwitchState = new LightSwitchState(true, true, currentLevel);
                    } else {
                        //if on    close the light
                        lightSwitchState = new LightSwitchState(true, false, currentLevel);
                    }
                    GlobalData.soLib.thinkerHandle.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, lightSwitchState);
                } else {
                    //窗帘
                    GlobalData.soLib.thinkerHandle.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, -16);
                }
                break;
            default:
                break;
        }
    }


}
