// Stand-in for the Ezviz open SDK (com.videogo): one camera channel of an Ezviz device.
package com.videogo.openapi.bean;

public class EZCameraInfo {
    private final String deviceSerial;

    public EZCameraInfo(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
