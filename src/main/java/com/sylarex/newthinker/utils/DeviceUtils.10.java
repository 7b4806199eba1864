package com.sylarex.newthinker.utils;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    /**
     * 根据设备ID返回设备对象
     */
    public static DeviceInfo findDeviceById(int deviceID) {
        // This searches the current home's list, not a given home. It returns the first match, or
        // null when no ID matches.
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.c.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : deviceInfoList) {
            if (device.mDeviceId == deviceID) {
                return device;
            }
        }
        return null;
    }

    /**
     * 获取所有传感器设备(含RF315M设备)
     */
    public static List<DeviceInfo> getSensorDevices(String homeId) {
        List<DeviceInfo> list = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.c.getDeviceListAll(homeId);
        for (DeviceInfo device : deviceInfoList) {
            switch (device.mMainType) {
                case SLAVE:
                    SlaveType type = GlobalData.slaveUtil.getSlaveType(device.mSubType);
                    // Only these six slave types count as sensors; any other slave type is
                    // dropped.
                    switch (type) {
                        case MOTION_SENSOR:
                        case DOOR_SENSOR:
                        case SMOKE_SENSOR:
                        case WATER_LEAK_SENSOR:
                        case DOOR_LOCK:
                        case SHAKE_SENSOR:
                            list.add(device);
                            break;
                        default:
                            break;
                    }
                    break;
                // RF315M devices are added whatever their subtype.
                case RF315M:
                    list.add(device);
                    break;
                default:
                    break;
            }
        }
        return list;
    }



    /**
     * 获取与指定设备同一主机(相同MD5)下的关联设备
     * linkType 1:反馈开关  2:警笛  其他:反馈开关、警笛及THINKER主机
     */
    public static List<DeviceInfo> getLinkedDevices(DeviceInfo sourceDevice, int linkType) {
        List<DeviceInfo> list = new ArrayList<>();
        DeviceInfo photoinductionRc = null;
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.c.getDeviceListAll(GlobalData.currentHome.mHomeId);
        //取MD5相同的主机(最后一个)
        for (DeviceInfo device : deviceInfoList) {
            if (device.mMainType == DeviceMainType.SYLAREX) {
                if (device.mMd5.equals(sourceDevice.mMd5)) {
                    photoinductionRc = device;
                }
            }
        }
        if (photoinductionRc != null) {
            for (DeviceInfo device : deviceInfoList) {
                // The host's MD5 equals the source's, so this selects every device sharing that
                // MD5, including the host itself.
                if (device.mMd5.equals(photoinductionRc.mMd5)) {
                    switch (device.mMainType) {
                        case SLAVE:
                            SlaveType type = GlobalData.slaveUtil.getSlaveType(device.mSubType);
                            // Within one host, linkType 1 keeps feedback switches, 2 keeps sirens,
                            // and any other value keeps both.
                            switch (linkType) {
                                case 1:
                                    if (GlobalData.slaveUtil.isFeedbackSwitch(type)) {
                                        list.add(device);
                                    }
                                    break;
                                case 2:
                                    if (type == SlaveType.SIREN) {
                                        list.add(device);
                                    }
                                    break;
                                default:
                                    if (GlobalData.slaveUtil.isFeedbackSwitch(type) || type == SlaveType.SIREN) {
                                        list.add(device);
                                    }
                                    break;
                            }
                            break;
                        case SYLAREX:
                            // SYLAREX devices are excluded only for linkType 1. For every other
                            // value, THINKER_PRO and THINKER_MINI are included, and this can add
                            // the matched host itself.
                            switch (linkType) {
                                case 1:
                                    break;
                                default:
                                    // There is no default case, so every other SYLAREX subtype is
                                    // skipped.
                                    switch (toSylarexType(device.mSubType)) {
                                        case THINKER_PRO:
                                        case THINKER_MINI:
                                            list.add(device);
                                            break;
                                    }
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 开关状态显示图标(1~4路)
     *
     * @param mLinkType 开关路数
     */
    public static int getSwitchStateIcon(DeviceInfo device, int mLinkType) {
        FeedbackSwitchState state = GlobalData.soLib.e.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
        // Every branch assigns this, so 0 is never returned.
        int iconId = 0;
        // Any value other than 1, 2 or 3, including 0 or a negative count, is treated as a
        // four-way switch.
        switch (mLinkType) {
            case 1:
                if (state.mSwitchA) {
                    iconId = 2131231989;
                } else {
                    iconId = 2131231990;
                }
                break;
            case 2:
                // The four branches cover every A/B combination; the final else is both on.
                if (!state.mSwitchA && !state.mSwitchB) {
                    iconId = 2131231994;
                } else if (state.mSwitchA && !state.mSwitchB) {
                    iconId = 2131231991;
                } else if (!state.mSwitchA && state.mSwitchB) {
                    iconId = 2131231992;
                } else {
                    iconId = 2131231993;
                }
                break;
            case 3:
                // The seven conditions leave one combination for the final else: only B on.
                if (!state.mSwitchA && !state.mSwitchB && !state.mSwitchC) {
                    iconId = 2131232002;
                } else if (state.mSwitchA && state.mSwitchB && state.mSwitchC) {
                    iconId = 2131232001;
                } else if (!state.mSwitchA && state.mSwitchB && state.mSwitchC) {
                    iconId = 2131231999;
                } else if (state.mSwitchA && !state.mSwitchB && state.mSwitchC) {
                    iconId = 2131231997;
                } else if (state.mSwitchA && state.mSwitchB && !state.mSwitchC) {
                    iconId = 2131231996;
                } else if (!state.mSwitchA && !state.mSwitchB && state.mSwitchC) {
                    iconId = 2131232000;
                } else if (state.mSwitchA && !state.mSwitchB && !state.mSwitchC) {
                    iconId = 2131231995;
                } else {
                    iconId = 2131231998;
                }
                break;
            default:
                // Fifteen explicit combinations come first, so the final else is all four on.
                if (!state.mSwitchA && !state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232004;
                } else if (state.mSwitchA && !state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232011;
                } else if (!state.mSwitchA && state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232015;
                } else if (!state.mSwitchA && !state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232017;
                } else if (!state.mSwitchA && !state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232018;
                } else if (state.mSwitchA && state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232007;
                } else if (state.mSwitchA && !state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232009;
                } else if (state.mSwitchA && !state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232010;
                } else if (!state.mSwitchA && state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232013;
                } else if (!state.mSwitchA && state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232014;
                } else if (!state.mSwitchA && !state.mSwitchB && state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232016;
                } else if (state.mSwitchA && state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232005;
                } else if (state.mSwitchA && state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232006;
                } else if (state.mSwitchA && !state.mSwitchB && state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232008;
                } else if (!state.mSwitchA && state.mSwitchB && state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232012;
                } else {
                    iconId = 2131232003;
                }
                break;
        }

        return iconId;

    }

}
