// Stand-in for the Ezviz demo app's data store (com.videogo.ui.util): keeps the verify code given for each camera.
package com.videogo.ui.util;

import java.util.HashMap;
import java.util.Map;

public class DataManager {
    private static final DataManager instance = new DataManager();
    private final Map<String, String> verifyCodes = new HashMap<>();

    public static DataManager getInstance() {
        return instance;
    }

    public void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        verifyCodes.put(deviceSerial, verifyCode);
    }
}
