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

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    private static int advancedSettingRequestCode = 1101;

    // Picks the curtain icon for the current open percentage, rounded to steps of ten
    private static int curtainStateIcon(DeviceInfo deviceInfo) {
        int returnIcon;
        float percent = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
        // Rounds to the nearest ten percent, so 44.9 gives 4 (the 40 icon) and 45 gives 5 (the 50
        // icon); a factor of 0 or 1, or anything above 10, falls through to the closed icon.
        int stateFactor = Math.round(percent / 10);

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
        if (types.length > integer) {
            return types[integer];
        } else {
            return SylarexType.RESERVE;
        }
    }

    /**
     * Each device's order value is its index in the list, sent as a byte, so the list must already
     * be in the wanted display order.
     */
    public static void saveDeviceOrder(List<DeviceInfo> list) {
        ArrayList<OrderInfo> mDeviceOrderInfos = new ArrayList<>();
        OrderInfo mDeviceOrderInfo;
        for (int i = 0; i < list.size(); i++) {
            mDeviceOrderInfo = new OrderInfo(list.get(i).mDeviceId, (byte) i);
            mDeviceOrderInfos.add(mDeviceOrderInfo);
        }
        GlobalData.soLib.roomHandle.roomDeviceOrder(GlobalData.currentHome.mHomeId, mDeviceOrderInfos);
    }

    /**
     * Room order works like device order: each room's order value is its list index, sent as a
     * byte.
     */
    public static void saveRoomOrder(List<RoomInfo> rooms) {
        ArrayList<OrderInfo> mRoomOrderInfos = new ArrayList<>();
        OrderInfo mRoomOrderInfo;
        for (int i = 0; i < rooms.size(); i++) {
            mRoomOrderInfo = new OrderInfo(rooms.get(i).mRoomId, (byte) i);
            mRoomOrderInfos.add(mRoomOrderInfo);
        }
        GlobalData.soLib.roomHandle.roomOrder(GlobalData.currentHome.mHomeId, mRoomOrderInfos);
    }

    /**
     * Position is 1-based: it indexes the quick-key list as position - 1 and selects switch
     * channel 1, 2 or 3, with any other value meaning channel D. The returned controller is
     * non-null only on the key-list path when sendKeyIfStudied returns false; every other path
     * returns null.
     */
    public static KeyStudyController handleKeyClick(AppCompatActivity activity, List<DeviceQuickInfo> list,
                                                    AcPanelStateInfo panelStateInfo, int position) {
        KeyStudyController controller = null;
        // A non-empty list means the host is driven by its quick keys; an empty list means the
        // position itself picks the switch channel.
        if (list != null && !list.isEmpty()) {
            if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE) {
                RcStateInfo rcCtrlState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // With no file id, every database type except TV stops here with the learn-first
                // toast and sends nothing.
                if (rcCtrlState.mFileId == 0 && DatabaseType.values()[GlobalData.editHost.mSubType] != DatabaseType.TV) {
                    ToastUtils.showToast(activity, R.string.text_learn_first);
                    return null;
                }
                DeviceQuickInfo keyInfo = list.get(position - 1);
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        int tempUp = 0, method = 0;
                        // The key code is used as an AirKeyType ordinal, so it must lie within
                        // that enum's range.
                        switch (AirKeyType.values()[keyInfo.mKey]) {
                            case AIR_SWITCH:
                                method = 0;
                                if (rcCtrlState.mAcPowerState == 0) {
                                    rcCtrlState.mAcPowerState = 1;
                                } else {
                                    rcCtrlState.mAcPowerState = 0;
                                }
                                break;
                            case AIR_MODE:
                                method = 1;
                                // Mode cycles 0 through 4 and wraps back to 0.
                                if (rcCtrlState.mAcMode == 4) {
                                    rcCtrlState.mAcMode = 0;
                                } else {
                                    rcCtrlState.mAcMode += 1;
                                }
                                break;
                            case AIR_WIN_DIR:
                                method = 4;
                                if (rcCtrlState.mAcDirection == 4) {
                                    rcCtrlState.mAcDirection = 0;
                                } else {
                                    rcCtrlState.mAcDirection += 1;
                                }
                                break;
                            case AIR_WIN_SPEED:
                                method = 3;
                                // Fan speed cycles 0 through 3 and wraps back to 0.
                                if (rcCtrlState.mAcSpeed == 3) {
                                    rcCtrlState.mAcSpeed = 0;
                                } else {
                                    rcCtrlState.mAcSpeed += 1;
                                }
                                break;
                            case AIR_TEMP_PLUS:
                                // Temperature stays within 16..30; a press at either limit returns
                                // before anything is sent.
                                if (rcCtrlState.mAcTemperature < 30) {
                                    rcCtrlState.mAcTemperature += 1;
                                    // Only an increase sets tempUp, so a decrease is sent with
                                    // tempUp left at 0.
                                    tempUp = 1;
                                    method = 2;
                                } else {
                                    return null;
                                }
                                break;
                            case AIR_TEMP_MINUS:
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
                        // Other air keys leave the state and method 0 unchanged and still send it.
                        LibRcCodeUtil.sendAcStateCtrl(activity, rcCtrlState, method, GlobalData.currentHome.mHomeId, GlobalData.editHost, tempUp);
                        break;
                    default:
                        LibRcCodeUtil.sendDatabaseKeyCtrl(activity, keyInfo.mKey, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcCtrlState);
                        break;
                }
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // Offline only shows a toast; the toggle below is still sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.showToast(activity, R.string.text_device_offline);
                }
                FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean onoff = false;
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
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE &&
                    GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {

                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.showToast(activity, R.string.text_device_offline);
                }

                // For the panel, key is 1 only on a temperature decrease; every other case sends
                // 0.
                int key = 0, method = 0;
                DeviceQuickInfo keyInfo = list.get(position - 1);
                switch (AirKeyType.values()[keyInfo.mKey]) {
                    case AIR_SWITCH:
                        panelStateInfo.mPower = !panelStateInfo.mPower;
                        method = 0;
                        key = 0;
                        break;
                    case AIR_MODE:
                        method = 1;
                        key = 0;
                        // Panel mode only toggles between 0 and 1.
                        if (panelStateInfo.mMode == 0) {
                            panelStateInfo.mMode = 1;
                        } else {
                            panelStateInfo.mMode = 0;
                        }
                        break;
                    case AIR_WIN_SPEED:
                        method = 3;
                        key = 0;
                        // Speed cycles 1, 2, 3, 1; any other stored value restarts at 1.
                        if (panelStateInfo.mSpeed == 1) {
                            panelStateInfo.mSpeed = 2;
                        } else if (panelStateInfo.mSpeed == 2) {
                            panelStateInfo.mSpeed = 3;
                        } else {
                            panelStateInfo.mSpeed = 1;
                        }
                        break;
                    case AIR_TEMP_PLUS:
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
                        // Unhandled keys send the AIR_SWITCH ordinal as the method with the panel
                        // state unchanged.
                        method = AirKeyType.AIR_SWITCH.ordinal();
                        key = 0;
                        break;
                }
                LibRcCodeUtil.sendAcPanelCtrl(activity, panelStateInfo, slaveStateInfo, method, key);
            } else {
                // 自定义面板
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                    // Custom panels send the stored key code, narrowed to a byte, and return
                    // without a controller.
                    GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) list.get(position - 1).mKey);
                    return null;
                }
                ArrayList<KeyInfo> infos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                controller = new KeyStudyController(activity, new Handler());
                controller.setDeviceInfo(GlobalData.editHost);
                int fieldId = list.get(position - 1).mKey;
                // When the key is sent, the controller is dropped, so callers get null.
                if (controller.sendKeyIfStudied(infos, KeyType.values()[fieldId], false)) {
                    controller = null;
                }
            }
        } else {
            // 极联设备
            if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // 断网提示
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState
                        == DevConnectState.OFFLINE) {
                    ToastUtils.showToast(activity, R.string.text_device_offline);
                }
                // Flips the current state of the chosen channel, so the command always requests
                // the opposite of the last reported state.
                FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean onoff = false;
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
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // 断网提示
                if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.showToast(activity, R.string.text_device_offline);
                }
                // Manipulators and door locks ignore position; other slave types toggle the
                // channel picked by position.
                switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType)) {
                    case MANIPULATOR:
                        GlobalData.soLib.thinkerHandle.ctrlManipulatorReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, !slaveStateInfo.mManipulatorState);
                        break;
                    case DOOR_LOCK:
                    case DOOR_LOCK_V2:
                        GlobalData.soLib.thinkerHandle.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "");
                        break;
                    default:
                        boolean onoff = false;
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
        return controller;
    }

    /**
     * Briefly tints the label and icon with select_color as click feedback, then restores them
     * after 300 ms.
     */
    public static void flashFeedbackColor(final View view, final TextView textView, ImageView imageView) {
        int color = view.getContext().getResources().getColor(R.color.select_color);
        textView.setTextColor(color);
        Drawable drawable = imageView.getDrawable();
        // Icons set as a background instead of a drawable are tinted too; with neither, only the
        // text flashes.
        if (drawable == null) {
            drawable = imageView.getBackground();
        }
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
        // The anonymous Runnable can only capture an effectively final variable, so the chosen
        // drawable is copied here.
        final Drawable finalDrawable = drawable;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // -1 is 0xFFFFFFFF, opaque white, so the label returns to white whatever color it
                // had before.
                textView.setTextColor(-1);
                if (finalDrawable != null) {
                    // This clears every color filter on the drawable, including any that was set
                    // before the flash.
                    finalDrawable.clearColorFilter();
                }
            }
        }, 300);
    }

}
