package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;

/**
 * A device (or one road of a feedback switch) in the multi-control choose list.
 */
public class MutiCtrlDeviceAllInfo {
    public DeviceInfo dev;
    public String room;
    public int drawable;
    public String roadName;
    public boolean isFb1;
    public int fb1Road;
    public LightCtrlInfo ctrlInfo;
    public boolean isChoose;
    public boolean isAdd;
}
