/*
 * Fills the shared bottom option panel for the fan-only screen. The constructor titles the screen,
 * gives the hand button an air-supply icon and the matching text, wires the hand, auto and time
 * buttons, hides the temperature layout and creates the controller. The switch, temperature and
 * mode show methods slide the panel in, set rows, icons, labels and help text, and pass bytes to
 * the controller. The switch and mode panels pass the same control type, and the mode panel also
 * sets a sub type.
 */
package com.sylarex.newthinker.slave.acpanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class AcPanelFanOnly extends AcPanelBase {

    /**
     * The hand view is reused with new content instead of adding a button, and the same listener
     * gets its clicks. The temperature layout is hidden here, so this screen has no temperature
     * button of its own.
     */
    public AcPanelFanOnly(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo info, byte masterType) {
        super(activity, listener);
        ((TextView) activity.findViewById(R.id.control_ac_top_text)).setText(R.string.fan_only);
        ImageView imageView = activity.findViewById(R.id.control_ac_hand);
        imageView.setImageResource(R.drawable.ihos_air_center_ic_air_supply_large);
        TextView textView = activity.findViewById(R.id.control_ac_autoText);
        textView.setText(R.string.air_supply);
        imageView.setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_auto).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_time).setOnClickListener(listener);
        activity.findViewById(R.id.control_ac_temperature_layout).setVisibility(View.GONE);
        controller = new AcController(info, masterType);
    }

    /**
     * Left empty, so an auto request on this screen neither opens the panel nor changes the
     * controller.
     */
    @Override
    public void showAutoOptions() {
    }

    @Override
    public void showSwitchOptions() {
        showPanel();
        // Every row and both temperature views are set explicitly, because the previous panel may
        // have left any of them visible.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);
        label9.setVisibility(View.GONE);
        icon1.setImageResource(R.drawable.ihos_air_center_ic_switch_on_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_switch_off_large);
        label1.setText(R.string.have);
        label2.setText(R.string.not_have);
        hintText.setText(R.string.fan_only_power_help);
        controller.setCtrlType((byte) 0);
    }

    @Override
    public void showTemperatureOptions() {
        showPanel();
        // The layout matches the cooling temperature panel: row 1 and row 6 around the value in
        // temperatureText.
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
        // The shown "25℃" must match the setTemperature(25) below so the display and the
        // controller agree.
        temperatureText.setText("25" + "\u2103");
        hintText.setText(R.string.fan_only_temperature_help);
        label6.setTextSize(12);
        controller.setCtrlType((byte) 1);
        controller.setTemperature((byte) 25);
    }

    @Override
    public void showModeOptions() {
        showPanel();
        // The two rows reuse the have / not-have labels of the switch panel, but with air icons
        // and a different help text.
        row1.setVisibility(View.VISIBLE);
        row2.setVisibility(View.VISIBLE);
        row3.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);
        row6.setVisibility(View.GONE);
        temperatureText.setVisibility(View.GONE);
        label9.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.ihos_air_center_ic_air_supply_large);
        icon2.setImageResource(R.drawable.ihos_air_center_ic_air_show_large);
        label1.setText(R.string.have);
        label2.setText(R.string.not_have);
        hintText.setText(R.string.fan_only_air_help);
        // This control type is the same byte that showSwitchOptions passes, so the sub type of 1
        // is the only value here that differs from the switch panel.
        controller.setCtrlType((byte) 0);
        controller.setSubType((byte) 1);
    }
}
