/*
 * Turns a device's main type and numeric subtype into a localised display name when the room
 * handle asks for one. Main types that carry subtypes pick their own enum, clamp the number to
 * that enum's range, and switch over the constant to choose a string resource. The SLAVE branch
 * instead resolves the number through GlobalData.slaveUtil, which exists only after HandleManager
 * has initialised. Main types without subtypes return one fixed name, and anything unmatched falls
 * back to the generic unknown text.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.gl.RF315mType;
import com.gl.RoomHandleObserver;

public class RoomObserver extends RoomHandleObserver {
    /**
     * When built by HandleManager this is the application context, so string lookups follow the
     * app's current configuration.
     */
    private Context context;

    public RoomObserver(Context context) {
        this.context = context;
    }

    @Override
    public String getNewDeviceTypeName(DeviceMainType mainType, int type) {
        String deviceName = "";
        switch (mainType) {
            case SYLAREX: {
                // Only the upper bound is checked: a subtype at or beyond the enum count, e.g.
                // exactly SylarexType.values().length, is replaced by 0 and named as whatever
                // constant sits first.
                if (type >= SylarexType.values().length) {
                    type = 0;
                }
                // type is already within SylarexType's range here, so the conversion receives
                // only a valid index.
                switch (DeviceUtils.toSylarexType(type)) {
                    // Each colour-light and thinker variant gets its own resource, so these
                    // subtypes stay distinguishable by name.
                    case RGBW_BULB:
                        deviceName = context.getString(R.string.text_device_rgb_bulb);
                        break;
                    case RGBW_LIGHT_STRIP:
                        deviceName = context.getString(R.string.text_device_strip_light);
                        break;
                    case THINKER:
                        deviceName = context.getString(R.string.sylarex_thinker);
                        break;
                    case THINKER_485:
                        deviceName = context.getString(R.string.sylarex_thinker485);
                        break;
                    case THINKER_MINI:
                        deviceName = context.getString(R.string.sylarex_thinker_mini);
                        break;
                    case THINKER_MINI_86:
                        deviceName = context.getString(R.string.sylarex_thinker_mini_86);
                        break;
                    case THINKER_PRO:
                        deviceName = context.getString(R.string.sylarex_thinker_pro);
                        break;
                    // The three plug variants share one resource, so the returned name cannot tell
                    // them apart.
                    case PLUG_POWER:
                    case PLUG:
                    case PLUG_FOUR:
                        deviceName = context.getString(R.string.text_smart_plug);
                        break;
                    case GAS_GUARD:
                        deviceName = context.getString(R.string.text_device_linker_watch);
                        break;
                    // AC_MANAGE shares text_air_con with the AIR_CON main type further down, so
                    // both show the same name.
                    case AC_MANAGE:
                        deviceName = context.getString(R.string.text_air_con);
                        break;
                    case WIFI_CURTAIN:
                        deviceName = context.getString(R.string.text_curtain);
                        break;
                    case SMART_PI:
                        deviceName = context.getString(R.string.text_pi);
                        break;
                    case LOCATION_HOST:
                        deviceName = context.getString(R.string.text_devcie_location_host);
                        break;
                    case ACCESSORY:
                        deviceName = context.getString(R.string.text_acc);
                        break;
                    // All four feedback-switch constants collapse to one name regardless of their
                    // number.
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                        deviceName = context.getString(R.string.text_feedback_switch);
                        break;
                    // Any Sylarex type without its own case falls back to the generic unknown
                    // text.
                    default:
                        deviceName = context.getString(R.string.text_unknow);
                        break;
                }
                break;
            }
            case SLAVE: {
                // slaveUtil is only set once the native handles are initialised
                if (GlobalData.soLib == null) {
                    // Building the manager runs initHandles, which assigns GlobalData.slaveUtil;
                    // keeping it in GlobalData.soLib means later lookups skip this call.
                    GlobalData.soLib = HandleManager.getInstance(context);
                }
                // Unlike the other enum branches, the raw type is passed on unclamped and the
                // slave util decides which slave type it is.
                switch (GlobalData.slaveUtil.getSlaveType(type)) {
                    case CURTAIN:
                        deviceName = context.getString(R.string.text_slv_curtainSwitch);
                        break;
                    case WATER_LEAK_SENSOR:
                        deviceName = context.getString(R.string.text_slv_waterLeak);
                        break;
                    case SHAKE_SENSOR:
                        deviceName = context.getString(R.string.text_slv_shake);
                        break;
                    case SMOKE_SENSOR:
                        deviceName = context.getString(R.string.text_slv_smoke);
                        break;
                    case CONNECT_MODULE:
                        deviceName = context.getString(R.string.text_slv_ConnectModule);
                        break;
                    case CARD_MODULE:
                        deviceName = context.getString(R.string.text_slv_cardModule);
                        break;
                    case FEEDBACK_OUTLET:
                        deviceName = context.getString(R.string.text_slv_feedbackOutlet);
                        break;
                    case RELAY_BETTER:
                        deviceName = context.getString(R.string.text_slv_relayBetter);
                        break;
                    case SIREN:
                        deviceName = context.getString(R.string.text_slv_siren);
                        break;
                    case SECURITY_RC:
                        deviceName = context.getString(R.string.text_slv_securityRC);
                        break;
                    case RELAY:
                        deviceName = context.getString(R.string.text_slv_RELAY);
                        break;
                    // Both macro-key sizes load the same resource id, so the one- and four-key
                    // variants share a name.
                    case MACRO_KEY_4:
                        deviceName = context.getString(2131757355);
                        break;
                    case MACRO_KEY_1:
                        deviceName = context.getString(2131757355);
                        break;
                    case MOTION_SENSOR:
                        deviceName = context.getString(R.string.text_slv_motionSensor);
                        break;
                    case DOOR_LOCK:
                    // Both door-lock versions show the same name.
                    case DOOR_LOCK_V2:
                        deviceName = context.getString(R.string.text_slv_doorLock);
                        break;
                    case DOOR_SENSOR:
                        deviceName = context.getString(R.string.text_slv_doorSensor);
                        break;
                    case THI_SENSOR:
                        deviceName = context.getString(R.string.text_slv_thi);
                        break;
                    case IO_MODULAR:
                    case IO_MODULAR_NEUTRAL:
                        deviceName = context.getString(R.string.text_slv_iomodular);
                        break;
                    // The air-con panel uses text_air, a different resource from the text_air_con
                    // used for AC_MANAGE and the AIR_CON main type.
                    case AIR_CON_PANEL:
                        deviceName = context.getString(R.string.text_air);
                        break;
                    case DIMMER_SWITCH:
                        deviceName = context.getString(R.string.text_dimmer_switch);
                        break;
                    // All six FB1 constants, with and without NEUTRAL, share one name.
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                        deviceName = context.getString(R.string.text_feedback_swh);
                        break;
                    // Each scenario switch is paired with the FBE_LIVE constant of the same count,
                    // 1 with 1, 2 with 2 and 3 with 3, and each pair has its own resource id.
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FBE_LIVE_1:
                        deviceName = context.getString(2131757492);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FBE_LIVE_2:
                        deviceName = context.getString(2131757493);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FBE_LIVE_3:
                        deviceName = context.getString(2131757494);
                        break;
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        deviceName = context.getString(2131757495);
                        break;
                    case MANIPULATOR:
                        deviceName = context.getString(R.string.text_manipulator);
                        break;
                    default:
                        deviceName = context.getString(R.string.text_unknow);
                        break;
                }
                break;
            }
            case CUSTOM: {
                // Same clamp as the Sylarex branch: a type past CustomType's range is treated as
                // index 0.
                if (type >= CustomType.values().length) {
                    type = 0;
                }
                // The log runs after clamping, so an out-of-range subtype logs the name of the
                // first CustomType constant rather than the number received.
                Log.e("CustomType", "" + CustomType.values()[type].name());
                switch (CustomType.values()[type]) {
                    case RC_LIGHT:
                        deviceName = context.getString(R.string.text_custom_2_light);
                        break;
                    case STB:
                        deviceName = context.getString(R.string.text_custom_2_stb);
                        break;
                    case TV:
                        deviceName = context.getString(R.string.text_custom_2_tv);
                        break;
                    case FAN:
                        deviceName = context.getString(R.string.text_custom_2_fan);
                        break;
                    case AIR_PURIFIER:
                        deviceName = context.getString(R.string.text_custom_2_airpurifier);
                        break;
                    case IPTV:
                        deviceName = context.getString(R.string.text_custom_2_iptv);
                        break;
                    case SOUNDBOX:
                        deviceName = context.getString(R.string.text_custom_2_soundbox);
                        break;
                    case PROJECTOR:
                        deviceName = context.getString(R.string.text_custom_2_projector);
                        break;
                    case ONE_KEY:
                        deviceName = context.getString(R.string.text_custom_one_key);
                        break;
                    case CURTAIN:
                        deviceName = context.getString(2131756240);
                        break;
                    case AC_FAN:
                        deviceName = context.getString(R.string.text_ac_fan);
                        break;
                    // AC and CUSTOM both describe IR devices; the AC resource is also used by the
                    // DATABASE branch's AC case.
                    case AC:
                        deviceName = context.getString(R.string.text_custom_2_ir_ac);
                        break;
                    case CUSTOM:
                        deviceName = context.getString(R.string.text_custom_2_ir_custom);
                        break;
                    default:
                        deviceName = context.getString(R.string.text_unknow);
                        break;

                }
                break;
            }
            // Only four database subtypes have names here; every other constant, including the
            // clamped index 0 if it is none of these, gets the generic unknown text.
            case DATABASE: {
                if (type >= DatabaseType.values().length) {
                    type = 0;
                }
                switch (DatabaseType.values()[type]) {
                    case AC:
                        deviceName = context.getString(R.string.text_custom_2_ir_ac);
                        break;
                    case IPTV:
                        deviceName = context.getString(R.string.text_custom_2_iptv);
                        break;
                    case STB:
                        deviceName = context.getString(R.string.text_custom_2_stb);
                        break;
                    case TV:
                        deviceName = context.getString(R.string.text_custom_2_tv);
                        break;
                    default:
                        deviceName = context.getString(R.string.text_unknow);
                        break;
                }
                break;
            }
            case RF315M: {
                if (type >= RF315mType.values().length) {
                    type = 0;
                }
                // Unlike the other branches, unmatched RF315m subtypes fall back to a
                // 315M-specific unknown text.
                switch (RF315mType.values()[type]) {
                    case GAS:
                        deviceName = context.getString(R.string.text_315m_gas);
                        break;
                    case DOOR:
                        deviceName = context.getString(R.string.text_315m_door);
                        break;
                    case PIR:
                        deviceName = context.getString(R.string.text_315m_pir);
                        break;
                    case SHAKE:
                        deviceName = context.getString(R.string.text_315m_shake);
                        break;
                    case SMOKE:
                        deviceName = context.getString(R.string.text_315m_smoke);
                        break;
                    case SOS:
                        deviceName = context.getString(R.string.text_315m_sos);
                        break;
                    case WATER_LEAK:
                        deviceName = context.getString(R.string.text_315m_water_leak);
                        break;
                    default:
                        deviceName = context.getString(R.string.text_315m_unknown);
                        break;
                }
                break;
            }
            case DOORBELL: {
                // These main types carry no subtype, so type is ignored; getResources().getString
                // returns the same text context.getString would.
                deviceName = context.getResources().getString(R.string.text_doorbell);
                break;
            }
            case BGM: {
                deviceName = context.getResources().getString(R.string.text_bgm);
                break;
            }
            case CAMERA: {
                deviceName = context.getResources().getString(R.string.text_device_camera);
                break;
            }
            case AIR_CON: {
                deviceName = context.getResources().getString(R.string.text_air_con);
                break;
            }
            case MT: {
                deviceName = context.getResources().getString(R.string.text_control_host);
                break;
            }
            case GUOGEE: {
                deviceName = context.getResources().getString(R.string.text_guogee);
                break;
            }
            // UNKNOWN and any main type without its own case, including ones added to
            // DeviceMainType later, show the generic unknown name.
            case UNKNOWN:
            default: {
                deviceName = context.getResources().getString(R.string.text_unknow);
            }
        }
        return deviceName;
    }

}
