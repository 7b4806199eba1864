// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the speakers the app has selected, kept in memory; no speaker on the network is found here.
package com.judian.support.jdplay.api;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JdDeviceManager {
    private static final JdDeviceManager instance = new JdDeviceManager();
    private final Map<String, JdDeviceInfo> devices = new LinkedHashMap<>();
    private String selectedUuid;

    public static JdDeviceManager getInstance(Context context) {
        return instance;
    }

    /** Null for a speaker the app never selected. */
    public synchronized JdDeviceInfo queryDeviceByUuid(String uuid) {
        return devices.get(uuid);
    }

    /** Makes the speaker the one all presenters act on, and remembers it. */
    public synchronized void selectDevice(String uuid) {
        if (uuid == null) {
            return;
        }
        if (!devices.containsKey(uuid)) {
            devices.put(uuid, new JdDeviceInfo(uuid));
        }
        selectedUuid = uuid;
    }

    public synchronized JdDeviceInfo getSelectedDevice() {
        return selectedUuid == null ? null : devices.get(selectedUuid);
    }

    public synchronized List<JdDeviceInfo> getDevices() {
        return new ArrayList<>(devices.values());
    }
}
