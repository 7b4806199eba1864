/*
 * Shows the temperature, humidity and illuminance readings that are cached for the device in
 * GlobalData.editHost, and redraws them when a state broadcast arrives. onCreate builds the views,
 * and initView already draws the cached state once. It then registers for the two refresh
 * broadcasts, asks the device for a fresh state and draws again. initData shows a one-time offline
 * alert with dash placeholders, or formats the three readings with word ratings.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.ClockView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;
import com.sylarex.newthinker.R;

public class THISensorAty extends BaseActivity {

    private CommonToolbar toolbar;

    private ClockView clock;
    private TextView humidityTitle;
    private TextView illuminanceTitle;
    private TextView humidityValue;
    private TextView illuminanceValue;


    private SlaveStateInfo slaveState;
    /**
     * Cleared the first time the offline dialog is shown and never set back here. The dialog
     * therefore appears at most once per activity instance, even though initData runs on every
     * matching broadcast.
     */
    private boolean isDialogOked = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_sensor);

        initView();
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("thinkerSubStateOk");
        myFilter.addAction("fromDeviceTempHumOffsetSetOk");
        setBroadcastRegister(myFilter);
        // Requests a fresh state for this device. initData below draws the cached state right
        // away, and onMyReceive redraws when a registered broadcast arrives.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        initData();
    }

    private void initData() {
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // Offline: the clock keeps whatever value it last had, and the humidity and illuminance
        // readings show dashes.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            // The offline dialog is shown only once
            if (isDialogOked) {
                isDialogOked = false;
                DialogUtils.showTypedAlertDialog(context, R.string.text_device_offline, DialogType.Common, new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_alert_title_tip, R.string.button_sure);
            }
            humidityValue.setText("--");
            illuminanceValue.setText("--");
            return;
        }
        // The state holds tenths of a degree. The float cast happens before the division, so 235
        // becomes 23.5 rather than 23.
        clock.setValue((float) slaveState.mRelayTemperatureTen / 10);
        int humidityVal = slaveState.mRelayHumidity;
        String humidityText;
        // Humidity rating: below 40 is little, 40 to 70 inclusive is perfect, above 70 is plenty.
        // For example, 70 reads perfect and 71 reads plenty.
        if (humidityVal < 40) {
            humidityText = context.getString(R.string.text_sensitivity_little);
        } else if (humidityVal <= 70) {
            humidityText = context.getString(R.string.text_degree_perfect);
        } else {
            humidityText = context.getString(R.string.text_sensitivity_plenty);
        }
        humidityTitle.setText(String.format(context.getString(R.string.text_humindy), humidityText));
        humidityValue.setText(String.valueOf(humidityVal));
        int illuminanceVal = slaveState.mIlluminance;
        String illuminanceText;
        // Illuminance rating: below 100 is dim, 100 and above is bright.
        if (illuminanceVal < 100) {
            illuminanceText = context.getString(R.string.text_dim);
        } else {
            illuminanceText = context.getString(R.string.text_bright);
        }
        illuminanceTitle.setText(String.format(context.getString(R.string.text_illuminance), illuminanceText));
        illuminanceValue.setText(String.valueOf(illuminanceVal));
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        clock = (ClockView) findViewById(R.id.clock);
        humidityTitle = (TextView) findViewById(R.id.humidity_tip);
        illuminanceTitle = (TextView) findViewById(R.id.illuminance_tip);
        humidityValue = (TextView) findViewById(R.id.humidity_text);
        illuminanceValue = (TextView) findViewById(R.id.illuminance_text);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(THISensorAty.this.context, GLSlaveDetail.class));
            }
        });
        // initView ends by drawing the data, so the views are filled before onCreate makes its own
        // initData call.
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            // Either action redraws the whole screen from the cached slave state.
            case "fromDeviceTempHumOffsetSetOk":
            case "thinkerSubStateOk":
                initData();
                break;
        }
    }
}
