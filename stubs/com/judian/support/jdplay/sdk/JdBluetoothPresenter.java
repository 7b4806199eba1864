// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): keeps the selected speaker's Bluetooth name and password in memory.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdBluetoothPresenter {
    private final JdBlueToothContract.View view;

    public JdBluetoothPresenter(Context context, JdBlueToothContract.View view) {
        this.view = view;
    }

    private final Runnable noSpeaker = new Runnable() {
        @Override
        public void run() {
            view.onOperationFail(-1, JdSpeakerState.NO_SPEAKER);
        }
    };

    public void getBluetoothName() {
        final JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            final String name = s.bluetoothName;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onGetBluetoothNameSuccess(name);
                }
            });
        }
    }

    public void getBluetoothPWd() {
        final JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            final String pwd = s.bluetoothPwd;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onGetBluetoothPwdSuccess(pwd);
                }
            });
        }
    }

    public void setBluetoothName(String name) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            s.bluetoothName = name;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onSetNameSuccess();
                }
            });
        }
    }

    public void setBuetoothPwd(String pwd) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            s.bluetoothPwd = pwd;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onSetPwdSuccess();
                }
            });
        }
    }
}
