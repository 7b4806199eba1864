// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): the speakers found.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public interface JdDeviceListContract {
    interface View {
        void onJdDeviceInfoChange(List<JdDeviceInfo> list);
    }
}
