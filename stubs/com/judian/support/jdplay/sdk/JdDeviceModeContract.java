// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the speaker's input modes.
package com.judian.support.jdplay.sdk;

import java.util.List;
import java.util.Map;

public interface JdDeviceModeContract {
    interface View {
        /** Each mode is a map with its id under "key" and its label under "value". */
        void onDeviceModeDatasSuccess(List<Map<String, String>> modes, String currentMode);

        void onSwitchModeSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
