package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AirConSubType;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.RF315mType;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;

public class DeviceUtils {

    /**
     * Returns null rather than a fallback icon in several cases, so callers must handle null.
     * These cases are a DATABASE sub type with no case, an RF315M device that is not LOCAL or
     * REMOTE or has no matching sub type, a DOORBELL sub type other than 0 or 1, THINKER_PRO
     * outside the store company type, and any main type with no case. A null info gets the warning
     * icon instead.
     */
    public static Drawable getDeviceDrawable(Context context, DeviceInfo info) {
        Drawable drawable = null;
        // Only info itself is null-checked; GlobalData.currentHome and info.mMd5 are dereferenced
        // below without checks for several sub types.
        if (info == null) {
            drawable = context.getResources().getDrawable(R.mipmap.img_device_warnning);
        } else {
            switch (info.mMainType) {
                case CAMERA:
                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_camera);
                    break;
                case AIR_CON:
                    // mSubType is used as an ordinal index, so a value outside the enum's range
                    // throws ArrayIndexOutOfBoundsException. The CUSTOM, DATABASE and RF315M
                    // branches below index the same way.
                    AirConSubType airConSubType = AirConSubType.values()[info.mSubType];
                    switch (airConSubType) {
                        case AC:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_ac_database);
                            break;
                        case UNDERFLOOR_HEATING:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_underfloor_heating);
                            break;
                        default:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_fenghuanji);
                            break;
                    }
                    break;
                case SYLAREX:
                    // toSylarexType is called again for the switch below, so this line adds one
                    // extra conversion and a log entry on every icon lookup.
                    Log.e("gas", "getDevDrawableWithoutState: " + toSylarexType(info.mSubType).name());
                    switch (toSylarexType(info.mSubType)) {
                        case THINKER:
                            // The device whose md5 matches the home's control center, ignoring
                            // case, gets the control icon. Every other THINKER gets the ordinary
                            // one.
                            if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                drawable = context.getResources().getDrawable(R.mipmap.device_main_control);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_kongzhi);
                            }
                            break;
                        case THINKER_PRO:
                            // Only the store company type assigns an icon here. Under any other
                            // company type THINKER_PRO falls through with drawable still null.
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_curtain_control_cof_1);
                                } else {
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_curtain_control_cof_2);
                                }
                            }
                            break;
                        case THINKER_485:
                            // Same control-center test as THINKER, with 485-specific icons.
                            if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_485_ctr);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_485_random);
                            }
                            break;
                        case THINKER_MINI:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_mini_thinker);
                            break;
                        case THINKER_MINI_86:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_mini_86);
                            break;
                        case WIFI_CURTAIN:
                            // The icon depends on the device's current state, so the result can
                            // change between calls for the same device.
                            drawable = context.getResources().getDrawable(curtainStateIcon(info));
                            break;
                        case RGBW_BULB:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_dev_dimbulb_on);
                            break;
                        case FEEDBACK_SWITCH_1:
                            // The second argument is the gang count, 1 to 4, matching
                            // FEEDBACK_SWITCH_1 to FEEDBACK_SWITCH_4.
                            drawable = context.getResources().getDrawable(getSwitchStateIcon(info,1));
                            break;
                        case FEEDBACK_SWITCH_2:
                            drawable = context.getResources().getDrawable(getSwitchStateIcon(info,2));
                            break;
                        case FEEDBACK_SWITCH_3:
                            drawable = context.getResources().getDrawable(getSwitchStateIcon(info,3));
                            break;
                        case FEEDBACK_SWITCH_4:
                            drawable = context.getResources().getDrawable(getSwitchStateIcon(info,4));
                            break;
                        case AC_MANAGE:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_ac_manage);
                            break;
                        // All three plug variants share one outlet icon.
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_feedback_outlet);
                            break;
                        case LOCATION_HOST:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_main_device_location);
                            break;
                        case SMART_PI:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_smart_hub);
                            break;
                        case GAS_GUARD:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_gas_guard);
                            break;
                        case PM25:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_pm);
                            break;
                        default:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_unknow);
                            break;
                    }
                    break;
                case CUSTOM:
                    // An unlisted custom sub type gets the generic icon from the default case, not
                    // null.
                    CustomType customType = CustomType.values()[info.mSubType];
                    switch (customType) {
                        case TV:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_tv);
                            break;
                        case IPTV:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_iptv);
                            break;
                        case STB:
                            drawable = context.getResources().getDrawable(R.mipmap.device_main_stb);
                            break;
                        case AC:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_ac_database);
                            break;
                        case FAN:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_fan);
                            break;
                        case RC_LIGHT:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_pad_light);
                            break;
                        case CURTAIN:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_curtain);
                            break;
                        case SOUNDBOX:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_sound_box);
                            break;
                        case AC_FAN:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_fan_area);
                            break;
                        case PROJECTOR:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_projector_area);
                            break;
                        case AIR_PURIFIER:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_air_purifier_area);
                            break;
                        case ONE_KEY:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_one_key_on);
                            break;
                        default:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_xuanji_color);
                            break;
                    }
                    break;
                case DATABASE:
                    DatabaseType databaseType = DatabaseType.values()[info.mSubType];
                    // There is no default case, so any other database sub type returns null.
                    switch (databaseType) {
                        case AC:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_ac_database);
                            break;
                        case IPTV:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_iptv);
                            break;
                        case TV:
                            drawable = context.getResources().getDrawable(R.mipmap.dev_tv);
                            break;
                        case STB:
                            drawable = context.getResources().getDrawable(R.mipmap.device_main_stb);
                            break;
                    }
                    break;
                case RF315M:
                    // The online state is read from the native handle on every call. The icon is
                    // chosen only for LOCAL or REMOTE; any other state leaves drawable null. The
                    // ordinal lookup of mSubType happens only when the device is online, so an
                    // out-of-range sub type throws only in that case.
                    RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, info.mDeviceId);
                    // A null result from getRcState would throw here; the code does not check it.
                    switch (rcStateInfo.mOnline) {
                        case LOCAL:
                        case REMOTE:
                            RF315mType rf315mType = RF315mType.values()[info.mSubType];
                            switch (rf315mType) {
                                case SMOKE:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_smoke_anim);
                                    break;

                                case SHAKE:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_shake_anim);
                                    break;

                                case SOS:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_bj_anim);
                                    break;

                                case WATER_LEAK:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_water_anim);
                                    break;

                                case GAS:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_gas_anim);
                                    break;

                                case PIR:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_rango_anim);
                                    break;

                                case DOOR:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_door_anim);
                                    break;

                                case OTHERS:
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_456_anim);
                                    break;
                                // An unlisted RF315M sub type leaves drawable null.
                                default:
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case MT:
                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_mt);
                    break;
                case BGM:
                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_music);
                    break;
                case GUOGEE:
                    drawable=context.getResources().getDrawable(R.mipmap.ic_guogee);
                    break;
                case SLAVE:
                    // An unrecognised slave type gets the warning icon from the default case, not
                    // null.
                    switch (GlobalData.slaveUtil.getSlaveType(info.mSubType)) {

                        case SMOKE_SENSOR:
                            // mSensorState true selects the warning variant. The state is fetched
                            // on every call, so the icon tracks the latest sensor reading.
                            if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId).mSensorState) {
                                drawable = context.getResources().getDrawable(R.mipmap.smoke_sensor_bpwarn);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.smoke_sensor);
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            // Same state test as the smoke sensor, choosing between the water
                            // warning icon and the normal one.
                            if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId).mSensorState) {
                                drawable = context.getResources().getDrawable(R.mipmap.ic_water_warning);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.ic_device_water_sensor);
                            }
                            break;
                        case THI_SENSOR:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_temp_humi);
                            break;
                        case DOOR_SENSOR:
                            // Same state test as the smoke sensor, choosing between the door
                            // warning icon and the normal one.
                            if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId).mSensorState) {
                                drawable = context.getResources().getDrawable(R.mipmap.door_sensor_bpwarn);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.door_sensor);
                            }
                            break;
                        case MOTION_SENSOR:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_slave_motion_sensor);
                            break;
                        case SHAKE_SENSOR:
                            drawable = context.getResources().getDrawable(R.mipmap.shake_sensor);
                            break;
                        case SIREN:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_slave_siren);
                            break;

                        case DIMMER_SWITCH:
                            drawable = context.getResources().getDrawable(R.mipmap.dimmer_sw);
                            break;

                        // Both door lock versions share one icon.
                        case DOOR_LOCK:
                        case DOOR_LOCK_V2:
                            drawable = context.getResources().getDrawable(R.mipmap.door_lock_sw);
                            break;
                        case CURTAIN:
                            drawable = context.getResources().getDrawable(R.mipmap.curtain_sw);
                            break;
                        case AIR_CON_PANEL:
                            drawable = context.getResources().getDrawable(R.mipmap.air_panel);
                            break;
                        case FEEDBACK_OUTLET:
                        // Single-gang feedback, with or without neutral, shares the plain outlet
                        // icon. The two- and three-gang groups below follow the same pattern.
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            drawable = context.getResources().getDrawable(R.mipmap.srf_outlet);
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            drawable = context.getResources().getDrawable(R.mipmap.srf_outlet_two);
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            drawable = context.getResources().getDrawable(R.mipmap.srf_outlet_three);
                            break;

                        case MACRO_KEY_1:
                            drawable = context.getResources().getDrawable(R.mipmap.cfp_macro_1);
                            break;
                        case MACRO_KEY_4:
                            drawable = context.getResources().getDrawable(R.mipmap.cfp_macro_4);
                            break;

                        case RELAY_BETTER:
                            drawable = context.getResources().getDrawable(R.mipmap.relay);
                            break;
                        case CARD_MODULE:
                            drawable = context.getResources().getDrawable(R.mipmap.card_moudle);
                            break;
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_io_modular_normal);
                            break;
                        case SECURITY_RC:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_anticheck_normal);
                            break;
                        case MANIPULATOR:
                            drawable = context.getResources().getDrawable(R.mipmap.manipulator);
                            break;
                        // Live-wire and scenario variants with the same gang count share one icon.
                        case FBE_LIVE_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                            drawable = context.getResources().getDrawable(R.mipmap.srf_light_power_1);
                            break;
                        case FBE_LIVE_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                            drawable = context.getResources().getDrawable(R.mipmap.srf_light_power_2);
                            break;
                        case FBE_LIVE_3:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                            drawable = context.getResources().getDrawable(R.mipmap.srf_light_power_3);
                            break;
                        default:
                            drawable = context.getResources().getDrawable(R.mipmap.img_device_warnning);
                            break;
                    }
                    break;
                case DOORBELL:
                    // Doorbell sub types: 0 and 1 have icons, others have none
                    switch (info.mSubType) {
                        case 0:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_bj_cat);
                            break;
                        case 1:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_dev_door_lock);
                            break;
                    }
                    break;
                // Main types without a case return null.
                default:
            }
        }
        return drawable;
    }

    /**
     * Finds the room in hostId's room list whose id equals GlobalData.editHost.mRoomId. If several
     * match, the first one wins. GlobalData.editHost must be set before this is called. The
     * context is used only for the fallback label.
     */
    public static RoomInfo getEditHostRoom(Context context, String hostId) {
        for (RoomInfo host : GlobalData.soLib.roomHandle.getRoomList(hostId)) {
            if (host.mRoomId == GlobalData.editHost.mRoomId) {
                return host;
            }
        }
        // When no room matches, a new placeholder is built on every call with the "room not
        // selected" hint as its name. It is not added to the room list, so changes to it do not
        // reach the stored rooms.
        return new RoomInfo(0, context.getResources().getString(R.string.hint_not_select_room), 0, "", 0);
    }

}
