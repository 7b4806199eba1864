/*
 * Screen that switches remote assistance on or off for the host being edited and shows the port it
 * reports. initView sends a CHECK request to learn the current state. Each switch click sends
 * SET_ON or SET_OFF, shows a loading HUD and arms a 60-second timeout. Replies arrive as
 * broadcasts in onMyReceive, which dismisses the HUD, cancels the timeout and sets the switch and
 * port card from the reply. remoteOn keeps the last confirmed state so that a failure reply can
 * restore it.
 */
package com.sylarex.newthinker.debug;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CheckSetOnOff;

public class HostRemoteDebugAty extends BaseActivity {

    private Switch remoteSwitch;
    private TextView portText;
    private CardView portCard;
    /**
     * Last on/off state confirmed by a success reply, and false until the first one arrives; a
     * failure reply puts the switch back to this value.
     */
    private boolean remoteOn;

    // Reverts the switch when the device does not answer in time
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.dismiss();
            ToastUtils.show(context, 2131757275);
            // The switch already toggled itself when it was clicked, so flipping it back undoes
            // the change the device never confirmed.
            remoteSwitch.setChecked(!remoteSwitch.isChecked());
        }
    };

    @Override
    public void initView() {
        remoteSwitch = (Switch) findViewById(2131296884);
        portCard = (CardView) findViewById(2131298249);
        portText = (TextView) findViewById(2131299182);
        // Asks for the current state without changing it; the answer reaches onMyReceive as a
        // success broadcast that sets the switch and port card. No HUD or timeout is armed for
        // this request.
        GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.CHECK);
        remoteSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // By the time the click listener runs the switch has already toggled, so isChecked gives
        // the state the user wants, not the old one.
        if (remoteSwitch.isChecked()) {
            Log.e("HostRemoteDebugAty", " SET_ON++++++++++++++++++++++++++++++++++++++ name:" + GlobalData.editHost.mName + " id:" + GlobalData.editHost.mDeviceId);
            GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.SET_ON);
        } else {
            GlobalData.soLib.deviceHandle.toDeviceRemoteAssist(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, CheckSetOnOff.SET_OFF);
        }
        SimpleHUD.showLoadingMessage(context, getString(2131757276), true);
        // onMyReceive removes this task when any reply arrives; if none comes within 60000 ms (60
        // s), timeoutTask reverts the switch.
        handler.postDelayed(timeoutTask, 60000);
    }


    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493329);

        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceRemoteAssistOk");
        filter.addAction("fromDeviceRemoteAssistFail");
        // Registered before initView sends its CHECK request, so a listener is in place for the
        // reply.
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "fromDeviceRemoteAssistOk":
                // A missing extra reads as off.
                remoteOn = intent.getBooleanExtra("onOff", false);
                remoteSwitch.setChecked(remoteOn);
                if (remoteOn) {
                    if (portCard.getVisibility() == View.INVISIBLE) {
                        portCard.setVisibility(View.VISIBLE);
                    }
                    // The port defaults to 0 when the extra is absent, and concatenating with ""
                    // turns the int into its decimal text.
                    portText.setText(intent.getIntExtra("port", 0) + "");
                } else {
                    if (portCard.getVisibility() == View.VISIBLE) {
                        portCard.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case "fromDeviceRemoteAssistFail":
                // Restores the last confirmed state, which undoes the user's toggle.
                remoteSwitch.setChecked(remoteOn);
                // A toast appears only when the "action" extra is nonzero; a missing extra reads
                // as 0 and shows nothing.
                if (intent.getIntExtra("action", 0) != 0) {
                    ToastUtils.show(context, 2131757090);
                }
                break;
            default:
                break;
        }
    }
}
