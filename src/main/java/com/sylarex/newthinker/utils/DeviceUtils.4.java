package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.UnknownDeviceDetailAty;
import com.sylarex.newthinker.bulb.ColorBulbDetailAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWiFiCurtainDetailAty;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.gogas.GasSensorActivity;
import com.sylarex.newthinker.gogas.GasSensorDetailAty;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.jdplay.JdPlayPropertyActivity;
import com.sylarex.newthinker.location.LocationBaseDevInfo;
import com.sylarex.newthinker.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchPropertyActivity;
import com.sylarex.newthinker.plugswitch.PlugSettingMainActivity;
import com.sylarex.newthinker.remotebtnkey.CurtainRemoteKey;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.RcLightRemoteKey;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLAutoCurtainDetail;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.slave.THISensorAty;
import com.sylarex.newthinker.socket.PlugCtrlMainActivity;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.newthinker.uv.UVDisinfectionActivity;
import com.sylarex.newthinker.uv.UVDisinfectionlampDetailActivity;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniPropertyActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;
import com.gl.CustomType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SylarexType;
import com.ixretro.play.DoorBellPropertyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the current device to its screen and answers lookups about devices in the current home.
 */
public class DeviceUtils {

    /**
     * 如果是红外设备，那么就跳到遥控器
     **/
    public static void openDeviceDetail(final Context context, final boolean isSetProperties) {
        // The device opened is always GlobalData.editHost, so it must be set before this call.
        // With isSetProperties true a settings screen opens; with false a control screen opens
        // where the type has one. Types that have only one screen ignore the flag.
        Intent intent = null;
        switch (GlobalData.editHost.mMainType) {
            case RF315M:
                intent = new Intent(context, GLSlaveDetail.class);
                break;
            case SLAVE: {
                // cases are slave type ordinals
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
                    case 25:
                    case 11:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;
                    case 28:
                        if (isSetProperties) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, TVAndSTBRemoteKey.class);
                        }
                        break;
                    case 26:
                        if (isSetProperties) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, DoorLockManagerAty.class);
                        }
                        break;
                    case 38:
                        intent = new Intent(context, SecurityRemoteAty.class);
                        break;
                    case 35:
                        if (isSetProperties) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, THISensorAty.class);
                        }
                        break;
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }

                break;
            }
            case SYLAREX:
                // Subtypes beyond the known SylarexType values never reach toSylarexType. For
                // example, with 40 enum values, a subtype of 40 or more opens
                // UnknownDeviceDetailAty instead of the GLSlaveDetail fallback below.
                if (GlobalData.editHost.mSubType >= SylarexType.values().length) {
                    intent = new Intent(context, UnknownDeviceDetailAty.class);
                    break;
                }
                switch (toSylarexType(GlobalData.editHost.mSubType)) {
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        if (isSetProperties) {
                            intent = new Intent(context, SocketItemAty.class);
                        } else {
                            // The offline check applies only when opening controls. An offline
                            // plug shows a toast and opens nothing, while its settings screen
                            // opens whatever the state.
                            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                                ToastUtils.show(context, R.string.text_off_line);
                                return;
                            }
                            intent = new Intent(context, PlugCtrlMainActivity.class);
                        }
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        if (isSetProperties) {
                            intent = new Intent(context, GLWifiFbSwitchDetail.class);
                        } else {
                            intent = new Intent(context, PlugSettingMainActivity.class);
                        }
                        break;
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        if (isSetProperties) {
                            intent = new Intent(context, ColorBulbDetailAty.class);
                        } else {
                            intent = new Intent(context, SmartBulbControlActivity.class);
                        }
                        break;
                    case THINKER:
                    case THINKER_PRO:
                    case THINKER_485:
                    case THINKER_MINI:
                    case THINKER_MINI_86:
                        intent = new Intent(context, HostDetialInfoAty.class);
                        break;
                    case WIFI_CURTAIN:
                        intent = new Intent(context, GLWiFiCurtainDetailAty.class);
                        break;
                    case LOCATION_HOST:
                        intent = new Intent(context, LocationBaseDevInfo.class);
                        break;
                    case AC_MANAGE:
                        if (isSetProperties) {
                            //进入到设置
                            intent = new Intent(context, HostDetialInfoAty.class);
                        } else {
                            // This cast requires the caller to pass an Activity context. The same
                            // holds for the SMART_PI dialog.
                            DialogUtils.showItemGridDialog((AppCompatActivity) context, GlobalData.editHost.mName, false, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int id) {
                                    Intent intent;
                                    if (id == 0) {
                                        intent = new Intent(context, HostDetialInfoAty.class);
                                    } else {
                                        intent = new Intent(context, CenterAirSlaveCtrAty.class);
                                        // Item 0 is the host detail, so the remaining items shift
                                        // down by one. For example, item 3 sends ctrType 2.
                                        intent.putExtra("ctrType", (byte) (id - 1));
                                    }
                                    context.startActivity(intent);
                                }
                            });
                            // The dialog's own click starts the activity, so nothing must be
                            // started below.
                            return;
                        }
                        break;
                    // In settings mode the intent falls through to the break after this block. In
                    // control mode a dialog starts the activity later, so the method returns here.
                    case SMART_PI: {
                        if (isSetProperties) {
                            intent = new Intent(context, YKBMiniPropertyActivity.class);
                        } else {
                            List<String> items = new ArrayList<>();
                            // This is read once when the dialog is built and reused in the click
                            // handler. The item list and the index mapping below therefore stay in
                            // step even if admin status changes while the dialog is open.
                            final boolean isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
                            if (isAdmin) {
                                items.add(context.getResources().getString(R.string.text_remote_control));
                            }
                            items.add(context.getResources().getString(R.string.text_timer));
                            items.add(context.getResources().getString(R.string.text_setup));
                            DialogUtils.showItemDialog((AppCompatActivity) context, items, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int id) {
                                    super.onItemClick(view, id);
                                    // The same index means a different entry for each role. An
                                    // admin sees remote, timer, setup at 0, 1, 2. Others see only
                                    // timer and setup at 0, 1, so each case branches on isAdmin to
                                    // map back.
                                    switch (id) {
                                        case 0:
                                            //如果是管理员，那么就到遥控器 ，否则到定时器
                                            if (isAdmin) {
                                                context.startActivity(new Intent(context, AddYKBControlDevActivity.class));
                                            } else {
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            }
                                            break;
                                        case 1:
                                            //如果是管理员，那么就到定时器，否则到属性
                                            if (isAdmin) {
                                                context.startActivity(new Intent(context, YKBMiniTimerListActivity.class));
                                            } else {
                                                context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            }

                                            break;
                                        // In practice only the admin's third item, setup, lands
                                        // here.
                                        default:
                                            context.startActivity(new Intent(context, YKBMiniPropertyActivity.class));
                                            break;
                                    }

                                }
                            });
                            return;
                        }
                    }
                    break;
                    // No screen is set, so tapping this type in either mode does nothing.
                    case PM25:
                        break;

                    case GAS_GUARD:
                        if (isSetProperties) {
                            intent = new Intent(context, GasSensorDetailAty.class);
                        } else {
                            intent = new Intent(context, GasSensorActivity.class);
                        }
                        break;
                    case UV_DISINFECTION:
                        if (isSetProperties) {
                            intent = new Intent(context, UVDisinfectionlampDetailActivity.class);
                        } else {
                            intent = new Intent(context, UVDisinfectionActivity.class);
                        }
                        break;
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;
            case AIR_CON:
                if (isSetProperties) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else {
                    intent = new Intent(context, TVAndSTBRemoteKey.class);
                }
                break;
            case MT:
                if (isSetProperties) {
                    intent = new Intent(context, MtAirSwitchPropertyActivity.class);
                } else {
                    intent = new Intent(context, MtAirSwitchMainActivity.class);
                }
                break;
            case BGM:
                intent = new Intent(context, JdPlayPropertyActivity.class);
                break;
            case CAMERA:
                intent = new Intent(context, CameraDetailActivity.class);
                break;
            case DATABASE:
            case CUSTOM:
                if (isSetProperties) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else {
                    // Both conditions test mMainType first, so a DATABASE device never indexes
                    // CustomType and always gets TVAndSTBRemoteKey.
                    if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM && CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CURTAIN) {
                        intent = new Intent(context, CurtainRemoteKey.class);
                    } else if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM && (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.RC_LIGHT || CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY)) {
                        intent = new Intent(context, RcLightRemoteKey.class);
                    } else {
                        intent = new Intent(context, TVAndSTBRemoteKey.class);
                    }
                }
                break;
            case DOORBELL:
                intent = new Intent(context, DoorBellPropertyActivity.class);
                break;
            case GUOGEE:
                intent = new Intent(context, HotelMusicPanelPropertyActivity.class);
                break;
            default:
                intent = new Intent(context, UnknownDeviceDetailAty.class);
                break;
        }

        // The intent is null here only for PM25, because every other path either sets it or
        // returns early.
        if (intent != null) {
            context.startActivity(intent);
        }

    }

    /* 判断对应的host 或者 slave 是否在线 */
    public static boolean isDeviceOnline(DeviceInfo deviceInfo) {
        boolean isOnline = false;
        if (deviceInfo != null) {
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
                isOnline = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mState != DevConnectState.OFFLINE;
            } else if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
                isOnline = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mOnline != DevConnectState.OFFLINE;
            }
        }

        return isOnline;
    }

    /**
     * This returns the first camera whose id matches, or null if none does. A null cameraId
     * matches nothing under the equals contract.
     */
    public static IotcCamera findCameraById(String cameraId) {
        for (IotcCamera t : GlobalData.cameras) {
            if (t.id.equals(cameraId)) {
                return t;
            }
        }
        return null;
    }

}
