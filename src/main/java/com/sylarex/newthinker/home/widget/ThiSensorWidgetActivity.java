/*
 * Shows temperature, humidity and illuminance readings for the sensor in GlobalData.editHost, each
 * paired with a level word. initView wires the views, fills the header and calls
 * refreshSensorState, which reads the slave state from the native handle and writes values and
 * levels. The same refresh runs on every thinkerSubStateOk broadcast. A TEM_UNIT preference of 0
 * shows Celsius and any other value Fahrenheit, for both the unit label and the value.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.R;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

public class ThiSensorWidgetActivity extends BaseActivity {

    private ImageView deviceIcon;
    private TextView deviceName;
    private TextView temperatureText;
    private TextView temperatureLevelText;
    private TextView humidityText;
    private TextView humidityLevelText;
    private TextView illuminanceText;
    private TextView illuminanceLevelText;
    private TextView temperatureUnitText;
    private Button backBtn;

    /*-----------------------BaseActivity Methods------------------------------------------*/

    @Override
    public void initView() {
        backBtn = findViewById(2131296582);
        deviceIcon = findViewById(2131297499);
        deviceName = findViewById(2131297530);
        temperatureText = findViewById(2131296857);
        temperatureUnitText = findViewById(2131296858);
        humidityText = findViewById(2131296851);
        illuminanceText = findViewById(2131296854);
        temperatureLevelText = findViewById(2131296856);
        humidityLevelText = findViewById(2131296850);
        illuminanceLevelText = findViewById(2131296853);
        backBtn.setOnClickListener(this);

        showDeviceInfo();
        refreshSensorState();
        // The unit label here and the value in refreshSensorState read the same preference with
        // the same default of 0, so they agree.
        if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
            this.temperatureUnitText.setText("℃");
        } else {
            this.temperatureUnitText.setText("℉");
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // Refreshes on any thinkerSubStateOk, without checking which device the broadcast
            // concerns.
            case "thinkerSubStateOk":
                refreshSensorState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493049);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296582:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
        }
    }


    /*-----------------------Local Methods------------------------------------------*/

    private void refreshSensorState() {
        // Read fresh on every refresh, so the screen shows the handle's latest state for the
        // edited device.
        SlaveStateInfo state = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // When offline a toast shows and the three values become "--", while the level texts keep
        // whatever they last showed.
        if (state.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(this, 2131756329);
            temperatureText.setText("--");
            humidityText.setText("--");
            illuminanceText.setText("--");
            return;
        }

        // The state holds tenths of a degree Celsius: 235 gives 23.5, which lands in the middle
        // band of 10 to 30 inclusive.
        double temValue = state.mRelayTemperatureTen / 10.0;
        String temLevel;
        if (temValue < 10) {
            temLevel = context.getString(2131757613);
        } else if (temValue <= 30) {
            temLevel = context.getString(2131756129);
        } else {
            temLevel = context.getString(2131757616);
        }
        temperatureLevelText.setText(String.format(context.getString(2131756232), temLevel));
        // Preference 0 shows the Celsius value as is; any other value has HomeUtils turn it into
        // Fahrenheit text.
        if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
            temperatureText.setText(String.valueOf(temValue));
        } else {
            temperatureText.setText(HomeUtils.celsiusToFahrenheitText(temValue));
        }

        int humValue = state.mRelayHumidity;
        String humLevel;
        // Humidity bands are below 40, 40 to 70 inclusive, and above 70; a reading of 70 stays in
        // the middle band, whose string is the same resource as the middle temperature band.
        if (humValue < 40) {
            humLevel = context.getString(2131756413);
        } else if (humValue <= 70) {
            humLevel = context.getString(2131756129);
        } else {
            humLevel = context.getString(2131756841);

        }
        humidityLevelText.setText(String.format(context.getString(2131756229), humLevel));
        humidityText.setText(String.valueOf(humValue));

        int illuminanceValue = state.mIlluminance;
        String illuminanceLevel;
        // Only two bands: below 100, or 100 and above.
        if (illuminanceValue < 100) {
            illuminanceLevel = context.getString(2131756255);
        } else {
            illuminanceLevel = context.getString(2131755999);
        }
        // Each level word is placed into its own format string before display.
        illuminanceLevelText.setText(String.format(context.getString(2131756230), illuminanceLevel));
        illuminanceText.setText(String.valueOf(illuminanceValue));
    }

    private void showDeviceInfo() {
        deviceIcon.setImageDrawable(DeviceUtils.getDeviceDrawable(this, GlobalData.editHost));
        deviceName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish() so the back-button path and any other close use the slide
        // animations.
        overridePendingTransition(R.anim.widget_enter_slide_up, R.anim.widget_exit_slide_down);
    }

}
