// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the speaker's light.
package com.judian.support.jdplay.sdk;

public interface JdLedCtrlContract {
    interface View {
        void onLedBrigth(int brightness);

        void onLedNigthMode(boolean isNightMode);

        void onSetLedBrigthSuccess();

        void onSetLedNigthModeSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
