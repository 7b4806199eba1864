package com.sylarex.newthinker.been;

import com.gl.ActionInfo;
import com.gl.DeviceInfo;

/**
 * A scene action with the device it targets (null for scene and security actions); timer
 * actions carry their value in timerAction instead of actionInfo.
 */
public class MarcoActionInfo {
    public ActionInfo actionInfo;
    public ActionInfo timerAction;
    public DeviceInfo deviceInfo;
}
