package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * Answer to a device list or single device request: ack is "ok" on success.
 */
public class GetDeviceResult {
    public String ack;
    public List<CloudDevInfo> devices;
}
