/*
 * Maps an option-row number of the current tab to one control of the air conditioning host and,
 * when applied, sends it to the chosen devices. getOption builds the control from the tab, the
 * host kind, the sub type and the held temperature. apply dispatches that control to the matching
 * call on GlobalData.soLib.airConHandle. The numbered get and apply methods are thin row-number
 * wrappers over those two. The temperature persists between calls and changes through
 * setTemperature and the Alt methods.
 */
package com.sylarex.newthinker.slave.acpanel;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * Turns a tapped option row of an air conditioner panel into a control of the air conditioning
 * host (masterType 0 air conditioner, 1 fresh air, other heating). The open tab is the control
 * type: 0 switch (row 1 on, row 2 off), 1 temperature (row 1 and the value show it, tapping the
 * value raises it within 16..30, row 6 sends it), 2 mode (row n is the n-th mode; heating: frost
 * protection on/off), 3 speed (row n is the n-th speed). Sub type 1 turns the switch tab into the
 * fresh air switch.
 */
public class AcController {
    private static final int MIN_TEMPERATURE = 16;
    private static final int MAX_TEMPERATURE = 30;
    private DeviceInfo device;
    private byte masterType;
    private byte ctrlType;
    private byte subType;
    /**
     * Held across tab changes and sent as the temperature value; it stays 25 until set or tapped.
     */
    private int temperature = 25;

    public AcController(DeviceInfo device, byte masterType) {
        this.device = device;
        this.masterType = masterType;
    }

    public void setCtrlType(byte ctrlType) {
        this.ctrlType = ctrlType;
        // Changing tab clears the sub type, so setSubType only takes effect when called after
        // setCtrlType.
        this.subType = 0;
    }

    public void setTemperature(byte temperature) {
        // Not clamped here; a value of 30 or more wraps to 16 on the next value tap.
        this.temperature = temperature;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    public AcManageCtrlInfo readTemperatureInfo() {
        return getOption(1);
    }

    /**
     * In the temperature tab this only returns the held temperature and sends nothing; in other
     * tabs it sends row 1 and returns 0.
     */
    public int applyTemperatureFromDevices(ArrayList<DeviceInfo> devices, HomeInfo home) {
        return apply(1, devices, home);
    }

    public AcManageCtrlInfo getSecondOptionInfo() {
        return getOption(2);
    }

    public void applySecondOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        apply(2, devices, home);
    }

    public AcManageCtrlInfo getThirdOptionInfo() {
        return getOption(3);
    }

