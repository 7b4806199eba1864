/*
 * Builds one option panel for the host kind and forwards every show, read and apply call to it
 * unchanged. This lets the screens work with one type whatever the kind. The panel is picked once
 * in the constructor and kept for the controller's whole life. Screens switch tabs through the
 * show methods and then read or apply the tapped row through the matching numbered method, passing
 * their devices and home straight through.
 */
package com.sylarex.newthinker.slave.acpanel;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * The option panel of the air conditioning host's screens: the panel for the chosen kind (0 air
 * conditioner, 1 fresh air, other heating) in the activity's layout, its clicks going to listener.
 * The control screen sends the tapped option to the chosen devices (apply...); the action screen
 * reads it as an action (get...Info).
 */
public class AirConController {
    /**
     * Assigned in every constructor branch, so it is never null after construction.
     */
    private AcPanelBase panel;

    public AirConController(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo device, byte ctrType) {
        // Any ctrType other than 0 or 1 gets AcPanelAutoDry, and the same ctrType is handed on to
        // whichever panel is built.
        switch (ctrType) {
            case 0:
                panel = new AcPanelCooling(activity, listener, device, ctrType);
                break;
            case 1:
                panel = new AcPanelFanOnly(activity, listener, device, ctrType);
                break;
            default:
                panel = new AcPanelAutoDry(activity, listener, device, ctrType);
                break;
        }
    }

    public void showAutoOptions() {
        panel.showAutoOptions();
    }

    public void showSwitchOptions() {
        panel.showSwitchOptions();
    }

    public void showTemperatureOptions() {
        panel.showTemperatureOptions();
    }

    public void showModeOptions() {
        panel.showModeOptions();
    }

    public void hide() {
        panel.hide();
    }

    /**
     * Null when the tapped row only showed the temperature.
     */
    public AcManageCtrlInfo readTemperatureInfo() {
        return panel.readTemperatureInfo();
    }

    public AcManageCtrlInfo getSecondOptionInfo() {
        return panel.getSecondOptionInfo();
    }

    public AcManageCtrlInfo getThirdOptionInfo() {
        return panel.getThirdOptionInfo();
    }

    public AcManageCtrlInfo getFourthOptionInfo() {
        return panel.getFourthOptionInfo();
    }

    public AcManageCtrlInfo getFifthOptionInfo() {
        return panel.getFifthOptionInfo();
    }

    public AcManageCtrlInfo readTemperatureInfoAlt() {
        return panel.readTemperatureInfoAlt();
    }

    public AcManageCtrlInfo getLastOptionInfo() {
        return panel.getLastOptionInfo();
    }

    public void applyTemperatureFromDevices(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applyTemperatureFromDevices(devices, home);
    }

    public void applySecondOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applySecondOption(devices, home);
    }

    public void applyThirdOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applyThirdOption(devices, home);
    }

    public void applyFourthOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applyFourthOption(devices, home);
    }

    public void applyFifthOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applyFifthOption(devices, home);
    }

    public void applyTemperatureFromDevicesAlt(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applyTemperatureFromDevicesAlt(devices, home);
    }

    public void applyLastOptionAndHide(ArrayList<DeviceInfo> devices, HomeInfo home) {
        panel.applyLastOptionAndHide(devices, home);
    }
}
