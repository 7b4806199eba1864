// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the speaker's Bluetooth name and password.
package com.judian.support.jdplay.sdk;

public interface JdBlueToothContract {
    interface View {
        void onGetBluetoothNameSuccess(String name);

        void onGetBluetoothPwdSuccess(String pwd);

        void onSetNameSuccess();

        void onSetPwdSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
