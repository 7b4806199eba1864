/*
 * Collects the individual switch roads of the current home's slave devices as
 * MutiCtrlDeviceAllInfo entries, for building or editing a multi-control group.
 * getMultiCtrlDeviceList walks every device from GlobalData. It keeps slave devices whose slave
 * type maps to a known road count and calls buildDeviceInfo once per road, so a three-road switch
 * yields three entries that share one LightCtrlInfo. It then labels each entry with its room name,
 * flags roads already used by any group in GlobalData.lightMutiCtrlInfoList, and, for scene
 * editing, flags roads chosen in GlobalData.editLightMultCtrlInfo. GlobalData.soLib and
 * GlobalData.currentHome must be set before calling.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.MutiCtrlDeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class MutiCtrlUtils {


    /**
     * Wraps one road of a device, with road counted from zero. For feedback entries the name comes
     * from the stored switch note, queried with road + 1 as the note index. If that is empty it
     * falls back to the localized road text plus a letter: road 0 gives 'A' (65) and road 2 gives
     * 'C'. Non-feedback entries leave roadName unset.
     */
    private static MutiCtrlDeviceAllInfo buildDeviceInfo(Context context, DeviceInfo info, int drawableId, int road, boolean isFeedback) {
        MutiCtrlDeviceAllInfo mutiCtrlDeviceAllInfo = new MutiCtrlDeviceAllInfo();
        mutiCtrlDeviceAllInfo.dev = info;
        mutiCtrlDeviceAllInfo.drawable = drawableId;
        mutiCtrlDeviceAllInfo.fb1Road = road;
        mutiCtrlDeviceAllInfo.isFb1 = isFeedback;
        if (isFeedback) {
            String roadName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, info.mDeviceId, road + 1);
            if (TextUtils.isEmpty(roadName)) {
                roadName = context.getResources().getString(R.string.text_road) + (char) (65 + (road));
            }
            mutiCtrlDeviceAllInfo.roadName = roadName;
        }
        return mutiCtrlDeviceAllInfo;

    }


    /**
     * Returns one entry per road, in the order devices come from getDeviceListAll, with roads
     * ascending within a device. A home with no matching devices gives an empty list. Passing
     * isScene also applies the selection of the group being edited.
     */
    public static List<MutiCtrlDeviceAllInfo> getMultiCtrlDeviceList(Context context, boolean isScene) {
        List<MutiCtrlDeviceAllInfo> deviceList = new ArrayList<>();
        // 筛选出所有控灯设备
        List<DeviceInfo> infoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : infoList) {
            switch (info.mMainType) {
                case SLAVE: {
                    // Created with every road flag false and shared by all road entries of this
                    // device, so setting mBCtrl through one entry is seen by its sibling entries.
                    LightCtrlInfo ctrlInfo = new LightCtrlInfo(info.mMd5, info.mSubId, false, false, false, false, false, false, false, false);
                    // The case picks both the road count and the icon; slave types not listed here
                    // produce no entries.
                    switch (GlobalData.slaveUtil.getSlaveType(info.mSubType)) {
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case CARD_MODULE: {
                            MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_1, 0, true);
                            allInfo.ctrlInfo = ctrlInfo;
                            deviceList.add(allInfo);
                            break;
                        }
                        case FB1_2:
                        case FB1_NEUTRAL_2: {
                            for (int i = 0; i < 2; i++) {
                                MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_2, i, true);
                                allInfo.ctrlInfo = ctrlInfo;
                                deviceList.add(allInfo);
                            }
                            break;
                        }
                        case FB1_3:
                        case FB1_NEUTRAL_3: {
                            for (int i = 0; i < 3; i++) {
                                MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_3, i, true);
                                allInfo.ctrlInfo = ctrlInfo;
                                deviceList.add(allInfo);
                            }
                            break;
                        }
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                        case FEEDBACK_SWITCH_4_SCENARIO_2: {
                            // Four roads, indices 0 to 3, which line up with the mACtrl to mDCtrl
                            // flags checked below.
                            for (int i = 0; i < 4; i++) {
                                MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_4, i, true);
                                allInfo.ctrlInfo = ctrlInfo;
                                deviceList.add(allInfo);
                            }
                            break;
                        }
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FBE_LIVE_1: {
                            MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_with_1, 0, true);
                            allInfo.ctrlInfo = ctrlInfo;
                            deviceList.add(allInfo);
                            break;
                        }
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FBE_LIVE_2: {
                            for (int i = 0; i < 2; i++) {
                                MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_with_2, i, true);
                                allInfo.ctrlInfo = ctrlInfo;
                                deviceList.add(allInfo);
                            }
                            break;
                        }
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FBE_LIVE_3: {
                            for (int i = 0; i < 3; i++) {
                                MutiCtrlDeviceAllInfo allInfo = buildDeviceInfo(context, info, R.mipmap.ic_scene_switch_with_3, i, true);
                                allInfo.ctrlInfo = ctrlInfo;
                                deviceList.add(allInfo);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Runs after each slave device and relabels every entry collected so far, not
                    // only this device's, fetching the room list again each time.
                    if (deviceList.size() > 0) {
                        List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                        // A room with id 0 and the all-devices label is put first, so entries
                        // whose device has room id 0 get that label. Because the first match wins,
                        // it also takes precedence over any fetched room with id 0. Entries with
                        // no matching room keep room unset.
                        roomList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_all_device), 1, "", 0));
                        for (MutiCtrlDeviceAllInfo mutiCtrlDeviceAllInfo : deviceList) {
                            for (RoomInfo roomInfo : roomList) {
                                if (mutiCtrlDeviceAllInfo.dev.mRoomId == roomInfo.mRoomId) {
                                    mutiCtrlDeviceAllInfo.room = roomInfo.mName;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // 标志 已添加过的开关
        for (MutiCtrlDeviceAllInfo allInfo : deviceList) {
            for (LightMultCtrlInfo ctrlInfo : GlobalData.lightMutiCtrlInfoList) {
                for (LightCtrlInfo lightCtrlInfo : ctrlInfo.mLightCtrls) {
                    if (allInfo.dev.mSubId == lightCtrlInfo.mSubId
                            && TextUtils.equals(allInfo.dev.mMd5, lightCtrlInfo.mMd5)) {
                        if (lightCtrlInfo.mACtrl && allInfo.fb1Road == 0) {
                            allInfo.isAdd = true;
                            continue;
                        }
                        if (lightCtrlInfo.mBCtrl && allInfo.fb1Road == 1) {
                            allInfo.isAdd = true;
                            continue;
                        }
                        if (lightCtrlInfo.mCCtrl && allInfo.fb1Road == 2) {
                            allInfo.isAdd = true;
                            continue;
                        }
                        if (lightCtrlInfo.mDCtrl && allInfo.fb1Road == 3) {
                            allInfo.isAdd = true;
                        }
                    }
                }
            }
        }

        // For a scene, roads present in GlobalData.editLightMultCtrlInfo are marked chosen, their
        // isAdd mark is cleared, and the same road flag is set on the entry's shared ctrlInfo.
        // Example: a two-road device whose edited control has mBCtrl set gives road 1 isChoose
        // true, isAdd false and ctrlInfo.mBCtrl true, which road 0's entry also sees.
        if (isScene) {

            // 标志 已经选择的开关
            List<LightCtrlInfo> lightCtrls = GlobalData.editLightMultCtrlInfo.mLightCtrls;
            for (MutiCtrlDeviceAllInfo allInfo : deviceList) {
                for (LightCtrlInfo ctrlInfo : lightCtrls) {
                    if (allInfo.dev.mSubId == ctrlInfo.mSubId
                            && TextUtils.equals(allInfo.dev.mMd5, ctrlInfo.mMd5)) {
                        if (ctrlInfo.mACtrl && allInfo.fb1Road == 0) {
                            allInfo.isChoose = true;
                            allInfo.isAdd = false;
                            allInfo.ctrlInfo.mACtrl = true;
                            continue;
                        }
                        if (ctrlInfo.mBCtrl && allInfo.fb1Road == 1) {
                            allInfo.isChoose = true;
                            allInfo.isAdd = false;
                            allInfo.ctrlInfo.mBCtrl = true;
                            continue;
                        }
                        if (ctrlInfo.mCCtrl && allInfo.fb1Road == 2) {
                            allInfo.isChoose = true;
                            allInfo.isAdd = false;
                            allInfo.ctrlInfo.mCCtrl = true;
                            continue;
                        }
                        if (ctrlInfo.mDCtrl && allInfo.fb1Road == 3) {
                            allInfo.isChoose = true;
                            allInfo.isAdd = false;
                            allInfo.ctrlInfo.mDCtrl = true;
                        }
                    }
                }
            }

        }

        return deviceList;
    }


}
