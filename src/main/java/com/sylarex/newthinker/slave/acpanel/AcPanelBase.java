/*
 * Holds the views of the shared bottom option panel and the slide animations, and forwards each
 * read or apply request to an AcController that the subclass creates. Subclasses fill the panel's
 * rows, then call showPanel. The caller then uses the get/read methods to obtain control info and
 * the apply methods to send it to a device list. Two temperature reads also write the value into
 * temperatureText, and applyLastOptionAndHide closes the panel once the last option is applied.
 */
package com.sylarex.newthinker.slave.acpanel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.slave.contract.AcPanelContract;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public abstract class AcPanelBase implements AcPanelContract {
    /**
     * Icon, label and row with the same number form one option slot in the subclasses, so they are
     * always filled or hidden together.
     */
    protected ImageView icon1, icon2, icon3, icon4, icon5, icon6;
    protected TextView label1, label2, label3, label4, label5, label6;
    protected LinearLayout row1, row2, row3, row4, row5, row6;
    /**
     * temperatureText shows a value with a ℃ suffix. label8 and label9 are clickable temperature
     * views that only the subclasses toggle.
     */
    protected TextView temperatureText, label8, label9;
    protected TextView hintText;
    protected LinearLayout bottomPanel;
    /**
     * Both animations are built on first use and then reused for every later show or hide.
     */
    private TranslateAnimation slideInAnimation, slideOutAnimation;
    /**
     * Every delegating method dereferences this, so a subclass constructor must assign it before
     * any of them runs.
     */
    protected AcController controller;

    /**
     * One listener serves every icon and both temperature views, so the listener must tell clicks
     * apart by view.
     */
    public AcPanelBase(AppCompatActivity activity, View.OnClickListener listener) {
        icon1 = activity.findViewById(R.id.control_ac_btn1);
        icon2 = activity.findViewById(R.id.control_ac_btn2);
        icon3 = activity.findViewById(R.id.control_ac_btn3);
        icon4 = activity.findViewById(R.id.control_ac_btn4);
        icon5 = activity.findViewById(R.id.control_ac_btn5);
        icon6 = activity.findViewById(R.id.control_ac_btn6);
        label1 = activity.findViewById(R.id.control_ac_btnT1);
        label2 = activity.findViewById(R.id.control_ac_btnT2);
        label3 = activity.findViewById(R.id.control_ac_btnT3);
        label4 = activity.findViewById(R.id.control_ac_btnT4);
        label5 = activity.findViewById(R.id.control_ac_btnT5);
        label6 = activity.findViewById(R.id.control_ac_btnT6);
        temperatureText = activity.findViewById(R.id.control_ac_nowTemperatureText);
        label8 = activity.findViewById(R.id.control_ac_TemperatureText);
        label9 = activity.findViewById(R.id.control_ac_TemperatureValue);
        hintText = activity.findViewById(R.id.control_ac_text);
        row1 = activity.findViewById(R.id.control_ac_item1);
        row2 = activity.findViewById(R.id.control_ac_item2);
        row3 = activity.findViewById(R.id.control_ac_item3);
        row4 = activity.findViewById(R.id.control_ac_item4);
        row5 = activity.findViewById(R.id.control_ac_item5);
        row6 = activity.findViewById(R.id.control_ac_item6);
        bottomPanel = activity.findViewById(R.id.bottomPabel);

        label8.setOnClickListener(listener);
        label9.setOnClickListener(listener);
        label8.setOnClickListener(listener);
        icon1.setOnClickListener(listener);
        icon2.setOnClickListener(listener);
        icon3.setOnClickListener(listener);
        icon4.setOnClickListener(listener);
        icon5.setOnClickListener(listener);
        icon6.setOnClickListener(listener);
    }

    public void hide() {
        hidePanel();
    }
    /**
     * The animation moves the panel from its place down by one full height of itself over 500 ms.
     * Visibility switches to GONE straight after the start, and nothing here waits for the
     * animation to end.
     */
    public void hidePanel() {
        if (slideOutAnimation == null) {
            slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            slideOutAnimation.setDuration(500);
        }
        bottomPanel.startAnimation(slideOutAnimation);
        bottomPanel.setVisibility(View.GONE);
    }

    /**
     * The reverse slide starts one panel height below and ends in place.
     */
    public void showPanel() {
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            slideInAnimation.setDuration(500);
        }
        bottomPanel.startAnimation(slideInAnimation);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Callers must handle null. Only a zero temperature returns the info object. If the controller
     * reports 24, the panel shows "24℃" and the method returns null.
     */
    public AcManageCtrlInfo readTemperatureInfo() {
        AcManageCtrlInfo info = controller.readTemperatureInfo();
        // a set temperature is only shown; no info is returned then
        if (info.mTemperature != 0) {
            temperatureText.setText(String.valueOf(info.mTemperature) + "\u2103");
            info = null;
        }
        return info;
    }

    /**
     * A zero result leaves the previous text untouched. A result of 22 shows "22℃".
     */
    public void applyTemperatureFromDevices(ArrayList<DeviceInfo> infos, HomeInfo info) {
        int mTemperature = controller.applyTemperatureFromDevices(infos, info);
        if (mTemperature != 0)
            temperatureText.setText(mTemperature + "\u2103");
    }

    /**
     * The get/apply pairs from here on pass straight through to the controller, without touching
     * any views.
     */
    public AcManageCtrlInfo getSecondOptionInfo() {
        return controller.getSecondOptionInfo();
    }

    public void applySecondOption(ArrayList<DeviceInfo> infos, HomeInfo info) {
        controller.applySecondOption(infos, info);
    }

    public AcManageCtrlInfo getThirdOptionInfo() {
        return controller.getThirdOptionInfo();
    }

    public void applyThirdOption(ArrayList<DeviceInfo> infos, HomeInfo info) {
        controller.applyThirdOption(infos, info);
    }

    public AcManageCtrlInfo getFourthOptionInfo() {
        return controller.getFourthOptionInfo();
    }

    public void applyFourthOption(ArrayList<DeviceInfo> infos, HomeInfo info) {
        controller.applyFourthOption(infos, info);
    }

    public AcManageCtrlInfo getFifthOptionInfo() {
        return controller.getFifthOptionInfo();
    }

    public void applyFifthOption(ArrayList<DeviceInfo> infos, HomeInfo info) {
        controller.applyFifthOption(infos, info);
    }

    /**
     * Works like readTemperatureInfo but through the controller's Alt read, with the same
     * null-on-nonzero rule.
     */
    public AcManageCtrlInfo readTemperatureInfoAlt() {
        AcManageCtrlInfo info = controller.readTemperatureInfoAlt();
        if (info.mTemperature != 0) {
            temperatureText.setText(String.valueOf(info.mTemperature) + "\u2103");
            info = null;
        }
        return info;
    }

    /**
     * Like applyTemperatureFromDevices, a zero from the controller's Alt apply keeps the old text.
     */
    public void applyTemperatureFromDevicesAlt(ArrayList<DeviceInfo> infos, HomeInfo info) {
        int mTemperature = controller.applyTemperatureFromDevicesAlt(infos, info);
        if (mTemperature != 0)
            temperatureText.setText(mTemperature + "\u2103");
    }

    public AcManageCtrlInfo getLastOptionInfo() {
        return controller.getLastOptionInfo();
    }

    /**
     * This is the only apply method that also closes the panel. The apply runs first, so the panel
     * slides out only after the controller call returns.
     */
    public void applyLastOptionAndHide(ArrayList<DeviceInfo> infos, HomeInfo info) {
        controller.applyLastOption(infos, info);
        hidePanel();
    }
}
