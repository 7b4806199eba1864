// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): reports the speakers it knows: those the app has selected, as none can be found on the network here.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public class JdDeviceListPresenter {
    public JdDeviceListPresenter(Context context, final JdDeviceListContract.View view) {
        final List<JdDeviceInfo> devices = JdDeviceManager.getInstance(context).getDevices();
        JdSpeakerState.post(new Runnable() {
            @Override
            public void run() {
                view.onJdDeviceInfoChange(devices);
            }
        });
    }
}
