// Stand-in for Espressif ESPTouch (com.espressif.iot.esptouch): one device's answer to a smart-config run.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    InetAddress getInetAddress();

    boolean isCancelled();
}
