package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * A device placed on the device widget with the keys the widget offers for it.
 */
public class WidgetDevInfo {
    public CloudDevInfo devInfo;
    public List<WidgetKeyInfo> keyInfos;
}
