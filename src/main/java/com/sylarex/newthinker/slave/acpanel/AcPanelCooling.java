/*
 * Fills the shared bottom option panel for the cooling screen. The constructor titles the screen,
 * wires the auto, hand, temperature and time buttons to the caller's listener, and creates the
 * controller. The four show methods each slide the panel in, choose the visible rows, set icons,
 * labels and help text, and pass a control-type byte to the controller. Only the temperature panel
 * also fixes a starting temperature. label9 is shown only with that panel and hidden by the auto
 * and mode panels.
 */
package com.sylarex.newthinker.slave.acpanel;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class AcPanelCooling extends AcPanelBase {

    /**
     * Unlike the auto-dry panel, the auto button stays visible here and gets the listener. The
     * controller must be built here because AcPanelBase delegates to it.
     */
    public AcPanelCooling(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo info, byte masterType) {
        super(activity, listener);
        ((TextView) activity.findViewById(R.id.control_ac_top_text)).setText(R.string.cooling);
        activity.findViewById(R.id.control_ac_auto).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_hand).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_temperature).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_time).setOnClickListener(listener);
        controller = new AcController(info, masterType);
    }

    @Override
    public void showAutoOptions() {
        showPanel();
        // Three rows are used for the auto, hand and timer choices. label9 and temperatureText are
        // hidden because only the temperature panel uses them.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.VISIBLE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);
        label9.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_cooling_auto_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_cooling_hand_large);
        icon3.setImageResource(R.drawable.ihos_air_center_ic_cooling_time_large);
        label1.setText(R.string.auto);
        label2.setText(R.string.hand);
        label3.setText(R.string.timer);
        hintText.setText(R.string.cooling_help);
        controller.setCtrlType((byte) 3);
    }

    @Override
    public void showSwitchOptions() {
        showPanel();
        // label9 is not touched here, so it keeps whatever state the panel shown before left it
        // in.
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
        hintText.setText(R.string.power_save_help);
        controller.setCtrlType((byte) 0);
    }

    @Override
    public void showTemperatureOptions() {
        showPanel();
        // Only row 1 (temperature) and row 6 (modify) are shown. The value sits in temperatureText
        // between them.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.GONE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.VISIBLE);
        temperatureText.setVisibility(View.VISIBLE);
        label9.setVisibility(View.VISIBLE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_temperature_large);
        icon6.setImageResource(R.drawable.ihos_air_center_ic_modify_large);
        label1.setText(R.string.temperature);
        label6.setText(R.string.modify);
        // The shown "25℃" and the controller's setTemperature(25) below must stay equal. Changing
        // only one would make the display differ from the value that is sent.
        temperatureText.setText("25" + "\u2103");
        hintText.setText(R.string.cooling_temperature_help);
        // The modify label is set to 12 sp on every call, so it always opens at that size whatever
        // an earlier panel set.
        label6.setTextSize(12);
        controller.setCtrlType((byte) 1);
        controller.setTemperature((byte) 25);
    }

    @Override
    public void showModeOptions() {
        showPanel();
        // Four rows carry the auto, blowing, infra and off choices, and rows 5 and 6 are hidden.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.VISIBLE);
        row4.setVisibility(View.VISIBLE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);
        label9.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_auto_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_feng_large);
        icon3.setImageResource(R.drawable.ihos_air_center_ic_hongwai_large);
        icon4.setImageResource(R.drawable.ihos_air_center_ic_close_large);
        label1.setText(R.string.ac_auto);
        label2.setText(R.string.blowing);
        label3.setText(R.string.infra);
        label4.setText(R.string.off);
        hintText.setText(R.string.hitting);
        controller.setCtrlType((byte) 2);
    }
}
