/*
 * Reports a home's control-center state as a string resource id, or -1 when nothing is wrong, and
 * formats Celsius values as Fahrenheit text. The status check reads one device list from
 * GlobalData and applies its tests in a fixed order.
 */
package com.sylarex.newthinker.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.List;

public class HomeUtils {

    /**
     * The first failure wins. An empty mCtrlCenter or no matching THINKER-family device gives
     * Text_CtrlCenter_disappear, a missing LOCATION_HOST gives no_location_host, and -1 means both
     * checks passed. Callers must treat -1 as "no message", since it is not a resource id.
     */
    public static int checkCtrlCenterStatus(HomeInfo home) {
        Log.e("HomeUtils", " mCtrlCenter:" + home.mCtrlCenter);
        if (TextUtils.isEmpty(home.mCtrlCenter)) {
            return R.string.Text_CtrlCenter_disappear;
        }

        boolean isCtrlCenterExist = false;
        // The list is fetched once, for GlobalData.currentHome's id rather than the home
        // argument's id, and both loops below scan it.
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceList) {
            // A match needs both the SYLAREX main type and one of the four THINKER subtypes, plus
            // an md5 equal to mCtrlCenter.
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX
                    && (DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER
                    || DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER_PRO
                    || DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER_485
                    || DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.THINKER_MINI_86
            )
                    && deviceInfo.mMd5.equals(home.mCtrlCenter)) {
                isCtrlCenterExist = true;
                break;
            }
        }

        if (!isCtrlCenterExist) {
            return R.string.Text_CtrlCenter_disappear;
        }

        boolean hasLocationHost = false;
        // This scan does not depend on the first match: any SYLAREX device of subtype
        // LOCATION_HOST anywhere in the list counts.
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                if (DeviceUtils.toSylarexType(deviceInfo.mSubType) == SylarexType.LOCATION_HOST) {
                    hasLocationHost = true;
                    break;
                }
            }
        }

        if (!hasLocationHost) {
            return R.string.no_location_host;
        }

        return -1;
    }

    /**
     * Example: 25 gives 25*1.8+32 = 77 and the text "77.0". The pattern always shows one decimal,
     * but its # drops a zero integer part, so -17.5 gives 0.5 and the text ".5".
     */
    public static String celsiusToFahrenheitText(double celsius) {
        DecimalFormat df = new DecimalFormat("#.0");
        double fahrenheitDouble = celsius * 1.8 + 32;
        return df.format(fahrenheitDouble);
    }
}
