// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): no device can be reached from here, so a run sends nothing and reports one failed result.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        return Collections.<IEsptouchResult>singletonList(new IEsptouchResult() {
            @Override
            public boolean isSuc() {
                return false;
            }

            @Override
            public InetAddress getInetAddress() {
                return null;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }
}
