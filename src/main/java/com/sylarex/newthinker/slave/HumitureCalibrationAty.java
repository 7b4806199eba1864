/*
 * Shows the host's current temperature or humidity and lets the user adjust and send a calibration
 * offset for that one reading. initView picks the mode and the data source from the intent extras,
 * shows the reading, and asks the device for its stored offsets. The reply broadcast fills
 * humOffset and tempOffset, and the add and minus buttons then move the edited offset and the
 * shown value together. The first press and release of the calibration button only opens the
 * adjust panel; a release while the panel is open sends the offsets. After a successful set, the
 * shown value is put into the result intent that the toolbar back arrow returns.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.gl.TempHumInfo;
import com.sylarex.newthinker.R;

public class HumitureCalibrationAty extends BaseActivity implements View.OnTouchListener {

    private CommonToolbar toolbar;
    private TextView valueText, offsetText, unitText;
    private Button pressButton, addButton, minusButton;
    private TempAndHumInfo tempHumInfo;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout panelLayout;
    /**
     * Steps added or removed during this visit only. It starts at zero, so the shown reading is
     * baseValue plus this, while humOffset holds the device's stored offset plus the same steps.
     */
    private int adjustment = 0;
    private boolean slaveType = false;
    /**
     * Despite its name, this is the offset being edited in either mode: the humidity offset in
     * humidity mode and the temperature offset in temperature mode, as onMyReceive fills them.
     */
    private int humOffset = 0;
    /**
     * The offset not being edited, kept only so sendOffset can send it back unchanged.
     */
    private int tempOffset = 0;
    private Boolean dirty = false, isHumidity = false;
    /**
     * Filled only when a set succeeds, so a back press before that returns resultIntent without
     * these extras.
     */
    private Bundle resultBundle = new Bundle();
    private Intent resultIntent = new Intent();
    /**
     * Reading before adjustment, in whole percent for humidity or in degrees with one decimal for
     * temperature.
     */
    private Float baseValue = 0.0f;
    private SlaveStateInfo slaveState;

    /**
     * 发送偏移值到设备
     */
    private void sendOffset() {
        TempHumInfo info;
        // onMyReceive swaps the roles in temperature mode, so both branches pass the value read
        // from mTempOffset first and the one from mHumOffset second, with the edited value in its
        // own slot.
        if (isHumidity) {
            info = new TempHumInfo(tempOffset, humOffset);
        } else {
            info = new TempHumInfo(humOffset, tempOffset);
        }
        // Sent for the current home and the edited host; the outcome arrives later as the SetOk or
        // SetFail broadcast.
        GlobalData.soLib.deviceHandle.toDeviceTempHumOffsetSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
    }

    /**
     * 关闭界面
     */
    @Override
    public void finish() {
        super.finish();
        // Clears the shared offset reply after the screen finishes, so it does not outlive this
        // screen.
        GlobalData.tempHumOffsetInfo = null;
    }

    @Override
    public void initView() {
        panelLayout = ((LinearLayout) findViewById(R.id.humidity_panel_layout));
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        offsetText = ((TextView) findViewById(R.id.humidity_current_offset));
        pressButton = ((Button) findViewById(R.id.humidity_press_button));
        addButton = ((Button) findViewById(R.id.add));
        minusButton = ((Button) findViewById(R.id.hum_minus));
        unitText = ((TextView) findViewById(R.id.humidity_value_unit));
        valueText = ((TextView) findViewById(R.id.humidity_value_text));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_temp_hum);
        refreshLayout.setEnabled(false);
        // The adjust panel stays hidden until the first release of the press button.
        panelLayout.setVisibility(View.GONE);
        // A missing "humiture" extra reads as false, which gives temperature mode; only humidity
        // mode changes the icon, unit and title below.
        isHumidity = getIntent().getExtras().getBoolean("humiture");
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // resultIntent carries "humidity" and "values" only after a successful set.
                setResult(82, resultIntent);
                finish();
            }
        });
        if (isHumidity) {
            findViewById(R.id.image_unit).setBackgroundResource(R.mipmap.img_device_humidity);
            unitText.setText("%");
            toolbar.setMainTitle(R.string.text_humidity);
        }
        // "slaveType" chooses the source: the slave state when true, otherwise the host's own
        // temperature and humidity report.
        slaveType = getIntent().getExtras().getBoolean("slaveType");
        if (slaveType) {
            slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (isHumidity) {
                baseValue = ((float) slaveState.mRelayHumidity);
            } else {
                // Temperature is held in tenths, so 235 becomes 23.5; humidity is a whole percent,
                // so 45 shows as 45.0.
                baseValue = ((float) slaveState.mRelayTemperatureTen) / 10.0f;
            }
        } else {
            tempHumInfo = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(GlobalData.currentHome.getHomeId(), GlobalData.editHost.mDeviceId);
            if (isHumidity) {
                baseValue = ((float) tempHumInfo.mHumidity);
            } else {
                baseValue = (float) tempHumInfo.mTemperatureTen / 10.0f;
            }
        }
        // The float is turned into text by string concatenation, so a whole value shows with a
        // trailing ".0".
        valueText.setText(baseValue + "");

        // A touch listener rather than a click listener lets press and release be handled
        // separately.
        pressButton.setOnTouchListener(this);
        findViewById(R.id.humidity_panel_mask).setOnClickListener(this);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);

        // Requested last. The offsets arrive in the fromDeviceTempHumOffsetGetOk broadcast, and
        // until then both offsets stay zero.
        GlobalData.soLib.deviceHandle.toDeviceTempHumOffsetGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the mask closes the panel without sending, so the next release only reopens
            // it.
            case R.id.humidity_panel_mask:
                panelLayout.setVisibility(View.GONE);
                findViewById(R.id.humidity_panel_mask).setVisibility(View.GONE);
                pressButton.setText(R.string.humidity_calibration);
                break;
            // For example, with base 23.5 and a stored offset of 3, one tap shows 24.5 and "4°C".
            case R.id.add:
                adjustment++;
                humOffset++;
                float addValue = baseValue + adjustment;
                valueText.setText(addValue + "");
                if (isHumidity) {
                    offsetText.setText(humOffset + "%");
                } else {
                    offsetText.setText(humOffset + "°C");
                }
                break;
            case R.id.hum_minus:
                // Mirrors add: from base 23.5 and offset 3, one tap shows 22.5 and "2°C".
                adjustment--;
                humOffset--;
                float minuValue = baseValue + adjustment;
                valueText.setText(minuValue + "");
                if (isHumidity) {
                    offsetText.setText(humOffset + "%");
                } else {
                    offsetText.setText(humOffset + "°C");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_humidity_calibration);
        IntentFilter intentFilter = new IntentFilter();
        // Registered before initView, whose last step requests the offsets that the GetOk action
        // answers.
        intentFilter.addAction("fromDeviceTempHumOffsetSetOk");
        intentFilter.addAction("fromDeviceTempHumOffsetSetFail");
        intentFilter.addAction("fromDeviceTempHumOffsetGetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 接收服务器返回的信息
     */
    @Override
    public void onMyReceive(Intent intent) {
        Log.e(this.getClass().getSimpleName(), "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            // On success the mode and the shown value go into the result, and both the panel and
            // the mask close.
            case "fromDeviceTempHumOffsetSetOk":
                ToastUtils.show(context, R.string.text_set_success);
                if (isHumidity) {
                    resultBundle.putBoolean("humidity", true);
                } else {
                    resultBundle.putBoolean("humidity", false);
                }
                if (dirty) {
                    dirty = false;
                }
                // Stores the shown reading (base plus this visit's steps), not the offset itself.
                resultBundle.putString("values", valueText.getText().toString());
                resultIntent.putExtras(resultBundle);
                pressButton.setText(R.string.humidity_calibration);
                findViewById(R.id.humidity_panel_mask).setVisibility(View.GONE);
                panelLayout.setVisibility(View.GONE);
                break;
            case "fromDeviceTempHumOffsetSetFail":
                // On failure only a toast appears; the panel stays open and the edited offset is
                // kept for another try.
                ToastUtils.show(context, R.string.operation_failed);
                break;
            // Reads the reply stored in GlobalData. In temperature mode the two device offsets are
            // swapped, so humOffset always holds the one this screen edits.
            case "fromDeviceTempHumOffsetGetOk":
                if (isHumidity) {
                    humOffset = GlobalData.tempHumOffsetInfo.mHumOffset;
                    tempOffset = GlobalData.tempHumOffsetInfo.mTempOffset;
                    offsetText.setText(humOffset + "%");
                } else {
                    humOffset = GlobalData.tempHumOffsetInfo.mTempOffset;
                    tempOffset = GlobalData.tempHumOffsetInfo.mHumOffset;
                    offsetText.setText(humOffset + "°C");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 校准按钮按下与抬起事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressButton.setText(R.string.humidity_calibration);
                // Pressing shows the mask behind the panel.
                findViewById(R.id.humidity_panel_mask).setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                pressButton.setText(R.string.press_humidity_calibration);
                // This check runs before the panel is made visible, so the first release only
                // opens the panel and later releases while it is open send the offsets.
                if (panelLayout.getVisibility() == View.VISIBLE) {
                    sendOffset();
                }
                panelLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own press handling still
        // runs.
        return false;
    }
}
