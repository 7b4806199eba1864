// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the selected speaker's light brightness and night mode, kept in memory.
package com.judian.support.jdplay.sdk;

import android.content.Context;

public class JdLedCtrlPresenter {
    private final JdLedCtrlContract.View view;

    public JdLedCtrlPresenter(Context context, JdLedCtrlContract.View view) {
        this.view = view;
    }

    private final Runnable noSpeaker = new Runnable() {
        @Override
        public void run() {
            view.onOperationFail(-1, JdSpeakerState.NO_SPEAKER);
        }
    };

    public void queryLedBrigth() {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            final int brightness = s.ledBrightness;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onLedBrigth(brightness);
                }
            });
        }
    }

    public void queryLedMode() {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            final boolean night = s.ledNightMode;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onLedNigthMode(night);
                }
            });
        }
    }

    public void setLedBrigth(int brightness) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            s.ledBrightness = brightness;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onSetLedBrigthSuccess();
                }
            });
        }
    }

    public void openLedNigthMode(boolean open) {
        JdSpeakerState s = JdSpeakerState.currentOr(noSpeaker);
        if (s != null) {
            s.ledNightMode = open;
            JdSpeakerState.post(new Runnable() {
                @Override
                public void run() {
                    view.onSetLedNigthModeSuccess();
                }
            });
        }
    }
}
