/*
 * Fills the shared bottom option panel for the auto-dry screen. The constructor titles the screen,
 * hides the auto layout, wires the hand, temperature and time buttons to the caller's listener and
 * creates the controller that AcPanelBase delegates to. Each show method slides the panel in,
 * decides which of the six shared option rows are visible, sets their icons, labels and help text,
 * and ends by passing a control-type byte to the controller through setCtrlType.
 */
package com.sylarex.newthinker.slave.acpanel;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class AcPanelAutoDry extends AcPanelBase {

    /**
     * The activity's layout must already be set, because both this constructor and super look up
     * views by id. The controller must be assigned here, since every read and apply method in
     * AcPanelBase goes through it.
     */
    public AcPanelAutoDry(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo info, byte masterType) {
        super(activity, listener);
        ((TextView) activity.findViewById(R.id.control_ac_top_text)).setText(R.string.auto_dry);
        // With the auto layout gone, this screen has no auto entry button, and only the hand,
        // temperature and time views get the listener.
        activity.findViewById(R.id.control_ac_auto_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.control_ac_hand).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_temperature).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_time).setOnClickListener(listener);
        controller = new AcController(info, masterType);
    }

    @Override
    public void showAutoOptions() {
        showPanel();
        // The six rows are the same views for every panel, so each show method sets all of them.
        // Without that, rows 4 to 6 left visible by the six-row time panel would stay on screen
        // here.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.VISIBLE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_cooling_auto_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_cooling_hand_large);
        icon3.setImageResource(R.drawable.ihos_air_center_ic_cooling_time_large);
        label1.setText(R.string.auto);
        label2.setText(R.string.hand);
        label3.setText(R.string.timer);
        hintText.setText(R.string.auto_dry_auto_help);
        controller.setCtrlType((byte) 3);
    }

    @Override
    public void showSwitchOptions() {
        // Only the two on/off rows stay visible, and the row-3 timer choice from the auto panel is
        // hidden.
        showPanel();
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_switch_on_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_switch_off_large);
        label1.setText(R.string.have);
        label2.setText(R.string.not_have);
        hintText.setText(R.string.auto_dry_power_help);
        controller.setCtrlType((byte) 0);
    }

    /**
     * Left empty, so a temperature request on this screen neither opens the panel nor changes the
     * controller's type.
     */
    @Override
    public void showTemperatureOptions() {
    }

    @Override
    public void showModeOptions() {
        showPanel();
        // All six rows are used for the six minute choices, which is the only panel here that
        // shows rows 4 to 6.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.VISIBLE);
        row4.setVisibility(View.VISIBLE);
        row5.setVisibility(View.VISIBLE);
        row6.setVisibility(View.VISIBLE);
        temperatureText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_5_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_10_large);
        icon3.setImageResource(R.drawable.ihos_air_center_ic_15_large);
        icon4.setImageResource(R.drawable.ihos_air_center_ic_20_large);
        icon5.setImageResource(R.drawable.ihos_air_center_ic_25_large);
        icon6.setImageResource(R.drawable.ihos_air_center_ic_30_large);
        label1.setText(R.string.min5);
        label2.setText(R.string.min10);
        label3.setText(R.string.min15);
        label4.setText(R.string.min20);
        label5.setText(R.string.min25);
        label6.setText(R.string.min30);
        hintText.setText(R.string.auto_dry_time_help);
        // A label over 10 characters drops to 10 sp (setTextSize(float) uses sp). A 12-character
        // label shrinks, while a 10-character one keeps its size. Nothing in this class sets the
        // size back, so the smaller size stays for later panels.
        if (label6.getText().length() > 10) {
            label6.setTextSize(10);
        }
        controller.setCtrlType((byte) 2);
    }
}
