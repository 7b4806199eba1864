/*
 * Drives and describes the devices of the current home through static helpers, most of them aimed
 * at GlobalData.editHost. They send key presses and switch toggles, fill quick-button slots and
 * quick-key lists, choose icons and status text, and open the matching detail or control screen.
 * Helpers that need device state ask the native GlobalData.soLib handles each time they run
 * instead of caching it, so GlobalData.currentHome must be set before they are called. A device is
 * split first by DeviceMainType, then by an integer subtype turned into SylarexType, SlaveType,
 * DatabaseType, CustomType, RF315mType or AirConSubType, often by raw array index or ordinal.
 * buildControlBtnList, findControlCenter and loadCameras rewrite shared GlobalData lists and
 * GlobalData.controlCenter from one device list.
 */
package com.sylarex.newthinker.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.remotebtnkey.keyhelper.KeyStudyController;
import com.gl.AcPanelStateInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.OrderInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.gl.AirConSubType;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.CompanyType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.GlDevStateInfo;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;
import com.gl.RF315mType;
import com.gl.TempAndHumInfo;
import com.ixretro.play.DoorBellPropertyActivity;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.sylarex.newthinker.activity.UnknownDeviceDetailAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.bulb.ColorBulbDetailAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.devinfo.GLWiFiCurtainDetailAty;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.enumdata.BulbModeType;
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
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniPropertyActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. Every method is static and the single field is a request code that
 * nothing in the class reassigns, so the class works as a set of functions over GlobalData and the
 * soLib handles.
 */
public class DeviceUtils {
    /**
     * Request code 1101, passed to startActivityForResult when the camera menu opens
     * AdvancedSettingActivity. The activity given to showCameraMenu receives this same number in
     * onActivityResult for results from that screen.
     */
    private static int advancedSettingRequestCode = 1101;

    // Picks the curtain icon for the current open percentage, rounded to steps of ten
    private static int curtainStateIcon(DeviceInfo deviceInfo) {
        int returnIcon;
        // The percentage is read from singleHandle for the current home on every call, so the icon
        // follows whatever the native layer holds for this curtain right now. It is stored as a
        // float so the division below keeps the fraction before rounding.
        float percent = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
        // Math.round on the float quotient rounds halves up. 34 gives 3.4 and step 3, 35 gives 3.5
        // and step 4, 15 gives step 2 and 14 gives step 1. So 0 to 14 show the 0% icon, and so
        // does anything from 105 up, because 10.5 rounds to 11.
        int stateFactor = Math.round(percent / 10);

        // Steps 2 to 10 each have their own drawable, and step 10 is reached from 95 to 104. Step
        // 0, step 1, negative steps and steps above 10 share the default case.
        switch (stateFactor) {
            case 2:
                returnIcon = R.drawable.ic_curtain_percent_20;
                break;
            case 3:
                returnIcon = R.drawable.ic_curtain_percent_30;
                break;
            case 4:
                returnIcon = R.drawable.ic_curtain_percent_40;
                break;
            case 5:
                returnIcon = R.drawable.ic_curtain_percent_50;
                break;
            case 6:
                returnIcon = R.drawable.ic_curtain_percent_60;
                break;
            case 7:
                returnIcon = R.drawable.ic_curtain_percent_70;
                break;
            case 8:
                returnIcon = R.drawable.ic_curtain_percent_80;
                break;
            case 9:
                returnIcon = R.drawable.ic_curtain_percent_90;
                break;
            case 10:
                returnIcon = R.drawable.ic_curtain_percent_100;
                break;
            default:
                returnIcon = R.drawable.ic_curtain_percent_0;
                break;
        }
        return returnIcon;
    }

    /**
     * Treats the integer as a SylarexType ordinal; ordinals at or past the last constant map to
     * RESERVE.
     */
    public static SylarexType toSylarexType(int integer) {
        SylarexType[] types = SylarexType.values();
        // An index from 0 to one below the constant count returns that constant, so 0 gives the
        // first value. A negative argument also passes this length test, and the array access then
        // throws ArrayIndexOutOfBoundsException, so callers holding possibly negative subtypes
        // need their own check.
        if (types.length > integer) {
            return types[integer];
        } else {
            return SylarexType.RESERVE;
        }
    }

    /**
     * Stores the order of the given devices. Position i in the list becomes the order value of
     * that device id, and the whole set goes to roomHandle.roomDeviceOrder for the current home in
     * one call, so the caller's list order is exactly what gets saved.
     */
    public static void saveDeviceOrder(List<DeviceInfo> list) {
        ArrayList<OrderInfo> mDeviceOrderInfos = new ArrayList<>();
        OrderInfo mDeviceOrderInfo;
        for (int i = 0; i < list.size(); i++) {
            // The index is narrowed to byte. Positions 0 to 127 keep their value, while position
            // 128 is sent as -128 and position 200 as -56, so lists longer than 128 entries
            // produce negative and repeated order values.
            mDeviceOrderInfo = new OrderInfo(list.get(i).mDeviceId, (byte) i);
            mDeviceOrderInfos.add(mDeviceOrderInfo);
        }
        // The single call comes after the loop. An empty list still makes the call, with an empty
        // order list.
        GlobalData.soLib.roomHandle.roomDeviceOrder(GlobalData.currentHome.mHomeId, mDeviceOrderInfos);
    }

    /**
     * Applies the same scheme as saveDeviceOrder to rooms. List position becomes each room's order
     * value and roomHandle.roomOrder stores the set for the current home in one call.
     */
    public static void saveRoomOrder(List<RoomInfo> rooms) {
        ArrayList<OrderInfo> mRoomOrderInfos = new ArrayList<>();
        OrderInfo mRoomOrderInfo;
        for (int i = 0; i < rooms.size(); i++) {
            // The byte cast wraps here too, so room index 130 is sent as -126.
            mRoomOrderInfo = new OrderInfo(rooms.get(i).mRoomId, (byte) i);
            mRoomOrderInfos.add(mRoomOrderInfo);
        }
        GlobalData.soLib.roomHandle.roomOrder(GlobalData.currentHome.mHomeId, mRoomOrderInfos);
    }

