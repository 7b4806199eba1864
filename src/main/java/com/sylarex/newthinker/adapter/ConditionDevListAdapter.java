/*
 * Binds the rows of a list of condition devices, each row showing an icon, the name, an optional
 * room name in parentheses and an optional key-type label. convert picks an icon and a needTitle
 * flag from the row's type and subtype, then hands both to setViewInfo, which fills every view of
 * the row. The marker view relate_laiv and the theme-coloured name appear only when the row is
 * already added and needTitle is true. Otherwise some remote and scene-panel rows show a learn or
 * study key label instead. The isTrigger flag given at construction changes needTitle only for the
 * five simple sensor types.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.RF315mType;

import java.util.List;

public class ConditionDevListAdapter extends CommonAdapter<ConditionDevInfo> {

    /**
     * When true, the simple sensor rows (door, IR, smoke, gas guard, water leak) always get
     * needTitle false, so their added marker never shows; when false, needTitle follows each row's
     * isLimitAdd.
     */
    private boolean isTrigger;

    public ConditionDevListAdapter(Context context, List<ConditionDevInfo> datas, boolean isTrigger) {
        super(context, R.layout.item_relate_dev, datas);
        this.isTrigger = isTrigger;
    }

    /**
     * Fills one row from info and the chosen icon; needTitle decides whether an added row (hasAdd)
     * shows its marker or is drawn like an unadded row.
     */
    private void setViewInfo(ViewHolder holder, ConditionDevInfo info, int imageId, boolean needTitle) {
        TextView devName = holder.getView(R.id.device_name);
        StringBuilder name = new StringBuilder();
        // Security mode, timer, valid time and location rows are not tied to a room, so their room
        // label is set to an empty string; any other row with roomName "Kitchen" shows
        // "(Kitchen)".
        if (info.type != ConditionDevType.SECURITY_MODE && info.type != ConditionDevType.TIMER
                && info.type != ConditionDevType.VALID_TIME && info.type != ConditionDevType.LOCATION) {
            name.append("(").append(info.roomName).append(")");
        }
        // The key-type label is hidden first and re-shown only by the branches below, so a
        // recycled holder never keeps a label from an earlier row.
        holder.getView(R.id.key_type_text).setVisibility(View.GONE);
        holder.setText(R.id.room_name, name.toString());
        holder.setText(R.id.device_name, info.name);
        holder.setBackgroundRes(R.id.dev_icon, imageId);
        // Both conditions must hold: a row with hasAdd true but needTitle false is drawn like an
        // unadded row, in the second text colour and possibly with a key label.
        if (info.hasAdd && needTitle) {
            holder.getView(R.id.relate_laiv).setVisibility(View.VISIBLE);
            devName.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        } else {
            holder.getView(R.id.relate_laiv).setVisibility(View.GONE);
            devName.setTextColor(mContext.getResources().getColor(R.color.text_second_color));
            // Only remote rows and scene panels of the two macro key kinds get a key label, and
            // only when the row is not shown as added.
            switch (info.type) {
                case RC_REMOTE:
                    holder.getView(R.id.key_type_text).setVisibility(View.VISIBLE);
                    // isRcMode selects between the learn-key and study-key strings.
                    if (info.isRcMode) {
                        holder.setText(R.id.key_type_text, R.string.text_remote_learn_key);
                    } else {
                        holder.setText(R.id.key_type_text, R.string.text_remote_study_key);
                    }
                    break;
                case SCENE_PANNEL:
                    // Here the name colour also follows isRcMode, with the theme colour for the
                    // learn-key case overriding the colour set just above.
                    switch (GlobalData.slaveUtil.getSlaveType(info.subType)) {
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            holder.getView(R.id.key_type_text).setVisibility(View.VISIBLE);
                            if (info.isRcMode) {
                                holder.setText(R.id.key_type_text, R.string.text_remote_learn_key);
                                devName.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                            } else {
                                holder.setText(R.id.key_type_text, R.string.text_remote_study_key);
                                devName.setTextColor(mContext.getResources().getColor(R.color.text_second_color));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, ConditionDevInfo info, int position) {
        // Each case picks the icon and needTitle, and every path calls setViewInfo exactly once
        // per row.
        switch (info.type) {
            case SWITCH:
                // The slave type is looked up from subType through GlobalData.slaveUtil; the store
                // company type swaps in the gec icon set for the one-, two- and three-gang
                // feedback switches.
                switch (GlobalData.slaveUtil.getSlaveType(info.subType)) {
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        // Only the first gang of a feedback switch and the card module pass
                        // needTitle true; the second and third gangs always render as unadded.
                        setViewInfo(holder, info,
                                OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ?
                                        R.drawable.swithch_gec1 : R.drawable.dev_feedback_switch_A1,
                                true);
                        break;
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        setViewInfo(holder, info,
                                OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ?
                                        R.drawable.swithch_gec2 :
                                        R.drawable.dev_feedback_switch_A2, false);
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        setViewInfo(holder, info,
                                OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ?
                                        R.drawable.swithch_gec3 :
                                        R.drawable.dev_feedback_switch_A3, false);
                        break;
                    case CARD_MODULE:
                        setViewInfo(holder, info, R.drawable.card_socket_icon, true);
                        break;
                    default:
                        setViewInfo(holder, info, R.drawable.swithch_gec, false);
                        break;
                }
                break;
            case RF315:
                // A subType equal to or above the number of RF315mType constants falls back to
                // index 0, so the values() lookup below never runs past the end of the array; for
                // example, with 8 constants, subType 8 maps to index 0.
                int type = info.subType < RF315mType.values().length ? info.subType : 0;
                switch (RF315mType.values()[type]) {
                    case SOS:
                        setViewInfo(holder, info, R.drawable.icon_rf315_sos, true);
                        break;
                    case PIR:
                        setViewInfo(holder, info, R.drawable.icon_rf315_pir, true);
                        break;
                    case GAS:
                        setViewInfo(holder, info, R.drawable.dev_gas_alarm_icon, true);
                        break;
                    case DOOR:
                        setViewInfo(holder, info, R.drawable.dev_guard_icon, true);
                        break;
                    case WATER_LEAK:
                        setViewInfo(holder, info, R.drawable.dev_water_icon, true);
                        break;
                    case SHAKE:
                        setViewInfo(holder, info, R.drawable.dev_rf315_shake, true);
                        break;
                    case SMOKE:
                        setViewInfo(holder, info, R.drawable.dev_rf315_smoke, true);
                        break;
                    // OTHERS and any unlisted RF315 kind share the smoke-informer icon, and every
                    // RF315 row passes needTitle true.
                    case OTHERS:
                        setViewInfo(holder, info, R.drawable.dev_rf315_smoke_informer, true);
                        break;
                    default:
                        setViewInfo(holder, info, R.drawable.dev_rf315_smoke_informer, true);
                        break;
                }
                break;
            case SWITCH_PANNEL:
                // Unlisted switch-panel slave types use the one-gang panel icon, and every
                // switch-panel row passes needTitle false.
                switch (GlobalData.slaveUtil.getSlaveType(info.subType)) {
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FBE_LIVE_1:
                        setViewInfo(holder, info, R.drawable.dev_switch_panel_1, false);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FBE_LIVE_2:
                        setViewInfo(holder, info, R.drawable.dev_switch_panel_2, false);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FBE_LIVE_3:
                        setViewInfo(holder, info, R.drawable.dev_switch_panel_4, false);
                        break;
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        setViewInfo(holder, info, R.drawable.feedback_switch_4, false);
                        break;
                    default:
                        setViewInfo(holder, info, R.drawable.dev_switch_panel_1, false);
                        break;
                }
                break;
            case WIFI_SOCKET:
                setViewInfo(holder, info, R.drawable.socket_icon, false);
                break;
            case SCENE_PANNEL:
                // Only the one-key macro panel passes needTitle true; the four-key panel and other
                // kinds render as unadded and, through setViewInfo, may show the key label.
                switch (GlobalData.slaveUtil.getSlaveType(info.subType)) {
                    case MACRO_KEY_1:
                        setViewInfo(holder, info, R.drawable.dev_panel_1, true);
                        break;
                    case MACRO_KEY_4:
                        setViewInfo(holder, info, R.drawable.dev_scene_panel_icon, false);
                        break;
                    default:
                        setViewInfo(holder, info, R.drawable.dev_scene_panel_icon, false);
                        break;
                }
                break;
            case CONNECT_MODILE:
                setViewInfo(holder, info, R.drawable.head_3, false);
                break;
            case SECURITY_MODE:
                setViewInfo(holder, info, R.drawable.trigger_security_mode, true);
                break;
            case SHAKE_SENSOR:
                setViewInfo(holder, info, R.drawable.icon_shake_sensor, true);
                break;
            case TIMER:
                setViewInfo(holder, info, R.drawable.trigger_timer, false);
                break;
            case VALID_TIME:
                setViewInfo(holder, info, R.drawable.trigger_timer, true);
                break;
            case RC_REMOTE:
                // needTitle follows isRcMode here, so an added remote in learn mode shows the
                // marker, while an added one in study mode shows its study-key label instead.
                setViewInfo(holder, info, R.drawable.dev_169, info.isRcMode);
                break;
            case DOOR_LOCK_V2:
                setViewInfo(holder, info, R.drawable.condition_dev_lock, false);
                break;
            case DOOR_SINER:
                // needTitle is true only when the sensor row has isLimitAdd set and the list is
                // not for triggers; the same test repeats for the IR, smoke, gas and water-leak
                // sensors below.
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.icon_simple_door_sensor, true);
                } else {
                    setViewInfo(holder, info, R.drawable.icon_simple_door_sensor, false);
                }
                break;
            case IR_SINER:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.icon_body_sensor, true);
                } else {
                    setViewInfo(holder, info, R.drawable.icon_body_sensor, false);
                }
                break;
            case SMOKE_SINER:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.icon_smoke_sensor, true);
                } else {
                    setViewInfo(holder, info, R.drawable.icon_smoke_sensor, false);
                }
                break;
            case GAS_GUARD:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.icon_gas_sensor, true);
                } else {
                    setViewInfo(holder, info, R.drawable.icon_gas_sensor, false);
                }
                break;
            case LOCATION:
                setViewInfo(holder, info, R.drawable.icon_location, true);
                break;
            case WATERLEAK_SINER:
                if (info.isLimitAdd && !isTrigger) {
                    setViewInfo(holder, info, R.drawable.icon_water_leak, true);
                } else {
                    setViewInfo(holder, info, R.drawable.icon_water_leak, false);
                }
                break;

            default:
                // Rows of any other type start with the generic network icon, which is replaced
                // only for three Sylarex thinker subtypes and the RELAY_BETTER slave; all of them
                // pass needTitle true.
                int imageId = R.drawable.dev_diy_net;
                switch (info.mMainType) {
                    case SYLAREX:
                        switch (DeviceUtils.toSylarexType(info.subType)) {
                            case THINKER:
                                imageId = R.drawable.dev_sylarex_thinker;
                                break;
                            case THINKER_PRO:
                                imageId = R.drawable.dev_sylarex_thinker_pro;
                                break;
                            case THINKER_MINI:
                                imageId = R.drawable.dev_sylarex_thinker_lite;
                                break;
                            default:
                                break;
                        }
                        break;
                    case SLAVE:
                        switch (GlobalData.slaveUtil.getSlaveType(info.subType)) {
                            case RELAY_BETTER:
                                imageId = R.drawable.dev_fbe1_panel_icon;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                setViewInfo(holder, info, imageId, true);
                break;
        }
    }


}
