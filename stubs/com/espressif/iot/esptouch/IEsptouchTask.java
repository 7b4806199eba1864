// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): a smart-config run that hands Wi-Fi credentials to devices.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
