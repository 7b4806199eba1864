/*
 * Sets a one-shot delay for the device in GlobalData.editHost. The check boxes choose whether the
 * delay ends in on or off, Set parses the entered seconds and sends PLUG_DELAY_SET, and an
 * onPlugDelayResponse broadcast copies the entered text and chosen direction into the status
 * labels. delayOn is shared by the click handler and the receiver, which is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.sylarex.newthinker.plugswitch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;

public class TimeDelayFragment extends Fragment implements View.OnClickListener {

    private CheckBox onCheckBox, offCheckBox;
    public Button setButton, cancelButton;
    public TextView delayText;
    private TextView valueText, stateText;
    /**
     * Defaults to false (off) until the on check box is tapped; the boxes do not clear each other
     * here, so the last one tapped decides the direction.
     */
    public boolean delayOn;

    /**
     * Must run after onCreateView has found the views, or the listeners would be set on null
     * fields.
     */
    private void bindListeners() {
        setButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        onCheckBox.setOnClickListener(this);
        offCheckBox.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_delay_layout, null);

        setButton = (Button) view.findViewById(R.id.id_delay_set_btn);
        cancelButton = (Button) view.findViewById(R.id.id_delay_cancel_btn);
        delayText = (TextView) view.findViewById(R.id.id_delay_edit_txt);
        onCheckBox = (CheckBox) view.findViewById(R.id.id_on_check_box);
        offCheckBox = (CheckBox) view.findViewById(R.id.id_off_check_box);
        valueText = (TextView) view.findViewById(R.id.id_time_delay_value);
        stateText = (TextView) view.findViewById(R.id.id_time_delay_state);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugDelayResponse");
        // Registered on each view creation and unregistered in onDestroyView, so the two calls must stay
        // paired.
        getActivity().registerReceiver(responseReceiver, intentFilter);

        bindListeners();

        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_delay_set_btn: {
                // The text must be a decimal integer count of seconds; otherwise the tap does
                // nothing.
                int delayTimer;
                try {
                    delayTimer = Integer.parseInt(delayText.getText().toString());
                } catch (NumberFormatException e) {
                    break;
                }
                // The value of delayOn at the moment Set is tapped is the direction sent.
                PlugDelayInfo delayInfo = new PlugDelayInfo(
                        (byte) 1,
                        true,
                        delayTimer,
                        delayOn
                );
                GlobalData.soLib.plugHandle.plugDelayAct(
                        GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId,
                        PlugDelayAction.PLUG_DELAY_SET,
                        delayInfo
                );
            }
            break;
            case R.id.id_on_check_box:
                delayOn = true;
                break;
            case R.id.id_off_check_box:
                delayOn = false;
                break;
        }

    }


    BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onPlugDelayResponse")) {
                // Shows the text field as it is when the reply arrives, which differs from the
                // value sent if the text was edited after Set.
                valueText.setText(delayText.getText());
                if (delayOn) {
                    stateText.setText("秒后开启");
                } else {
                    stateText.setText("秒后关闭");
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(responseReceiver);
        super.onDestroyView();
    }
}
