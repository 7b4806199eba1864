package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the quick-key entries for the device being edited in the current home, as read from
 * GlobalData.currentHome and GlobalData.editHost.
 */
public class DeviceUtils {


    /**
     * Returns a new list that is never null and may be empty. It is empty when the main type,
     * subtype or saved quick keys match no branch. Each entry gets a label, a numeric key id, a
     * KeyType, two icon resources and a last int that is 1 only when switch feedback reports that
     * gang as on, otherwise 0. For slave and Sylarex switches the order is fixed by gang. For
     * database and custom devices it follows the order of the saved quick list.
     */
    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context context) {
        Log.e("showQuickDialog", "getHomeQuickKeyInfos: ");
        // The saved quick list is fetched for every main type, but only the DATABASE and CUSTOM
        // branches read it.
        List<DeviceQuickInfo> deviceQuickInfos = GlobalData.soLib.j.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<HomeQuickKeyInfo> homeQuickKeyInfos = new ArrayList<>();
        Log.e("showQuickDialog", "GlobalData.editHost.mMainType = " + GlobalData.editHost.mMainType.name());
        switch (GlobalData.editHost.mMainType) {
            case SLAVE:
                //从设备
                SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                //从设备反馈值
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.h.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (slaveType) {
                    case CURTAIN:
                        //窗帘开放
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756243), KeyType.CTL_CURTAIN_OPEN.ordinal(), KeyType.CTL_CURTAIN_OPEN, 2131233819, 2131233819, 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756246), KeyType.CTL_CURTAIN_STOP.ordinal(), KeyType.CTL_CURTAIN_STOP, 2131233825, 2131233825, 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756241), KeyType.CTL_CURTAIN_CLOSE.ordinal(), KeyType.CTL_CURTAIN_CLOSE, 2131233813, 2131233813, 0));
                        break;
                    case DOOR_LOCK:
                    // Both lock versions share one CTL_SWITCH entry.
                    case DOOR_LOCK_V2:
                        //门锁开关
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756391), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131233029, 2131234027, 0));
                        break;
                    default:
                        // The checks run from one gang up to four gangs. A slave type that matches
                        // none of them adds nothing to the list.
                        if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                            //单路开关
                            String nameSwitchA_one = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                            // mSwitchA maps to CTL_1 and to state 1 when on. B, C and D follow as
                            // CTL_2, CTL_3 and CTL_4.
                            HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA_one) ? context.getResources().getString(2131756489) : nameSwitchA_one, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, slaveStateInfo.mSwitchA ? 1 : 0);
                            homeQuickKeyInfos.add(oneGangSwitchA);
                        } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                            //双路开关
                            String nameSwitchA = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                            String nameSwitchB = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                            HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA) ? context.getResources().getString(2131756489) : nameSwitchA, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, slaveStateInfo.mSwitchA ? 1 : 0);
                            HomeQuickKeyInfo oneGangSwitchB = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB) ? context.getResources().getString(2131756489) : nameSwitchB, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, slaveStateInfo.mSwitchB ? 1 : 0);
                            homeQuickKeyInfos.add(oneGangSwitchA);
                            homeQuickKeyInfos.add(oneGangSwitchB);
                        } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                            //三路开关
                            String nameSwitchA = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                            String nameSwitchB = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                            String nameSwitchC = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
                            HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA) ? context.getResources().getString(2131756489) : nameSwitchA, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, slaveStateInfo.mSwitchA ? 1 : 0);
                            HomeQuickKeyInfo oneGangSwitchB = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB) ? context.getResources().getString(2131756489) : nameSwitchB, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, slaveStateInfo.mSwitchB ? 1 : 0);
                            HomeQuickKeyInfo oneGangSwitchC = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchC) ? context.getResources().getString(2131756489) : nameSwitchC, KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232040, 2131232042, slaveStateInfo.mSwitchC ? 1 : 0);
                            homeQuickKeyInfos.add(oneGangSwitchA);
                            homeQuickKeyInfos.add(oneGangSwitchB);
                            homeQuickKeyInfos.add(oneGangSwitchC);
                        } else if (GlobalData.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                            //四路开关
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232048, 2131232051, slaveStateInfo.mSwitchA ? 1 : 0));
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232052, 2131232055, slaveStateInfo.mSwitchB ? 1 : 0));
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232056, 2131232059, slaveStateInfo.mSwitchC ? 1 : 0));
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, 2131232060, 2131232063, slaveStateInfo.mSwitchD ? 1 : 0));
                        }
                        break;
                }
                break;
            case SYLAREX:
                // Any Sylarex type other than the four feedback switches adds nothing.
                SylarexType sylarexType = toSylarexType(GlobalData.editHost.mSubType);
                // State is read once and shared by all gangs below. mSwitchA to mSwitchD map to
                // CTL_1 to CTL_4 in order.
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.e.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (sylarexType) {
                    case FEEDBACK_SWITCH_1:
                        String nameSwitchA = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        // The same default-label fallback as the slave switches applies to
                        // Sylarex switches with one to three gangs.
                        HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA) ? context.getResources().getString(2131756489) : nameSwitchA, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0);
                        homeQuickKeyInfos.add(oneGangSwitchA);
                        break;
                    case FEEDBACK_SWITCH_2:
                        String nameSwitchA_d = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String nameSwitchB_d = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        HomeQuickKeyInfo oneGangSwitchA_d = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA_d) ? context.getResources().getString(2131756489) : nameSwitchA_d, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0);
                        HomeQuickKeyInfo oneGangSwitchB_d = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB_d) ? context.getResources().getString(2131756489) : nameSwitchB_d, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, feedbackSwitchState.mSwitchB ? 1 : 0);
                        homeQuickKeyInfos.add(oneGangSwitchA_d);
                        homeQuickKeyInfos.add(oneGangSwitchB_d);
                        break;
                    case FEEDBACK_SWITCH_3:
                        String nameSwitchA_t = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String nameSwitchB_t = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String nameSwitchC_t = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
                        HomeQuickKeyInfo oneGangSwitchA_t = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA_t) ? context.getResources().getString(2131756489) : nameSwitchA_t, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0);
                        HomeQuickKeyInfo oneGangSwitchB_t = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB_t) ? context.getResources().getString(2131756489) : nameSwitchB_t, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, feedbackSwitchState.mSwitchB ? 1 : 0);
                        HomeQuickKeyInfo oneGangSwitchC_t = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchC_t) ? context.getResources().getString(2131756489) : nameSwitchC_t, KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232040, 2131232042, feedbackSwitchState.mSwitchC ? 1 : 0);
                        homeQuickKeyInfos.add(oneGangSwitchA_t);
                        homeQuickKeyInfos.add(oneGangSwitchB_t);
                        homeQuickKeyInfos.add(oneGangSwitchC_t);
                        break;
                    case FEEDBACK_SWITCH_4:
                        // The four-gang Sylarex switch uses note names as returned, with no
                        // default label. It reuses the first three icon pairs of the smaller
                        // switches and adds its own pair for the fourth gang.
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, feedbackSwitchState.mSwitchB ? 1 : 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232040, 2131232042, feedbackSwitchState.mSwitchC ? 1 : 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, 2131232044, 2131232046, feedbackSwitchState.mSwitchD ? 1 : 0));
                        break;
                    default:
                        break;
                }
                break;
            case DATABASE:
                // mSubType is used as a DatabaseType ordinal. A value outside the enum range makes
                // the values() index throw before any entry is added.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        // One entry is added per saved quick key, in list order. A key whose enum
                        // constant has no case here adds nothing. The same key saved twice gives
                        // two equal entries.
                        for (int i = 0; i < deviceQuickInfos.size(); i++) {
                            DeviceQuickInfo deviceQuickInfo = deviceQuickInfos.get(i);
                            // Only the upper bound is checked. A key at or past the enum length is
                            // shown as the same entry as AIR_SWITCH rather than being indexed. For
                            // example, if AirKeyType has 6 values, mKey 6 or 7 becomes a
                            // CTL_SWITCH entry. A negative mKey passes this check, and the
                            // values() index below would throw.
                            if (deviceQuickInfo.mKey >= AirKeyType.values().length) {
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756698), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                            } else {
                                switch (AirKeyType.values()[deviceQuickInfo.mKey]) {
                                    case AIR_SWITCH:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756698), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                                        break;
                                    case AIR_TEMP_PLUS:
                                        // Temperature up and down reuse the generic CTL_UP and
                                        // CTL_DOWN key types and icons, the same ones the TV and
                                        // STB direction keys use.
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131757620), KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, 2131234046, 2131234046, 0));
                                        break;
                                    case AIR_TEMP_MINUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131757615), KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN, 2131233857, 2131233857, 0));
                                        break;
                                    case AIR_MODE:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756696), KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE, 2131233917, 2131233917, 0));
                                        break;
                                    case AIR_WIN_DIR:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756694), KeyType.CTL_WIND_DIR.ordinal(), KeyType.CTL_WIND_DIR, 2131233852, 2131233852, 0));
                                        break;
                                    case AIR_WIN_SPEED:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756695), KeyType.CTL_WIND_SPEED.ordinal(), KeyType.CTL_WIND_SPEED, 2131234062, 2131234062, 0));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case TV:
                        Log.e("showQuickDialog", "getHomeQuickKeyInfos: TV");
                        for (int i = 0; i < deviceQuickInfos.size(); i++) {
                            DeviceQuickInfo deviceQuickInfo = deviceQuickInfos.get(i);
                            // Out-of-range TV keys get the same entry as TV_POWER. Only the upper
                            // bound is guarded, as in the AC branch.
                            if (deviceQuickInfo.mKey >= DbTvKeyType.values().length) {
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756698), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                            } else {
                                switch (DbTvKeyType.values()[deviceQuickInfo.mKey]) {
                                    case TV_POWER:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756698), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                                        break;
                                    case TV_CHPLUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756272), KeyType.CTL_CH_UP.ordinal(), KeyType.CTL_CH_UP, 2131233781, 2131233781, 0));
                                        break;
                                    case TV_CHMINUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756271), KeyType.CTL_CH_DOWN.ordinal(), KeyType.CTL_CH_DOWN, 2131233980, 2131233980, 0));
                                        break;
                                    case TV_SOUNDPLUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756289), KeyType.CTL_VOL_UP.ordinal(), KeyType.CTL_VOL_UP, 2131233786, 2131233786, 0));
                                        break;
                                    case TV_SOUNDMINES:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756288), KeyType.CTL_VOL_DOWN.ordinal(), KeyType.CTL_VOL_DOWN, 2131233975, 2131233975, 0));
                                        break;

                                    case TV_MUTE:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756882), KeyType.CTL_MUTE.ordinal(), KeyType.CTL_MUTE, 2131233925, 2131233925, 0));
                                        break;
                                    case TV_AVTV:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131757690), KeyType.CTL_AVTV.ordinal(), KeyType.CTL_AVTV, 2131234041, 2131234041, 0));
                                        break;
                                    case TV_MENU:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756278), KeyType.CTL_MENU.ordinal(), KeyType.CTL_MENU, 2131233915, 2131233915, 0));
                                        break;
                                case TV_SLEEP:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756287), KeyType.CTL_SLEEP.ordinal(), KeyType.CTL_SLEEP, 2131234012, 2131234012, 0));
                                        break;
                                    // TV_PINGXIAN is sent as CTL_MODE with the same icon as the
                                    // air-conditioner mode key. Only its label differs.
                                    case TV_PINGXIAN:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756285), KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE, 2131233917, 2131233917, 0));
                                        break;
                                    // TV_ZHISHI is sent as CTL_SET, the same key type STB_SET
                                    // uses, but with a different label.
                                    case TV_ZHISHI:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756279), KeyType.CTL_SET.ordinal(), KeyType.CTL_SET, 2131234005, 2131234005, 0));
                                        break;
                                    case TV_UP:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755245), KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, 2131234046, 2131234046, 0));
                                        break;
                                    case TV_DOWN:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755241), KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN, 2131233857, 2131233857, 0));
                                        break;
                                    case TV_LEFT:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755242), KeyType.CTL_LEFT.ordinal(), KeyType.CTL_LEFT, 2131233892, 2131233892, 0));
                                        break;
                                    case TV_RIGHT:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755244), KeyType.CTL_RIGHT.ordinal(), KeyType.CTL_RIGHT, 2131233945, 2131233945, 0));
                                        break;
                                    case TV_DONE:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755243), KeyType.CTL_OK.ordinal(), KeyType.CTL_OK, 2131232632, 2131232632, 0));
                                        break;
                                    case TV_BACK:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756270), KeyType.CTL_RETURN.ordinal(), KeyType.CTL_RETURN, 2131233995, 2131233995, 0));
                                        break;
                                    case TV_HOME:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756277), KeyType.CTL_HOME.ordinal(), KeyType.CTL_HOME, 2131233882, 2131233882, 0));
                                        break;
                                    // Digit keys use the literal digit as their label instead of a
                                    // string resource. TV_n maps to CTL_n with the matching
                                    // number.
                                    case TV_1:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("1", KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232907, 2131232907, 0));
                                        break;
                                    case TV_2:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("2", KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232908, 2131232908, 0));
                                        break;
                                    case TV_3:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("3", KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232909, 2131232909, 0));
                                        break;
                                    case TV_4:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("4", KeyType.CTL_4.ordinal(), KeyType.CTL_4, 2131232910, 2131232910, 0));
                                        break;
                                    case TV_5:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("5", KeyType.CTL_5.ordinal(), KeyType.CTL_5, 2131232911, 2131232911, 0));
                                        break;
                                    case TV_6:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("6", KeyType.CTL_6.ordinal(), KeyType.CTL_6, 2131232912, 2131232912, 0));
                                        break;
                                    case TV_7:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("7", KeyType.CTL_7.ordinal(), KeyType.CTL_7, 2131232913, 2131232913, 0));
                                        break;
                                    case TV_8:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("8", KeyType.CTL_8.ordinal(), KeyType.CTL_8, 2131232914, 2131232914, 0));
                                        break;
                                    case TV_9:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("9", KeyType.CTL_9.ordinal(), KeyType.CTL_9, 2131232915, 2131232915, 0));
                                        break;
                                    case TV_0:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("0", KeyType.CTL_0.ordinal(), KeyType.CTL_0, 2131232906, 2131232906, 0));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case STB:
                        for (int i = 0; i < deviceQuickInfos.size(); i++) {
                            DeviceQuickInfo deviceQuickInfo = deviceQuickInfos.get(i);
                            // Out-of-range STB keys get the same entry as STB_WAIT, whose label
                            // differs from the AC and TV fallback label.
                            if (deviceQuickInfo.mKey >= DbStbKeyType.values().length) {
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131757569), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                            } else {
                                switch (DbStbKeyType.values()[deviceQuickInfo.mKey]) {
                                    case STB_WAIT:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131757569), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                                        break;
                                    case STB_CHPLUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756272), KeyType.CTL_CH_UP.ordinal(), KeyType.CTL_CH_UP, 2131233781, 2131233781, 0));
                                        break;
                                    case STB_CHMINUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756271), KeyType.CTL_CH_DOWN.ordinal(), KeyType.CTL_CH_DOWN, 2131233980, 2131233980, 0));
                                        break;
                                    case STB_SOUNDPLUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756289), KeyType.CTL_VOL_UP.ordinal(), KeyType.CTL_VOL_UP, 2131233786, 2131233786, 0));
                                        break;
                                    case STB_SOUNDMINUS:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756288), KeyType.CTL_VOL_DOWN.ordinal(), KeyType.CTL_VOL_DOWN, 2131233975, 2131233975, 0));
                                        break;
                                    case STB_MUTE:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756882), KeyType.CTL_MUTE.ordinal(), KeyType.CTL_MUTE, 2131233925, 2131233925, 0));
                                        break;
                                    case STB_EXIT:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756275), KeyType.CTL_EXIT.ordinal(), KeyType.CTL_EXIT, 2131233862, 2131233862, 0));
                                        break;
                                    case STB_MENU:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756278), KeyType.CTL_MENU.ordinal(), KeyType.CTL_MENU, 2131233915, 2131233915, 0));
                                        break;
                                    case STB_RETURN:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756270), KeyType.CTL_RETURN.ordinal(), KeyType.CTL_RETURN, 2131233995, 2131233995, 0));
                                        break;
                                    case STB_LOVE:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756276), KeyType.CTL_COLLECT.ordinal(), KeyType.CTL_COLLECT, 2131233809, 2131233809, 0));
                                        break;
                                    case STB_SET:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756286), KeyType.CTL_SET.ordinal(), KeyType.CTL_SET, 2131234005, 2131234005, 0));
                                        break;
                                    case STB_UP:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755245), KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, 2131234046, 2131234046, 0));
                                        break;
                                    case STB_DOWN:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755241), KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN, 2131233857, 2131233857, 0));
                                        break;
                                    case STB_LEFT:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755242), KeyType.CTL_LEFT.ordinal(), KeyType.CTL_LEFT, 2131233892, 2131233892, 0));
                                        break;
                                    case STB_RIGHT:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755244), KeyType.CTL_RIGHT.ordinal(), KeyType.CTL_RIGHT, 2131234000, 2131234000, 0));
                                        break;
                                    case STB_OK:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131755243), KeyType.CTL_OK.ordinal(), KeyType.CTL_OK, 2131232632, 2131232632, 0));
                                        break;

                                    // STB digit keys reuse the TV digit labels, key types and
                                    // icons one for one.
                                    case STB_1:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("1", KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232907, 2131232907, 0));
                                        break;
                                    case STB_2:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("2", KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232908, 2131232908, 0));
                                        break;
                                    case STB_3:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("3", KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232909, 2131232909, 0));
                                        break;
                                    case STB_4:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("4", KeyType.CTL_4.ordinal(), KeyType.CTL_4, 2131232910, 2131232910, 0));
                                        break;
                                    case STB_5:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("5", KeyType.CTL_5.ordinal(), KeyType.CTL_5, 2131232911, 2131232911, 0));
                                        break;
                                    case STB_6:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("6", KeyType.CTL_6.ordinal(), KeyType.CTL_6, 2131232912, 2131232912, 0));
                                        break;
                                    case STB_7:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("7", KeyType.CTL_7.ordinal(), KeyType.CTL_7, 2131232913, 2131232913, 0));
                                        break;
                                    case STB_8:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("8", KeyType.CTL_8.ordinal(), KeyType.CTL_8, 2131232914, 2131232914, 0));
                                        break;
                                    case STB_9:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("9", KeyType.CTL_9.ordinal(), KeyType.CTL_9, 2131232915, 2131232915, 0));
                                        break;
                                    case STB_0:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo("0", KeyType.CTL_0.ordinal(), KeyType.CTL_0, 2131232906, 2131232906, 0));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                break;
            case CUSTOM:
                // The full key list is fetched once. Each saved quick key is then matched against
                // it, so quick keys with no matching KeyInfo add nothing.
                List<KeyInfo> keyInfos = GlobalData.soLib.j.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The outer loop keeps the order of the saved quick list. The inner break stops at
                // the first match, so each quick key adds at most one entry even if several
                // KeyInfo items match.
                for (DeviceQuickInfo deviceQuickInfo : deviceQuickInfos) {
                    for (KeyInfo keyInfo : keyInfos) {
                        // The subtype check does not depend on the loop and gives the same result
                        // on every pass. mSubType must be a valid CustomType ordinal, or the
                        // values() index throws on the first pass. With an empty quick list or key
                        // list, this check is never reached.
                        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                            // For the CUSTOM subtype, a quick key stores the key id itself.
                            if (keyInfo.mKeyId == deviceQuickInfo.mKey) {
                                // The label is the user's key name. The raw key id is kept as the
                                // numeric id, and both icon slots take the same getKeyIcon result.
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(keyInfo.mName, keyInfo.mKeyId, keyInfo.mIcon, getKeyIcon(keyInfo.mIcon), getKeyIcon(keyInfo.mIcon), 0));
                                break;
                            }
                        } else {
                            // For every other custom subtype, a quick key stores the key id minus
                            // one. For example, a KeyInfo with mKeyId 5 matches quick key 4.
                            if ((keyInfo.mKeyId - 1) == deviceQuickInfo.mKey) {
                                // The KeyType is the one whose ordinal is mKeyId - 1, the same
                                // value just matched against the quick key. With mKeyId 5 that is
                                // KeyType.values()[4]. This only stays in range while key ids run
                                // from 1 to the KeyType count.
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(keyInfo.mName, keyInfo.getKeyId() , KeyType.values()[(keyInfo.mKeyId - 1)], getKeyIcon(keyInfo.mIcon), getKeyIcon(keyInfo.mIcon), 0));
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The list holds only what the branches above added. A main type with no case, or an
        // unmatched subtype, returns it empty.
        return homeQuickKeyInfos;
    }

}