    /**
     * Handles a tap on quick key number position, counted from 1, for GlobalData.editHost. With a
     * non-empty list, the tapped key is list.get(position - 1). With a null or empty list,
     * position is taken as the gang number of a switch. State objects read from soLib are edited
     * in place and passed on. panelStateInfo belongs to the caller and keeps its edited fields
     * after the call. A KeyStudyController comes back only from the final custom-key path when
     * sendKeyOrStudy returns false; every other path returns null.
     */
    public static KeyStudyController handleKeyClick(AppCompatActivity activity, List<DeviceQuickInfo> list,
                                                    AcPanelStateInfo panelStateInfo, int position) {
        // Stays null unless the last branch of the non-empty case builds a controller and
        // sendKeyOrStudy returns false.
        KeyStudyController controller = null;
        if (list != null && !list.isEmpty()) {
            // DATABASE hosts send infrared codes built by LibRcCodeUtil from the stored
            // RcStateInfo. What a key does depends on the DatabaseType of the host's subtype.
            if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE) {
                // rcCtrlState is read fresh and then edited in place by the AC key handling below.
                // The new power, mode, direction, speed or temperature therefore travels inside
                // the same object handed to controlAir.
                RcStateInfo rcCtrlState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // Only TV hosts may send while mFileId is 0. Any other database type with mFileId
                // 0 shows the text_learn_first toast and sends nothing. DatabaseType is indexed
                // straight from the subtype, so a subtype outside that enum throws
                // ArrayIndexOutOfBoundsException here.
                if (rcCtrlState.mFileId == 0 && DatabaseType.values()[GlobalData.editHost.mSubType] != DatabaseType.TV) {
                    ToastUtils.show(activity, R.string.text_learn_first);
                    // Returning here happens before any field of rcCtrlState has been changed, so
                    // nothing is sent and nothing is edited.
                    return null;
                }
                // position is 1-based: the first quick key is position 1 and reads index 0. A
                // position of 0 would ask for index -1 and throw IndexOutOfBoundsException.
                DeviceQuickInfo keyInfo = list.get(position - 1);
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        // method tells controlAir what changed: 0 for power, 1 for mode, 4 for
                        // wind direction, 3 for wind speed and 2 for either temperature key.
                        // tempUp becomes 1 only for AIR_TEMP_PLUS. A key with no case keeps method
                        // 0 and an unchanged state.
                        int tempUp = 0, method = 0;
                        // The stored mKey is used as an AirKeyType ordinal, so it must lie inside
                        // that enum or values() indexing throws.
                        switch (AirKeyType.values()[keyInfo.mKey]) {
                            case AIR_SWITCH:
                                method = 0;
                                // Power flips between 0 and 1. Any value other than 0, not only 1,
                                // becomes 0.
                                if (rcCtrlState.mAcPowerState == 0) {
                                    rcCtrlState.mAcPowerState = 1;
                                } else {
                                    rcCtrlState.mAcPowerState = 0;
                                }
                                break;
                            case AIR_MODE:
                                method = 1;
                                // Mode steps 0, 1, 2, 3, 4 and back to 0. Only an exact 4 wraps,
                                // so mode 2 becomes 3 and mode 4 becomes 0.
                                if (rcCtrlState.mAcMode == 4) {
                                    rcCtrlState.mAcMode = 0;
                                } else {
                                    rcCtrlState.mAcMode += 1;
                                }
                                break;
                            case AIR_WIN_DIR:
                                method = 4;
                                // Wind direction follows the same five-step cycle as mode: 4 wraps
                                // to 0 and any other value goes up by one.
                                if (rcCtrlState.mAcDirection == 4) {
                                    rcCtrlState.mAcDirection = 0;
                                } else {
                                    rcCtrlState.mAcDirection += 1;
                                }
                                break;
                            case AIR_WIN_SPEED:
                                method = 3;
                                // Wind speed cycles over four values: 3 wraps to 0 and 1 becomes
                                // 2.
                                if (rcCtrlState.mAcSpeed == 3) {
                                    rcCtrlState.mAcSpeed = 0;
                                } else {
                                    rcCtrlState.mAcSpeed += 1;
                                }
                                break;
                            case AIR_TEMP_PLUS:
                                // Temperature is held between 16 and 30. At 30 the plus key
                                // returns null at once and sends nothing. At 29 it becomes 30 and
                                // is sent with method 2 and tempUp 1.
                                if (rcCtrlState.mAcTemperature < 30) {
                                    rcCtrlState.mAcTemperature += 1;
                                    tempUp = 1;
                                    method = 2;
                                } else {
                                    // The early return leaves rcCtrlState as it was and sends
                                    // nothing. The caller gets null, the same value as after a
                                    // successful send.
                                    return null;
                                }
                                break;
                            case AIR_TEMP_MINUS:
                                // At 16 the minus key returns null without sending. At 17 it
                                // becomes 16 and goes out with method 2 and tempUp left at 0.
                                if (rcCtrlState.mAcTemperature > 16) {
                                    rcCtrlState.mAcTemperature -= 1;
                                    method = 2;
                                } else {
                                    return null;
                                }
                                break;
                            default:
                                break;
                        }
                        // Every AC key that did not return early ends here, with the edited
                        // rcCtrlState, the chosen method code, the current home id and the host.
                        LibRcCodeUtil.controlAir(activity, rcCtrlState, method, GlobalData.currentHome.mHomeId, GlobalData.editHost, tempUp);
                        break;
                    default:
                        // Non-AC database types pass the raw mKey and the unedited state straight
                        // to controlTvStb. No key mapping happens in this method.
                        LibRcCodeUtil.controlTvStb(activity, keyInfo.mKey, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcCtrlState);
                        break;
                }
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // A SYLAREX host reads its connection from deviceHandle. The offline toast is only
                // a notice, and the toggle below is still sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_device_offline);
                }
                // The current gang states are read first so the request can carry each gang's
                // inverse.
                FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean onoff = false;
                // Positions 1, 2 and 3 select gangs A, B and C, and every other value, 4 included,
                // selects D. With switch B on, position 2 sends off.
                switch (position) {
                    case 1:
                        onoff = !switchState.mSwitchA;
                        break;
                    case 2:
                        onoff = !switchState.mSwitchB;
                        break;
                    case 3:
                        onoff = !switchState.mSwitchC;
                        break;
                    default:
                        onoff = !switchState.mSwitchD;
                        break;
                }
                // position is passed as the gang number together with the computed new state.
                GlobalData.soLib.singleHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, position, onoff);
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE &&
                    GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {

                // Slave air-conditioner panels read their online state from slaveHandle. An
                // offline panel gets a toast, and the code still goes on to send.
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_device_offline);
                }

                // key is 1 only for a temperature decrease and 0 otherwise. method uses the same
                // codes as the database AC path, 0 power, 1 mode, 3 speed and 2 temperature, and
                // has no wind-direction case here.
                int key = 0, method = 0;
                DeviceQuickInfo keyInfo = list.get(position - 1);
                switch (AirKeyType.values()[keyInfo.mKey]) {
                    case AIR_SWITCH:
                        // The caller's panelStateInfo is flipped in place, so the caller sees the
                        // new power value once this method returns.
                        panelStateInfo.mPower = !panelStateInfo.mPower;
                        method = 0;
                        key = 0;
                        break;
                    case AIR_MODE:
                        method = 1;
                        key = 0;
                        // The panel has two modes here. 0 becomes 1, and any non-zero mode becomes
                        // 0.
                        if (panelStateInfo.mMode == 0) {
                            panelStateInfo.mMode = 1;
                        } else {
                            panelStateInfo.mMode = 0;
                        }
                        break;
                    case AIR_WIN_SPEED:
                        method = 3;
                        key = 0;
                        // Speed cycles 1 to 2 to 3 and back to 1. A value outside 1 to 3, such as
                        // 0, restarts at 1.
                        if (panelStateInfo.mSpeed == 1) {
                            panelStateInfo.mSpeed = 2;
                        } else if (panelStateInfo.mSpeed == 2) {
                            panelStateInfo.mSpeed = 3;
                        } else {
                            panelStateInfo.mSpeed = 1;
                        }
                        break;
                    case AIR_TEMP_PLUS:
                        // The panel uses the same 16 to 30 bounds as the database AC. At a bound
                        // the method returns null and nothing is sent.
                        if (panelStateInfo.mTemperature < 30) {
                            panelStateInfo.mTemperature += 1;
                            key = 0;
                            method = 2;
                        } else {
                            return null;
                        }
                        break;
                    case AIR_TEMP_MINUS:
                        if (panelStateInfo.mTemperature > 16) {
                            panelStateInfo.mTemperature -= 1;
                            key = 1;
                            method = 2;
                        } else {
                            return null;
                        }
                        break;
                    default:
                        // An unlisted key sends the AIR_SWITCH ordinal as method but does not flip
                        // mPower, so the panel receives its current state again.
                        method = AirKeyType.AIR_SWITCH.ordinal();
                        key = 0;
                        break;
                }
                // controlAcPanel receives both the edited panel state and the slave state read
                // above.
                LibRcCodeUtil.controlAcPanel(activity, panelStateInfo, slaveStateInfo, method, key);
            } else {
                // 自定义面板
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                    // This branch takes every main type not handled above, and the subtype is read
                    // as a CustomType index whatever the main type is. For the CUSTOM subtype the
                    // raw key is sent as a byte, so key id 200 goes out as -56, and the method
                    // returns null.
                    GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) list.get(position - 1).mKey);
                    return null;
                }
                // Other subtypes load the stored key list and pass it to a KeyStudyController
                // together with the KeyType of the tapped key.
                ArrayList<KeyInfo> infos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // new Handler() binds to the calling thread's Looper. This path has to run on a
                // thread that has one, such as the main thread, or the constructor throws.
                controller = new KeyStudyController(activity, new Handler());
                // setDevice receives the same global host whose key list was just read.
                controller.setDevice(GlobalData.editHost);
                // The stored key is used as a KeyType ordinal, so it has to fall inside KeyType.
                int fieldId = list.get(position - 1).mKey;
                // When sendKeyOrStudy returns true the controller is dropped and null goes back.
                // When it returns false, the controller created here is the return value.
                if (controller.sendKeyOrStudy(infos, KeyType.values()[fieldId], false)) {
                    controller = null;
                }
            }
        } else {
            // 极联设备
            if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // 断网提示
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    // With no quick list, the same gang toggle as in the SYLAREX branch above
                    // runs. As there, the offline toast does not stop the request.
                    ToastUtils.show(activity, R.string.text_device_offline);
                }
                FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean onoff = false;
                // The mapping is the same as above: 1, 2 and 3 pick A, B and C, and any other
                // position picks D.
                switch (position) {
                    case 1:
                        onoff = !switchState.mSwitchA;
                        break;
                    case 2:
                        onoff = !switchState.mSwitchB;
                        break;
                    case 3:
                        onoff = !switchState.mSwitchC;
                        break;
                    default:
                        onoff = !switchState.mSwitchD;
                        break;
                }
                GlobalData.soLib.singleHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, position, onoff);
            } else {
                // Hosts here that are not SYLAREX are read as slaves. Their state comes from
                // slaveHandle, and an offline state only produces a toast.
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // 断网提示
                if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_device_offline);
                }
                // Manipulator and door-lock slaves ignore position. Every other slave type toggles
                // the gang that position selects.
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType)) {
                    case MANIPULATOR:
                        // Sends the inverse of mManipulatorState, so a tap flips whatever the
                        // native layer last reported.
                        GlobalData.soLib.thinkerHandle.ctrlManipulatorReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, !slaveStateInfo.mManipulatorState);
                        break;
                    case DOOR_LOCK:
                    case DOOR_LOCK_V2:
                        // Door-lock types send thinkerCtrlDoorLockReq with a fixed string argument
                        // and read no state of their own.
                        GlobalData.soLib.thinkerHandle.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "");
                        break;
                    default:
                        boolean onoff = false;
                        // Gangs are chosen as in the SYLAREX branch. Slaves, however, are switched
                        // through thinkerHandle.toSwitchCtrl instead of
                        // singleHandle.feedbackSwitchCtrl.
                        switch (position) {
                            case 1:
                                onoff = !slaveStateInfo.mSwitchA;
                                break;
                            case 2:
                                onoff = !slaveStateInfo.mSwitchB;
                                break;
                            case 3:
                                onoff = !slaveStateInfo.mSwitchC;
                                break;
                            default:
                                onoff = !slaveStateInfo.mSwitchD;
                                break;
                        }
                        GlobalData.soLib.thinkerHandle.toSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, position, onoff);
                        break;
                }
            }
        }
        // null on every path except the custom-key path where sendKeyOrStudy returned false.
        return controller;
    }

    /**
     * Gives short visual feedback on a tap. The text and the image's drawable, or its background
     * when it has no drawable, are tinted with select_color. 300 ms later a runnable posted on the
     * view sets the text color to the constant -1 and clears the tint from that same drawable.
     */
    public static void flashFeedbackColor(final View view, final TextView textView, ImageView imageView) {
        int color = view.getContext().getResources().getColor(R.color.select_color);
        // The text takes the same select color that the icon tint uses.
        textView.setTextColor(color);
        // getDrawable is tried first. The background is used only when the image has no source
        // drawable, and when both are null only the text changes.
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            drawable = imageView.getBackground();
        }
        if (drawable != null) {
            // MULTIPLY scales each pixel by the color, so white areas take the full select color
            // and dark areas stay dark.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        // Copied into a final local so the anonymous Runnable can capture it. The runnable clears
        // the drawable tinted here even if the ImageView's drawable is replaced during the 300 ms.
        final Drawable finalDrawable = drawable;
        // postDelayed queues the reset on the view's message queue and returns at once, so the
        // caller does not wait for the restore.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setTextColor(-1);
                if (finalDrawable != null) {
                    finalDrawable.clearColorFilter();
                }
            }
        }, 300);
    }

    /**
     * Shows a list dialog of camera actions. The labels are chosen by
     * GlobalData.editCameraDevInfo.mSubType, while the click handler decides by
     * GlobalData.editHost.mSubType, so both globals must describe the same camera for a label and
     * its action to match. Subtype 0 acts through the IotcCamera passed in and CameraUtils, and
     * subtype 1 acts through the YingShiCameraUtils singleton.
     */
    public static void showCameraMenu(final AppCompatActivity activity, final IotcCamera camera) {

        final List<String> menus = new ArrayList<>();
        // Subtype 0 gets three labels, subtype 1 gets six, and any other subtype gets a different
        // six. The labels are string resources given by raw id, and the order of the adds fixes
        // each label's position.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                menus.add(activity.getResources().getString(2131755232));
                menus.add(activity.getResources().getString(2131755231));
                menus.add(activity.getResources().getString(2131755234));
                break;
            case 1:
                menus.add(activity.getResources().getString(2131755607));
                menus.add(activity.getResources().getString(2131755605));
                menus.add(activity.getResources().getString(2131755606));
                menus.add(activity.getResources().getString(2131755300));
                menus.add(activity.getResources().getString(2131757878));
                menus.add(activity.getResources().getString(2131757422));
                break;
            default:
                menus.add(activity.getResources().getString(2131755635));
                menus.add(activity.getResources().getString(2131757571));
                menus.add(activity.getResources().getString(2131755474));
                menus.add(activity.getResources().getString(2131756110));
                menus.add(activity.getResources().getString(2131755607));
                menus.add(activity.getResources().getString(2131755606));
                break;
        }

        // Each row uses the adapter_item_news layout. news_item_name receives the label and the
        // news_item_new view is hidden.
        new CustomItemDialog.Builder().create(activity, new CommonAdapter<String>
                (activity, R.layout.adapter_item_news, menus) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.news_item_name, item);
                holder.getView(R.id.news_item_new).setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the menus list in the order the labels were added above.
                switch (position) {

                    case 0:
                        // Position 0: subtype 0 drops and reopens the IotcCamera connection.
                        // Subtype 1 switches to VIDEO_LEVEL_HD only when getQulitySize() is above
                        // 2, and otherwise does nothing.
                        switch (GlobalData.editHost.mSubType) {
                            case 0:
                                // disconnect runs before connectCamera, so the camera connects
                                // afresh instead of holding an old session.
                                camera.disconnect();
                                CameraUtils.getInstance(activity.getApplication()).connectCamera(camera);
                                break;
                            case 1:
                                if (YingShiCameraUtils.getInstance(activity.getApplication()).getQulitySize() > 2) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                                }
                                break;

                        }
                        break;
                    case 1:
                        // Position 1: subtype 0 opens AdvancedSettingActivity for a result under
                        // advancedSettingRequestCode, and subtype 1 sets VIDEO_LEVEL_BALANCED.
                        switch (GlobalData.editHost.mSubType) {
                            case 0:
                                Intent intent = new Intent();
                                intent.setClass(activity, AdvancedSettingActivity.class);
                                // startActivityForResult is called on the activity passed in, so
                                // that activity receives the result.
                                activity.startActivityForResult(intent, advancedSettingRequestCode);
                                break;
                            case 1:
                                YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                                break;
                        }
                        break;
                    case 2:
                        // Position 2: subtype 0 logs the channel 0 connection flag and the uid,
                        // then opens EventListActivity. Subtype 1 sets VIDEO_LEVEL_FLUNET.
                        switch (GlobalData.editHost.mSubType) {
                            case 0:
                                Log.e("DeviceUtils", " isConnect:" + camera.isChannelConnected(0) + " uid:" + camera.getUid());
                                Intent intentAlarm = new Intent(activity, EventListActivity.class);
                                activity.startActivity(intentAlarm);
                                break;
                            case 1:
                                YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                                break;
                        }
                        break;
                    // Positions 3 to 5 act only for subtype 1 and hand the activity to
                    // YingShiCameraUtils. Subtype 0 builds only three rows, and an editHost
                    // subtype other than 0 or 1 makes every row do nothing.
                    case 3:
                        //回放
                        if (GlobalData.editHost.mSubType == 1) {
                            YingShiCameraUtils.getInstance(activity.getApplication()).playBack(activity);
                        }
                        break;
                    case 4:
                        if (GlobalData.editHost.mSubType == 1) {
                            YingShiCameraUtils.getInstance(activity.getApplication()).showMessage(activity);
                        }
                        break;
                    case 5:
                        //设置
                        if (GlobalData.editHost.mSubType == 1) {
                            YingShiCameraUtils.getInstance(activity.getApplication()).showSetting(activity);
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Icon for a switch panel: slaveId 1, 2 or 3 gives that many gangs, any other value four.
     *
     * @param slaveStateInfo 开关值
     * @param slaveId
     * @return
     */
    public static int getSlaveSwitchIcon(SlaveStateInfo slaveStateInfo, int slaveId) {
        // Tests the gang combinations with else-if chains, so each combination reaches exactly one
        // branch. In each chain the final else is the one combination not tested explicitly.
        int switchImg;
        switch (slaveId) {
            case 1:
                switchImg = slaveStateInfo.mSwitchA ? 2131231891 : 2131231892;
                break;
            case 2:
                // Two gangs: both off, then A only, then !mSwitchA, which can only mean B only
                // because both-off was already taken. The else means both on.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231897;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231894;
                } else if (!slaveStateInfo.mSwitchA) {
                    switchImg = 2131231895;
                } else {
                    switchImg = 2131231896;
                }
                break;
            case 3:
                // Three gangs: seven of the eight combinations are tested. The else is A off, B
                // on, C off.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231906;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231905;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231903;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231901;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231900;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231904;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231899;
                } else {
                    switchImg = 2131231902;
                }
                break;
            default:
                // Four gangs: fifteen combinations are tested explicitly, and the else is all four
                // on. A on with C on and the others off matches the A-and-C test.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231928;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231936;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231940;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231942;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231943;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231932;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231934;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231935;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231938;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231939;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231941;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
                    switchImg = 2131231930;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231931;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231933;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
                    switchImg = 2131231937;
                } else {
                    switchImg = 2131231927;
                }
                break;
        }

        return switchImg;
    }

    /**
     * Runs the same fifteen four-gang tests as the default branch of getSlaveSwitchIcon, with the
     * else meaning all four on, but returns a different id range. These ids are the same ones
     * getSwitchStateIcon returns for four gangs, so slave and SYLAREX four-gang switches share
     * images.
     */
    public static int getFourSwitchIcon(SlaveStateInfo slaveStateInfo) {
        int switchImg;
        if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232004;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232011;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232015;
        } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232017;
        } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232018;
        } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232007;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232009;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232010;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232013;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232014;
        } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232016;
        } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && !slaveStateInfo.mSwitchD) {
            switchImg = 2131232005;
        } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232006;
        } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232008;
        } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC && slaveStateInfo.mSwitchD) {
            switchImg = 2131232012;
        } else {
            switchImg = 2131232003;
        }

        return switchImg;
    }

    /**
     * Returns gang icons from yet another id range. Only slaveId 1 and 2 are handled explicitly.
     * Every other value, 4 included, is drawn as three gangs, so mSwitchD is never read here.
     */
    public static int getSwitchIcon(SlaveStateInfo slaveStateInfo, int slaveId) {
        int switchImg;
        switch (slaveId) {
            case 1:
                switchImg = slaveStateInfo.mSwitchA ? 2131231889 : 2131231890;
                break;
            case 2:
                // Two gangs: off-off, A only and B only are tested, and the else means both on.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231911;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB) {
                    switchImg = 2131231909;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB) {
                    switchImg = 2131231912;
                } else {
                    switchImg = 2131231910;
                }
                break;
            default:
                // Three gangs: the else is A off, B on, C off, the same leftover as in
                // getSlaveSwitchIcon.
                if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231916;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231915;
                } else if (!slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231919;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231917;
                } else if (slaveStateInfo.mSwitchA && slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231914;
                } else if (!slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && slaveStateInfo.mSwitchC) {
                    switchImg = 2131231920;
                } else if (slaveStateInfo.mSwitchA && !slaveStateInfo.mSwitchB && !slaveStateInfo.mSwitchC) {
                    switchImg = 2131231913;
                } else {
                    switchImg = 2131231918;
                }
                break;
        }
        return switchImg;
    }


    /**
     * Fills the four quick-button slots for the edited host in three steps. First it works out a
     * slot count, then it shows or hides the three container layouts for that count, and last it
     * gives the slots icons and labels by main type and subtype. State is read from soLib at call
     * time. rl_ac_state is shown only for AC-like hosts, and iv_ac_mode and tv_ac_temperature are
     * only written then.
     */
    public static void showQuickButtons(List<DeviceQuickInfo> quickInfos, LinearLayout ll_quick_a,
                                        LinearLayout ll_quick_b, LinearLayout ll_quick_c,
                                        ImageView im_quick_a, ImageView im_quick_b,
                                        ImageView im_quick_c, ImageView im_quick_d,
                                        TextView tv_key_a, TextView tv_key_b,
                                        TextView tv_key_c, TextView tv_key_d,
                                        RelativeLayout rl_ac_state, ImageView iv_ac_mode,
                                        TextView tv_ac_temperature) {
        // Parallel arrays let the per-key loops address slot i by index, with slot order a, b, c,
        // d.
        ImageView[] imageList = new ImageView[]{im_quick_a, im_quick_b, im_quick_c, im_quick_d};
        TextView[] textList = new TextView[]{tv_key_a, tv_key_b, tv_key_c, tv_key_d};
        // The initial 4 is replaced on every path below.
        int count = 4;
        if (quickInfos != null) {
            // A list is capped at four: six entries give 4, two give 2. An empty list gives 0,
            // which matches no visibility case and makes every per-key loop run zero times.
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
                    // Slave gang counts come from slaveUtil's feedback-switch predicates. Door
                    // locks and manipulators use one slot.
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

        // Count 1 hides all three layouts, 2 shows only ll_quick_a, 3 shows a and b, and 4 shows
        // all three. A count of 0 leaves their visibility as it was.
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
            default:
                break;
        }

        switch (GlobalData.editHost.mMainType) {
            // The SYLAREX branch never changes rl_ac_state, so it keeps the visibility it had
            // before the call.
            case SYLAREX:
                // The state is read before the subtype check, so it is fetched for every SYLAREX
                // subtype, including ones the switch below ignores.
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // Only the four feedback switches get icons and names. All four slots are filled
                // whatever the count, so slots in hidden layouts still receive values.
                switch (toSylarexType(GlobalData.editHost.mSubType)) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // Each slot has its own on and off drawable pair, picked by that gang's
                        // state.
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
                        // Labels come from soLib.roomHandle by 1-based switch index, so slot a reads index
                        // 1 and slot d reads index 4.
                        tv_key_a.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_key_b.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_key_c.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_key_d.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE: {
                // Slaves hide the AC state row first. The panel case below turns it on again.
                rl_ac_state.setVisibility(View.GONE);
                // Slave types are matched by their position in SlaveType
                int slaveOrdinal = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                // The case labels are raw SlaveType ordinals, so inserting or reordering SlaveType
                // constants changes which branch a slave takes.
                switch (slaveOrdinal) {
                    // These two ordinals get one fixed icon and label in slot a, and no state is
                    // read for them.
                    case 5:
                    case 26: {
                        im_quick_a.setBackgroundResource(2131232502);
                        tv_key_a.setText(2131756387);
                        break;
                    }
                    case 28: {
                        // This ordinal draws AC keys: slot i takes entry i of quickInfos as an
                        // AirKeyType. Because count slots are read from quickInfos, this branch
                        // needs a non-null list from the caller.
                        rl_ac_state.setVisibility(View.VISIBLE);
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            // Keys without a case here, AIR_WIN_DIR among them, leave the slot's
                            // icon and text as they were.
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


                        AcPanelStateInfo panelAcState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // With power on, the temperature is cast to int before the ℃ sign, so 25.6
                        // shows as 25℃. Modes 0 and 1 have icons, and other modes keep the
                        // previous icon. With power off the row shows -- and loses its mode
                        // background.
                        if (panelAcState.mPower) {
                            tv_ac_temperature.setText((int) panelAcState.mTemperature + "℃");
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
                            // setBackgroundDrawable(null) removes the background entirely. It is
                            // the older platform name of setBackground.
                            iv_ac_mode.setBackgroundDrawable(null);
                        }
                        break;
                    }
                    case 6: {
                        // This ordinal shows one slot whose icon follows mManipulatorState and
                        // whose label is a fixed string resource.
                        SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        // State is read once for the call. Gang names come from roomHandle by
                        // 1-based index, as in the SYLAREX branch.
                        SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        tv_key_a.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_key_b.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_key_c.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        break;
                    }
                    default: {
                        // Slave ordinals without a case fill all four slots with their own on/off
                        // pairs and fetch names for gangs 1 to 4.
                        SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        // Names for all four gangs are fetched even when fewer slots are visible.
                        tv_key_a.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_key_b.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_key_c.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_key_d.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                    }
                }
                break;
            }
            case DATABASE:
                // DatabaseType is taken by direct index of the host subtype. Each sub-branch maps
                // slot i's stored key through that type's own key enum.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV: {
                        // TV, STB and IPTV hide the AC state row. Only the AC branch shows it.
                        rl_ac_state.setVisibility(View.GONE);
                        // Each slot i uses entry i of quickInfos. A key outside DbTvKeyType
                        // throws, and a key without a case leaves the slot unchanged.
                        for (int i = 0; i < count; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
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
                                // Digit keys show the digit itself as literal text instead of a
                                // string resource.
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
                        // Set-top-box keys follow the same per-slot pattern with DbStbKeyType.
                        // STB_WAIT takes the power icon but has a label of its own.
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
                        // IPTV keys use DbIptvKeyType. IPTV_HOME shares the home icon with TV_HOME
                        // but uses a different label resource.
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
                        // The database AC shows the state row and, unlike the slave panel branch,
                        // also maps AIR_WIN_DIR.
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

                        RcStateInfo acState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // mAcPowerState 1 shows the placeholder and removes the mode icon. Any
                        // other value shows the temperature and a mode icon, so state 0 with 24
                        // degrees and mode 2 shows 24℃ and the mode-2 icon. Modes above 4 keep the
                        // previous icon.
                        if (acState.mAcPowerState == 1) {
                            tv_ac_temperature.setText("--");
                            iv_ac_mode.setBackgroundDrawable(null);
                        } else {
                            tv_ac_temperature.setText(acState.mAcTemperature + "℃");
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
                // CustomType is indexed directly by subtype. CUSTOM subtypes take names and icons
                // from the stored key list. TV subtypes set setTextFlag, so CTL_MODE and CTL_SET
                // get fixed labels in place of the array label.
                CustomType customType = CustomType.values()[GlobalData.editHost.mSubType];
                String[] stringArray = null;
                boolean setTextFlag = false;
                boolean isDiy = false;
                ArrayList<KeyInfo> keyList = null;
                switch (customType) {
                    case CUSTOM: {
                        isDiy = true;
                        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        break;
                    }
                    case TV: {
                        setTextFlag = true;
                        break;
                    }
                    default:
                        break;
                }
                // Slot i reads entry i of quickInfos. Names come from the stored key list for
                // CUSTOM and from a string array for the other subtypes.
                for (int i = 0; i < count; i++) {
                    DeviceQuickInfo quickInfo = quickInfos.get(i);
                    KeyType keyType;
                    if (isDiy) {
                        KeyInfo kattr = null;
                        // The scan has no break, so when several stored keys share an mKeyId the
                        // last one wins.
                        for (KeyInfo keyInfo : keyList) {
                            if (keyInfo.mKeyId == quickInfo.mKey) {
                                kattr = keyInfo;
                            }
                        }
                        // A quick key with no stored match ends the whole loop, so this slot and
                        // every later slot keep what they showed before.
                        if (kattr == null) {
                            break;
                        }
                        textList[i].setText(kattr.mName);
                        // For CUSTOM subtypes the icon comes from the stored key's mIcon, not from
                        // the quick key's number.
                        keyType = kattr.mIcon;
                    } else {
                        // The string array is fetched once, on the first slot that needs it, and
                        // reused for the rest.
                        if (stringArray == null) {
                            stringArray = textList[i].getContext().getResources().getStringArray(2130903061);
                        }
                        // mKey indexes both the label array and KeyType, so label i has to sit at
                        // the same position as KeyType constant i. A key past the array's end
                        // throws.
                        textList[i].setText(stringArray[quickInfo.mKey]);
                        keyType = KeyType.values()[quickInfo.mKey];
                    }
                    Log.e("quickInfos", "showQuickBtn: " + keyType.name());

                    // Only the image is set per KeyType here, because the labels were set above.
                    // Types without a case leave the old image.
                    switch (keyType) {
                        case CTL_SWITCH: {
                            imageList[i].setBackgroundResource(2131234029);
                            break;
                        }
                        case CTL_MODE: {
                            // On TV subtypes the mode key's array label is replaced by a fixed
                            // string resource, and CTL_SET below gets the same treatment.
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


    /**
     * 如果是红外设备，那么就跳到遥控器
     **/
    public static void openDeviceDetail(final Context context, final boolean isSetProperties) {
        // Opens a screen for GlobalData.editHost. isSetProperties true picks the property or
        // settings screen where a type has one, and false picks the control screen. The intent is
        // chosen by main type, then subtype, and started at the end. Some paths return early after
        // a toast, or after showing a dialog whose clicks start activities. The AC_MANAGE and
        // SMART_PI dialogs cast context to AppCompatActivity, so context must be one for those
        // hosts.
        Intent intent = null;
        switch (GlobalData.editHost.mMainType) {
            // RF315M devices have a single detail screen whatever isSetProperties is.
            case RF315M:
                intent = new Intent(context, GLSlaveDetail.class);
                break;
            case SLAVE: {
                // cases are slave type ordinals
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
                    // The labels are raw SlaveType ordinals. Ordinals with no case fall to
                    // GLSlaveDetail, and the first pair opens its curtain screen whatever
                    // isSetProperties is.
                    case 25:
                    case 11:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;
                    // Three of these ordinals choose between GLSlaveDetail for properties and a
                    // type-specific control screen.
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
                    // This ordinal, like the first pair, opens its screen regardless of
                    // isSetProperties.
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
                        // Plugs open their settings without a check. The control screen first
                        // requires the device not to be OFFLINE, and otherwise stops with a
                        // text_off_line toast and starts nothing.
                        if (isSetProperties) {
                            intent = new Intent(context, SocketItemAty.class);
                        } else {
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
                        // Feedback switches, bulbs and light strips follow one pattern: a
                        // properties screen when isSetProperties is true, a control screen
                        // otherwise.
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
                    // The host models, WIFI_CURTAIN and LOCATION_HOST each open one screen
                    // whatever isSetProperties is.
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
                            // The grid dialog takes the place of an intent. Item 0 opens
                            // HostDetialInfoAty, and item n opens CenterAirSlaveCtrAty with the
                            // byte extra ctrType set to n - 1, so item 3 sends 2.
                            DialogUtils.showItemGridDialog((AppCompatActivity) context, GlobalData.editHost.mName, false, new OnItemClickListenerImp() {
                                @Override
                                public void onItemClick(View view, int id) {
                                    Intent intent;
                                    if (id == 0) {
                                        intent = new Intent(context, HostDetialInfoAty.class);
                                    } else {
                                        intent = new Intent(context, CenterAirSlaveCtrAty.class);
                                        intent.putExtra("ctrType", (byte) (id - 1));
                                    }
                                    context.startActivity(intent);
                                }
                            });
                            // Returns instead of breaking because intent is still null, and the
                            // dialog now handles navigation.
                            return;
                        }
                        break;
                    case SMART_PI: {
                        if (isSetProperties) {
                            intent = new Intent(context, YKBMiniPropertyActivity.class);
                        } else {
                            List<String> items = new ArrayList<>();
                            // Admin status is read once, when the dialog is built. Admins get
                            // three items (remote, timer, setup) and others get two (timer,
                            // setup), so every id in the click handler shifts with isAdmin.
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
                                    // id counts from 0 in the list as built above. Id 0 is the
                                    // remote screen for admins but the timer list for others, and
                                    // id 1 is the timer list for admins but the property screen
                                    // for others.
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
                                        // The last item, and any id past the listed ones, opens
                                        // YKBMiniPropertyActivity.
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
                    // PM25 builds no intent, so the null check at the end starts nothing.
                    case PM25:
                        break;

                    case GAS_GUARD:
                        // Gas guard and UV lamp open a detail screen for properties and their main
                        // screen otherwise.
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
                    // In-range SylarexType values without a case open GLSlaveDetail.
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;
            // AIR_CON, MT, DATABASE and CUSTOM choose between a property screen and a control
            // screen by isSetProperties.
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
            // BGM, CAMERA, DOORBELL and GUOGEE each open one screen whatever isSetProperties is.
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
                    // mMainType is tested first, and && stops at the first false, so a DATABASE
                    // subtype is never indexed into CustomType. CURTAIN gets its own key screen
                    // and RC_LIGHT and ONE_KEY share one. Every other CUSTOM host and every
                    // DATABASE host uses TVAndSTBRemoteKey.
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
                // Main types without a case open UnknownDeviceDetailAty.
                intent = new Intent(context, UnknownDeviceDetailAty.class);
                break;
        }

        // Only PM25 reaches this point with a null intent. Every other case either assigned an
        // intent or returned.
        if (intent != null) {
            context.startActivity(intent);
        }

    }

    /* 判断对应的host 或者 slave 是否在线 */
    public static boolean isDeviceOnline(DeviceInfo deviceInfo) {
        // Returns true only for SYLAREX and SLAVE devices whose state is anything but OFFLINE, so
        // NEED_BIND_AGAIN counts as online here. A null device and every other main type return
        // false without a lookup.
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
     * Searches GlobalData.cameras, which loadCameras rebuilds, in order. It returns the first
     * camera whose id equals cameraId, or null when none does.
     */
    public static IotcCamera findCameraById(String cameraId) {
        for (IotcCamera t : GlobalData.cameras) {
            if (t.id.equals(cameraId)) {
                return t;
            }
        }
        return null;
    }


    /**
     * 获取所有的可用设备列表
     */
    public static List<DeviceInfo> getLinkedDevices(Context context, String homeId, int defRoomId, boolean showAll,
                                                    List<CenterLinkInfo> centerlinkInfoList) {
        // Lists devices of one room, or of the whole home when showAll is true, that pass a kind
        // filter and then a host filter. A device of an accepted kind is kept when its mMd5 equals
        // the control center's. Otherwise it is kept only when the control center is not
        // THINKER_MINI or THINKER_MINI_86 and centerlinkInfoList has a matching mMd5, or a
        // matching mUID for MT and BGM. GlobalData.controlCenter is dereferenced for every
        // accepted kind, so it has to be set.
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        List<DeviceInfo> infos;
        // showAll switches the source between the whole home and the room defRoomId. The filtering
        // below is the same for both.
        if (showAll) {
            infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        } else {
            infos = GlobalData.soLib.roomHandle.getDeviceListByRoom(homeId, defRoomId);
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
                        // A device whose mMd5 equals the control center's, compared with
                        // case-sensitive equals, is kept without looking at centerlinkInfoList.
                        if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                            list.add(info);
                        } else {
                            //当前主机不是 THINKER_MINI 或 THINKER_MINI_86
                            if (GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI.ordinal()
                                    && GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI_86.ordinal()) {
                                // The break adds a device at most once, even if several link
                                // entries share its mMd5.
                                for (CenterLinkInfo devinfo : centerlinkInfoList) {
                                    // Every comparison is logged at error level, so the log grows
                                    // with devices times link entries.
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
                    // A slave qualifies if it is a curtain, AC panel, siren, manipulator or
                    // dimmer, or any feedback switch according to slaveUtil. It then passes the
                    // same host filter as SYLAREX devices.
                    SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(info.mSubType);
                    switch (slaveType) {
                        case CURTAIN:
                        case AIR_CON_PANEL:
                        case SIREN:
                        case MANIPULATOR:
                        case DIMMER_SWITCH:
                            appConditonLink = true;
                            break;
                        default:
                            if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType)) {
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
                case CUSTOM:
                case DATABASE:
                    // Every CUSTOM and DATABASE device counts as an accepted kind and goes
                    // straight to the host filter.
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
                    // MT and BGM devices have no direct control-center match. With a mini control
                    // center none are kept; otherwise each one needs a CenterLinkInfo whose mUID
                    // equals its mCamUID.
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
        // Lists the home's THINKER, THINKER_MINI, THINKER_PRO, THINKER_485 and THINKER_MINI_86
        // devices, keeping the first device for each mMd5 in device-list order. TextUtils.equals
        // treats two null values as equal, so at most one host with a null mMd5 is kept. Subtypes
        // past the enum become RESERVE and are skipped.
        List<DeviceInfo> result = new ArrayList<DeviceInfo>();
        List<DeviceInfo> infos = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);

        for (DeviceInfo curInfo : infos) {
            if (curInfo.mMainType == DeviceMainType.SYLAREX) {
                switch (toSylarexType(curInfo.mSubType)) {
                    case THINKER:
                    case THINKER_MINI:
                    case THINKER_PRO:
                    case THINKER_485:
                    case THINKER_MINI_86:
                        boolean isShow = false;
                        // The duplicate scan compares against every host already kept and keeps
                        // going after a match, which does not change the result.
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
        // The slave curtain state is divided by ten as a float and rounded half up. 55 gives 5.5
        // and step 6, and 14 gives step 1, which takes the default id. Steps 2 to 10 have their
        // own ids; all other steps, including values of 105 and up, use the default.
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
     * Rebuilds GlobalData.cameras from infos. The list is cleared first, then a new IotcCamera is
     * made from mName, mCamUID, mCamAcc and mCamPwd for every CAMERA device with subtype 0. Other
     * camera subtypes are not added, and earlier IotcCamera objects are removed from the list
     * without any call made on them here.
     */
    public static void loadCameras(List<DeviceInfo> infos) {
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
        // Builds the bulb status line. When the bulb is on, a known BulbModeType mode gives its
        // label in brackets followed by one shared string. Any other mode gives a color label, two
        // spaces, a brightness label and mBrightness. When off, the line is a single string
        // resource. SLEEP mode, for example, yields the SLEEP label in brackets and then the
        // shared string.
        StringBuffer buffer = new StringBuffer();
        if (colorBulbState.mOnOff) {
            // Modes are compared one at a time against BulbModeType.getMode() values, and the
            // first equal one wins.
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
                buffer.append("[")
                        .append(context.getString(2131756008))
                        .append("]")
                        .append(context.getString(2131756696));
            } else {
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed
                        + "colorBulbState.mGreen = " + colorBulbState.mGreen
                        + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                // Any mMode not matched above reaches this color branch, which appends mBrightness
                // as a plain number after the brightness label.
                buffer.append(context.getString(2131756010))
                        .append("  ")
                        .append(context.getResources().getString(2131756011))
                        .append(colorBulbState.mBrightness);
            }
        } else {
            buffer.append(context.getResources().getString(2131757056));
        }
        String buff = buffer.toString();
        SpannableStringBuilder text = new SpannableStringBuilder(buff);
        // No ● is appended as a literal, so one can appear only through the fetched strings. The
        // span covers the first occurrence only, one character long.
        if (buff.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + buff);
            // Color.argb packs alpha 255 with mRed, mGreen and mBlue, which are expected to be 0
            // to 255. SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
            // either edge.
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
        // Cleared first, so an empty list or a list with no match leaves controlCenter null
        // instead of the previous value.
        GlobalData.controlCenter = null;
        // mCtrlCenter is compared with case-sensitive equals here. getDevDrawable,
        // getDeviceDrawable and getDeviceStatusText use equalsIgnoreCase, so a case difference
        // matches in those methods but not here.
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
     * Re-reads the full device list of the current home from roomHandle and runs findControlCenter
     * on it.
     */
    public static void refreshControlCenter() {
        List<DeviceInfo> devInfo = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        findControlCenter(devInfo);
    }

    // Returns the drawable resource id for a remote-control key
    public static int getKeyIcon(KeyType keyType) {
        // Starts at an id that only CTL_9 and CTL_10 keep, because their case just breaks. It is
        // the id showQuickButtons sets for CTL_9. Keys without a case get the default id, the one
        // showQuickButtons uses for CTL_AUTO.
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
            // Three wind-related keys share one icon.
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
        // must pass a non-null device while a current home is set. Failing that, the call returns
        // only the generic icon.
        if (deviceInfo != null && GlobalData.currentHome != null) {
            // Logs the main type at error level on every call, before any state lookup.
            Log.e("mMainType", "getDevDrawable: deviceInfo.mMainTyp = " + deviceInfo.mMainType.name());
            // Each case fetches its own state from the handle matching its main type, so the state
            // source differs by case. Slave devices use slaveHandle, SYLAREX and GUOGEE use
            // deviceHandle, and RF315M, DATABASE, CUSTOM and AIR_CON use rcHandle.
            switch (deviceInfo.mMainType) {
                case SLAVE:
                    //从设备(子设备)
                    SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    // state holds the raw slave connection value, and the icon choice below does
                    // not change it.
                    info.state = slaveStateInfo.mOnline;
                    switch (GlobalData.slaveUtil.getSlaveType(deviceInfo.mSubType)) {
                        case DOOR_SENSOR:
                            // In the SYLAREX_STORE_VERSION build each slave type shows one fixed
                            // icon whatever its connection state. Every other build picks between
                            // a "down" icon and a live icon from mOnline. The same two-way split
                            // repeats for every case in this switch.
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_down_s_ecos);
                            } else {
                                // Only OFFLINE and NEED_BIND_AGAIN count as down for slaves. Every
                                // other state, LOCAL and REMOTE included, reaches the default
                                // branch.
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_s_down);
                                        break;
                                    default:
                                        // Sensor icons call getSlaveState a second time to read
                                        // mSensorState. True shows the up icon and false the
                                        // down-ecos icon, so an online door sensor with
                                        // mSensorState false gets icon_p_s_contact_down_s_ecos.
                                        if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mSensorState) {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_up_s);
                                        } else {
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_contact_down_s_ecos);
                                        }
                                        break;
                                }
                            }
                            break;
                        // Smoke, motion and water-leak sensors follow the door-sensor pattern,
                        // each with its own three icons.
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
                                            info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_leak_up_s_ecos);
                                        }
                                        break;
                                }
                            }
                            break;
                        // Shake sensors ignore mSensorState: online they show the same icon as the
                        // store build.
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
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_p_s_vibrate_up_s_ecos);
                                        break;
                                }
                            }
                            break;
                        // Door locks, sirens, card modules, manipulators, AC panels,
                        // CONNECT_MODULE, RELAY and RELAY_BETTER, SECURITY_RC and THI_SENSOR each
                        // use one icon when online or in the store build, and a down icon for
                        // OFFLINE or NEED_BIND_AGAIN.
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
                        // Online curtains map mCurtainState through getCurtainIcon, so 55 percent
                        // gives the step-6 icon.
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
                                        // Dimmer brightness is bucketed by upper bounds: 0, up to
                                        // 20, up to 40, up to 60, up to 80, and above 80.
                                        // mCurLight 35 picks the 40 icon and 81 the full icon, and
                                        // a negative value falls in the 20 bucket.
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
                        // Scenario and FBE_LIVE switches draw their gangs with getSwitchIcon,
                        // passing 1, 2 or 3 by type.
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
                        // This four-gang type shows the three-gang store icon in the store build,
                        // getFourSwitchIcon when online elsewhere, and icon_switch_io_down when
                        // down.
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_3_on_ecos);
                            } else {
                                switch (slaveStateInfo.mOnline) {
                                    case OFFLINE:
                                    case NEED_BIND_AGAIN:
                                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_switch_io_down);
                                        break;
                                    default:
                                        info.devIcon = context.getResources().getDrawable(getFourSwitchIcon(slaveStateInfo));
                                        break;
                                }
                            }
                            break;
                        // FB1 outlets and switches use getSlaveSwitchIcon with gang counts 1, 2
                        // and 3. FEEDBACK_OUTLET shares the one-gang case.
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
                        // Macro keys show a fixed icon online and in the store build, with
                        // separate down icons for the one-key and four-key types.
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
                        // IO modules pass 4 to getSlaveSwitchIcon, which handles it in its
                        // four-gang default branch.
                        case IO_MODULAR:
                        case IO_MODULAR_NEUTRAL:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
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

                        // Slave types not listed get the macro-key icons.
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
                            // Plugs, bulbs, AC_MANAGE, light strips, LOCATION_HOST, SMART_PI and
                            // PM25 each use one icon when online or in the store build, and a down
                            // icon for OFFLINE or NEED_BIND_AGAIN.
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
                            // WIFI_CURTAIN devices that are online draw their percentage step from
                            // curtainStateIcon, which reads singleHandle again.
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
                            // Host models pick between a plain icon and a control-center icon by
                            // comparing mMd5 with currentHome.mCtrlCenter, ignoring case, and
                            // offline states have their own pair. THINKER and THINKER_PRO use raw
                            // ids instead of named drawables.
                            case THINKER_MINI:
                                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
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
                            // In the THINKER_PRO store build both icons equal the online icons of
                            // the other build.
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
                            // THINKER_MINI_86 and THINKER_485 follow the THINKER_MINI pattern with
                            // named drawables, including a separate down icon for the
                            // control-center variant.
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
                            // Feedback switches draw their live gangs through getSwitchStateIcon,
                            // which reads singleHandle by device id.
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
                            // FEEDBACK_SWITCH_4 uses wall-plate icons for the store build and for
                            // the down state, and getSwitchStateIcon with four gangs when online.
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
                            // UV_DISINFECTION skips the company check, so even the store build
                            // shows the down icon for OFFLINE or NEED_BIND_AGAIN.
                            case UV_DISINFECTION:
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
                                            // Offline gas guards use the generic icon_off_line,
                                            // not a gas-specific down icon.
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
                    // RF315M state comes from rcHandle. Only the store build copies mOnline into
                    // info.state; the other build sets only devIcon, so state keeps the holder's
                    // initial value.
                    RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                        info.state = rcStateInfo.mOnline;
                        // This first icon is replaced by the subtype branch below, unless the
                        // subtype is an RF315mType with no case there.
                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_raspberry_pi_on_ecos);
                        // Subtypes past the end of RF315mType get icon_others_ecos instead of an
                        // index exception. A negative subtype is not caught by this test.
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
                        // Outside the store build the live icon is shown only for LOCAL and
                        // REMOTE. Any other state, NEED_BIND_AGAIN included, gets that type's down
                        // icon.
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
                            default:
                                if (deviceInfo.mSubType >= RF315mType.values().length) {
                                    // Out-of-range subtypes and OTHERS share one raw-id down icon.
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
                    // In the store build every camera is LOCAL with the online icon, and nothing
                    // is looked up.
                    if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                        info.state = DevConnectState.LOCAL;
                        info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                    } else {
                        // Outside the store build, subtype 1 is looked up by mCamUID in
                        // GlobalData.ezDeviceInfoList through getEzDeviceOnlineState. A result of
                        // 0, which comes from status 2 or from no entry, gives OFFLINE. Subtype 0
                        // and every other subtype are LOCAL with no lookup.
                        switch (deviceInfo.mSubType) {
                            case 1:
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
                    rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                    // The DATABASE, CUSTOM and AIR_CON branches reuse the rcStateInfo local
                    // declared in the RF315M case, and each assigns it before use.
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
                        // Database types other than TV, IPTV and AC share the ic_ir_boc pair.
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
                    // CustomType is indexed by subtype without a range check, as in the DATABASE
                    // branch.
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
                                // CURTAIN icons are given by raw ids.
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

                        // Custom types without a case use icon_others when online and a raw id
                        // otherwise.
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
                                        info.devIcon = context.getResources().getDrawable(2131233220);
                                        break;
                                }
                            }

                            break;
                    }
                    break;
                case DOORBELL:
                    // Doorbell subtypes 0 and 1 are LOCAL with their own icon. Any other subtype
                    // sets neither field.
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
                    if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                        Log.e("DeviceUtils", "刷新背景音乐xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                        // A BGM device is online when JdDeviceManager finds one by mCamUID, and a
                        // null result sets OFFLINE. The store build works out the same state but
                        // shows ic_bgm_on either way.
                        if (JdDeviceManager.getInstance(context.getApplicationContext()).queryDeviceByUuid(deviceInfo.mCamUID) == null) {
                            info.state = DevConnectState.OFFLINE;
                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_bgm_off);
                        } else {
                            info.state = DevConnectState.LOCAL;
                            info.devIcon = context.getResources().getDrawable(R.drawable.ic_bgm_on);
                        }
                    } else {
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
                        // Outside the store build GUOGEE states fold to three: LOCAL and REMOTE as
                        // read, and everything else OFFLINE with the offline icon.
                        switch (glDeviceStateInfo.mState) {
                            case LOCAL:
                                info.state = DevConnectState.LOCAL;
                                info.devIcon = context.getResources().getDrawable(R.drawable.ic_guogee_ecos);
                                break;
                            case REMOTE:
                                info.state = DevConnectState.REMOTE;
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
                    // MT devices are LOCAL without any lookup.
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
                    // AirConSubType is indexed directly. AC and UNDERFLOOR_HEATING have their own
                    // icons, and every other subtype gets the boiler pair.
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
                default:
                    // Main types with no case are reported LOCAL with the camera icon.
                    info.state = DevConnectState.LOCAL;
                    info.devIcon = context.getResources().getDrawable(R.drawable.icon_ipc_on_ecos);
                    break;
            }
        } else {
            // no device or no current home: generic icon only
            info.devIcon = context.getResources().getDrawable(2131230839);
        }
        // The holder is returned in every case, even when no branch set devIcon or state.
        return info;
    }

    /**
     * Picks an image by main type and subtype, mostly from mipmap resources, reading live state
     * only for RF315M connection, sensor alarms, curtain percentage and switch gangs. It can
     * return null: THINKER_PRO outside the store build, DATABASE subtypes other than AC, IPTV, TV
     * and STB, RF315M devices not LOCAL or REMOTE or of an unlisted type, doorbell subtypes other
     * than 0 and 1, and main types without a case. Callers have to handle null.
     */
    public static Drawable getDeviceDrawable(Context context, DeviceInfo info) {
        Drawable drawable = null;
        if (info == null) {
            // A null device yields the warning image instead of throwing.
            drawable = context.getResources().getDrawable(R.mipmap.img_device_warnning);
        } else {
            switch (info.mMainType) {
                case CAMERA:
                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_camera);
                    break;
                case AIR_CON:
                    // AirConSubType is indexed directly. Subtypes other than AC and
                    // UNDERFLOOR_HEATING share one image.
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
                            // Hosts compare mMd5 with the current home's control center, ignoring
                            // case, to pick the control-center image.
                            if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                drawable = context.getResources().getDrawable(R.mipmap.device_main_control);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_kongzhi);
                            }
                            break;
                        case THINKER_PRO:
                            // THINKER_PRO sets an image only in the store build. Elsewhere
                            // drawable stays null.
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_curtain_control_cof_1);
                                } else {
                                    drawable = context.getResources().getDrawable(R.mipmap.ic_device_main_curtain_control_cof_2);
                                }
                            }
                            break;
                        case THINKER_485:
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
                            // curtainStateIcon returns an R.drawable id, and the feedback switches
                            // below use getSwitchStateIcon ids. The other branches use mipmap
                            // images.
                            drawable = context.getResources().getDrawable(curtainStateIcon(info));
                            break;
                        case RGBW_BULB:
                            drawable = context.getResources().getDrawable(R.mipmap.ic_device_dev_dimbulb_on);
                            break;
                        case FEEDBACK_SWITCH_1:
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
                    // CustomType is indexed directly, and custom types without a case get one
                    // default image.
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
                    // DatabaseType is indexed directly. The switch has no default, so other
                    // database types return null.
                    DatabaseType databaseType = DatabaseType.values()[info.mSubType];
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
                    RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, info.mDeviceId);
                    // Only LOCAL and REMOTE RF315M devices get an image. RF315mType is indexed
                    // here without the length check that getDevDrawable uses.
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
                    // Smoke, water-leak and door sensors pick an alarm image from mSensorState.
                    // The other slave sensors use a fixed image.
                    switch (GlobalData.slaveUtil.getSlaveType(info.mSubType)) {

                        case SMOKE_SENSOR:
                            if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId).mSensorState) {
                                drawable = context.getResources().getDrawable(R.mipmap.smoke_sensor_bpwarn);
                            } else {
                                drawable = context.getResources().getDrawable(R.mipmap.smoke_sensor);
                            }
                            break;
                        case WATER_LEAK_SENSOR:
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

                        // RELAY_BETTER is the only relay type with a case here. RELAY and any
                        // other slave type not listed get img_device_warnning.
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
                default:
            }
        }
        return drawable;
    }

    /**
     * Scans the room list returned for hostId and returns the room whose mRoomId equals
     * GlobalData.editHost.mRoomId. If none matches, it returns a new RoomInfo with id 0 named by
     * hint_not_select_room, so callers do not get null.
     */
    public static RoomInfo getEditHostRoom(Context context, String hostId) {
        for (RoomInfo host : GlobalData.soLib.roomHandle.getRoomList(hostId)) {
            if (host.mRoomId == GlobalData.editHost.mRoomId) {
                return host;
            }
        }
        return new RoomInfo(0, context.getResources().getString(R.string.hint_not_select_room), 0, "", 0);
    }


    /**
     * Builds a short status line for device. SYLAREX and SLAVE devices report disconnection first
     * and then a type-specific reading, and every other main type is read through rcHandle. device
     * and GlobalData.currentHome must both be non-null, since both are dereferenced at once.
     */
    public static String getDeviceStatusText(Context context, DeviceInfo device) {
        StringBuilder stringBuilder = new StringBuilder();
        switch (device.mMainType) {
            case SYLAREX:
                // The connection state is checked before the subtype, so an offline device shows
                // as disconnected whatever its subtype. A subtype at or past the number of
                // SylarexType values returns at once, before toSylarexType could be handed an
                // index outside the enum.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo
                        (GlobalData.currentHome.mHomeId, device.mDeviceId).mState == DevConnectState.OFFLINE) {
                    // The break leaves the outer switch with only the disconnected text. The
                    // out-of-range branch returns that same text directly.
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                    break;
                } else if (device.mSubType >= SylarexType.values().length) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                    return stringBuilder.toString();
                }
                // Cases are ordinals of SylarexType
                switch (toSylarexType(device.mSubType).ordinal()) {
                    case 12:
                        // The curtain percentage follows the text_curtain label with a % sign, so
                        // 45 reads as the label then 45%.
                        int percent = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append(context.getResources().getString(R.string.text_curtain));
                        stringBuilder.append(percent);
                        stringBuilder.append("%");
                        break;
                    case 17:
                        FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        // SYLAREX gang text has no separators: letter, on or off text, next
                        // letter, run together. Two gangs read as A followed by its state, then B
                        // followed by its state.
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 18:
                        feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("B");
                        stringBuilder.append(feedbackSwitchState.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 19:
                        feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("B");
                        stringBuilder.append(feedbackSwitchState.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("C");
                        stringBuilder.append(feedbackSwitchState.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 20:
                        feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        stringBuilder.append("A");
                        stringBuilder.append(feedbackSwitchState.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("B");
                        stringBuilder.append(feedbackSwitchState.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("C");
                        stringBuilder.append(feedbackSwitchState.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        stringBuilder.append("D");
                        stringBuilder.append(feedbackSwitchState.mSwitchD ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        break;
                    case 1:
                    case 2:
                    case 10:
                        // Temperature and humidity are shown only for the home's control center
                        if (device.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                            TempAndHumInfo info = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum
                                    (GlobalData.currentHome.mHomeId, device.mDeviceId);
                            // A null reading shows text_offline.
                            if (info != null) {
                                // TEM_UNIT defaults to 0 when unset, and 0 shows Celsius.
                                // mTemperatureTen is divided by ten, so 235 becomes 23.5 and the
                                // line reads 23.5℃/60% for humidity 60. Any other unit value
                                // converts the same 23.5 through HomeUtils.celsiusToFahrenheitText
                                // and appends ℉.
                                if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
                                    stringBuilder.append((float) info.mTemperatureTen / 10);
                                    stringBuilder.append("℃");
                                    stringBuilder.append("/");
                                    stringBuilder.append(info.mHumidity);
                                    stringBuilder.append("%");
                                } else {
                                    stringBuilder.append(HomeUtils.celsiusToFahrenheitText(info.mTemperatureTen / 10f));
                                    stringBuilder.append("℉");
                                    stringBuilder.append("/");
                                    stringBuilder.append(info.mHumidity);
                                    stringBuilder.append("%");
                                }
                            } else {
                                stringBuilder.append(context.getResources().getString(R.string.text_offline));
                            }
                        } else {
                            // Host types that are not the control center show text_offline instead
                            // of a reading.
                            stringBuilder.append(context.getResources().getString(R.string.text_offline));
                        }
                        break;
                    default:
                        // Other in-range SYLAREX types append text_offline.
                        stringBuilder.append(context.getResources().getString(R.string.text_offline));
                        break;
                }
                break;
            case SLAVE:
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                // For slaves only OFFLINE counts as disconnected. NEED_BIND_AGAIN goes on to the
                // type reading.
                if (slaveStateInfo.mOnline ==  DevConnectState.OFFLINE) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                    break;
                }
                SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(device.mSubType);
                switch (slaveType) {
                    case CURTAIN:
                        stringBuilder.append(context.getResources().getString(R.string.text_curtain));
                        stringBuilder.append(slaveStateInfo.mCurtainState);
                        stringBuilder.append("%");
                        break;
                    case DIMMER_SWITCH:
                        stringBuilder.append(context.getResources().getString(R.string.text_soft_light));
                        // The dimmer level is appended as a bare number without a % sign.
                        stringBuilder.append(slaveStateInfo.mCurLight);
                        break;
                    case SMOKE_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_smoker : R.string.text_normal));
                        break;
                    case WATER_LEAK_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_wleak : R.string.text_noleak));
                        break;
                    case DOOR_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_open : R.string.text_close));
                        break;
                    case MOTION_SENSOR:
                        stringBuilder.append(context.getResources().getString(slaveStateInfo.mSensorState ? R.string.text_motined : R.string.text_nomotion));
                        break;
                    default:
                        // Gang switches use letter, hyphen and the text_on or text_off string,
                        // with a space between gangs, for example A- then the on text, a space, B-
                        // then the off text.
                        if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) { //1A
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) { //1A1B
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("B-");
                            stringBuilder.append(slaveStateInfo.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) { //1A1B1C
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("B-");
                            stringBuilder.append(slaveStateInfo.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("C-");
                            stringBuilder.append(slaveStateInfo.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else if (GlobalData.slaveUtil.isFourGangFeedbackSwitch(slaveType)) { //1A1B1C1D
                            stringBuilder.append("A-");
                            stringBuilder.append(slaveStateInfo.mSwitchA ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("B-");
                            stringBuilder.append(slaveStateInfo.mSwitchB ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("C-");
                            stringBuilder.append(slaveStateInfo.mSwitchC ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                            stringBuilder.append(" ");

                            stringBuilder.append("D-");
                            stringBuilder.append(slaveStateInfo.mSwitchD ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_off));
                        } else {
                            // Slave types that are neither sensors nor gang switches append
                            // text_offline.
                            stringBuilder.append(context.getResources().getString(R.string.text_offline));
                        }
                        break;
                }
                break;
            // Every main type other than SYLAREX and SLAVE is read as an Rc device here.
            default:  // Rc
                // Rc devices show text_dev_disconnected only for OFFLINE. Every other state
                // appends text_offline.
                if (GlobalData.soLib.rcHandle.
                        getRcState(GlobalData.currentHome.mHomeId, device.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                    stringBuilder.append(context.getResources().getString(R.string.text_dev_disconnected));
                } else {
                    stringBuilder.append(context.getResources().getString(R.string.text_offline));
                }
                break;
        }
        return stringBuilder.toString();
    }

    /**
     * Finds an EZOpenSDK device by serial. It loads all owned devices 20 per page and returns the
     * first serial match, and only after that loads and searches shared devices, so an owned
     * device wins over a shared one with the same serial. Both loads run on the calling thread and
     * start again from page 0 on every call.
     */
    public static EZDeviceInfo findEzDeviceBySerial(String serial) {
        List<EZDeviceInfo> myDeviceInfos = new ArrayList<>();
        loadMyDeviceList(myDeviceInfos, 0,20);
        for (EZDeviceInfo item : myDeviceInfos) {
            if (item.getDeviceSerial().equals(serial)) {
                return item;
            }
        }
        List<EZDeviceInfo> sharedDeviceInfos = new ArrayList<>();
        loadSharedDeviceList(sharedDeviceInfos, 0, 20);
        for (EZDeviceInfo item : sharedDeviceInfos) {
            if (item.getDeviceSerial().equals(serial)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Looks up deviceInfo.mCamUID in GlobalData.ezDeviceInfoList, not in a fresh SDK list. It
     * returns 0 when the matched status is 2 or no entry matches, and 1 for any other status, so
     * status 1 gives 1.
     */
    public static int getEzDeviceOnlineState(DeviceInfo deviceInfo) {
        for (EZDeviceInfo item : GlobalData.ezDeviceInfoList) {
            if (TextUtils.equals(item.getDeviceSerial(), deviceInfo.mCamUID)) {
                return item.getStatus() == 2 ? 0 : 1;
            }
        }
        return 0;
    }

    /**
     * Appends pages of owned devices into myDeviceInfos and returns that same list. A full page,
     * one equal to mPageSize, makes a recursive call for the next page; a shorter or empty page
     * ends it. With 45 devices and size 20 the calls read 20, 20 and 5. With exactly 40, a third
     * call reads an empty page.
     */
    public static List<EZDeviceInfo> loadMyDeviceList(List<EZDeviceInfo> myDeviceInfos, int mCurrentPage, int mPageSize) {
        // Logged at error level on entry, so every recursive page logs again.
        Log.e("getEZMyDeviceInfo", "getEZMyDeviceInfo: " + myDeviceInfos.size());
        try {
            List<EZDeviceInfo> deviceInfos = EZOpenSDK.getInstance().getDeviceList(mCurrentPage, mPageSize);
            if (deviceInfos == null || deviceInfos.size() == 0) {
                return myDeviceInfos;
            }
            if (deviceInfos.size() < mPageSize) {
                myDeviceInfos.addAll(deviceInfos);
            } else {
                // There are may be more...
                myDeviceInfos.addAll(deviceInfos);
                loadMyDeviceList(myDeviceInfos, mCurrentPage + 1, mPageSize);
            }
        } catch (BaseException e) {
            // A BaseException from any page is printed and swallowed. Entries gathered before it
            // stay in the list, and the return value does not show that the list is partial.
            e.printStackTrace();
        }
        Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + myDeviceInfos.size());
        return myDeviceInfos;
    }

    /**
     * Uses the same paging as loadMyDeviceList over the shared-device list, without the log lines.
     */
    public static List<EZDeviceInfo> loadSharedDeviceList(List<EZDeviceInfo> sharedDeviceInfos, int mCurrentPage, int mPageSize) {
        try {
            List<EZDeviceInfo> deviceInfos = EZOpenSDK.getInstance().getSharedDeviceList(mCurrentPage, mPageSize);
            if (deviceInfos == null || deviceInfos.size() == 0) {
                return sharedDeviceInfos;
            }
            if (deviceInfos.size() < mPageSize) {
                sharedDeviceInfos.addAll(deviceInfos);
            } else {
                // There are may be more...
                sharedDeviceInfos.addAll(deviceInfos);
                loadSharedDeviceList(sharedDeviceInfos, mCurrentPage + 1, mPageSize);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return sharedDeviceInfos;
    }

    /**
     * Returns the SYLAREX device whose mMd5 matches info.mCtrlCenter, or null. The full device
     * list is read before the empty check, and an empty or null mCtrlCenter returns null. Unlike
     * findControlCenter, it leaves GlobalData.controlCenter alone.
     */
    public static DeviceInfo findCtrlCenterDevice(HomeInfo info) {
        List<DeviceInfo> devList = GlobalData.soLib.roomHandle.getDeviceListAll(info.mHomeId);
        if (!TextUtils.isEmpty(info.mCtrlCenter)) {
            String ctrlCenterMd5 = info.mCtrlCenter;
            for (DeviceInfo deviceInfo : devList) {
                // Only SYLAREX devices qualify, and the md5 comparison here is case-sensitive.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX && deviceInfo.mMd5.equals(ctrlCenterMd5)) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Builds home quick buttons from the stored quick list, pairing each entry with its device or
     * macro by id. Entries with no match, or with a type other than DEVICE and MACRO, are left out
     * of the result and of both GlobalData quick-info lists. Those lists are cleared first and
     * refilled with the same HomeQuickInfo objects, in quick-list order.
     */
    public static List<ControlBtnInfo> buildControlBtnList(HomeInfo info, boolean findCtrlDevice, boolean loadCams) {
        List<ControlBtnInfo> btnList = new ArrayList<>();
        GlobalData.homeQuickInfoList.clear();
        GlobalData.editHomeQuickInfoList.clear();
        // The globals are cleared before the null check, so a null home leaves them empty.
        if (info == null) {
            return btnList;
        }
        // The quick, device and macro lists are each loaded once, and each quick entry searches
        // them linearly.
        List<HomeQuickInfo> quickList = GlobalData.soLib.homeHandle.getHomeQuickDeviceList(info.mHomeId);
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(info.mHomeId);
        List<MacroInfo> macroList = GlobalData.soLib.macroHandle.macroListLoad(info.mHomeId);
        for (HomeQuickInfo quickItem : quickList) {
            ControlBtnInfo btnInfo = new ControlBtnInfo();
            switch (quickItem.mType) {
                case DEVICE:
                    for (DeviceInfo deviceItem : deviceList) {
                        if (deviceItem.mDeviceId == quickItem.mDeviceId) {
                            btnInfo.quickInfo = quickItem;
                            btnInfo.deviceInfo = deviceItem;
                            btnList.add(btnInfo);
                            GlobalData.homeQuickInfoList.add(quickItem);
                            GlobalData.editHomeQuickInfoList.add(quickItem);
                            break;
                        }
                    }
                    break;
                case MACRO:
                    for (MacroInfo macroItem : macroList) {
                        if (macroItem.mMacroId == quickItem.mMacroId) {
                            btnInfo.quickInfo = quickItem;
                            btnInfo.macroInfo = macroItem;
                            btnList.add(btnInfo);
                            GlobalData.homeQuickInfoList.add(quickItem);
                            GlobalData.editHomeQuickInfoList.add(quickItem);
                            break;
                        }
                    }
                    break;
                default:
            }
        }

        // The same device list drives findControlCenter and loadCameras when their flags are set.
        if (findCtrlDevice) {
            findControlCenter(deviceList);
        }

        if (loadCams) {
            loadCameras(deviceList);
        }

        return btnList;
    }


    /**
     * Returns a new list that is never null and may be empty. It is empty when the main type,
     * subtype or saved quick keys match no branch. Each entry gets a label, a numeric key id, a
     * KeyType, two icon resources and a last int that is 1 only when switch feedback reports that
     * gang as on, otherwise 0. For slave and Sylarex switches the order is fixed by gang. For
     * database and custom devices it follows the order of the saved quick list.
     */
    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context context) {
        Log.e("showQuickDialog", "getHomeQuickKeyInfos: ");
        // The quick list is loaded for every type, though only DATABASE and CUSTOM hosts read it.
        List<DeviceQuickInfo> deviceQuickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<HomeQuickKeyInfo> homeQuickKeyInfos = new ArrayList<>();
        Log.e("showQuickDialog", "GlobalData.editHost.mMainType = " + GlobalData.editHost.mMainType.name());
        switch (GlobalData.editHost.mMainType) {
            case SLAVE:
                //从设备
                SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
                //从设备反馈值
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // Slave state is read once, and the gang entries take their last field from it, 1
                // for on.
                switch (slaveType) {
                    case CURTAIN:
                        //窗帘开放
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756243), KeyType.CTL_CURTAIN_OPEN.ordinal(), KeyType.CTL_CURTAIN_OPEN, 2131233819, 2131233819, 0));
                        // Curtains get open, stop and close entries in that order, with one id for
                        // both icons and a state field of 0.
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756246), KeyType.CTL_CURTAIN_STOP.ordinal(), KeyType.CTL_CURTAIN_STOP, 2131233825, 2131233825, 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756241), KeyType.CTL_CURTAIN_CLOSE.ordinal(), KeyType.CTL_CURTAIN_CLOSE, 2131233813, 2131233813, 0));
                        break;
                    // Door locks get a single CTL_SWITCH entry with two different icon ids and a
                    // state of 0.
                    case DOOR_LOCK:
                    case DOOR_LOCK_V2:
                        //门锁开关
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756391), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131233029, 2131234027, 0));
                        break;
                    default:
                        // For one to three gangs, an empty note name falls back to a shared string
                        // resource. The four-gang slave case uses the names as returned.
                        if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                            //单路开关
                            String nameSwitchA_one = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                            HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA_one) ? context.getResources().getString(2131756489) : nameSwitchA_one, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, slaveStateInfo.mSwitchA ? 1 : 0);
                            homeQuickKeyInfos.add(oneGangSwitchA);
                        } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                            //双路开关
                            String nameSwitchA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                            String nameSwitchB = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                            HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA) ? context.getResources().getString(2131756489) : nameSwitchA, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, slaveStateInfo.mSwitchA ? 1 : 0);
                            HomeQuickKeyInfo oneGangSwitchB = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB) ? context.getResources().getString(2131756489) : nameSwitchB, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, slaveStateInfo.mSwitchB ? 1 : 0);
                            homeQuickKeyInfos.add(oneGangSwitchA);
                            homeQuickKeyInfos.add(oneGangSwitchB);
                        } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                            //三路开关
                            String nameSwitchA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                            String nameSwitchB = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                            String nameSwitchC = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
                            HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA) ? context.getResources().getString(2131756489) : nameSwitchA, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, slaveStateInfo.mSwitchA ? 1 : 0);
                            HomeQuickKeyInfo oneGangSwitchB = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB) ? context.getResources().getString(2131756489) : nameSwitchB, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, slaveStateInfo.mSwitchB ? 1 : 0);
                            HomeQuickKeyInfo oneGangSwitchC = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchC) ? context.getResources().getString(2131756489) : nameSwitchC, KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232040, 2131232042, slaveStateInfo.mSwitchC ? 1 : 0);
                            homeQuickKeyInfos.add(oneGangSwitchA);
                            homeQuickKeyInfos.add(oneGangSwitchB);
                            homeQuickKeyInfos.add(oneGangSwitchC);
                        } else if (GlobalData.slaveUtil.isFourGangFeedbackSwitch(slaveType)) {
                            //四路开关
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232048, 2131232051, slaveStateInfo.mSwitchA ? 1 : 0));
                            // Four-gang slaves use icon pairs of their own, not the pairs the one-
                            // to three-gang switches use.
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232052, 2131232055, slaveStateInfo.mSwitchB ? 1 : 0));
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232056, 2131232059, slaveStateInfo.mSwitchC ? 1 : 0));
                            homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, 2131232060, 2131232063, slaveStateInfo.mSwitchD ? 1 : 0));
                        }
                        break;
                }
                break;
            case SYLAREX:
                // Any Sylarex type other than the four feedback switches adds nothing.
                SylarexType sylarexType = toSylarexType(GlobalData.editHost.mSubType);
                // Feedback state is read before the subtype test, so it is fetched for types that
                // are not switches too.
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (sylarexType) {
                    case FEEDBACK_SWITCH_1:
                        String nameSwitchA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        // The same default-label fallback as the slave switches applies to
                        // Sylarex switches with one to three gangs.
                        HomeQuickKeyInfo oneGangSwitchA = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA) ? context.getResources().getString(2131756489) : nameSwitchA, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0);
                        homeQuickKeyInfos.add(oneGangSwitchA);
                        break;
                    case FEEDBACK_SWITCH_2:
                        String nameSwitchA_d = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String nameSwitchB_d = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        HomeQuickKeyInfo oneGangSwitchA_d = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchA_d) ? context.getResources().getString(2131756489) : nameSwitchA_d, KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0);
                        HomeQuickKeyInfo oneGangSwitchB_d = new HomeQuickKeyInfo(TextUtils.isEmpty(nameSwitchB_d) ? context.getResources().getString(2131756489) : nameSwitchB_d, KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, feedbackSwitchState.mSwitchB ? 1 : 0);
                        homeQuickKeyInfos.add(oneGangSwitchA_d);
                        homeQuickKeyInfos.add(oneGangSwitchB_d);
                        break;
                    case FEEDBACK_SWITCH_3:
                        String nameSwitchA_t = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String nameSwitchB_t = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String nameSwitchC_t = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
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
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, 2131232032, 2131232034, feedbackSwitchState.mSwitchA ? 1 : 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, 2131232036, 2131232038, feedbackSwitchState.mSwitchB ? 1 : 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, 2131232040, 2131232042, feedbackSwitchState.mSwitchC ? 1 : 0));
                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, 2131232044, 2131232046, feedbackSwitchState.mSwitchD ? 1 : 0));
                        break;
                    default:
                        break;
                }
                break;
            case DATABASE:
                // DatabaseType is indexed directly. Database types other than AC, TV and STB add
                // nothing.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        // Entries follow quick-list order, and each stored key becomes at most one
                        // entry.
                        for (int i = 0; i < deviceQuickInfos.size(); i++) {
                            DeviceQuickInfo deviceQuickInfo = deviceQuickInfos.get(i);
                            // A key at or past the AirKeyType count becomes a power entry instead
                            // of throwing. An in-range key without a case adds nothing, so the
                            // result can be shorter than the quick list.
                            if (deviceQuickInfo.mKey >= AirKeyType.values().length) {
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756698), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                            } else {
                                switch (AirKeyType.values()[deviceQuickInfo.mKey]) {
                                    case AIR_SWITCH:
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756698), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, 2131234029, 2131234029, 0));
                                        break;
                                    case AIR_TEMP_PLUS:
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
                            // TV keys use the same guard: out-of-range keys become a power entry.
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
                                    case TV_PINGXIAN:
                                        // TV_PINGXIAN is stored as CTL_MODE and TV_ZHISHI as
                                        // CTL_SET, each with its own label.
                                        homeQuickKeyInfos.add(new HomeQuickKeyInfo(context.getResources().getString(2131756285), KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE, 2131233917, 2131233917, 0));
                                        break;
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
                                    case TV_1:
                                        // Digit keys use the digit itself as the label and one id
                                        // for both icons.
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
                            if (deviceQuickInfo.mKey >= DbStbKeyType.values().length) {
                                // Out-of-range STB keys become an entry with the STB_WAIT label
                                // and the power icon.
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
                // Custom hosts match each quick key against the stored key list and add only the
                // first match.
                List<KeyInfo> keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                for (DeviceQuickInfo deviceQuickInfo : deviceQuickInfos) {
                    for (KeyInfo keyInfo : keyInfos) {
                        // CUSTOM subtypes match mKeyId directly and keep the key's own icon type.
                        // Other custom subtypes treat mKeyId as one higher than both the quick key
                        // and the KeyType index, so mKeyId 5 matches quick key 4 and is typed as
                        // KeyType.values()[4]. Both icons come from getKeyIcon(mIcon).
                        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                            if (keyInfo.mKeyId == deviceQuickInfo.mKey) {
                                homeQuickKeyInfos.add(new HomeQuickKeyInfo(keyInfo.mName, keyInfo.mKeyId, keyInfo.mIcon, getKeyIcon(keyInfo.mIcon), getKeyIcon(keyInfo.mIcon), 0));
                                break;
                            }
                        } else {
                            if ((keyInfo.mKeyId - 1) == deviceQuickInfo.mKey) {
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
        return homeQuickKeyInfos;
    }

    /**
     * 根据设备ID返回设备对象
     */
    public static DeviceInfo findDeviceById(int deviceID) {
        // Searches the current home's full device list in order and returns null when no device
        // has that id.
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : deviceInfoList) {
            if (device.mDeviceId == deviceID) {
                return device;
            }
        }
        return null;
    }

    /**
     * 获取所有传感器设备(含RF315M设备)
     */
    public static List<DeviceInfo> getSensorDevices(String homeId) {
        // Returns the home's slave sensors of the six listed types, door lock included, plus every
        // RF315M device whatever its subtype, in device-list order.
        List<DeviceInfo> list = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo device : deviceInfoList) {
            switch (device.mMainType) {
                case SLAVE:
                    SlaveType type = GlobalData.slaveUtil.getSlaveType(device.mSubType);
                    switch (type) {
                        case MOTION_SENSOR:
                        case DOOR_SENSOR:
                        case SMOKE_SENSOR:
                        case WATER_LEAK_SENSOR:
                        case DOOR_LOCK:
                        case SHAKE_SENSOR:
                            list.add(device);
                            break;
                        default:
                            break;
                    }
                    break;
                case RF315M:
                    list.add(device);
                    break;
                default:
                    break;
            }
        }
        return list;
    }



    /**
     * 获取与指定设备同一主机(相同MD5)下的关联设备
     * linkType 1:反馈开关  2:警笛  其他:反馈开关、警笛及THINKER主机
     */
    public static List<DeviceInfo> getLinkedDevices(DeviceInfo sourceDevice, int linkType) {
        // Finds the SYLAREX device that shares sourceDevice.mMd5, keeping the last one found, and
        // returns an empty list when there is none. It then keeps devices with that mMd5 by
        // linkType: 1 keeps feedback-switch slaves, 2 keeps sirens, and any other value keeps both
        // plus THINKER_PRO and THINKER_MINI devices. equals is called on every device's mMd5, so
        // none of them may be null.
        List<DeviceInfo> list = new ArrayList<>();
        DeviceInfo photoinductionRc = null;
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        //取MD5相同的主机(最后一个)
        for (DeviceInfo device : deviceInfoList) {
            if (device.mMainType == DeviceMainType.SYLAREX) {
                if (device.mMd5.equals(sourceDevice.mMd5)) {
                    photoinductionRc = device;
                }
            }
        }
        if (photoinductionRc != null) {
            for (DeviceInfo device : deviceInfoList) {
                // photoinductionRc.mMd5 equals sourceDevice.mMd5, so this compares against the
                // source's value. The lookup above only decides whether any device is returned at
                // all.
                if (device.mMd5.equals(photoinductionRc.mMd5)) {
                    switch (device.mMainType) {
                        case SLAVE:
                            SlaveType type = GlobalData.slaveUtil.getSlaveType(device.mSubType);
                            // linkType picks the slave filter: feedback switches through
                            // slaveUtil.isFeedbackSwitch, sirens by SlaveType.SIREN, or both.
                            switch (linkType) {
                                case 1:
                                    if (GlobalData.slaveUtil.isFeedbackSwitch(type)) {
                                        list.add(device);
                                    }
                                    break;
                                case 2:
                                    if (type == SlaveType.SIREN) {
                                        list.add(device);
                                    }
                                    break;
                                default:
                                    if (GlobalData.slaveUtil.isFeedbackSwitch(type) || type == SlaveType.SIREN) {
                                        list.add(device);
                                    }
                                    break;
                            }
                            break;
                        case SYLAREX:
                            // SYLAREX devices are excluded only for linkType 1. For every other
                            // value, THINKER_PRO and THINKER_MINI are included, and this can add
                            // the matched host itself.
                            switch (linkType) {
                                case 1:
                                    break;
                                default:
                                    // There is no default case, so every other SYLAREX subtype is
                                    // skipped.
                                    switch (toSylarexType(device.mSubType)) {
                                        case THINKER_PRO:
                                        case THINKER_MINI:
                                            list.add(device);
                                            break;
                                    }
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * 开关状态显示图标(1~4路)
     *
     * @param mLinkType 开关路数
     */
    public static int getSwitchStateIcon(DeviceInfo device, int mLinkType) {
        // Reads the SYLAREX feedback state for device from singleHandle and turns its gangs into
        // an icon id. mLinkType 1, 2 and 3 select those gang counts. Any other value, 4 included,
        // is drawn as four gangs with the ids getFourSwitchIcon returns. The initial 0 is
        // overwritten on every path.
        FeedbackSwitchState state = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
        int iconId = 0;
        switch (mLinkType) {
            case 1:
                if (state.mSwitchA) {
                    iconId = 2131231989;
                } else {
                    iconId = 2131231990;
                }
                break;
            case 2:
                // Two gangs: the else means both on.
                if (!state.mSwitchA && !state.mSwitchB) {
                    iconId = 2131231994;
                } else if (state.mSwitchA && !state.mSwitchB) {
                    iconId = 2131231991;
                } else if (!state.mSwitchA && state.mSwitchB) {
                    iconId = 2131231992;
                } else {
                    iconId = 2131231993;
                }
                break;
            case 3:
                // Three gangs: the else is A off, B on, C off.
                if (!state.mSwitchA && !state.mSwitchB && !state.mSwitchC) {
                    iconId = 2131232002;
                } else if (state.mSwitchA && state.mSwitchB && state.mSwitchC) {
                    iconId = 2131232001;
                } else if (!state.mSwitchA && state.mSwitchB && state.mSwitchC) {
                    iconId = 2131231999;
                } else if (state.mSwitchA && !state.mSwitchB && state.mSwitchC) {
                    iconId = 2131231997;
                } else if (state.mSwitchA && state.mSwitchB && !state.mSwitchC) {
                    iconId = 2131231996;
                } else if (!state.mSwitchA && !state.mSwitchB && state.mSwitchC) {
                    iconId = 2131232000;
                } else if (state.mSwitchA && !state.mSwitchB && !state.mSwitchC) {
                    iconId = 2131231995;
                } else {
                    iconId = 2131231998;
                }
                break;
            default:
                // Four gangs: fifteen combinations are tested, and the else means all four on.
                if (!state.mSwitchA && !state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232004;
                } else if (state.mSwitchA && !state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232011;
                } else if (!state.mSwitchA && state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232015;
                } else if (!state.mSwitchA && !state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232017;
                } else if (!state.mSwitchA && !state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232018;
                } else if (state.mSwitchA && state.mSwitchB && !state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232007;
                } else if (state.mSwitchA && !state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232009;
                } else if (state.mSwitchA && !state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232010;
                } else if (!state.mSwitchA && state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232013;
                } else if (!state.mSwitchA && state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232014;
                } else if (!state.mSwitchA && !state.mSwitchB && state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232016;
                } else if (state.mSwitchA && state.mSwitchB && state.mSwitchC && !state.mSwitchD) {
                    iconId = 2131232005;
                } else if (state.mSwitchA && state.mSwitchB && !state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232006;
                } else if (state.mSwitchA && !state.mSwitchB && state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232008;
                } else if (!state.mSwitchA && state.mSwitchB && state.mSwitchC && state.mSwitchD) {
                    iconId = 2131232012;
                } else {
                    iconId = 2131232003;
                }
                break;
        }

        return iconId;

    }
}
