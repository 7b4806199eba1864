// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the speaker's details and name.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

public interface JdDeviceDetailsContract {
    interface View {
        void onGetJdDeviceInfoSuccess(JdDeviceInfo info);

        void onSetDeviceNameSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
