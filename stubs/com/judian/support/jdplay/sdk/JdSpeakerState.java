// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): what the app has set on each speaker, kept in memory; results reach the app on its main thread.
package com.judian.support.jdplay.sdk;

import android.os.Handler;
import android.os.Looper;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class JdSpeakerState {
    static final String NO_SPEAKER = "no speaker selected";
    private static final Map<String, JdSpeakerState> states = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    final JdDeviceInfo device;
    final Map<String, AlarmEntity> alarms = new LinkedHashMap<>();
    final List<JdSong> playlist = new ArrayList<>();
    int position;
    boolean playing;
    int volume = 50;
    String playMode = "REPEAT_ALL";
    int seekProgress;
    String bluetoothName;
    String bluetoothPwd = "";
    int ledBrightness = 50;
    boolean ledNightMode;
    String mode = "switchmode_wifi";

    private JdSpeakerState(JdDeviceInfo device) {
        this.device = device;
        bluetoothName = device.getUuid();
    }

    /** The state of the selected speaker, or null when none is selected. */
    static synchronized JdSpeakerState current() {
        JdDeviceInfo device = JdDeviceManager.getInstance(null).getSelectedDevice();
        if (device == null) {
            return null;
        }
        JdSpeakerState s = states.get(device.getUuid());
        if (s == null) {
            s = new JdSpeakerState(device);
            states.put(device.getUuid(), s);
        }
        return s;
    }

    /** Like current(), but posts onNone when no speaker is selected. */
    static JdSpeakerState currentOr(Runnable onNone) {
        JdSpeakerState s = current();
        if (s == null) {
            post(onNone);
        }
        return s;
    }

    static void post(Runnable r) {
        main.post(r);
    }
}
