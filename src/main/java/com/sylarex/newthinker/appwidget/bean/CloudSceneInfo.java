package com.sylarex.newthinker.appwidget.bean;

/**
 * One scene as the cloud lists it. icon indexes the scene icons of WidgetUtil.getSceneIcon.
 */
public class CloudSceneInfo {
    public int macro_id;
    public String name;
    public int icon;
}
