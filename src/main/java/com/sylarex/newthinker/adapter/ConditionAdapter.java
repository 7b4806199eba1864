/*
 * Fills each list row for a scene ConditionInfo by choosing texts from the condition type and, for
 * device conditions, from the device's main type, Sylarex subtype or slave type.
 * GlobalData.soLib.conditionUtil decodes the packed mValue string into typed values, and
 * SceneUtils finds the device the condition refers to. The row holds two sections: device-style
 * conditions show item_linkage_content and hide item_layout_long_click, while time conditions do
 * the reverse, and every branch sets both. The isTrigger flag decides whether the condition's
 * mDuration is shown as text in item_linkage_switch for the kinds that carry a duration.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.ConditionInfo;
import com.gl.ConnectModuleConditionInfo;
import com.gl.DeviceInfo;
import com.gl.PlugConditionInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

import java.util.List;

public class ConditionAdapter extends CommonAdapter<ConditionInfo> {

    /**
     * Kept for resolving string resources while binding rows.
     */
    private Context context;
    /**
     * True when the rows are trigger conditions; only then do duration-bearing kinds put a
     * formatted mDuration into item_linkage_switch, otherwise that field is blanked.
     */
    private boolean isTrigger;

    /**
     * Every row uses the item_linkage layout; the condition list itself is handed to
     * CommonAdapter.
     */
    public ConditionAdapter(Context context, boolean isTrigger, List<ConditionInfo> conditionInfos) {
        super(context, R.layout.item_linkage, conditionInfos);
        this.context = context;
        this.isTrigger = isTrigger;
    }

    /**
     * Overrides CommonAdapter's per-row binding; the texts set depend on mType, and the name label
     * is made visible after every branch.
     */
    @Override
    public void convert(ViewHolder holder, final ConditionInfo conditionInfo, final int position) {
        // Rows are reused, so the name label is reset to the "please select" text first; only some
        // branches below replace it with the device label.
        holder.setText(R.id.item_linkage_name_tv, context.getResources().getString(R.string.text_please_select));
        // DEVICE and UNLOCK share one path; TEMPERATURE, ILLUMINANCE and HUMIDITY each show a
        // threshold; VALID_TIME and the default case use the time section; SECURITY_MODE and
        // LOCATION show a fixed status text.
        switch (conditionInfo.mType) {
            case DEVICE:
            case UNLOCK: {
                // The content section is shown and the time section hidden; both are set because a
                // reused holder may have been a time row before.
                holder.getView(R.id.item_linkage_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.GONE);
                // When the lookup returns null the row shows the device label and the "none" text,
                // and the status and switch fields are overwritten so no text from a reused row
                // stays.
                DeviceInfo mDevice = SceneUtils.findConditionDevice(conditionInfo);
                if (mDevice == null) {
                    holder.setText(R.id.item_linkage_name_tv, context.getResources().getString(R.string.text_device));
                    holder.setText(R.id.item_linkage_device, context.getResources().getString(R.string.text_device_none));
                    holder.setText(R.id.item_condition_status_describe_tv, " ");
                    holder.setText(R.id.item_linkage_switch, "");
                } else {
                    // Device rows use AddDevUtils' display name, unlike the threshold branches
                    // below, which show mDevice.mName.
                    holder.setText(R.id.item_linkage_device, AddDevUtils.getDeviceDisplayName(context, mDevice));
                    // RF315M and SYLAREX devices are handled by main type. Every other main type
                    // is looked up as a slave type through GlobalData.slaveUtil.
                    switch (mDevice.mMainType) {
                        // RF315M conditions are not decoded from mValue; the row shows the device
                        // label and a fixed RF315M name text with an empty switch field.
                        case RF315M:
                            holder.setText(R.id.item_linkage_name_tv, context.getResources().getString(R.string.text_device));
                            holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.text_rf315m_name));
                            holder.setText(R.id.item_linkage_switch, "");
                            break;
                        case SYLAREX:
                            // The subtype is mapped to a Sylarex type: plug variants, feedback
                            // switches and GAS_GUARD get their own text, and any other subtype
                            // sets no status or switch text here.
                            switch (DeviceUtils.toSylarexType(mDevice.mSubType)) {
                                case PLUG_POWER:
                                case PLUG_FOUR:
                                case PLUG: {
                                    // mValue is decoded into a plug condition; in power mode the
                                    // text depends on mIsPowerStart (power_reach_start or
                                    // power_less_start), otherwise on channel A's on flag alone.
                                    PlugConditionInfo wiFiSocketConditionInfo = GlobalData.soLib.conditionUtil.getWiFiSocketConditionInfo(conditionInfo.mValue);
                                    if (wiFiSocketConditionInfo.mIsPowerMode) {
                                        if (wiFiSocketConditionInfo.mIsPowerStart) {
                                            holder.setText(R.id.item_condition_status_describe_tv, context.getString(R.string.power_reach_start));
                                        } else {
                                            holder.setText(R.id.item_condition_status_describe_tv, context.getString(R.string.power_less_start));
                                        }
                                    } else {
                                        if (wiFiSocketConditionInfo.mSwitchCtrlInfo.mAOn) {
                                            holder.setText(R.id.item_condition_status_describe_tv, context.getString(R.string.comm_on));
                                        } else {
                                            holder.setText(R.id.item_condition_status_describe_tv, context.getString(R.string.comm_off));
                                        }
                                    }
                                    // Plug conditions never show a duration, even in trigger
                                    // lists.
                                    holder.setText(R.id.item_linkage_switch, "");
                                }
                                break;
                                case FEEDBACK_SWITCH_1:
                                case FEEDBACK_SWITCH_2:
                                case FEEDBACK_SWITCH_3:
                                case FEEDBACK_SWITCH_4: {
                                    // Each channel A to D is listed only when its Ctrl flag is
                                    // set, as the letter followed by the on or off text; e.g. with
                                    // A controlled and on and C controlled and off the status is
                                    // "A" + comm_on + "C" + comm_off, and with no channel
                                    // controlled it is empty.
                                    SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(conditionInfo.mValue);
                                    StringBuffer switchN1Sb = new StringBuffer();
                                    if (switchCtrlInfo.mACtrl) {
                                        switchN1Sb.append("A");
                                        if (switchCtrlInfo.mAOn) {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                        } else {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                        }
                                    }
                                    if (switchCtrlInfo.mBCtrl) {
                                        switchN1Sb.append("B");
                                        if (switchCtrlInfo.mBOn) {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                        } else {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                        }
                                    }
                                    if (switchCtrlInfo.mCCtrl) {
                                        switchN1Sb.append("C");
                                        if (switchCtrlInfo.mCOn) {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                        } else {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                        }
                                    }
                                    if (switchCtrlInfo.mDCtrl) {
                                        switchN1Sb.append("D");
                                        if (switchCtrlInfo.mDOn) {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                        } else {
                                            switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                        }
                                    }
                                    holder.setText(R.id.item_condition_status_describe_tv, switchN1Sb.toString());
                                    // Only trigger lists show the duration, formatted from
                                    // mDuration by TimeUtils.formatDuration.
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                }
                                break;
                                case GAS_GUARD: {
                                    // Gas guard rows show just the device label, with empty status
                                    // and switch fields.
                                    holder.setText(R.id.item_linkage_name_tv, context.getResources().getString(R.string.text_device));
                                    holder.setText(R.id.item_condition_status_describe_tv, "");
                                    holder.setText(R.id.item_linkage_switch, "");
                                }
                                break;
                                default:
                                   break;
                            }
                            break;
                        default:
                            // Non-SYLAREX devices are described by their slave type, derived from
                            // mSubType.
                            SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(mDevice.mSubType);
                            switch (slaveType) {
                                case MACRO_KEY_1:
                                case MACRO_KEY_4:
                                    // The decoded road is 1-based and turned into a letter by
                                    // subtracting 1 and adding 'A': road 1 gives 'A', road 4 gives
                                    // 'D'.
                                    int keyRoad = GlobalData.soLib.conditionUtil.getMacroBoradRoad(conditionInfo.mValue);
                                    char keyLetter = (char) ((byte) (keyRoad - 1) + 'A');
                                    // The status reads the button text, a space, the letter, a
                                    // space, then the text of resource 2131757195; no duration is
                                    // shown for key panels.
                                    holder.setText(R.id.item_condition_status_describe_tv, new StringBuffer().append(context.getResources().getString(R.string.text_button_name)).append(" ").append(keyLetter).append(" ").append(context.getResources().getString(2131757195)).toString());
                                    holder.setText(R.id.item_linkage_switch, "");
                                    break;
                                case SECURITY_RC:
                                    // The current slave state for this home and device is read
                                    // only to test mMacroPanelSafeMode below.
                                    SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, mDevice.mDeviceId);
                                    // The decoded key picks the mode text: 1, 2 and 3 each have
                                    // their own resource, and any other value falls back to
                                    // device_status_change.
                                    byte macroKey = GlobalData.soLib.conditionUtil.getMacroBoradRoad(conditionInfo.mValue);
                                    StringBuffer sb = new StringBuffer();
                                    // The text is built as resource 2131757195, then the mode
                                    // text, then security_mod_name, then an optional alarm note.
                                    sb.append(context.getResources().getString(2131757195));
                                    switch (macroKey) {
                                        case 1:
                                            sb.append(context.getResources().getString(2131757406));
                                            break;
                                        case 2:
                                            sb.append(context.getResources().getString(2131756095));
                                            break;
                                        case 3:
                                            sb.append(context.getResources().getString(R.string.disarm_mode_desc));
                                            break;
                                        default:
                                            sb.append(context.getResources().getString(R.string.device_status_change));
                                            break;
                                    }
                                    sb.append(context.getResources().getString(R.string.security_mod_name) );
                                    // The has_alarms note in parentheses is added only when safe
                                    // mode is set and the key is not 3; e.g. key 1 with safe mode
                                    // on ends with "(" + has_alarms + ")", key 3 never does.
                                    if (slaveState.mMacroPanelSafeMode && macroKey != 3) {
                                        sb.append("(");
                                        sb.append(context.getResources().getString(R.string.has_alarms));
                                        sb.append(")");
                                    }

                                    holder.setText(R.id.item_condition_status_describe_tv, sb.toString());
                                    holder.setText(R.id.item_linkage_switch, "");
                                    break;
                                case DOOR_SENSOR:
                                    // getDoorMotionState turns mValue into one flag; the motion,
                                    // smoke and water-leak branches below decode it the same way
                                    // and differ only in the texts chosen for true and false.
                                    boolean isDoorMode = GlobalData.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue);
                                    if (isDoorMode) {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.door_open));
                                    } else {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.door_close));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                case MOTION_SENSOR:
                                    // A true flag selects has_body and false selects no_one;
                                    // duration handling matches the door sensor.
                                    boolean isMotionMode = GlobalData.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue);
                                    if (isMotionMode) {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.has_body));
                                    } else {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.no_one));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                case SMOKE_SENSOR:
                                    // A true flag selects has_smoke, false no_smoke.
                                    boolean isSmokeMode = GlobalData.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue);
                                    if (isSmokeMode) {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.has_smoke));
                                    } else {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.no_smoke));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                case WATER_LEAK_SENSOR:
                                    // A true flag selects has_water, false no_water.
                                    boolean isWaterLeak = GlobalData.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue);
                                    if (isWaterLeak) {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.has_water));
                                    } else {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.no_water));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                case DOOR_LOCK_V2:
                                    // The status text is built by
                                    // SceneUtils.getPhysicalPasswordName from both the condition
                                    // and the lock device.
                                    holder.setText(R.id.item_condition_status_describe_tv, SceneUtils.getPhysicalPasswordName(context, conditionInfo, mDevice));
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                case SHAKE_SENSOR:
                                    // Shake sensors replace the name label with the device label,
                                    // like RF315M and gas guard rows.
                                    holder.setText(R.id.item_linkage_name_tv, context.getResources().getString(R.string.text_device));
                                    // mValue is parsed directly as an integer here: 0 selects
                                    // has_rock, any other number has_shaked, and text that is not
                                    // a number makes parseInt throw NumberFormatException.
                                    if (Integer.parseInt(conditionInfo.mValue) == 0) {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.has_rock));
                                    } else {
                                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.has_shaked));
                                    }
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                case CONNECT_MODULE:
                                    // mValue is decoded into a connect-module condition, and
                                    // SceneUtils turns that into the status text.
                                    ConnectModuleConditionInfo moduleInfo = GlobalData.soLib.conditionUtil.getConnectModuleInfo(conditionInfo.mValue);
                                    holder.setText(R.id.item_condition_status_describe_tv, SceneUtils.describeConnectModuleCondition(context, moduleInfo));
                                    if (isTrigger) {
                                        holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                    } else {
                                        holder.setText(R.id.item_linkage_switch, "");
                                    }
                                    break;
                                default:
                                    // Feedback switch types not named above are split by the
                                    // numeric mValue: values below 1000 are read as a button road
                                    // and shown like a key panel, 1000 and above as channel
                                    // states; e.g. 999 takes the button path and 1000 the channel
                                    // path. Other slave types set no status text.
                                    if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType)) {
                                        if (Integer.parseInt(conditionInfo.mValue) < Integer.parseInt("1000")) {
                                            int buttonRoad = GlobalData.soLib.conditionUtil.getMacroBoradRoad(conditionInfo.mValue);
                                            // Same letter mapping as the key panels: road 2 gives
                                            // 'B'.
                                            char buttonLetter = (char) ((byte) (buttonRoad - 1) + 'A');
                                            holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.text_button_name) + " " + buttonLetter + " " + context.getResources().getString(2131757195));
                                            // The button form never shows a duration; only the
                                            // channel form below does, in trigger lists.
                                            holder.setText(R.id.item_linkage_switch, "");
                                        } else {
                                            // Same channel listing as for SYLAREX feedback
                                            // switches: the letter plus on/off text for each
                                            // controlled channel only.
                                            SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(conditionInfo.mValue);
                                            StringBuffer switchN1Sb = new StringBuffer();
                                            if (switchCtrlInfo.mACtrl) {
                                                switchN1Sb.append("A");
                                                if (switchCtrlInfo.mAOn) {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                                } else {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                                }
                                            }
                                            if (switchCtrlInfo.mBCtrl) {
                                                switchN1Sb.append("B");
                                                if (switchCtrlInfo.mBOn) {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                                } else {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                                }
                                            }
                                            if (switchCtrlInfo.mCCtrl) {
                                                switchN1Sb.append("C");
                                                if (switchCtrlInfo.mCOn) {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                                } else {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                                }
                                            }
                                            if (switchCtrlInfo.mDCtrl) {
                                                switchN1Sb.append("D");
                                                if (switchCtrlInfo.mDOn) {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_on));
                                                } else {
                                                    switchN1Sb.append(context.getResources().getString(R.string.comm_off));
                                                }
                                            }
                                            holder.setText(R.id.item_condition_status_describe_tv, switchN1Sb.toString());
                                            if (isTrigger) {
                                                holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                                            } else {
                                                holder.setText(R.id.item_linkage_switch, "");
                                            }
                                        }
                                    }

                                    break;
                            }
                            break;
                    }
                }
                break;
            }
            // Temperature rows decode a direction flag and an integer threshold from mValue; e.g.
            // bigger=true and threshold 26 gives text_temper + text_larger + "26°C".
            case TEMPERATURE: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.GONE);
                DeviceInfo mDevice = SceneUtils.findConditionDevice(conditionInfo);
                if (mDevice != null) {
                    holder.setText(R.id.item_linkage_device, mDevice.mName);
                    StringBuffer sb = new StringBuffer();
                    sb.append(context.getResources().getString(R.string.text_temper));
                    boolean isBigger = GlobalData.soLib.conditionUtil.getTempHumBigger(conditionInfo.mValue);
                    if (isBigger) {
                        sb.append(context.getResources().getString(R.string.text_larger));
                    } else {
                        sb.append(context.getResources().getString(R.string.little));
                    }
                    int threshold = GlobalData.soLib.conditionUtil.getTempHumValue(conditionInfo.mValue);
                    sb.append(threshold).append("°C");
                    holder.setText(R.id.item_condition_status_describe_tv, sb.toString());
                } else {
                    holder.setText(R.id.item_linkage_device, context.getResources().getString(R.string.text_device_none));
                    holder.setText(R.id.item_condition_status_describe_tv, " ");
                }
                // Threshold conditions never show a duration, even in trigger lists.
                holder.setText(R.id.item_linkage_switch, "");
            }
            break;
            // Illuminance uses its own decoders; e.g. bigger=false and threshold 300 gives
            // text_brightness + little + "300LUX".
            case ILLUMINANCE: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.GONE);
                DeviceInfo mDevice = SceneUtils.findConditionDevice(conditionInfo);
                if (mDevice != null) {
                    holder.setText(R.id.item_linkage_device, mDevice.mName);
                    StringBuffer sb = new StringBuffer();
                    sb.append(context.getResources().getString(R.string.text_brightness));
                    boolean isBigger = GlobalData.soLib.conditionUtil.getIlluminanceBigger(conditionInfo.mValue);
                    if (isBigger) {
                        sb.append(context.getResources().getString(R.string.text_larger));
                    } else {
                        sb.append(context.getResources().getString(R.string.little));
                    }
                    int threshold = GlobalData.soLib.conditionUtil.getIlluminanceValue(conditionInfo.mValue);
                    sb.append(threshold).append("LUX");
                    holder.setText(R.id.item_condition_status_describe_tv, sb.toString());
                } else {
                    holder.setText(R.id.item_linkage_device, context.getResources().getString(R.string.text_device_none));
                    holder.setText(R.id.item_condition_status_describe_tv, " ");
                }
                holder.setText(R.id.item_linkage_switch, "");
            }
            break;
            // Validity windows use the time section: begin and end come from mBegin and mEnd
            // through formatMinutesAsClock, under the valid_time heading.
            case VALID_TIME: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.GONE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.VISIBLE);
                holder.setText(R.id.item_linkage_time_day, context.getResources().getString(R.string.valid_time));
                holder.setText(R.id.item_linkage_time_type, context.getResources().getString(R.string.text_begin_time) + TimeUtils.formatMinutesAsClock(conditionInfo.mBegin));
                holder.setText(R.id.item_linkage_time, context.getResources().getString(R.string.text_end_time) + TimeUtils.formatMinutesAsClock(conditionInfo.mEnd));
                // mWeek is narrowed to a byte, keeping its low 8 bits, before TimeUtils turns it
                // into weekday text.
                String tempText = TimeUtils.describeWeekdays((byte) conditionInfo.mWeek, context);
                // The weekday text is prefixed by the text of resource 2131757267.
                holder.setText(R.id.item_linkage_time_describe, context.getResources().getString(2131757267) + tempText);
            }
            break;
            // Security mode conditions have no device, so the device and switch fields are
            // blanked; the status follows mSecurityType.
            case SECURITY_MODE: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.GONE);
                holder.setText(R.id.item_linkage_device, "");
                holder.setText(R.id.item_linkage_switch, "");
                switch (conditionInfo.mSecurityType) {
                    case LEAVE:
                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.current_in_leave));
                        break;
                    case HOME:
                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.current_in_home));
                        break;
                    case DISARM:
                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.is_disarmed));
                        break;
                    case NIGHT:
                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.current_in_night));
                        break;
                    // Any other security type sets no status text.
                    default:
                        break;
                }
            }
            break;
            // Humidity reuses the temperature decoders with a "%" suffix; e.g. bigger=false and
            // threshold 40 gives text_re_humi + little + "40%".
            case HUMIDITY: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.GONE);
                DeviceInfo mDevice = SceneUtils.findConditionDevice(conditionInfo);
                if (mDevice != null) {
                    holder.setText(R.id.item_linkage_device, mDevice.mName);
                    StringBuffer sb = new StringBuffer();
                    sb.append(context.getResources().getString(R.string.text_re_humi));
                    boolean isBigger = GlobalData.soLib.conditionUtil.getTempHumBigger(conditionInfo.mValue);
                    if (isBigger) {
                        sb.append(context.getResources().getString(R.string.text_larger));
                    } else {
                        sb.append(context.getResources().getString(R.string.little));
                    }
                    int threshold = GlobalData.soLib.conditionUtil.getTempHumValue(conditionInfo.mValue);
                    sb.append(threshold).append("%");
                    holder.setText(R.id.item_condition_status_describe_tv, sb.toString());
                } else {
                    holder.setText(R.id.item_linkage_device, context.getResources().getString(R.string.text_device_none));
                    holder.setText(R.id.item_condition_status_describe_tv, " ");
                }
                holder.setText(R.id.item_linkage_switch, "");
            }
            break;

            case LOCATION: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.GONE);
                holder.setText(R.id.item_linkage_device, "");

                // mValue is decoded into a location type and an enter/leave flag; types 0 and 3
                // choose text by the flag, type 1 has one fixed text, type 2 also needs the
                // condition's device, and other types set no status.
                byte tempType = GlobalData.soLib.conditionUtil.getLocationType(conditionInfo.mValue);
                boolean tempIsEnterEvent = GlobalData.soLib.conditionUtil.getLocationEvent(conditionInfo.mValue);
                switch (tempType) {
                    case 0:
                        if (tempIsEnterEvent) {
                            holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.enter_area));
                        } else {
                            holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.leave_area));
                        }
                        break;
                    case 1:
                        holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.out_area));
                        break;
                    case 2:
                        DeviceInfo mDevice = SceneUtils.findConditionDevice(conditionInfo);
                        // When no device is found only the device field is set; the status text is
                        // left as is for type 2.
                        if (mDevice == null) {
                            holder.setText(R.id.item_linkage_device, R.string.text_device_none);
                        } else {
                            holder.setText(R.id.item_linkage_device, mDevice.mName);
                            // With a device, the flag picks timeout_enter_area or
                            // timeout_leave_area.
                            if (tempIsEnterEvent) {
                                holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.timeout_enter_area));
                            } else {
                                holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(R.string.timeout_leave_area));
                            }
                        }
                        break;
                    case 3:
                        if (tempIsEnterEvent) {
                            holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(2131757541));
                        } else {
                            holder.setText(R.id.item_condition_status_describe_tv, context.getResources().getString(2131757542));
                        }
                        break;
                    default:
                        break;
                }
                // For every location type the duration is shown in trigger lists and blanked
                // otherwise.
                if (isTrigger) {
                    holder.setText(R.id.item_linkage_switch, TimeUtils.formatDuration(context, conditionInfo.mDuration));
                } else {
                    holder.setText(R.id.item_linkage_switch, "");
                }
            }
            break;
            // Any other condition type is shown as a time of day: the time section with the
            // text_time heading, weekdays from the low byte of mWeek, an empty describe field and
            // mTime formatted as a clock.
            default: {
                holder.getView(R.id.item_linkage_content).setVisibility(View.GONE);
                holder.getView(R.id.item_layout_long_click).setVisibility(View.VISIBLE);
                holder.setText(R.id.item_linkage_time_day, context.getResources().getString(R.string.text_time));
                holder.setText(R.id.item_linkage_time_type, TimeUtils.describeWeekdays((byte) conditionInfo.mWeek, context));
                holder.setText(R.id.item_linkage_time_describe, "");
                holder.setText(R.id.item_linkage_time, TimeUtils.formatMinutesAsClock(conditionInfo.mTime));
            }
        }
        // Runs after every branch, so the name label is visible whichever section the row uses.
        holder.getView(R.id.item_linkage_name_tv).setVisibility(View.VISIBLE);
    }
}
