package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read and write shared state in GlobalData (the native library handle, the
 * current home, the control center and the camera list).
 */
public class DeviceUtils {

    /**
     * 获取所有的可用设备列表
     */
    public static List<DeviceInfo> getLinkedDevices(Context context, String homeId, int defRoomId, boolean showAll,
                                                    List<CenterLinkInfo> centerlinkInfoList) {
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        List<DeviceInfo> infos;
        // defRoomId is only consulted when showAll is false.
        if (showAll) {
            infos = GlobalData.soLib.c.getDeviceListAll(homeId);
        } else {
            int curRoomID = defRoomId;
            infos = GlobalData.soLib.c.getDeviceListByRoom(homeId, curRoomID);
        }

        for (DeviceInfo info : infos) {
            //是否符合添加规则
            boolean appConditonLink = false;
            switch (info.mMainType) {
                case SYLAREX:
                    // Sub-types at or past the number of SylarexType constants are skipped before
                    // the conversion, so only in-range values reach toSylarexType. Negative
                    // values are not filtered here.
                    if (info.mSubType >= SylarexType.values().length) {
                        continue;
                    }
                    // Only these device kinds are offered for linkage
                    int typeIndex = DeviceUtils.toSylarexType(info.mSubType).ordinal();
                    // The cases are enum ordinals, not names. Reordering or inserting constants in
                    // SylarexType silently changes which device kinds pass this filter.
                    switch (typeIndex) {
                        case 1:
                        case 10:
                        case 3:
                        case 7:
                        case 4:
                        case 14:
                        case 12:
                        case 13:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            appConditonLink = true;
                            break;
                        default:
                            break;
                    }

                    if (appConditonLink) {
                        // Devices belonging to the current control center are always accepted.
                        // Others are accepted only when the center is not a THINKER_MINI or
                        // THINKER_MINI_86 and their md5 appears in centerlinkInfoList.
                        // GlobalData.controlCenter must be set before this call.
                        if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                            list.add(info);
                        } else {
                            //当前主机不是 THINKER_MINI 或 THINKER_MINI_86
                            if (GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI.ordinal()
                                    && GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI_86.ordinal()) {
                                // Each comparison is logged at error level, once per link entry
                                // per device.
                                for (CenterLinkInfo devinfo : centerlinkInfoList) {
                                    Log.e("getActionDev", "info.mMd5: " + info.mMd5
                                        + "  ; linkInfo.mMd5 = " + devinfo.mMd5);
                                    if (info.mMd5.equals(devinfo.mMd5)) {
                                        Log.e("getActionDev", "getActionDev: " + DeviceUtils.toSylarexType(info.mSubType).name());
                                        list.add(info);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                case SLAVE:
                    SlaveType type2 = GlobalData.slaveUtil.getSlaveType(info.mSubType);
                    switch (type2) {
                        case CURTAIN:
                        case AIR_CON_PANEL:
                        case SIREN:
                        case MANIPULATOR:
                        case DIMMER_SWITCH:
                            appConditonLink = true;
                            break;
                        default:
                            // Slave kinds not named above qualify only if slaveUtil reports them
                            // as feedback switches.
                            if (GlobalData.slaveUtil.isFeedbackSwitch(type2)) {
                                appConditonLink = true;
                            }
                            break;
                    }
                    if (appConditonLink) {
                        if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                            list.add(info);
                        } else {
                            //当前主机不是 THINKER_MINI 或 THINKER_MINI_86
                            if (GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI.ordinal()
                                    && GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI_86.ordinal()) {
                                for (CenterLinkInfo devinfo : centerlinkInfoList) {
                                    Log.e("fromDeviceCenterLinkGet", "getLinkInfo: info.mMd5 = " + info.mMd5
                                            + " ; linkInfo.mMd5 = " + devinfo.mMd5);
                                    if (info.mMd5.equals(devinfo.mMd5)) {
                                        list.add(info);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Custom and database devices skip the type filter and go straight to the
                // ownership check.
                case CUSTOM:
                case DATABASE:
                    if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                        list.add(info);
                    } else {
                        //当前主机不是 THINKER_MINI 或 THINKER_MINI_86
                        if (GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI.ordinal()
                                && GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI_86.ordinal()) {
                            for (CenterLinkInfo devinfo : centerlinkInfoList) {
                                Log.e("fromDeviceCenterLinkGet", "getLinkInfo: info.mMd5 = " + info.mMd5
                                        + " ; linkInfo.mMd5 = " + devinfo.mMd5);
                                if (info.mMd5.equals(devinfo.mMd5)) {
                                    list.add(info);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case MT:
                case BGM:
                    // Media devices are matched by camera UID against mUID, never by md5. Under a
                    // THINKER_MINI or THINKER_MINI_86 center they are never listed, even when
                    // attached to that center.
                    if (GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI.ordinal()
                        && GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI_86.ordinal()) {
                        //当前主机不是 THINKER_MINI 或 THINKER_MINI_86 时按摄像头的UID进行筛选
                        for (CenterLinkInfo devinfo : centerlinkInfoList) {
                            if (info.mCamUID.equals(devinfo.mUID)) {
                                list.add(info);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return list;
    }

    /**
     * 获取Thinker主机列表
     */
    public static List<DeviceInfo> getThinkerDevices(String homeId) {
        List<DeviceInfo> result = new ArrayList<DeviceInfo>();
        List<DeviceInfo> infos = GlobalData.soLib.c.getDeviceListAll(homeId);

        for (DeviceInfo curInfo : infos) {
            if (curInfo.mMainType == DeviceMainType.SYLAREX) {
                switch (toSylarexType(curInfo.mSubType)) {
                    case THINKER:
                    case THINKER_MINI:
                    case THINKER_PRO:
                    case THINKER_485:
                    case THINKER_MINI_86:
                        boolean isShow = false;
                        // Keeps only the first device for each md5, so a host listed more than
                        // once appears once. TextUtils.equals treats two nulls as equal. The check
                        // is a linear scan per device, so the cost grows quadratically with the
                        // number of hosts.
                        for (DeviceInfo devInfo : result) {
                            if (TextUtils.equals(curInfo.mMd5, devInfo.mMd5)) {
                                isShow = true;
                            }
                        }
                        if (!isShow) {
                            result.add(curInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    // Returns the drawable resource id for the curtain's open level
    private static int getCurtainIcon(SlaveStateInfo state) {
        int icon;
        // The curtain state is scaled down by 10 and rounded half up. For example, 47 gives 4.7,
        // which becomes 5, and 25 gives 2.5, which becomes 3. Values from 0 to 14 round to 0 or 1,
        // and anything from 105 up, or below -5, falls through to the default icon. A state of 100
        // maps to case 10.
        switch (Math.round(((float) state.mCurtainState / 10))) {
            case 2:
                icon = 2131231878;
                break;
            case 3:
                icon = 2131231880;
                break;
            case 4:
                icon = 2131231881;
                break;
            case 5:
                icon = 2131231882;
                break;
            case 6:
                icon = 2131231883;
                break;
            case 7:
                icon = 2131231884;
                break;
            case 8:
                icon = 2131231885;
                break;
            case 9:
                icon = 2131231886;
                break;
            case 10:
                icon = 2131231876;
                break;
            default:
                icon = 2131231877;
                break;
        }
        return icon;
    }

    /**
     * Rebuilds GlobalData.cameras from scratch, so cameras missing from infos are dropped. Only
     * CAMERA devices with sub-type 0 are turned into IotcCamera objects.
     */
    public static void loadCameras(List<DeviceInfo> infos) {
        // Clearing first means an empty infos list leaves no cameras.
        GlobalData.cameras.clear();
        for (DeviceInfo info : infos) {
            if (info.mMainType == DeviceMainType.CAMERA) {
                if (info.mSubType == 0) {
                    GlobalData.cameras.add(new IotcCamera(info.mName, info.mCamUID, info.mCamAcc, info.mCamPwd));
                }
            }
        }
    }

    /**
     * 获取灯泡的状态文字
     */
    public static SpannableStringBuilder getBulbStateText(Context context, ColorBulbState colorBulbState) {
        StringBuffer buffer = new StringBuffer();
        if (colorBulbState.mOnOff) {
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756014))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756019))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756017))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756018))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756016))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756004))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756005))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756006))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                buffer.append("[")
                        .append(context.getString(2131756007))
                        .append("]")
                        .append(context.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                // Each recognised mode differs only in the label resource. The suffix resource is
                // the same in every branch.
                buffer.append("[")
                        .append(context.getString(2131756008))
                        .append("]")
                        .append(context.getString(2131756696));
            } else {
                // Any mode value not matched above, including unknown ones, lands here and is
                // rendered as a plain colour and brightness description.
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed
                        + "colorBulbState.mGreen = " + colorBulbState.mGreen
                        + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                buffer.append(context.getString(2131756010))
                        .append("  ")
                        .append(context.getResources().getString(2131756011))
                        .append(colorBulbState.mBrightness);
            }
        } else {
            buffer.append(context.getResources().getString(2131757056));
        }
        // The plain string is kept so the span position can be computed from it. The builder holds
        // the same characters.
        String buff = buffer.toString();
        SpannableStringBuilder text = new SpannableStringBuilder(buff);
        // Only the first "●" in the assembled text is tinted, using the bulb's RGB at full
        // opacity. Color.argb expects each component in 0–255. If no "●" is present, the text is
        // returned without spans.
        if (buff.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + buff);
            text.setSpan(new ForegroundColorSpan(Color.argb(
                    255,
                    colorBulbState.mRed,
                    colorBulbState.mGreen,
                    colorBulbState.mBlue)),
                    buff.indexOf("●"), buff.indexOf("●") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Selects the SYLAREX device whose md5 equals the current home's mCtrlCenter. The first match
     * wins.
     */
    public static void findControlCenter(List<DeviceInfo> devices) {
        // Reset first so that a home with no matching device leaves controlCenter null instead of
        // keeping the previous home's center. Callers that read controlCenter.mMd5 or mSubType
        // depend on this having found a match.
        GlobalData.controlCenter = null;
        String ctrlCenter = GlobalData.currentHome.mCtrlCenter;
        for (DeviceInfo info : devices) {
            if (info.mMainType == DeviceMainType.SYLAREX) {
                // Calls equals on the device's md5, so every SYLAREX device in the list needs a
                // non-null mMd5.
                if (info.mMd5.equals(ctrlCenter)) {
                    GlobalData.controlCenter = info;
                    break;
                }
            }
        }
    }

    /**
     * Reloads all devices of GlobalData.currentHome from the native library and reselects the
     * control center. currentHome must be set.
     */
    public static void refreshControlCenter() {
        List<DeviceInfo> devInfo = GlobalData.soLib.c.getDeviceListAll(GlobalData.currentHome.mHomeId);
        findControlCenter(devInfo);
    }

    // Returns the drawable resource id for a remote-control key
    public static int getKeyIcon(KeyType keyType) {
        // This initial id is kept only by CTL_9 and CTL_10, which break without assigning. Every
        // key not listed gets the different id from the default branch.
        int resId = 2131232915;
        switch (keyType) {
            case CTL_AVTV:
                resId = 2131234041;
                break;
            case CTL_BACKWARD:
                resId = 2131234017;
                break;
            case CTL_CH_DOWN:
                resId = 2131233980;
                break;
            case CTL_CH_UP:
                resId = 2131233781;
                break;
            case CTL_COLLECT:
                resId = 2131233809;
                break;
            case CTL_COOL:
                resId = 2131233985;
                break;
            case CTL_COOL_WIND:
            case CTL_WIND:
            case CTL_WIND_SPEED:
                resId = 2131234062;
                break;
            case CTL_CURTAIN_CLOSE:
                resId = 2131233815;
                break;
            case CTL_CURTAIN_OPEN:
                resId = 2131233821;
                break;
            case CTL_CURTAIN_STOP:
                resId = 2131233827;
                break;
            case CTL_DEL:
                resId = 2131233842;
                break;
            case CTL_DRY:
                resId = 2131233837;
                break;
            case CTL_EXIT:
                resId = 2131233862;
                break;
            case CTL_FORWARD:
                resId = 2131233867;
                break;
            case CTL_HEAT:
                resId = 2131233877;
                break;
            case CTL_LIGHT:
                resId = 2131233904;
                break;
            case CTL_MENU:
                resId = 2131233915;
                break;
            case CTL_MODE:
                resId = 2131233917;
                break;
            case CTL_MOVE_OUT:
                resId = 2131233957;
                break;
            case CTL_MUTE:
                resId = 2131233925;
                break;
            case CTL_NEXT:
                resId = 2131233791;
                break;
            case CTL_O2:
                resId = 2131233938;
                break;
            case CTL_OUTLET:
                resId = 2131234022;
                break;
            case CTL_PLAY_STOP:
                resId = 2131234024;
                break;
            case CTL_PLUG:
                resId = 2131233950;
                break;
            case CTL_PRE:
                resId = 2131233930;
                break;
            case CTL_RANDOM:
                resId = 2131233970;
                break;
            case CTL_REPEAT:
                resId = 2131233990;
                break;
            case CTL_RETURN:
                resId = 2131233995;
                break;
            case CTL_SET:
                resId = 2131234005;
                break;
            case CTL_SLEEP:
                resId = 2131234012;
                break;
            case CTL_SWITCH:
                resId = 2131234029;
                break;
            case CTL_TIME:
                resId = 2131234036;
                break;
            case CTL_VOL_DOWN:
                resId = 2131233975;
                break;
            case CTL_VOL_UP:
                resId = 2131233786;
                break;
            case CTL_WIND_CLASS:
                resId = 2131234054;
                break;
            case CTL_WIND_DIR:
                resId = 2131233852;
                break;
            case CTL_UP:
                resId = 2131234046;
                break;
            case CTL_DOWN:
                resId = 2131233857;
                break;
            case CTL_LEFT:
                resId = 2131233892;
                break;
            case CTL_RIGHT:
                resId = 2131234000;
                break;
            case CTL_0:
                resId = 2131232906;
                break;
            case CTL_1:
                resId = 2131232907;
                break;
            case CTL_2:
                resId = 2131232908;
                break;
            case CTL_3:
                resId = 2131232909;
                break;
            case CTL_4:
                resId = 2131232910;
                break;
            case CTL_5:
                resId = 2131232911;
                break;
            case CTL_6:
                resId = 2131232912;
                break;
            case CTL_7:
                resId = 2131232913;
                break;
            case CTL_8:
                resId = 2131232914;
                break;
            // These two keys share the fall-through and keep the initial value above.
            case CTL_9:
            case CTL_10:
                break;
            case CTL_OK:
                resId = 2131232632;
                break;
            case CTL_LIGHT_OFF:
                resId = 2131233907;
                break;
            case CTL_LIGHT_ON:
                resId = 2131233910;
                break;
            default:
                resId = 2131233796;
                break;
        }
        return resId;
    }

}
