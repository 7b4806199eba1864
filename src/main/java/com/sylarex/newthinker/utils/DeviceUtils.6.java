package com.sylarex.newthinker.utils;

import android.content.Context;
import android.util.Log;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AirConSubType;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.RF315mType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.judian.support.jdplay.api.JdDeviceManager;

/**
 * Static helpers for device display. Nothing is cached; every call queries the native state and
 * loads the drawables again.
 */
public class DeviceUtils {

    /*
     * 注释：用于返回设备类型图标及状态
     * p相关说明
     * p1：context上下文
     * p2:设备
     * */
    public static DevDrawableAndStateInfo getDevDrawable(Context context, DeviceInfo deviceInfo) {
        // Builds a new holder whose devIcon and state depend on four things: the main type, the
        // sub type, the connection state reported by the native handles, and whether OemUtils
        // reports the SYLAREX_STORE_VERSION company type. The result object is never null. Its
        // devIcon can stay unset, for example for DOORBELL sub types other than 0 and 1.
        DevDrawableAndStateInfo info = new DevDrawableAndStateInfo();
        // Every branch inside dereferences both deviceInfo and GlobalData.currentHome. Callers
        // must pass a non-null device while a current home is set. Failing that, the call throws
        // NullPointerException on the log line or the first state lookup.
        if (deviceInfo != null || GlobalData.currentHome != null) {
            // This logs at error level on every call, and it dereferences deviceInfo before the
            // switch.
            Log.e("mMainType", "getDevDrawable: deviceInfo.mMainTyp = " + deviceInfo.mMainType.name());
            // Each case fetches its own state from the handle matching its main type, so the state
            // source differs by case. Slave devices use slaveHandle, SYLAREX and GUOGEE use
            // deviceHandle, and RF315M, DATABASE, CUSTOM and AIR_CON use rcHandle.
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    //从设备(子设备)
                    SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    // The state is recorded before the icon is chosen, so the store-version
                    // branches still report the real connection state even though their icons
                    // ignore it.
                    info.state = slaveStateInfo.mOnline;
                    // getSlaveType maps the raw mSubType onto a slave-type constant. Any constant
                    // not listed below lands in the default case and shows the macro-key icons.
                    switch (GlobalData.slaveUtil.getSlaveType(deviceInfo.mSubType)) {
                        case DOOR_SENSOR:
                            // In the SYLAREX_STORE_VERSION build each slave type shows one fixed
                            // icon whatever its connection state. Every other build picks between
                            // a "down" icon and a live icon from mOnline. The same two-way split
                            // repeats for every case in this switch.
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_down_s_ecos);
                            } else {
                                // OFFLINE and NEED_BIND_AGAIN both count as unreachable and share
                                // the "down" icon. Every other connection state falls to the
                                // default and is drawn as reachable.
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_s_down);
                                        break;
                                    default:
                                        // Sensor state is read from a fresh getSlaveState call
                                        // rather than from slaveStateInfo. When mSensorState is
                                        // true the "up" icon is used; when false the icon matches
                                        // the store-version one.
                                        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_up_s);
                                        } else {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_down_s_ecos);
                                        }
                                        break;
                                }
                            }
                            break;
                        case SMOKE_SENSOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_smoke_s_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_smoke_s_down);
                                        break;
                                    default:
                                        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_smoke_up_s);
                                        } else {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_smoke_s_ecos);
                                        }
                                        break;
                                }
                            }
                            break;
                        case MOTION_SENSOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_motion_s_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_motion_s_down);
                                        break;
                                    default:
                                        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_motion_up_s);
                                        } else {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_motion_s_ecos);
                                        }
                                        break;
                                }

                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_leak_up_s_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_leak_s_down);
                                        break;
                                    default:
                                        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_leak_up_s);
                                        } else {
                                            // For the water leak sensor the false-state icon is
                                            // the same resource as the store-version icon, so only
                                            // a true sensor state changes what is drawn.
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_leak_up_s_ecos);
                                        }
                                        break;
                                }
                            }
                            break;
                        case SHAKE_SENSOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_vibrate_up_s_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_vibrate_s_down);
                                        break;
                                    default:
                                        // Unlike the door, smoke, motion and leak sensors, the
                                        // shake sensor does not read mSensorState. Any reachable
                                        // state shows the same icon.
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_vibrate_up_s_ecos);
                                        break;
                                }
                            }
                            break;
                        case DOOR_LOCK:
                        case DOOR_LOCK_V2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_lock_up_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_lock_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_lock_up_ecos);
                                        break;
                                }
                            }
                            break;
                        case SIREN:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_h_siren_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_h_siren_d);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_h_siren_ecos);
                                        break;
                                }
                            }
                            break;

                        case CARD_MODULE:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_card_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_card_on_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_card_on_ecos);
                                        break;
                                }
                            }
                            break;

                        case MANIPULATOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_hand_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_hand_on_s_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_hand_on_ecos);
                                        break;
                                }
                            }
                            break;
                        case AIR_CON_PANEL:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_ac_panle_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_ac_panle_s_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_ac_panle_on_ecos);
                                        break;
                                }
                            }
                            break;
                        case CURTAIN:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_curtain_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_h_curtain_s_down);
                                        break;
                                    default:
                                        // Reachable curtains get an icon from getCurtainIcon,
                                        // driven by the slave state. The WIFI_CURTAIN case further
                                        // down instead passes the whole deviceInfo to
                                        // curtainStateIcon.
                                        info.devIcon = context.getResources().getDrawable(getCurtainIcon(slaveStateInfo));
                                        break;
                                }
                            }
                            break;
                        case DIMMER_SWITCH:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_0_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_s_down);
                                        break;
                                    default:
                                        // mCurLight is bucketed into six icons by upper bounds
                                        // checked in order. For example, 0 gives the 0 icon, 15
                                        // the 20 icon, 35 the 40 icon, 80 the 80 icon and 81 or
                                        // more the full icon. A negative value passes the first
                                        // test it meets, "<= 20", and shows the 20 icon.
                                        if (slaveStateInfo.mCurLight == 0) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_0_on_ecos);
                                        } else if (slaveStateInfo.mCurLight <= 20) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_20_on_ecos);
                                        } else if (slaveStateInfo.mCurLight <= 40) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_40_on_ecos);
                                        } else if (slaveStateInfo.mCurLight <= 60) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_60_on_ecos);
                                        } else if (slaveStateInfo.mCurLight <= 80) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_80_on_ecos);
                                        } else {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_dimmer_on_ecos);
                                        }
                                        break;
                                }
                            }
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FBE_LIVE_1:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_1_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_1_down);
                                        break;
                                    default:
                                        // The second argument is the gang count, 1, 2 or 3,
                                        // matching the case label. The two cases in each pair
                                        // share the same icons.
                                        info.devIcon = context.getResources().getDrawable(getSwitchIcon(slaveStateInfo, 1));
                                        break;
                                }
                            }
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FBE_LIVE_2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_2_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_2_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(getSwitchIcon(slaveStateInfo, 2));
                                        break;
                                }
                            }
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FBE_LIVE_3:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_3_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_3_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(getSwitchIcon(slaveStateInfo, 3));
                                        break;
                                }
                            }
                            break;
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                // The store version reuses the three-way switch icon for this
                                // four-key type. The non-store build has its own offline icon and
                                // uses getFourSwitchIcon when reachable.
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_3_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_io_down);
                                        break;
                                    default:
                                        // This is the only slave type that goes through
                                        // getFourSwitchIcon. The numbered switch and outlet cases
                                        // use getSwitchIcon or getSlaveSwitchIcon with an explicit
                                        // count.
                                        info.devIcon = context.getResources().getDrawable(getFourSwitchIcon(slaveStateInfo));
                                        break;
                                }
                            }
                            break;
                        case FB1_1:
                        case FEEDBACK_OUTLET:
                        case FB1_NEUTRAL_1:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_plug_1_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_outlet_1_s_down);
                                        break;
                                    default:
                                        // The count passed to getSlaveSwitchIcon follows the
                                        // label: 1 here, 2 and 3 in the next two cases, and 4 for
                                        // the IO modules.
                                        info.devIcon = context.getResources().getDrawable(getSlaveSwitchIcon(slaveStateInfo, 1));
                                        break;
                                }
                            }
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_plug_2_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_outlet_2_s_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(getSlaveSwitchIcon(slaveStateInfo, 2));
                                        break;
                                }
                            }
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_plug_3_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_outlet_3_s_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(getSlaveSwitchIcon(slaveStateInfo, 3));
                                        break;
                                }
                            }
                            break;
                        case MACRO_KEY_4:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_4_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_ecos);
                                        break;
                                }
                            }
                            break;
                        case MACRO_KEY_1:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_4_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_1_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_4_on_ecos);
                                        break;
                                }
                            }
                            break;
                        case CONNECT_MODULE:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_conn_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_conn_on_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_conn_on_ecos);
                                        break;
                                }
                            }
                            break;
                        case RELAY:
                        case RELAY_BETTER:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_relay_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_relay_on_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_relay_on_ecos);
                                        break;
                                }

                            }
                            break;
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                // IO modules share the two-way switch icon in the store version
                                // and the io "down" icon offline. When reachable they go through
                                // getSlaveSwitchIcon with a count of 4.
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_2_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_io_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(getSlaveSwitchIcon(slaveStateInfo, 4));
                                        break;
                                }
                            }
                            break;

                        case SECURITY_RC:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_sp_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_sp_on_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_sp_on_ecos);
                                        break;
                                }
                            }
                            break;

                        case THI_SENSOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_th_sensor_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_th_sensor_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_th_sensor_ecos);
                                        break;
                                }
                            }
                            break;

                        // Any slave type without its own case, including types added later to the
                        // mapping, is drawn with the macro-key icons.
                        default:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_key_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_key_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_macro_key_ecos);
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                case SYLAREX:
                    // SYLAREX and GUOGEE devices read their connection state from deviceHandle,
                    // not from slaveHandle or rcHandle. That state becomes info.state before the
                    // icon is chosen.
                    GlDevStateInfo glDeviceStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    info.state = glDeviceStateInfo.mState;
                    // Only the upper bound is checked. Sub types at or past the number of
                    // SylarexType constants get icon_others before toSylarexType is called. A
                    // negative mSubType is not caught here.
                    if (deviceInfo.mSubType >= SylarexType.values().length) {
                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_others);
                    } else {
                        // The sub type was bounds-checked above, so toSylarexType only receives
                        // values below the number of SylarexType constants.
                        switch (toSylarexType(deviceInfo.mSubType)) {
                            case PLUG:
                            case PLUG_POWER:
                            case PLUG_FOUR:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_socket_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_socket_on_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_socket_on_ecos);
                                            break;
                                    }
                                }
                                break;
                            case RGBW_BULB:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_lamp_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_lamp_on_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_lamp_on_ecos);
                                            break;
                                    }
                                }
                                break;
                            case WIFI_CURTAIN:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_curtain_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_h_curtain_s_down);
                                            break;
                                        default:
                                            // WIFI_CURTAIN draws its reachable icon from
                                            // curtainStateIcon(deviceInfo), unlike the slave
                                            // CURTAIN, which passes the slave state.
                                            info.devIcon = context.getResources().getDrawable(curtainStateIcon(deviceInfo));
                                            break;
                                    }
                                }
                                break;
                            case AC_MANAGE:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_ir_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_ir_on_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_ir_on_ecos);
                                            break;
                                    }
                                }
                                break;
                            case THINKER_MINI:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    // The hub variants are picked when the device's mMd5 equals
                                    // the home's mCtrlCenter, ignoring case. mMd5 must be non-null
                                    // for this call. A null mCtrlCenter just makes the comparison
                                    // false.
                                    if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_remote_center_ecos);
                                    } else {
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_ecos);
                                    }
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_hub_down);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_down);
                                            }
                                            break;
                                        default:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_hub_on_ecos);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_ecos);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case THINKER:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        // In the THINKER and THINKER_PRO cases the icons are given
                                        // as raw resource ids instead of R.drawable names. Each
                                        // one must exist in the app's resources, or getDrawable
                                        // throws Resources.NotFoundException.
                                        info.devIcon = context.getResources().getDrawable(2131233672);
                                    } else {
                                        info.devIcon = context.getResources().getDrawable(2131231971);
                                    }
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(2131233191);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(2131231972);
                                            }
                                            break;
                                        default:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(2131233190);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(2131231971);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case THINKER_PRO:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        info.devIcon = context.getResources().getDrawable(2131233684);
                                    } else {
                                        info.devIcon = context.getResources().getDrawable(2131233686);
                                    }
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(2131233683);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(2131233685);
                                            }
                                            break;
                                        default:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(2131233684);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(2131233686);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case THINKER_MINI_86:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_86_remote_center_ecos);
                                    } else {
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_86_ecos);
                                    }
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_86_remote_center_down);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_86_down);
                                            }
                                            break;
                                        default:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_86_remote_center_ecos);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_mini_86_ecos);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case THINKER_485:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_485_remote_center_ecos);
                                    } else {
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_485_ecos);
                                    }
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_485_remote_center_down);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_485_down);
                                            }
                                            break;
                                        default:
                                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_485_remote_center_ecos);
                                            } else {
                                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_thinker_485_ecos);
                                            }
                                            break;
                                    }
                                }
                                break;
                            case RGBW_LIGHT_STRIP:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_ambient_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_ambient_on_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_ambient_on_ecos);
                                            break;
                                    }
                                }
                                break;
                            case FEEDBACK_SWITCH_1:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_plug_1_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_outlet_1_s_down);
                                            break;
                                        default:
                                            // The count passed to getSwitchStateIcon is the number
                                            // of gangs on the feedback switch: 1, 2 or 3 here and
                                            // in the next two cases, and 4 for FEEDBACK_SWITCH_4.
                                            info.devIcon = context.getResources().getDrawable(getSwitchStateIcon(deviceInfo, 1));
                                            break;
                                    }
                                }
                                break;
                            case FEEDBACK_SWITCH_2:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_plug_2_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_outlet_2_s_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(getSwitchStateIcon(deviceInfo, 2));
                                            break;
                                    }
                                }
                                break;
                            case FEEDBACK_SWITCH_3:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_plug_3_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_outlet_3_s_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(getSwitchStateIcon(deviceInfo, 3));
                                            break;
                                    }
                                }
                                break;
                            case LOCATION_HOST:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.ic_location_host);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_location_host_offline);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_location_host);
                                            break;
                                    }
                                }
                                break;
                            case FEEDBACK_SWITCH_4:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_wall_plate_4_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_wall_plate_4_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(getSwitchStateIcon(deviceInfo, 4));
                                            break;
                                    }
                                }
                                break;
                            case SMART_PI:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_raspberry_pi_on_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_raspberry_pi_on_doen);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_raspberry_pi_on_ecos);
                                            break;
                                    }
                                }
                                break;
                            case PM25:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_pm25_star_ecos);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_pm25_star_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_pm25_star_ecos);
                                            break;
                                    }
                                }
                                break;
                            case UV_DISINFECTION:
                                // UV_DISINFECTION has no store-version test. Its icon follows the
                                // connection state in every build.
                                switch (glDeviceStateInfo.mState) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_uv_disin_on_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_uv_disin_on_ecos);
                                        break;
                                }
                                break;
                            case GAS_GUARD:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_gas_guard_on);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            // GAS_GUARD's offline icon is the generic offline
                                            // icon, not a gas-specific "down" variant.
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_off_line);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_gas_guard_on);
                                            break;
                                    }
                                }
                                break;
                            // This covers in-range SylarexType values without their own case.
                            // Out-of-range sub types never reach here; they were given icon_others
                            // above.
                            default:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_on);
                                } else {
                                    switch (glDeviceStateInfo.mState) {
                                        case OFFLINE:
                                        case NEED_BIND_AGAIN:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_down);
                                            break;
                                        default:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_on);
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                    break;
                case RF315M:
                    // RF315M reads state from rcHandle, as do DATABASE, CUSTOM and AIR_CON, keyed
                    // by the same home id and device id.
                    RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                        // On the RF315M path, info.state is copied from rcStateInfo only in this
                        // store-version branch. The non-store branch below sets only devIcon and
                        // leaves state at whatever DevDrawableAndStateInfo starts with.
                        info.state = rcStateInfo.mOnline;
                        // This icon is a starting value that the lookup below replaces for every
                        // listed RF315mType. It survives only when the sub type maps to a constant
                        // not named in the switch.
                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_raspberry_pi_on_ecos);
                        // Sub types beyond the RF315mType constants get the generic "others" icon
                        // instead of indexing past the end of values(). Only the upper bound is
                        // checked, so a negative value still throws.
                        if (deviceInfo.mSubType >= RF315mType.values().length) {
                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_ecos);
                        } else {
                            switch (RF315mType.values()[deviceInfo.mSubType]) {
                                case SOS:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_sos_ecos);
                                    break;
                                case DOOR:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_door_sensor_ecos);
                                    break;
                                case PIR:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_smart_infraed_ecos);
                                    break;
                                case SMOKE:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_smoke_sensor_ecos);
                                    break;
                                case WATER_LEAK:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_leak_sensor_ecos);
                                    break;
                                case GAS:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_gas_sensor_ecos);
                                    break;
                                case SHAKE:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_vibrate_sensor_ecos);
                                    break;
                                case OTHERS:
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_ecos);
                                    break;
                            }
                        }
                    } else {
                        // For RF315M devices only LOCAL and REMOTE count as online. Every other
                        // state, NEED_BIND_AGAIN included, selects the "down" variant of the same
                        // sensor icon.
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                if (deviceInfo.mSubType >= RF315mType.values().length) {
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_ecos);
                                } else {
                                    switch (RF315mType.values()[deviceInfo.mSubType]) {
                                        case SOS:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_sos_ecos);
                                            break;
                                        case DOOR:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_door_sensor_ecos);
                                            break;
                                        case PIR:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_smart_infraed_ecos);
                                            break;
                                        case SMOKE:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_smoke_sensor_ecos);
                                            break;
                                        case WATER_LEAK:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_leak_sensor_ecos);
                                            break;
                                        case GAS:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_gas_sensor_ecos);
                                            break;
                                        case SHAKE:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_vibrate_sensor_ecos);
                                            break;
                                        case OTHERS:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_others_ecos);
                                            break;
                                    }
                                }
                                break;
                            // The offline icons mirror the online switch above one for one. A new
                            // RF315mType constant has to be added to both switches, and to the
                            // store-version switch, or it keeps a stale or missing icon.
                            default:
                                if (deviceInfo.mSubType >= RF315mType.values().length) {
                                    // The out-of-range offline case and the OTHERS offline case
                                    // share this same numeric resource id. Resources.getDrawable
                                    // throws NotFoundException if an id like this is not in the
                                    // app's resources.
                                    info.devIcon = context.getResources().getDrawable(2131233147);
                                } else {
                                    switch (RF315mType.values()[deviceInfo.mSubType]) {
                                        case SOS:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_sos_down);
                                            break;
                                        case DOOR:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_door_sensor_down);
                                            break;
                                        case PIR:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_smart_infraed_down);
                                            break;
                                        case SMOKE:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_smoke_sensor_down);
                                            break;
                                        case WATER_LEAK:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_leak_sensor_down);
                                            break;
                                        case GAS:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_gas_sensor_down);
                                            break;
                                        case SHAKE:
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_vibrate_sensor_down);
                                            break;
                                        case OTHERS:
                                            info.devIcon = context.getResources().getDrawable(2131233147);
                                            break;
                                    }
                                }
                                break;

                        }
                    }

                    break;
                case CAMERA:
                    // The store version treats every camera as LOCAL with the online icon, without
                    // asking for its state.
                    if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                        info.state = DevConnectState.LOCAL;
                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                    } else {
                        // Only sub type 1 is checked for reachability. Sub type 0 and every other
                        // value are reported as LOCAL with the online icon.
                        switch (deviceInfo.mSubType) {
                            case 1:
                                // A return of 0 from getEzDeviceOnlineState is treated as offline.
                                // Any other value is treated as reachable and reported as LOCAL.
                                if (getEzDeviceOnlineState(deviceInfo) == 0) {
                                    info.state = DevConnectState.OFFLINE;
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_m_camera_down);
                                } else {
                                    info.state = DevConnectState.LOCAL;
                                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                                }
                                break;
                            case 0:
                                info.state = DevConnectState.LOCAL;
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                                break;
                            default:
                                info.state = DevConnectState.LOCAL;
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                                break;
                        }
                    }
                    break;
                case DATABASE:
                    // The rcStateInfo variable declared in the RF315M case is reused here. Its
                    // mOnline is copied to info.state before the sub type is looked up, so state
                    // is set even when the lookup throws later.
                    rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    info.state = rcStateInfo.mOnline;
                    // The sub type indexes DatabaseType.values() directly, with no range check
                    // like the ones on the SYLAREX and RF315M paths. A negative or too-large
                    // mSubType throws ArrayIndexOutOfBoundsException here.
                    switch (DatabaseType.values()[deviceInfo.mSubType]) {
                        case TV:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_tv_ecos);
                            } else {
                                // For infrared-database devices only LOCAL and REMOTE show the
                                // online icon. Every other state, NEED_BIND_AGAIN included, uses
                                // the offline icon. This is the reverse of the slave and SYLAREX
                                // switches, which name the offline states.
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_tv_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_tv_offline);
                                        break;
                                }
                            }

                            break;
                        case IPTV:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_iptv_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_iptv_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_iptv_offine);
                                        break;
                                }
                            }
                            break;
                        case AC:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_offline);
                                        break;
                                }
                            }
                            break;
                        default:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_ir_boc_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ir_boc_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ir_boc_offline);
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                case CUSTOM:
                    rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    info.state = rcStateInfo.mOnline;
                    // CustomType.values() is indexed without a range check. An mSubType outside
                    // the enum throws ArrayIndexOutOfBoundsException, so no icon or state is
                    // returned for that device.
                    switch (CustomType.values()[deviceInfo.mSubType]) {
                        case TV:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_tv_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_tv_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_tv_offline);
                                        break;
                                }
                            }

                            break;

                        case STB:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_ir_boc_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ir_boc_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ir_boc_offline);
                                        break;
                                }
                            }
                            break;
                        case AC:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_offline);
                                        break;
                                }
                            }
                            break;
                        case FAN:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_air_boc_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_air_boc_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_air_boc_offline);
                                        break;
                                }
                            }

                            break;

                        case RC_LIGHT:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_light_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_light_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_light_offline);
                                        break;
                                }
                            }

                            break;

                        case CURTAIN:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                // The CUSTOM curtain uses raw resource ids for its online and
                                // offline icons. The online id is shared by the store version and
                                // the reachable states.
                                info.devIcon = context.getResources().getDrawable(2131233091);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(2131233091);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(2131233092);
                                        break;
                                }
                            }

                            break;


                        case IPTV:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_iptv_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_iptv_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_iptv_offine);
                                        break;
                                }
                            }

                            break;

                        case SOUNDBOX:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_sound_boc_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_sound_boc_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_sound_boc_offline);
                                        break;
                                }
                            }
                            break;

                        case AC_FAN:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_fan_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_fan_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_fan_offline);
                                        break;
                                }
                            }

                            break;

                        case PROJECTOR:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_proj_on_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_proj_on_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_proj_off_ecos);
                                        break;
                                }
                            }

                            break;


                        case AIR_PURIFIER:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_air_purifier);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_air_purifier);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_air_purifier_off);
                                        break;
                                }
                            }

                            break;

                        case ONE_KEY:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_key_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_key_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_key_offline);
                                        break;
                                }
                            }

                            break;

                        default:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_others);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_others);
                                        break;
                                    default:
                                        // The offline icon for unlisted custom types is a raw
                                        // resource id. The online and store-version icons use
                                        // icon_others.
                                        info.devIcon = context.getResources().getDrawable(2131233220);
                                        break;
                                }
                            }

                            break;
                    }
                    break;
                case DOORBELL:
                    // Only sub types 0 and 1 are handled. Any other value leaves devIcon unset and
                    // state at its initial value, and the method still returns normally.
                    switch (deviceInfo.mSubType) {
                        case 0:
                            info.state = DevConnectState.LOCAL;
                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_doorbell);
                            break;
                        case 1:
                            info.state = DevConnectState.LOCAL;
                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_cat_eye_ecos);
                            break;
                    }
                    break;
                case BGM:
                    // The BGM state comes from the JdDeviceManager instance for the application
                    // context. A device whose mCamUID is not found counts as OFFLINE; a found one
                    // counts as LOCAL.
                    if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                        Log.e("DeviceUtils", "刷新背景音乐xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                        // The application context is passed so the manager instance is not tied to
                        // the caller's context. Only a null result from queryDeviceByUuid marks
                        // the device offline.
                        if (JdDeviceManager.getInstance(context.getApplicationContext()).queryDeviceByUuid(deviceInfo.mCamUID) == null) {
                            info.state = DevConnectState.OFFLINE;
                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_bgm_off);
                        } else {
                            info.state = DevConnectState.LOCAL;
                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_bgm_on);
                        }
                    } else {
                        // The store version always shows the "on" icon but still queries the
                        // device, so info.state stays meaningful.
                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_bgm_on);
                        if (JdDeviceManager.getInstance(context.getApplicationContext()).queryDeviceByUuid(deviceInfo.mCamUID) == null) {
                            info.state = DevConnectState.OFFLINE;
                        } else {
                            info.state = DevConnectState.LOCAL;
                        }
                    }

                    break;
                case GUOGEE:
                    // glDeviceStateInfo from the SYLAREX case is reused. The raw state set on the
                    // next line stands only in the store version; the non-store switch below
                    // overwrites info.state in every branch.
                    glDeviceStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    info.state = glDeviceStateInfo.mState;
                    if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_guogee_ecos);
                    } else {
                        // LOCAL and REMOTE get the online icon. Any other state is forced to
                        // OFFLINE with the offline icon.
                        switch (glDeviceStateInfo.mState) {
                            case LOCAL:
                                info.state = DevConnectState.REMOTE;
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_guogee_ecos);
                                break;
                            case REMOTE:
                                info.state = DevConnectState.LOCAL;
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_guogee_ecos);
                                break;
                            default:
                                info.state = DevConnectState.OFFLINE;
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_guogee_offline);
                                break;
                        }
                    }
                    break;
                case MT:
                    // MT devices are always reported as LOCAL; no state is queried for them.
                    info.state = DevConnectState.LOCAL;
                    if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_mt_ecos);
                    } else {
                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_mt);
                    }
                    break;
                case AIR_CON:
                    rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    info.state = rcStateInfo.mOnline;
                    // AirConSubType.values() is indexed without a range check. A sub type beyond
                    // the enum throws ArrayIndexOutOfBoundsException, while any in-range type
                    // other than AC and UNDERFLOOR_HEATING falls to the boiler icons below.
                    switch (AirConSubType.values()[deviceInfo.mSubType]) {
                        case AC:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_ecos);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_ecos);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_ac_offline);
                                        break;
                                }
                            }
                            break;
                        case UNDERFLOOR_HEATING:
                            //地暖
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_home_on);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_home_on);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_home_off);
                                        break;
                                }
                            }
                            break;
                        default:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_boiler_on);
                            } else {
                                switch (rcStateInfo.mOnline) {
                                    case LOCAL:
                                    case REMOTE:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_boiler_on);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.ic_boiler_off);
                                        break;
                                }
                            }
                            break;
                    }
                    break;
                // Main types without a case are reported as LOCAL with the camera icon. No state
                // is fetched for them.
                default:
                    info.state = DevConnectState.LOCAL;
                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                    break;
            }
        } else {
            // no device and no current home: generic icon only
            info.devIcon = context.getResources().getDrawable(2131230839);
        }
        // The holder is returned even when no case set devIcon, so callers must accept a null
        // icon.
        return info;
    }
}
