package com.sylarex.newthinker.appwidget.bean;

/**
 * One key of a widget device. road is the 1-based road of switches and curtains, keyType the
 * value the control task sends; icon is a drawable, or a KeyType ordinal for custom keys.
 */
public class WidgetKeyInfo {
    public String key_name;
    public int icon;
    public int road;
    public int keyType;
    public boolean isChecked;

    public WidgetKeyInfo(String key_name, int icon, int road, int keyType, boolean isChecked) {
        this.key_name = key_name;
        this.icon = icon;
        this.road = road;
        this.keyType = keyType;
        this.isChecked = isChecked;
    }
}
