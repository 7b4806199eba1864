package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;

/**
 * A home quick-control button: the quick entry and the device or scene it stands for.
 */
public class ControlBtnInfo {
    public HomeQuickInfo quickInfo;
    public DeviceInfo deviceInfo;
    public MacroInfo macroInfo;
}
