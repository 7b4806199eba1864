// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the selected speaker's input mode, Wi-Fi or Bluetooth, kept in memory.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdDeviceModePresenter {
    private final JdDeviceModeContract.View view;

    public JdDeviceModePresenter(Context context, JdDeviceModeContract.View view) {
        this.view = view;
    }

    private static Map<String, String> mode(String key, String label) {
        Map<String, String> m = new HashMap<>();
        m.put("key", key);
        m.put("value", label);
        return m;
    }

    private final Runnable noSpeaker = new Runnable() {
        @Override
        public void run() {
            view.onOperationFail(-1, JdSpeakerState.NO_SPEAKER);
        }
    };

    public void getDeviceModeDatas() {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s == null) {
            return;
        }
        final List<Map<String, String>> modes = new ArrayList<>();
        modes.add(mode("switchmode_wifi", "Wi-Fi"));
        modes.add(mode("switchmode_bt", "Bluetooth"));
        final String current = s.mode;
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.onDeviceModeDatasSuccess(modes, current);
            }
        });
    }

    public void switchMode(String mode) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            s.mode = mode;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onSwitchModeSuccess();
                }
            });
        }
    }
}
