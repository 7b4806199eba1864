package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * One device as the cloud lists it for the widgets. main_type is "sylarex", "slave", "custom" or
 * "database"; md5 names the host the device belongs to.
 */
public class CloudDevInfo {
    public int device_id;
    public String name;
    public String main_type;
    public int sub_type;
    public String md5;
    public PropertyCategory property;
    /**
     * Road names of multi-road switches, one entry per road.
     */
    public List<FbsCategory> fbs;

    /**
     * The last state the cloud reported. status 1 is online. sw to sw4 are the switch roads (1
     * on); Switch, model, temp, dir and speed are air conditioner and panel states; the colour
     * fields and brightness belong to lights.
     */
    public static class PropertyCategory {
        public int status;
        public int value;
        public int sw;
        public int sw1;
        public int sw2;
        public int sw3;
        public int sw4;
        public String Switch;
        public String model;
        public double temp;
        public String dir;
        public String speed;
        public int white;
        public int red;
        public int green;
        public int blue;
        public int brightness;
    }

    public static class FbsCategory {
        public String name;
    }
}
