// Stand-in for the Ezviz open SDK (com.videogo): the Ezviz cloud cannot be reached from here, so no account is signed in and every request fails.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class EZOpenSDK {
    private static final EZOpenSDK instance = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return instance;
    }

    /** Null: no account is signed in. */
    public EZAccessToken getEZAccessToken() {
        return null;
    }

    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        throw new BaseException("Ezviz cloud not reachable");
    }

    public List<EZDeviceInfo> getSharedDeviceList(int pageIndex, int pageSize) throws BaseException {
        throw new BaseException("Ezviz cloud not reachable");
    }

    public boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        throw new BaseException("Ezviz cloud not reachable");
    }
}
