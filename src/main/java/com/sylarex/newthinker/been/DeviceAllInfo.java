package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.SwitchCtrlInfo;

/**
 * A device (or one road of a feedback switch) in a choose list, with its room and choice.
 */
public class DeviceAllInfo {
    public DeviceInfo dev;
    public String room;
    public int drawable;
    public String roadName;
    public boolean isFb1;
    public int fb1Road;
    public SwitchCtrlInfo ctrlInfo;
    public boolean isChoose;
}
