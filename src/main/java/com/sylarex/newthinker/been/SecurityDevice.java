package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

/**
 * A sensor in the security lists, with its security setting (null when it is not armed).
 */
public class SecurityDevice {
    public DeviceInfo deviceInfo;
    public SecurityDevInfo securityDevInfo;
}
