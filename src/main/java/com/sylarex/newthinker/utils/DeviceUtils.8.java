package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.SylarexType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read device, macro and camera state through GlobalData.soLib and EZOpenSDK.
 */
public class DeviceUtils {

    /**
     * Builds a one-line status text for a device in GlobalData.currentHome. The state queries are
     * keyed by that home's id, not by any home of the device.
     */
    public static String getDeviceStatusText(Context context, DeviceInfo device) {
        StringBuilder stringBuilder = new StringBuilder();
        switch (device.mMainType) {
            case SYLAREX:
                // The connection state is checked before the subtype, so an offline device shows
                // as disconnected whatever its subtype. A subtype at or past the number of
                // SylarexType values returns at once, before toSylarexType could be handed an
                // index outside the enum.
                if (GlobalData.soLib.glDeviceStateHandle.getGLDeviceStateInfo
                        (GlobalData.currentHome.mHomeId, device.mDeviceId).mState == DevConnectState.OFFLINE) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                    break;
                } else if (device.mSubType >= SylarexType.values().length) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                    return stringBuilder.toString();
                }
                // Cases are ordinals of SylarexType
                switch (toSylarexType(device.mSubType).ordinal()) {
                    case 12:
                        int percent = GlobalData.soLib.wifiDeviceHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append(context.getResources().getString(R.string.text_curtain));
                        stringBuilder.append(percent);
                        stringBuilder.append("%");
                        break;
                    case 17:
                        FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.wifiDeviceHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 18:
                        feedbackSwitchState = GlobalData.soLib.wifiDeviceHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("B");
                        stringBuilder.append(feedbackSwitchState.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 19:
                        feedbackSwitchState = GlobalData.soLib.wifiDeviceHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("B");
                        stringBuilder.append(feedbackSwitchState.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("C");
                        stringBuilder.append(feedbackSwitchState.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 20:
                        feedbackSwitchState = GlobalData.soLib.wifiDeviceHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("B");
                        stringBuilder.append(feedbackSwitchState.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("C");
                        stringBuilder.append(feedbackSwitchState.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("D");
                        stringBuilder.append(feedbackSwitchState.mSwitchD ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 1:
                    case 2:
                    case 10:
                        // Temperature and humidity are shown only for the home's control center
                        if (device.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                            TempAndHumInfo info = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum
                                    (GlobalData.currentHome.mHomeId, device.mDeviceId);
                            if (info != null) {
                                // An unset TEM_UNIT defaults to 0, which shows Celsius. Any other
                                // value shows Fahrenheit.
                                if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
                                    // mTemperatureTen holds tenths of a degree, so 253 is shown as
                                    // 25.3℃.
                                    stringBuilder.append((float) info.mTemperatureTen / 10);
                                    stringBuilder.append("℃");
                                    stringBuilder.append("/");
                                    stringBuilder.append(info.mHumidity);
                                    stringBuilder.append("%");
                                } else {
                                    // The Celsius value (253 gives 25.3) is converted here, and
                                    // the helper returns the Fahrenheit text.
                                    stringBuilder.append(HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen / 10f));
                                    stringBuilder.append("℉");
                                    stringBuilder.append("/");
                                    stringBuilder.append(info.mHumidity);
                                    stringBuilder.append("%");
                                }
                            } else {
                                stringBuilder.append(context.getResources().getString(R.string.text_offline));
                            }
                        } else {
                            stringBuilder.append(context.getResources().getString(R.string.text_offline));
                        }
                        break;
                    default:
                        stringBuilder.append(context.getResources().getString(R.string.text_offline));
                        break;
                }
                break;
            case SLAVE:
                // Slave devices are checked for an offline state before their type is looked up.
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                if (slaveStateInfo.mOnline ==  DevConnectState.OFFLINE) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                    break;
                }
                SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(device.mSubType);
                switch (slaveType) {
                    case CURTAIN:
                        stringBuilder.append(context.getResources().getString(R.string.text_curtain));
                        stringBuilder.append(slaveStateInfo.mCurtainState);
                        stringBuilder.append("%");
                        break;
                    case DIMMER_SWITCH:
                        stringBuilder.append(context.getResources().getString(R.string.text_soft_light));
                        stringBuilder.append(slaveStateInfo.mCurLight);
                        break;
                    case SMOKE_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_smoker : R.string.text_normal));
                        break;
                    case WATER_LEAK_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_wleak : R.string.text_noleak));
                        break;
                    case DOOR_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_open : R.string.text_close));
                        break;
                    case MOTION_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_motined : R.string.text_nomotion));
                        break;
                    default:
                        if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) { //1A
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) { //1A1B
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("B-");
                            stringBuilder.append(slaveStateInfo.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) { //1A1B1C
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("B-");
                            stringBuilder.append(slaveStateInfo.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("C-");
                            stringBuilder.append(slaveStateInfo.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) { //1A1B1C1D
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("B-");
                            stringBuilder.append(slaveStateInfo.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("C-");
                            stringBuilder.append(slaveStateInfo.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("D-");
                            stringBuilder.append(slaveStateInfo.mSwitchD ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else {
                            stringBuilder.append(context.getResources().getString(R.string.text_offline));
                        }
                        break;
                }
                break;
            // Every main type other than SYLAREX and SLAVE is read as an Rc device here.
            default:  // Rc
                if (GlobalData.soLib.rcHandle.
                        getRcState(GlobalData.currentHome.mHomeId, device.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                } else {
                    stringBuilder.append(context.getResources().getString(R.string.text_offline));
                }
                break;
        }
        return stringBuilder.toString();
    }

    public static EZDeviceInfo findEzDeviceBySerial(String serial) {
        List<EZDeviceInfo> myDeviceInfos = new ArrayList<>();
        // Both lists are fetched fresh from EZOpenSDK on every call, 20 per page. Owned devices
        // are searched before shared ones, and the first serial match wins. Returns null when
        // neither list holds the serial.
        loadMyDeviceList(myDeviceInfos, 0,20);
        for (EZDeviceInfo item : myDeviceInfos) {
            if (item.getDeviceSerial().equals(serial)) {
                return item;
            }
        }
        List<EZDeviceInfo> sharedDeviceInfos = new ArrayList<>();
        loadSharedDeviceList(sharedDeviceInfos, 0, 20);
        for (EZDeviceInfo item : sharedDeviceInfos) {
            if (item.getDeviceSerial().equals(serial)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads only the cached GlobalData.ezDeviceInfoList and makes no SDK call.
     */
    public static int getEzDeviceOnlineState(DeviceInfo deviceInfo) {
        for (EZDeviceInfo item : GlobalData.ezDeviceInfoList) {
            if (TextUtils.equals(item.getDeviceSerial(), deviceInfo.mCamUID)) {
                // Returns 0 when the cached status is 2 and 1 for any other status. A serial
                // missing from GlobalData.ezDeviceInfoList also returns 0.
                return item.getStatus() == 2 ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * Appends into the given list and returns that same list. Each call reads one page from
     * mCurrentPage onward.
     */
    public static List<EZDeviceInfo> loadMyDeviceList(List<EZDeviceInfo> myDeviceInfos, int mCurrentPage, int mPageSize) {
        Log.e("getEZMyDeviceInfo", "getEZMyDeviceInfo: " + myDeviceInfos.size());
        try {
            // A page of fewer than mPageSize items is treated as the last one.
            List<EZDeviceInfo> deviceInfos = EZOpenSDK.getInstance().getDeviceList(mCurrentPage, mPageSize);
            if (deviceInfos == null || deviceInfos.size() == 0) {
                return myDeviceInfos;
            }
            if (deviceInfos.size() < mPageSize) {
                myDeviceInfos.addAll(deviceInfos);
            } else {
                // There are may be more...
                myDeviceInfos.addAll(deviceInfos);
                // A full page means there may be more, so the next page is fetched recursively,
                // one call per page. With 45 devices and a page size of 20, pages 0, 1 and 2
                // return 20, 20 and 5 items. With exactly 40 devices, page 2 comes back empty and
                // the early return ends the recursion.
                loadMyDeviceList(myDeviceInfos, mCurrentPage + 1, mPageSize);
            }
        } catch (BaseException e) {
            // A failed page is only logged. The caller gets whatever pages were gathered before
            // it, so the list may be partial or empty.
            e.printStackTrace();
        }
        Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + myDeviceInfos.size());
        return myDeviceInfos;
    }

    /**
     * Works like loadMyDeviceList, but over the shared-device pages, and does not log.
     */
    public static List<EZDeviceInfo> loadSharedDeviceList(List<EZDeviceInfo> sharedDeviceInfos, int mCurrentPage, int mPageSize) {
        try {
            List<EZDeviceInfo> deviceInfos = EZOpenSDK.getInstance().getSharedDeviceList(mCurrentPage, mPageSize);
            if (deviceInfos == null || deviceInfos.size() == 0) {
                return sharedDeviceInfos;
            }
            if (deviceInfos.size() < mPageSize) {
                sharedDeviceInfos.addAll(deviceInfos);
            } else {
                // There are may be more...
                sharedDeviceInfos.addAll(deviceInfos);
                loadSharedDeviceList(sharedDeviceInfos, mCurrentPage + 1, mPageSize);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return sharedDeviceInfos;
    }

    /**
     * Returns null when the home has no control center set, or when no device matches it.
     */
    public static DeviceInfo findCtrlCenterDevice(HomeInfo info) {
        List<DeviceInfo> devList = GlobalData.soLib.deviceHandle.getDeviceListAll(info.mHomeId);
        if (!TextUtils.isEmpty(info.mCtrlCenter)) {
            String ctrlCenterMd5 = info.mCtrlCenter;
            for (DeviceInfo deviceInfo : devList) {
                // Only SYLAREX devices qualify, and the md5 comparison here is case-sensitive.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX && deviceInfo.mMd5.equals(ctrlCenterMd5)) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Builds one button per quick entry of the home, in quick-list order. It also refills
     * GlobalData.homeQuickInfoList and GlobalData.editHomeQuickInfoList so they match the returned
     * buttons one to one.
     */
    public static List<ControlBtnInfo> buildControlBtnList(HomeInfo info, boolean findCtrlDevice, boolean loadCams) {
        List<ControlBtnInfo> btnList = new ArrayList<>();
        // The global lists are cleared before the null check, so a null home leaves them empty
        // along with the returned list.
        GlobalData.homeQuickInfoList.clear();
        GlobalData.editHomeQuickInfoList.clear();
        if (info == null) {
            return btnList;
        }
        List<HomeQuickInfo> quickList = GlobalData.soLib.homeHandle.getHomeQuickDeviceList(info.mHomeId);
        List<DeviceInfo> deviceList = GlobalData.soLib.deviceHandle.getDeviceListAll(info.mHomeId);
        List<MacroInfo> macroList = GlobalData.soLib.macroHandle.macroListLoad(info.mHomeId);
        for (HomeQuickInfo quickItem : quickList) {
            ControlBtnInfo btnInfo = new ControlBtnInfo();
            switch (quickItem.mType) {
                case DEVICE:
                    // A quick entry whose device or macro no longer exists is dropped from the
                    // buttons and from both global lists. Duplicate quick entries each produce
                    // their own button.
                    for (DeviceInfo deviceItem : deviceList) {
                        if (deviceItem.mDeviceId == quickItem.mDeviceId) {
                            btnInfo.quickInfo = quickItem;
                            btnInfo.deviceInfo = deviceItem;
                            btnList.add(btnInfo);
                            GlobalData.homeQuickInfoList.add(quickItem);
                            GlobalData.editHomeQuickInfoList.add(quickItem);
                            // This break leaves only the search loop. The first matching device is
                            // used.
                            break;
                        }
                    }
                    break;
                case MACRO:
                    for (MacroInfo macroItem : macroList) {
                        if (macroItem.mMacroId == quickItem.mMacroId) {
                            btnInfo.quickInfo = quickItem;
                            btnInfo.macroInfo = macroItem;
                            btnList.add(btnInfo);
                            GlobalData.homeQuickInfoList.add(quickItem);
                            GlobalData.editHomeQuickInfoList.add(quickItem);
                            break;
                        }
                    }
                    break;
                // Quick entries of any other type produce no button.
                default:
            }
        }

        // findControlCenter and loadCameras receive the same device list that was loaded for the
        // buttons.
        if (findCtrlDevice) {
            findControlCenter(deviceList);
        }

        if (loadCams) {
            loadCameras(deviceList);
        }

        return btnList;
    }
}