    public void applyThirdOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        apply(3, devices, home);
    }

    public AcManageCtrlInfo getFourthOptionInfo() {
        return getOption(4);
    }

    public void applyFourthOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        apply(4, devices, home);
    }

    public AcManageCtrlInfo getFifthOptionInfo() {
        return getOption(5);
    }

    public void applyFifthOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        apply(5, devices, home);
    }

    /**
     * The temperature value was tapped: in the temperature tab it goes up by one, back to 16
     * after 30.
     */
    public AcManageCtrlInfo readTemperatureInfoAlt() {
        if (ctrlType == 1) {
            // For example, 25 becomes 26 and 30 becomes 16; in the other tabs the value is left
            // alone.
            temperature = temperature >= MAX_TEMPERATURE ? MIN_TEMPERATURE : temperature + 1;
        }
        return getOption(1);
    }

    public int applyTemperatureFromDevicesAlt(ArrayList<DeviceInfo> devices, HomeInfo home) {
        // The temperature is bumped first, so in the temperature tab the returned value is the new
        // one; in other tabs nothing changes and row 1 is sent.
        readTemperatureInfoAlt();
        return apply(1, devices, home);
    }

    public AcManageCtrlInfo getLastOptionInfo() {
        return getOption(6);
    }

    public void applyLastOption(ArrayList<DeviceInfo> devices, HomeInfo home) {
        apply(6, devices, home);
    }

    /**
     * Every tab has a row 1, so that one is never null; rows a tab has not give null.
     */
    private AcManageCtrlInfo getOption(int row) {
        AcManageCtrlType type;
        boolean power = false;
        // Defaults for the fields the chosen type does not use, since AcManageCtrlInfo always
        // takes all of them.
        AirConModeType mode = AirConModeType.COOLING;
        AirConSpeedType speed = AirConSpeedType.LOW;
        FreshModeType freshMode = FreshModeType.AUTO;
        int value = 0;
        switch (ctrlType) {
            case 1:
                // The temperature tab does not check the row: any row gives the held value.
                // masterType 0 gets the air conditioner type and every other kind gets the heating
                // type.
                type = masterType == 0 ? AcManageCtrlType.AIR_CON_TEMPERATURE : AcManageCtrlType.HEATING_TEMPERATURE;
                value = temperature;
                break;
            case 2:
                if (masterType == 0) {
                    if (row > AirConModeType.values().length) {
                        return null;
                    }
                    type = AcManageCtrlType.AIR_CON_MODE;
                    // Rows follow enum order, so row 1 is the first AirConModeType constant; a row
                    // beyond the constant count gives null.
                    mode = AirConModeType.values()[row - 1];
                } else if (masterType == 1) {
                    if (row > FreshModeType.values().length) {
                        return null;
                    }
                    type = AcManageCtrlType.FRESH_MODE;
                    freshMode = FreshModeType.values()[row - 1];
                } else {
                    if (row > 2) {
                        return null;
                    }
                    type = AcManageCtrlType.HEATING_FROST_PROTECTION;
                    // Heating has no mode list here: row 1 turns frost protection on and row 2
                    // turns it off.
                    power = row == 1;
                }
                break;
            case 3:
                if (row > AirConSpeedType.values().length) {
                    return null;
                }
                // All kinds share the AirConSpeedType list and only the control type differs;
                // heating uses the air conditioner speed type.
                type = masterType == 1 ? AcManageCtrlType.FRESH_SPEED : AcManageCtrlType.AIR_CON_SPEED;
                speed = AirConSpeedType.values()[row - 1];
                break;
            default:
                if (row > 2) {
                    return null;
                }
                // The switch tab, and any ctrlType other than 1, 2 or 3, land in this branch. Sub
                // type 1 overrides the host kind and gives the fresh air switch.
                if (masterType == 1 || subType == 1) {
                    type = AcManageCtrlType.FRESH_POWER;
                } else if (masterType == 0) {
                    type = AcManageCtrlType.AIR_CON_POWER;
                } else {
                    type = AcManageCtrlType.HEATING_POWER;
                }
                power = row == 1;
                break;
        }
        // The frost protection flag is true only for row 1 of the heating mode tab; every other
        // control passes false.
        return new AcManageCtrlInfo(type, power, mode, speed, value, freshMode,
                type == AcManageCtrlType.HEATING_FROST_PROTECTION && power);
    }

    /**
     * In the temperature tab rows other than 6 only show the value, which is returned. Every other
     * row is sent to the devices; then 0 is returned.
     */
    private int apply(int row, ArrayList<DeviceInfo> devices, HomeInfo home) {
        // For example, in the temperature tab with 26 held, row 6 sends 26 through
        // airConTemperature for masterType 0, or heatingTemperature otherwise. Rows 1 to 5 return
        // 26 and send nothing.
        if (ctrlType == 1 && row != 6) {
            return temperature;
        }
        AcManageCtrlInfo info = getOption(row);
        // A row the tab does not have, or a missing device, sends nothing. home is only read after
        // this check and must be non-null.
        if (info == null || device == null) {
            return 0;
        }
        String homeId = home.mHomeId;
        int deviceId = device.mDeviceId;
        switch (info.mCtrlType) {
            case AIR_CON_POWER:
                GlobalData.soLib.airConHandle.airConPower(homeId, deviceId, devices, info.mPower);
                break;
            case AIR_CON_MODE:
                GlobalData.soLib.airConHandle.airConMode(homeId, deviceId, devices, info.mAirConMode);
                break;
            case AIR_CON_SPEED:
                GlobalData.soLib.airConHandle.airConSpeed(homeId, deviceId, devices, info.mSpeed);
                break;
            case AIR_CON_TEMPERATURE:
                GlobalData.soLib.airConHandle.airConTemperature(homeId, deviceId, devices, info.mTemperature);
                break;
            case FRESH_POWER:
                GlobalData.soLib.airConHandle.freshPower(homeId, deviceId, devices, info.mPower);
                break;
            case FRESH_MODE:
                GlobalData.soLib.airConHandle.freshMode(homeId, deviceId, devices, info.mFreshMode);
                break;
            case FRESH_SPEED:
                GlobalData.soLib.airConHandle.freshSpeed(homeId, deviceId, devices, info.mSpeed);
                break;
            case HEATING_POWER:
                GlobalData.soLib.airConHandle.heatingPower(homeId, deviceId, devices, info.mPower);
                break;
            case HEATING_TEMPERATURE:
                GlobalData.soLib.airConHandle.heatingTemperature(homeId, deviceId, devices, info.mTemperature);
                break;
            case HEATING_FROST_PROTECTION:
                GlobalData.soLib.airConHandle.heatingFrostProtection(homeId, deviceId, devices, info.mFrostProtection);
                break;
            default:
                break;
        }
        return 0;
    }
}
