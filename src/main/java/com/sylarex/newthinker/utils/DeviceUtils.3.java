package com.sylarex.newthinker.utils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.AcPanelStateInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that render device controls from the shared state held in GlobalData.
 */
public class DeviceUtils {

    /**
     * Fills up to four quick-key slots for GlobalData.editHost in GlobalData.currentHome. It sets
     * how many rows are visible, each slot's icon and label, and, for AC devices, the temperature
     * and mode area. All device state is read through GlobalData.soLib at call time. Because it
     * changes views, it must run on the UI thread.
     */
    public static void showQuickButtons(List<DeviceQuickInfo> quickInfos, LinearLayout ll_quick_a,
                                        LinearLayout ll_quick_b, LinearLayout ll_quick_c,
                                        ImageView im_quick_a, ImageView im_quick_b,
                                        ImageView im_quick_c, ImageView im_quick_d,
                                        TextView tv_key_a, TextView tv_key_b,
                                        TextView tv_key_c, TextView tv_key_d,
                                        RelativeLayout rl_ac_state, ImageView iv_ac_mode,
                                        TextView tv_ac_temperature) {
        // Index i of these arrays is slot i and matches position i of quickInfos, so slot a shows
        // the first quick key.
        ImageView[] imageList = new ImageView[]{im_quick_a, im_quick_b, im_quick_c, im_quick_d};
        TextView[] textList = new TextView[]{tv_key_a, tv_key_b, tv_key_c, tv_key_d};
        int count = 4;
        if (quickInfos != null) {
            // Only four slots exist in imageList and textList, so the list is capped at four. Six
            // entries give count 4, two give 2, and an empty list gives 0.
            count = quickInfos.size() > 4 ? 4 : quickInfos.size();
        } else {
            // With no list, the slot count comes from the edited host's type. A SYLAREX feedback
            // switch gets its gang count, and any other SYLAREX subtype gets 4.
            switch (GlobalData.editHost.mMainType) {
                case SYLAREX:
                    switch (toSylarexType(GlobalData.editHost.mSubType)) {
                        case FEEDBACK_SWITCH_1:
                            count = 1;
                            break;
                        case FEEDBACK_SWITCH_2:
                            count = 2;
                            break;
                        case FEEDBACK_SWITCH_3:
                            count = 3;
                            break;
                        default:
                            count = 4;
                            break;
                    }
                    break;
                case SLAVE:
                    // The slave count follows SlaveType. Door locks and the manipulator get one
                    // slot, feedback switches get their gang count, and everything else gets 4.
                    SlaveType subType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                    switch (subType) {
                        case DOOR_LOCK:
                        case DOOR_LOCK_V2:
                        case MANIPULATOR:
                            count = 1;
                            break;
                        default:
                            if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(subType)) {
                                count = 1;
                            } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(subType)) {
                                count = 2;
                            } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(subType)) {
                                count = 3;
                            } else {
                                count = 4;
                            }
                            break;
                    }
                    break;
                default:
                    // Main types other than SYLAREX and SLAVE get a single slot.
                    count = 1;
                    break;
            }
        }

        // Rows a, b and c are shown one per slot beyond the first. Count 1 hides all three, count
        // 3 shows a and b, and count 4 shows all. Each case sets all three rows, so an earlier,
        // larger count cannot leave a row visible.
        switch (count) {
            case 1: {
                ll_quick_a.setVisibility(View.GONE);
                ll_quick_b.setVisibility(View.GONE);
                ll_quick_c.setVisibility(View.GONE);
                break;
            }
            case 2: {
                ll_quick_a.setVisibility(View.VISIBLE);
                ll_quick_b.setVisibility(View.GONE);
                ll_quick_c.setVisibility(View.GONE);
                break;
            }
            case 3: {
                ll_quick_a.setVisibility(View.VISIBLE);
                ll_quick_b.setVisibility(View.VISIBLE);
                ll_quick_c.setVisibility(View.GONE);
                break;
            }
            case 4: {
                ll_quick_a.setVisibility(View.VISIBLE);
                ll_quick_b.setVisibility(View.VISIBLE);
                ll_quick_c.setVisibility(View.VISIBLE);
                break;
            }
            // count is 0 only for an empty quickInfos. Then no row visibility changes and every
            // fill loop below runs zero times, so the views keep their previous state.
            default:
                break;
        }

        // This second pass fills icons and labels. It branches on device type again rather than on
        // count, so some branches write all four slots even when their rows are hidden.
        switch (GlobalData.editHost.mMainType) {
            // The SYLAREX branch never changes rl_ac_state, so it keeps the visibility it had
            // before the call.
            case SYLAREX:
                // The state is read before the subtype check, so it is fetched for every SYLAREX
                // subtype, including ones the switch below ignores.
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.e.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (toSylarexType(GlobalData.editHost.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // All four slots are written for 1- to 4-gang switches alike; slots beyond
                        // the gang count are set but sit in hidden rows. For each switch the
                        // chosen id depends only on its flag, the higher id of the pair when the
                        // flag is true.
                        if (feedbackSwitchState.mSwitchA) {
                            im_quick_a.setBackgroundResource(2131233150);
                        } else {
                            im_quick_a.setBackgroundResource(2131233149);
                        }
                        if (feedbackSwitchState.mSwitchB) {
                            im_quick_b.setBackgroundResource(2131233152);
                        } else {
                            im_quick_b.setBackgroundResource(2131233151);
                        }
                        if (feedbackSwitchState.mSwitchC) {
                            im_quick_c.setBackgroundResource(2131233154);
                        } else {
                            im_quick_c.setBackgroundResource(2131233153);
                        }
                        if (feedbackSwitchState.mSwitchD) {
                            im_quick_d.setBackgroundResource(2131233156);
                        } else {
                            im_quick_d.setBackgroundResource(2131233155);
                        }
                        // Labels come from soLib.c by 1-based switch index, so slot a reads index
                        // 1 and slot d reads index 4.
                        tv_key_a.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_key_b.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_key_c.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_key_d.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE: {
                // The AC area is hidden for every slave first, and only the ordinal 28 branch
                // shows it again.
                rl_ac_state.setVisibility(View.GONE);
                // Slave types are matched by their position in SlaveType
                int slaveOrdinal = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                // The case labels are SlaveType ordinals, so inserting, removing or reordering
                // constants in SlaveType moves devices into a different branch without any compile
                // error. Any ordinal not listed falls to the four-slot default.
                switch (slaveOrdinal) {
                    case 5:
                    case 26: {
                        // Ordinals 5 and 26 fill slot a with a fixed icon and resource label and
                        // read no device state.
                        im_quick_a.setBackgroundResource(2131232502);
                        tv_key_a.setText(2131756387);
                        break;
                    }
                    case 28: {
                        rl_ac_state.setVisibility(View.VISIBLE);
                        // mKey is used as an AirKeyType ordinal, and a value outside the enum
                        // throws ArrayIndexOutOfBoundsException. AIR_WIN_DIR has no case here,
                        // unlike the DATABASE AC branch, so such a slot keeps its earlier icon and
                        // text.
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH: {
                                    imageList[i].setBackgroundResource(2131234029);
                                    textList[i].setText(2131756698);
                                    break;
                                }
                                case AIR_MODE: {
                                    imageList[i].setBackgroundResource(2131233917);
                                    textList[i].setText(2131756696);
                                    break;
                                }
                                case AIR_WIN_SPEED: {
                                    imageList[i].setBackgroundResource(2131234062);
                                    textList[i].setText(2131756695);
                                    break;
                                }
                                case AIR_TEMP_PLUS: {
                                    imageList[i].setBackgroundResource(2131234046);
                                    textList[i].setText(2131757620);
                                    break;
                                }
                                case AIR_TEMP_MINUS: {
                                    imageList[i].setBackgroundResource(2131233857);
                                    textList[i].setText(2131757615);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }


                        AcPanelStateInfo panelAcState = GlobalData.soLib.h.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (panelAcState.mPower) {
                            // The (int) cast drops any fractional part before the unit is
                            // appended, so a temperature of 25.5 shows as 25℃.
                            tv_ac_temperature.setText((int) panelAcState.mTemperature + "℃");
                            // Only modes 0 and 1 set an icon. Any other mode leaves iv_ac_mode
                            // showing whatever it had before.
                            switch (panelAcState.mMode) {
                                case 0:
                                    iv_ac_mode.setBackgroundResource(2131233985);
                                    break;
                                case 1:
                                    iv_ac_mode.setBackgroundResource(2131233877);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            tv_ac_temperature.setText("--");
                            // With power off the mode icon is cleared and the temperature shows
                            // the placeholder, so no earlier mode icon remains.
                            iv_ac_mode.setBackgroundDrawable(null);
                        }
                        break;
                    }
                    // This single-slot case is driven by mManipulatorState rather than mSwitchA,
                    // and its label is a fixed resource.
                    case 6: {
                        SlaveStateInfo slaveState = GlobalData.soLib.h.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (slaveState.mManipulatorState) {
                            im_quick_a.setBackgroundResource(2131234030);
                        } else {
                            im_quick_a.setBackgroundResource(2131234029);
                        }
                        tv_key_a.setText(2131756269);
                        break;
                    }
                    // These ordinals fill only slots a to c, and slot d is left untouched. They
                    // use the same drawable ids as the SYLAREX feedback switches, while the
                    // default branch uses its own ids.
                    case 2:
                    case 17:
                    case 7:
                    case 18:
                    case 8:
                    case 19:
                    case 9:
                    case 3:
                    case 12:
                    case 21:
                    case 13:
                    case 22:
                    case 14:
                    case 23: {
                        SlaveStateInfo slaveState = GlobalData.soLib.h.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (slaveState.mSwitchA) {
                            im_quick_a.setBackgroundResource(2131233150);
                        } else {
                            im_quick_a.setBackgroundResource(2131233149);
                        }
                        if (slaveState.mSwitchB) {
                            im_quick_b.setBackgroundResource(2131233152);
                        } else {
                            im_quick_b.setBackgroundResource(2131233151);
                        }
                        if (slaveState.mSwitchC) {
                            im_quick_c.setBackgroundResource(2131233154);
                        } else {
                            im_quick_c.setBackgroundResource(2131233153);
                        }
                        tv_key_a.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_key_b.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_key_c.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        break;
                    }
                    default: {
                        // Every other ordinal is treated as four-slot and uses its own drawable id
                        // pairs, distinct from the three-slot branch above.
                        SlaveStateInfo slaveState = GlobalData.soLib.h.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (slaveState.mSwitchA) {
                            im_quick_a.setBackgroundResource(2131233158);
                        } else {
                            im_quick_a.setBackgroundResource(2131233157);
                        }
                        if (slaveState.mSwitchB) {
                            im_quick_b.setBackgroundResource(2131233160);
                        } else {
                            im_quick_b.setBackgroundResource(2131233159);
                        }
                        if (slaveState.mSwitchC) {
                            im_quick_c.setBackgroundResource(2131233162);
                        } else {
                            im_quick_c.setBackgroundResource(2131233161);
                        }
                        if (slaveState.mSwitchD) {
                            im_quick_d.setBackgroundResource(2131233164);
                        } else {
                            im_quick_d.setBackgroundResource(2131233163);
                        }
                        tv_key_a.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_key_b.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_key_c.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_key_d.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                    }
                }
                break;
            }
            case DATABASE:
                // mSubType is used as a DatabaseType ordinal, and a value outside the enum throws
                // ArrayIndexOutOfBoundsException. A type with no case leaves rl_ac_state and all
                // slots as they were.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV: {
                        rl_ac_state.setVisibility(View.GONE);
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            // Here mKey is a DbTvKeyType ordinal. The same number names a
                            // different key in the STB, IPTV and AC branches because each reads
                            // its own enum.
                            switch (DbTvKeyType.values()[quickInfo.mKey]) {
                                case TV_MUTE:
                                    imageList[i].setBackgroundResource(2131233925);
                                    textList[i].setText(2131756882);
                                    break;
                                case TV_AVTV:
                                    imageList[i].setBackgroundResource(2131234041);
                                    textList[i].setText(2131757690);
                                    break;
                                case TV_POWER:
                                    imageList[i].setBackgroundResource(2131234029);
                                    textList[i].setText(2131756698);
                                    break;
                                case TV_SOUNDPLUS:
                                    imageList[i].setBackgroundResource(2131233786);
                                    textList[i].setText(2131756289);
                                    break;
                                case TV_CHPLUS:
                                    imageList[i].setBackgroundResource(2131233781);
                                    textList[i].setText(2131756272);
                                    break;
                                case TV_SOUNDMINES:
                                    imageList[i].setBackgroundResource(2131233975);
                                    textList[i].setText(2131756288);
                                    break;
                                case TV_CHMINUS:
                                    imageList[i].setBackgroundResource(2131233980);
                                    textList[i].setText(2131756271);
                                    break;
                                case TV_MENU:
                                    imageList[i].setBackgroundResource(2131233915);
                                    textList[i].setText(2131756278);
                                    break;
                                case TV_SLEEP:
                                    imageList[i].setBackgroundResource(2131234012);
                                    textList[i].setText(2131756287);
                                    break;
                                case TV_PINGXIAN:
                                    imageList[i].setBackgroundResource(2131233917);
                                    textList[i].setText(2131756285);
                                    break;
                                case TV_ZHISHI:
                                    imageList[i].setBackgroundResource(2131234005);
                                    textList[i].setText(2131756279);
                                    break;
                                case TV_UP:
                                    imageList[i].setBackgroundResource(2131234046);
                                    textList[i].setText(2131755245);
                                    break;
                                case TV_LEFT:
                                    imageList[i].setBackgroundResource(2131233892);
                                    textList[i].setText(2131755242);
                                    break;
                                case TV_RIGHT:
                                    imageList[i].setBackgroundResource(2131233945);
                                    textList[i].setText(2131755244);
                                    break;
                                case TV_DOWN:
                                    imageList[i].setBackgroundResource(2131233857);
                                    textList[i].setText(2131755241);
                                    break;
                                case TV_DONE:
                                    imageList[i].setBackgroundResource(2131232632);
                                    textList[i].setText(2131755243);
                                    break;
                                case TV_BACK:
                                    imageList[i].setBackgroundResource(2131233995);
                                    textList[i].setText(2131756270);
                                    break;
                                case TV_HOME:
                                    imageList[i].setBackgroundResource(2131233882);
                                    textList[i].setText(2131756277);
                                    break;
                                // Digit keys set literal text instead of a string resource id.
                                case TV_0:
                                    imageList[i].setBackgroundResource(2131232906);
                                    textList[i].setText("0");
                                    break;
                                case TV_1:
                                    imageList[i].setBackgroundResource(2131232907);
                                    textList[i].setText("1");
                                    break;
                                case TV_2:
                                    imageList[i].setBackgroundResource(2131232908);
                                    textList[i].setText("2");
                                    break;
                                case TV_3:
                                    imageList[i].setBackgroundResource(2131232909);
                                    textList[i].setText("3");
                                    break;
                                case TV_4:
                                    imageList[i].setBackgroundResource(2131232910);
                                    textList[i].setText("4");
                                    break;
                                case TV_5:
                                    imageList[i].setBackgroundResource(2131232911);
                                    textList[i].setText("5");
                                    break;
                                case TV_6:
                                    imageList[i].setBackgroundResource(2131232912);
                                    textList[i].setText("6");
                                    break;
                                case TV_7:
                                    imageList[i].setBackgroundResource(2131232913);
                                    textList[i].setText("7");
                                    break;
                                case TV_8:
                                    imageList[i].setBackgroundResource(2131232914);
                                    textList[i].setText("8");
                                    break;
                                case TV_9:
                                    imageList[i].setBackgroundResource(2131232915);
                                    textList[i].setText("9");
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case STB: {
                        rl_ac_state.setVisibility(View.GONE);
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            switch (DbStbKeyType.values()[quickInfo.mKey]) {
                                case STB_MUTE:
                                    imageList[i].setBackgroundResource(2131233925);
                                    textList[i].setText(2131756882);
                                    break;
                                case STB_WAIT:
                                    imageList[i].setBackgroundResource(2131234029);
                                    textList[i].setText(2131757569);
                                    break;
                                case STB_SOUNDPLUS:
                                    imageList[i].setBackgroundResource(2131233786);
                                    textList[i].setText(2131756289);
                                    break;
                                case STB_CHPLUS:
                                    imageList[i].setBackgroundResource(2131233781);
                                    textList[i].setText(2131756272);
                                    break;
                                case STB_SOUNDMINUS:
                                    imageList[i].setBackgroundResource(2131233975);
                                    textList[i].setText(2131756288);
                                    break;
                                case STB_CHMINUS:
                                    imageList[i].setBackgroundResource(2131233980);
                                    textList[i].setText(2131756271);
                                    break;
                                case STB_MENU:
                                    imageList[i].setBackgroundResource(2131233915);
                                    textList[i].setText(2131756278);
                                    break;
                                case STB_SET:
                                    imageList[i].setBackgroundResource(2131234005);
                                    textList[i].setText(2131756286);
                                    break;
                                case STB_LOVE:
                                    imageList[i].setBackgroundResource(2131233809);
                                    textList[i].setText(2131756276);
                                    break;
                                case STB_EXIT:
                                    imageList[i].setBackgroundResource(2131233862);
                                    textList[i].setText(2131756275);
                                    break;
                                case STB_RETURN:
                                    imageList[i].setBackgroundResource(2131233995);
                                    textList[i].setText(2131756270);
                                    break;
                                case STB_OK:
                                    imageList[i].setBackgroundResource(2131232632);
                                    textList[i].setText(2131755243);
                                    break;
                                case STB_UP:
                                    imageList[i].setBackgroundResource(2131234046);
                                    textList[i].setText(2131755245);
                                    break;
                                case STB_LEFT:
                                    imageList[i].setBackgroundResource(2131233892);
                                    textList[i].setText(2131755242);
                                    break;
                                case STB_RIGHT:
                                    imageList[i].setBackgroundResource(2131234000);
                                    textList[i].setText(2131755244);
                                    break;
                                case STB_DOWN:
                                    imageList[i].setBackgroundResource(2131233857);
                                    textList[i].setText(2131755241);
                                    break;
                                case STB_0:
                                    imageList[i].setBackgroundResource(2131232906);
                                    textList[i].setText("0");
                                    break;
                                case STB_1:
                                    imageList[i].setBackgroundResource(2131232907);
                                    textList[i].setText("1");
                                    break;
                                case STB_2:
                                    imageList[i].setBackgroundResource(2131232908);
                                    textList[i].setText("2");
                                    break;
                                case STB_3:
                                    imageList[i].setBackgroundResource(2131232909);
                                    textList[i].setText("3");
                                    break;
                                case STB_4:
                                    imageList[i].setBackgroundResource(2131232910);
                                    textList[i].setText("4");
                                    break;
                                case STB_5:
                                    imageList[i].setBackgroundResource(2131232911);
                                    textList[i].setText("5");
                                    break;
                                case STB_6:
                                    imageList[i].setBackgroundResource(2131232912);
                                    textList[i].setText("6");
                                    break;
                                case STB_7:
                                    imageList[i].setBackgroundResource(2131232913);
                                    textList[i].setText("7");
                                    break;
                                case STB_8:
                                    imageList[i].setBackgroundResource(2131232914);
                                    textList[i].setText("8");
                                    break;
                                case STB_9:
                                    imageList[i].setBackgroundResource(2131232915);
                                    textList[i].setText("9");
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case IPTV: {
                        rl_ac_state.setVisibility(View.GONE);
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            switch (DbIptvKeyType.values()[quickInfo.mKey]) {
                                case IPTV_POWER:
                                    imageList[i].setBackgroundResource(2131234029);
                                    textList[i].setText(2131756698);
                                    break;
                                case IPTV_UP:
                                    imageList[i].setBackgroundResource(2131234046);
                                    textList[i].setText(2131755245);
                                    break;
                                case IPTV_LEFT:
                                    imageList[i].setBackgroundResource(2131233892);
                                    textList[i].setText(2131755242);
                                    break;
                                case IPTV_RIGHT:
                                    imageList[i].setBackgroundResource(2131234000);
                                    textList[i].setText(2131755244);
                                    break;
                                case IPTV_DOWN:
                                    imageList[i].setBackgroundResource(2131233857);
                                    textList[i].setText(2131755241);
                                    break;
                                case IPTV_OK:
                                    imageList[i].setBackgroundResource(2131232632);
                                    textList[i].setText(2131755243);
                                    break;
                                case IPTV_BACK:
                                    imageList[i].setBackgroundResource(2131233995);
                                    textList[i].setText(2131756270);
                                    break;
                                case IPTV_MENU:
                                    imageList[i].setBackgroundResource(2131233915);
                                    textList[i].setText(2131756278);
                                    break;
                                case IPTV_HOME:
                                    imageList[i].setBackgroundResource(2131233882);
                                    textList[i].setText(2131755934);
                                    break;
                                case IPTV_VOLPLUSE:
                                    imageList[i].setBackgroundResource(2131233786);
                                    textList[i].setText(2131756289);
                                    break;
                                case IPTV_VOLMINUS:
                                    imageList[i].setBackgroundResource(2131233975);
                                    textList[i].setText(2131756288);
                                    break;
                                case IPTV_STEEING:
                                    imageList[i].setBackgroundResource(2131234005);
                                    textList[i].setText(2131756286);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case AC: {
                        // AC is the only DATABASE type that shows rl_ac_state.
                        rl_ac_state.setVisibility(View.VISIBLE);
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH: {
                                    imageList[i].setBackgroundResource(2131234029);
                                    textList[i].setText(2131756698);
                                    break;
                                }
                                case AIR_MODE: {
                                    imageList[i].setBackgroundResource(2131233917);
                                    textList[i].setText(2131756696);
                                    break;
                                }
                                case AIR_WIN_DIR: {
                                    imageList[i].setBackgroundResource(2131233852);
                                    textList[i].setText(2131756694);
                                    break;
                                }
                                case AIR_WIN_SPEED: {
                                    imageList[i].setBackgroundResource(2131234062);
                                    textList[i].setText(2131756695);
                                    break;
                                }
                                case AIR_TEMP_PLUS: {
                                    imageList[i].setBackgroundResource(2131234046);
                                    textList[i].setText(2131757620);
                                    break;
                                }
                                case AIR_TEMP_MINUS: {
                                    imageList[i].setBackgroundResource(2131233857);
                                    textList[i].setText(2131757615);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        RcStateInfo acState = GlobalData.soLib.j.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // An mAcPowerState of 1 takes the blank branch, with a placeholder
                        // temperature and no mode icon; any other value shows temperature and
                        // mode. In the slave panel branch it is a true mPower that shows them.
                        if (acState.mAcPowerState == 1) {
                            tv_ac_temperature.setText("--");
                            iv_ac_mode.setBackgroundDrawable(null);
                        } else {
                            // There is no cast here, unlike the slave panel branch; the text is
                            // the string form of mAcTemperature followed by the unit.
                            tv_ac_temperature.setText(acState.mAcTemperature + "℃");
                            // Modes 0 to 4 each have an icon. Any other value keeps the previous
                            // icon, since this branch never clears it.
                            switch (acState.mAcMode) {
                                case 0:
                                    iv_ac_mode.setBackgroundResource(2131233796);
                                    break;
                                case 1:
                                    iv_ac_mode.setBackgroundResource(2131233985);
                                    break;
                                case 2:
                                    iv_ac_mode.setBackgroundResource(2131233837);
                                    break;
                                case 3:
                                    iv_ac_mode.setBackgroundResource(2131234054);
                                    break;
                                case 4:
                                    iv_ac_mode.setBackgroundResource(2131233877);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case CUSTOM:
                rl_ac_state.setVisibility(View.GONE);
                // mSubType is read as a CustomType ordinal. CUSTOM keys are looked up by id in
                // keyList; other custom types are looked up by position in a string array and in
                // KeyType.
                CustomType customType = CustomType.values()[GlobalData.editHost.mSubType];
                String[] stringArray = null;
                // setTextFlag is set only for the TV custom type. For it, CTL_MODE and CTL_SET
                // replace the array label with a fixed resource string.
                boolean setTextFlag = false;
                boolean isDiy = false;
                ArrayList<KeyInfo> keyList = null;
                switch (customType) {
                    case CUSTOM: {
                        isDiy = true;
                        // The key list is fetched once before the loop and searched again for each
                        // slot.
                        keyList = GlobalData.soLib.j.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        break;
                    }
                    case TV: {
                        setTextFlag = true;
                        break;
                    }
                    default:
                        break;
                }
                for (int i = 0; i < count; i++) {
                    DeviceQuickInfo quickInfo = quickInfos.get(i);
                    KeyType keyType;
                    if (isDiy) {
                        KeyInfo kattr = null;
                        // The scan never exits early, so if keyList holds two entries with the
                        // same mKeyId, the last one wins. An empty keyList leaves kattr null.
                        for (KeyInfo keyInfo : keyList) {
                            if (keyInfo.mKeyId == quickInfo.mKey) {
                                kattr = keyInfo;
                            }
                        }
                        if (kattr == null) {
                            // This break leaves the for loop, not the switch. Once a quick key's
                            // id is missing from keyList, that slot and every later slot keep
                            // whatever icon and text they showed before.
                            break;
                        }
                        textList[i].setText(kattr.mName);
                        keyType = kattr.mIcon;
                    } else {
                        // The array is loaded on the first non-custom slot and reused for the
                        // remaining slots of this call.
                        if (stringArray == null) {
                            stringArray = textList[i].getContext().getResources().getStringArray(2130903061);
                        }
                        // The same mKey indexes both the label array and KeyType.values(), so the
                        // string array must list its labels in KeyType declaration order. A key at
                        // or past either length throws ArrayIndexOutOfBoundsException.
                        textList[i].setText(stringArray[quickInfo.mKey]);
                        keyType = KeyType.values()[quickInfo.mKey];
                    }
                    // This logs once per filled slot, at error level.
                    Log.e("quickInfos", "showQuickBtn: " + keyType.name());

                    // This switch sets only the icon, apart from the two setTextFlag overrides.
                    // Key types with no case keep their earlier icon.
                    switch (keyType) {
                        case CTL_SWITCH: {
                            imageList[i].setBackgroundResource(2131234029);
                            break;
                        }
                        case CTL_MODE: {
                            if (setTextFlag) {
                                textList[i].setText(2131756285);
                            }
                            imageList[i].setBackgroundResource(2131233917);
                            break;
                        }
                        case CTL_WIND_DIR: {
                            imageList[i].setBackgroundResource(2131233852);
                            break;
                        }
                        case CTL_WIND_SPEED: {
                            imageList[i].setBackgroundResource(2131234062);
                            break;
                        }
                        case CTL_VOL_UP: {
                            imageList[i].setBackgroundResource(2131233786);
                            break;
                        }
                        case CTL_VOL_DOWN: {
                            imageList[i].setBackgroundResource(2131233975);
                            break;
                        }
                        case CTL_MUTE: {
                            imageList[i].setBackgroundResource(2131233925);
                            break;
                        }
                        case CTL_EXIT: {
                            imageList[i].setBackgroundResource(2131233862);
                            break;
                        }
                        case CTL_RETURN: {
                            imageList[i].setBackgroundResource(2131233995);
                            break;
                        }
                        case CTL_MENU: {
                            imageList[i].setBackgroundResource(2131233915);
                            break;
                        }
                        case CTL_TIME: {
                            imageList[i].setBackgroundResource(2131234036);
                            break;
                        }
                        case CTL_SLEEP: {
                            imageList[i].setBackgroundResource(2131234012);
                            break;
                        }
                        case CTL_HOME: {
                            imageList[i].setBackgroundResource(2131233882);
                            break;
                        }
                        case CTL_LED: {
                            imageList[i].setBackgroundResource(2131233887);
                            break;
                        }
                        case CTL_SET: {
                            if (setTextFlag) {
                                textList[i].setText(2131756279);
                            }
                            imageList[i].setBackgroundResource(2131234005);
                            break;
                        }
                        case CTL_CH_DOWN: {
                            imageList[i].setBackgroundResource(2131233980);
                            break;
                        }
                        case CTL_CH_UP: {
                            imageList[i].setBackgroundResource(2131233781);
                            break;
                        }
                        case CTL_0: {
                            imageList[i].setBackgroundResource(2131232906);
                            break;
                        }
                        case CTL_1: {
                            imageList[i].setBackgroundResource(2131232907);
                            break;
                        }
                        case CTL_2: {
                            imageList[i].setBackgroundResource(2131232908);
                            break;
                        }
                        case CTL_3: {
                            imageList[i].setBackgroundResource(2131232909);
                            break;
                        }
                        case CTL_4: {
                            imageList[i].setBackgroundResource(2131232910);
                            break;
                        }
                        case CTL_5: {
                            imageList[i].setBackgroundResource(2131232911);
                            break;
                        }
                        case CTL_6: {
                            imageList[i].setBackgroundResource(2131232912);
                            break;
                        }
                        case CTL_7: {
                            imageList[i].setBackgroundResource(2131232913);
                            break;
                        }
                        case CTL_8: {
                            imageList[i].setBackgroundResource(2131232914);
                            break;
                        }
                        case CTL_9: {
                            imageList[i].setBackgroundResource(2131232915);
                            break;
                        }
                        case CTL_10: {
                            imageList[i].setBackgroundResource(2131232915);
                            break;
                        }
                        case CTL_OK: {
                            imageList[i].setBackgroundResource(2131232632);
                            break;
                        }
                        case CTL_UP: {
                            imageList[i].setBackgroundResource(2131234046);
                            break;
                        }
                        case CTL_DOWN: {
                            imageList[i].setBackgroundResource(2131233857);
                            break;
                        }
                        case CTL_LEFT: {
                            imageList[i].setBackgroundResource(2131233892);
                            break;
                        }
                        case CTL_RIGHT: {
                            imageList[i].setBackgroundResource(2131234000);
                            break;
                        }
                        case CTL_FORWARD: {
                            imageList[i].setBackgroundResource(2131233867);
                            break;
                        }
                        case CTL_BACKWARD: {
                            imageList[i].setBackgroundResource(2131234017);
                            break;
                        }
                        case CTL_PLAY_STOP: {
                            imageList[i].setBackgroundResource(2131234024);
                            break;
                        }
                        case CTL_AUTO: {
                            imageList[i].setBackgroundResource(2131233796);
                            break;
                        }
                        case CTL_COOL: {
                            imageList[i].setBackgroundResource(2131233985);
                            break;
                        }
                        case CTL_HEAT: {
                            imageList[i].setBackgroundResource(2131233877);
                            break;
                        }
                        case CTL_DRY: {
                            imageList[i].setBackgroundResource(2131233837);
                            break;
                        }
                        case CTL_COOL_WIND: {
                            imageList[i].setBackgroundResource(2131233804);
                            break;
                        }
                        case CTL_OUTLET: {
                            imageList[i].setBackgroundResource(2131234022);
                            break;
                        }
                        case CTL_WIND_CLASS: {
                            imageList[i].setBackgroundResource(2131234054);
                            break;
                        }
                        case CTL_DEL: {
                            imageList[i].setBackgroundResource(2131233842);
                            break;
                        }
                        case CTL_O2: {
                            imageList[i].setBackgroundResource(2131233938);
                            break;
                        }
                        case CTL_NEXT: {
                            imageList[i].setBackgroundResource(2131233791);
                            break;
                        }
                        case CTL_PRE: {
                            imageList[i].setBackgroundResource(2131233930);
                            break;
                        }
                        case CTL_MOVE_OUT: {
                            imageList[i].setBackgroundResource(2131233957);
                            break;
                        }
                        case CTL_CURTAIN_CLOSE: {
                            imageList[i].setBackgroundResource(2131233815);
                            break;
                        }
                        case CTL_CURTAIN_STOP: {
                            imageList[i].setBackgroundResource(2131233827);
                            break;
                        }
                        case CTL_CURTAIN_OPEN: {
                            imageList[i].setBackgroundResource(2131233821);
                            break;
                        }
                        case CTL_PLUG: {
                            imageList[i].setBackgroundResource(2131233950);
                            break;
                        }
                        case CTL_LIGHT: {
                            imageList[i].setBackgroundResource(2131233904);
                            break;
                        }
                        case CTL_LIGHT_OFF: {
                            imageList[i].setBackgroundResource(2131233907);
                            break;
                        }
                        case CTL_LIGHT_ON: {
                            imageList[i].setBackgroundResource(2131233910);
                            break;
                        }
                        case CTL_REPEAT: {
                            imageList[i].setBackgroundResource(2131233990);
                            break;
                        }
                        case CTL_RANDOM: {
                            imageList[i].setBackgroundResource(2131233970);
                            break;
                        }
                        case CTL_AVTV: {
                            imageList[i].setBackgroundResource(2131234041);
                            break;
                        }
                        case CTL_FRESH: {
                            imageList[i].setBackgroundResource(2131233872);
                            break;
                        }
                        case CTL_COLLECT: {
                            imageList[i].setBackgroundResource(2131233809);
                            break;
                        }
                        case CTL_WIND: {
                            imageList[i].setBackgroundResource(2131234049);
                            break;
                        }
                        case CTL_POWER_SAVE: {
                            imageList[i].setBackgroundResource(2131233962);
                            break;
                        }
                        case CTL_DEODORATE: {
                            imageList[i].setBackgroundResource(2131233844);
                            break;
                        }
                        case CTL_PURITY: {
                            imageList[i].setBackgroundResource(2131233965);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
