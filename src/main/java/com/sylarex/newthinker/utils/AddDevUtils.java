/*
 * Starts the add-device flow for the host held in GlobalData.addSlaveHost, lists candidate parent
 * devices, and writes default quick-action slots for a new device. startAddDevice first checks
 * that the host is online, then either opens BindDevice2ComUseActivity through startBindDevice
 * with a CustomType, or opens the activity the caller supplies in its cls table.
 * getAddableDevices, getDeviceDisplayName and isDatabaseDevice read the current home's device and
 * room lists from GlobalData.soLib. setRoomQuickDevices uses isDatabaseDevice to choose between
 * two slot sets for some types. Every method reads GlobalData.currentHome, so a home must be
 * selected before any call.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

public class AddDevUtils {

    //开启配网
    public static ErrorMessageTask startAddDevice(Handler handler, Context context, int devType, boolean is2AcByPanel, Class[] cls) {
        // Only SLAVE and SYLAREX hosts get an online check; other main types go straight to the
        // routing below.
        switch (GlobalData.addSlaveHost.mMainType) {
            // A slave host's state comes from the native slave handle; only OFFLINE stops the
            // flow, and any other state breaks out to the routing below.
            case SLAVE:
                SlaveStateInfo hostStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId);
                switch (hostStateInfo.mOnline) {
                    case OFFLINE:
                        // The offline toast is shown only for slave hosts; the SYLAREX branch
                        // shows the dialog alone.
                        ToastUtils.show(context, R.string.text_host_offline);
                        // Types from Extension (inclusive) up to OtherSecurity (exclusive) get the
                        // zigbee unbind prompt, OtherSecurity gets its own prompt, and every other
                        // type gets the generic one; the SYLAREX branch repeats the same three-way
                        // choice.
                        if (devType >= AddDevType.Extension.ordinal() && devType < AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_sure_to_unbind_zigbee, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.button_ok, R.string.button_cancel);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_sure_to_unbind_gl, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.button_ok, R.string.button_cancel);
                        } else {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_sure_to_unbind, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.button_ok, R.string.button_cancel);
                        }
                        // Returning here skips the routing, so no bind page opens for an offline
                        // host; the caller gets null, as on every path of this method.
                        return null;
                }
                break;
            case SYLAREX:
                // Gateway hosts report state through the device handle instead of the slave
                // handle, and they are looked up by the same home and device ids.
                GlDevStateInfo stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.addSlaveHost.mDeviceId);
                switch (stateInfo.mState) {
                    case OFFLINE:
                        if (devType >= AddDevType.Extension.ordinal() && devType < AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_sure_to_unbind_zigbee, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.button_ok, R.string.button_cancel);
                        } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_sure_to_unbind_gl, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.button_ok, R.string.button_cancel);
                        } else {
                            DialogUtils.showTypedAlertDialog(context, R.string.text_sure_to_unbind, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.button_ok, R.string.button_cancel);
                        }
                        return null;
                }
                break;
        }

        // Java precedence groups this as (not a Chinese system AND STB) OR devType beyond IPTV. So
        // an STB on a Chinese system, and every other type up to IPTV, take the else branch.
        // Example: STB on a Chinese system opens cls[STB], while on any other system language it
        // goes through the custom binding.
        if (!SystemUtils.isChineseSystem() && devType == AddDevType.STB.ordinal() || devType > AddDevType.IPTV.ordinal()) {
            String name = "";
            CustomType customType;
            // devType is used as an AddDevType ordinal; a value outside the enum throws
            // ArrayIndexOutOfBoundsException here.
            switch (AddDevType.values()[devType]) {
                case STB:
                    customType = CustomType.STB;
                    name = context.getString(R.string.custom_dev_type_stb);
                    break;
                case Curtain:
                    customType = CustomType.CURTAIN;
                    name = context.getString(R.string.custom_dev_type_curtain);
                    break;
                case Fan:
                    customType = CustomType.FAN;
                    name = context.getString(R.string.custom_dev_type_fan);
                    break;
                case SoundBox:
                    customType = CustomType.SOUNDBOX;
                    name = context.getString(R.string.custom_dev_type_soundbox);
                    break;
                case AC_FAN:
                    customType = CustomType.AC_FAN;
                    name = context.getString(R.string.custom_dev_type_ac_fan);
                    break;
                case Light:
                    customType = CustomType.RC_LIGHT;
                    name = context.getString(R.string.custom_dev_type_light);
                    break;
                case PROJECTOR:
                    customType = CustomType.PROJECTOR;
                    name = context.getString(2131757200);
                    break;
                case ONE_KEY:
                    customType = CustomType.ONE_KEY;
                    name = context.getString(R.string.custom_dev_type_one_key);
                    break;
                case AIR_PURIFIER:
                    customType = CustomType.AIR_PURIFIER;
                    name = context.getString(R.string.custom_dev_type_air_purifier);
                    break;
                case GratiaSwitch:
                    customType = CustomType.CUSTOM;
                    name = context.getString(R.string.text_gratia_switch);
                    break;
                case OptiLinkSwitch:
                    // OptiLinkSwitch binds with the same RC_LIGHT custom type as Light and differs
                    // only in its display name.
                    customType = CustomType.RC_LIGHT;
                    name = context.getString(R.string.text_opti_link_switch);
                    break;
                // Any type past IPTV that has no case of its own binds as CUSTOM, with the
                // unknown-type name.
                default:
                    customType = CustomType.CUSTOM;
                    name = context.getString(R.string.custom_dev_type_unknown);
                    break;
            }
            Log.e("AddDevUtils", "  name::::::::::::::::::::::" + name);
            // Custom devices are bound with file id 0 and carrier CARRIER_38, and the subtype
            // passed on is the CustomType ordinal chosen above.
            startBindDevice(context, DeviceMainType.CUSTOM, customType.ordinal(), 0, CarrierType.CARRIER_38, name);
        } else {
            // The global re-config flag is cleared so the opened page treats this as a fresh add.
            GlobalData.isReConfig = false;
            // cls is indexed by the devType ordinal, so the caller's array must have an entry at
            // every index that can reach this branch.
            Intent intent = new Intent(context, cls[devType]);
            intent.putExtra("devType", devType);
            intent.putExtra("isAcPanel2BindAc", is2AcByPanel);
            context.startActivity(intent);
        }
        return null;
    }

    // 跳转配网页面
    private static void startBindDevice(Context context, DeviceMainType mainType, int subType, int fileId, CarrierType carrierType, String devName) {
        // Both enum values are sent as ordinals, so the receiving activity must map them back with
        // the same enum order. The extra keys must match the ones it reads.
        Intent intent = new Intent(context, BindDevice2ComUseActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", mainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", fileId);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", devName);
        context.startActivity(intent);
    }

    /**
     * Returns the current home's devices that can parent a new device of the given AddDevType
     * ordinal, in getDeviceListAll order. The listed Thinker variants are always kept. SMART_PI
     * gateways and RELAY/RELAY_BETTER slaves are kept only for types from AirCondition onward.
     * Every other main type is skipped, so an empty list means no suitable host.
     */
    public static List<DeviceInfo> getAddableDevices(int subDeviceType) {
        List<DeviceInfo> devList = new ArrayList<>();
        List<DeviceInfo> allDevList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : allDevList) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    // The raw subtype is converted by DeviceUtils before matching; subtypes it
                    // maps to any unlisted value hit default and are skipped.
                    switch (DeviceUtils.toSylarexType(deviceInfo.mSubType)) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case THINKER_485:
                        case THINKER_MINI_86:
                            devList.add(deviceInfo);
                            break;
                        case SMART_PI:
                            if (subDeviceType >= AddDevType.AirCondition.ordinal()) {
                                devList.add(deviceInfo);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    if (subDeviceType >= AddDevType.AirCondition.ordinal()) {
                        switch (GlobalData.slaveUtil.getSlaveType(deviceInfo.mSubType)) {
                            case RELAY:
                            case RELAY_BETTER:
                                devList.add(deviceInfo);
                            default:
                                break;
                        }
                        break;
                    }
            }
        }
        return devList;
    }

    /**
     * Builds "name(room)". Room id 0 gets the global label instead of a room name, and an id with
     * no matching room leaves the bare name. Example: a device "Lamp" in a room named "Hall" gives
     * "Lamp(Hall)".
     */
    public static String getDeviceDisplayName(Context context, DeviceInfo deviceInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append(deviceInfo.mName);
        if (deviceInfo.mRoomId == 0) {
            return builder.append("(").append(context.getResources().getString(R.string.text_global)).append(")").toString();
        }
        List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        for (RoomInfo roomInfo : roomList) {
            if (deviceInfo.mRoomId == roomInfo.mRoomId) {
                builder.append("(");
                builder.append(roomInfo.mName);
                builder.append(")");
                // The first room with a matching id wins, so at most one suffix is appended.
                break;
            }
        }
        return builder.toString();
    }

    /**
     * 设置网关下的设备默认快捷开关
     */
    public static void setRoomQuickDevices(int parentId, AddDevType type) {
        // Each array entry becomes one quick slot: slot i+1 holds subTypes[i]. Types with no case
        // leave this null, and nothing is written for them.
        int[] subTypes = null;

        switch (type) {
            case AC_FAN:
            case Fan:
                subTypes = new int[]{0, 24, 28, 26};
                break;
            case ACPanel:
            case AirCondition:
                subTypes = new int[]{0, 4, 5, 1};
                break;
            case STB:
                // For STB, TV and IPTV/PROJECTOR, the slot set depends on whether the parent is a
                // DATABASE device.
                if (isDatabaseDevice(parentId)) {
                    subTypes = new int[]{12, 13, 14, 33};
                } else {
                    subTypes = new int[]{0, 6, 7, 8};
                }
                break;
            case IPTV:
            case PROJECTOR:
                if (isDatabaseDevice(parentId)) {
                    subTypes = new int[]{0, 1, 2, 7};
                } else {
                    subTypes = new int[]{0, 43, 44, 65};
                }
                break;
            case SoundBox:
                subTypes = new int[]{0, 6, 7, 16};
                break;
            case TV:
                if (isDatabaseDevice(parentId)) {
                    subTypes = new int[]{0, 35, 36, 37};
                } else {
                    subTypes = new int[]{0, 6, 7, 8};
                }
                break;
            case Light:
                subTypes = new int[]{58, 59};
                break;
            case AIR_PURIFIER:
                subTypes = new int[]{0, 43, 44, 24};
                break;
            case Curtain:
                subTypes = new int[]{39, 41, 40};
                break;
            case ONE_KEY:
                subTypes = new int[]{0};
                break;
            default:
                break;
        }

        if (subTypes != null) {
            DeviceQuickInfo quickInfo;
            for (int i = 0; i < subTypes.length; i++) {
                // The slot number and the value are both narrowed to byte, and the first argument
                // is always 0. Example for ONE_KEY: a single slot 1 holding 0; for Curtain: slots
                // 1, 2 and 3 holding 39, 41 and 40.
                quickInfo = new DeviceQuickInfo(0, (byte) (i + 1), (byte) subTypes[i]);
                // Each slot is sent as a separate INSERT in slot order; existing slots are not
                // cleared first.
                GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, parentId, ActionFullType.INSERT, quickInfo);
            }
        }
    }

    /**
     * A linear scan of every device in the current home; it returns false when the id is absent or
     * the device has any other main type.
     */
    private static boolean isDatabaseDevice(int deviceId) {
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(
                GlobalData.currentHome.mHomeId);

        boolean isDatabase = false;
        for (int i = 0; i < deviceInfoList.size(); i++) {
            if (deviceId == deviceInfoList.get(i).mDeviceId && deviceInfoList.get(i).mMainType == DeviceMainType.DATABASE) {
                isDatabase = true;
                break;
            }
        }

        return isDatabase;
    }
}
