/*
 * Loads the plug's delay 2 settings on opening, lets the user edit them, and writes them back from
 * the toolbar's right action. The check and the save both go through plugDelayAct. Each answer
 * arrives as an "onPlugDelayResponse" broadcast whose content is read from
 * GlobalData.plugDelayBack, and onMyReceive tells the two apart by mPlugAction. The switch,
 * delaySeconds and stateAfterDelay hold the edited state, and refreshTexts copies them to the
 * views after every change.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.PlugDelayTimeChooseDialog;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

import java.util.Locale;

/**
 * The delay a double press on the button of a metering plug (GlobalData.editHost) starts: its
 * length and the state the plug takes when it ends. It is kept by the plug as delay 2; delay 1 is
 * the one started from the app.
 */
public class DoubleClickStartDelayAty extends BaseActivity implements PlugDelayTimeChooseDialog.OnStartListener {

    /**
     * Slot number sent in every PlugDelayInfo and looked for in the plug's answer.
     */
    private static final byte DOUBLE_CLICK_DELAY_ID = 2;
    private Switch enableSwitch;
    private TextView delayText;
    private TextView stateText;
    /**
     * Total delay in seconds, shown as hh:mm:ss. It stays 0 until the plug's answer or the time
     * dialog sets it.
     */
    private int delaySeconds;
    /**
     * True when the plug is to end the delay switched on.
     */
    private boolean stateAfterDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_double_click_start_delay);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugDelayResponse");
        setBroadcastRegister(filter);
        initView();
        // Sent last, after the receiver and the views exist, because its answer updates the views.
        // The check names only slot 2; the answer fills the other fields.
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                PlugDelayAction.PLUG_DELAY_CHECK, new PlugDelayInfo(DOUBLE_CLICK_DELAY_ID, false, 0, false));
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        enableSwitch = findViewById(R.id.double_click_switch);
        delayText = findViewById(R.id.text_delay);
        stateText = findViewById(R.id.text_state);
        findViewById(R.id.cardview_delay).setOnClickListener(this);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the card keeps the delay values, and they are still sent on save with the
                // switch off.
                findViewById(R.id.cardview_delay).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Sends the current switch, seconds and end state for slot 2. The screen stays
                // open until the SET answer reaches onMyReceive.
                GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        PlugDelayAction.PLUG_DELAY_SET,
                        new PlugDelayInfo(DOUBLE_CLICK_DELAY_ID, enableSwitch.isChecked(), delaySeconds, stateAfterDelay));
            }
        });
        refreshTexts();
    }

    private void refreshTexts() {
        // E.g. 3725 seconds gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, shown as
        // 01:02:05.
        delayText.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", delaySeconds / 3600, delaySeconds % 3600 / 60, delaySeconds % 60));
        stateText.setText(stateAfterDelay ? R.string.plug_delay_on : R.string.plug_delay_off);
        // Repeated here because setChecked in onMyReceive does not call the change listener when
        // the state is unchanged.
        findViewById(R.id.cardview_delay).setVisibility(enableSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cardview_delay) {
            // The dialog reports its choice back through onStart on this activity.
            new PlugDelayTimeChooseDialog(context, this).showDialog();
        }
    }

    @Override
    public void onStart(int secH, int secM, int secS, int on) {
        // E.g. 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725.
        delaySeconds = secH * 3600 + secM * 60 + secS;
        // Any non-zero value means the plug ends the delay switched on.
        stateAfterDelay = on != 0;
        refreshTexts();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        if ("onPlugDelayResponse".equals(intent.getAction())) {
            // A SET answer only reports success or failure. On failure the screen stays open with
            // the edits kept, so the user can save again.
            if (GlobalData.plugDelayBack.mPlugAction == PlugDelayAction.PLUG_DELAY_SET) {
                ToastUtils.show(context, GlobalData.plugDelayBack.mIsSuccess ? R.string.text_set_ok : R.string.text_set_failed);
                if (GlobalData.plugDelayBack.mIsSuccess) {
                    finish();
                }
                return;
            }
            // Any other answer is read as the check result. Only the slot-2 entry is copied, and
            // when none is present the fields keep their values.
            for (PlugDelayInfo info : GlobalData.plugDelayBack.mPlugAllState) {
                if (info.mPlugId == DOUBLE_CLICK_DELAY_ID) {
                    enableSwitch.setChecked(info.mPlugDelayOnOff);
                    delaySeconds = info.mPlugDelay;
                    stateAfterDelay = info.mPlugStateAfterDelay;
                }
            }
            refreshTexts();
        }
    }
}
