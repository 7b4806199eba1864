// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): reports the selected speaker and keeps the name the app gives it.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdDeviceDetailsPresenter {
    private final JdDeviceDetailsContract.View view;

    public JdDeviceDetailsPresenter(Context context, JdDeviceDetailsContract.View view) {
        this.view = view;
    }

    private final Runnable noSpeaker = new Runnable() {
        @Override
        public void run() {
            view.onOperationFail(-1, JdSpeakerState.NO_SPEAKER);
        }
    };

    public void getJdDeviceInfo() {
        final JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onGetJdDeviceInfoSuccess(s.device);
                }
            });
        }
    }

    public void setDeviceName(String name) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            s.device.setNickName(name);
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onSetDeviceNameSuccess();
                }
            });
        }
    }
}
