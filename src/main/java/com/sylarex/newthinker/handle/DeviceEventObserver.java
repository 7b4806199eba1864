/*
 * Receives callbacks from the native device handle and turns each into an app broadcast. Some go
 * through HandleManager.sendStateBroadcast with a base action name and the callback's StateType,
 * and others go straight through LocalBroadcastManager. Several callbacks store their payload in
 * GlobalData fields before broadcasting, so receivers read the data there rather than from the
 * intent. The state-change and state-control callbacks broadcast only for the current home. It
 * also answers the library's queries about the phone's LAN IP, network state and language.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.widget.DevStateErrorDialogAty;
import com.gl.CheckSetOnOff;
import com.gl.DeviceHandleObserver;
import com.gl.DeviceStateRecord;
import com.gl.DiscoverDeviceInfo;
import com.gl.StateType;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;

import java.util.ArrayList;

public class DeviceEventObserver extends DeviceHandleObserver {
    /**
     * Used to send broadcasts, to look up the Wi-Fi service and to start the error dialog
     * activity.
     */
    private Context context;

    public DeviceEventObserver(Context context) {
        this.context = context;
    }

    @Override
    public void deviceFirmwareUpdateResp(StateType type, String homeId, int devId, String path) {
        Log.e("FirmwareUpdate", "deviceFirmwareUpdateResp: " + type.name());
        Intent mIntent = new Intent();
        mIntent.putExtra("homeId", homeId);
        mIntent.putExtra("deviceId", devId);
        // The path argument travels under the "action" key.
        mIntent.putExtra("action", path);
        HandleManager.sendStateBroadcast(context, type, "deviceFirmwareUpdateResp", mIntent, null);
    }

    @Override
    public void deviceAutoAddDeleteResp() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("homeDeviceDownloadOk"));
    }

    @Override
    public void deviceHomeSetResp(StateType type, String homeId, DiscoverDeviceInfo info) {
        Intent mIntent = new Intent();
        mIntent.putExtra("homeId", homeId);
        mIntent.putExtra("mIp", info.mIp);
        mIntent.putExtra("mMd5", info.mMD5);
        mIntent.putExtra("mType", info.mType);
        mIntent.putExtra("mToken", info.mToken);
        // Enum fields are sent as ordinals, so a receiver must map them back through the enum's
        // values() array in the same order.
        mIntent.putExtra("mMainType", info.mMainType.ordinal());
        mIntent.putExtra("discoverType", info.mDiscoverEnum.ordinal());
        HandleManager.sendStateBroadcast(context, type, "deviceHomeSet", mIntent, null);
    }

    @Override
    public void deviceStateChangeResp(StateType type, String homeId, int deviceId) {
        // Events for a home other than GlobalData.currentHome, or when no home is selected, are
        // dropped without a broadcast.
        if (GlobalData.currentHome != null && GlobalData.currentHome.mHomeId.equals(homeId)) {
            Intent mIntent = new Intent();
            mIntent.putExtra("homeId", homeId);
            mIntent.putExtra("deviceId", deviceId);
            HandleManager.sendStateBroadcast(context, type, "thinkerSubState",
                    mIntent, null);
        }
    }

    @Override
    public void deviceStateCtrlResp(StateType type, String homeId, int deviceId) {
        // Uses the same current-home filter as deviceStateChangeResp.
        if (GlobalData.currentHome != null && GlobalData.currentHome.mHomeId.equals(homeId)) {
            Intent mIntent = new Intent();
            mIntent.putExtra("homeId", homeId);
            mIntent.putExtra("deviceId", deviceId);
            HandleManager.sendStateBroadcast(context, type, "deviceStateCtrl", mIntent, null);
        }
    }

    @Override
    public void fromServerPhoneSetDeviceHome(StateType type) {
        Log.e("fromServerPhone", "fromServerPhoneSetDeviceHome: state = " + type.name());

        Intent intent = new Intent("fromServerPhoneSetDeviceHome");
        // The state goes out as its ordinal, not its name.
        intent.putExtra("state", type.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDeviceUpdateResponse(String homeId, int devId, UpdateHintFlag hintFlag) {
        Intent mIntent = new Intent("onDeviceUpdateResponse");
        mIntent.putExtra("homeId", homeId);
        mIntent.putExtra("deviceId", devId);
        mIntent.putExtra("hintFlag", hintFlag.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
    }

    @Override
    public void fromDeviceChildlockAct(String homeId, int deviceId, CheckSetOnOff action, boolean onOff, StateType state) {
        Log.e("fdsfs", "fromDeviceChildlockAct: ");
        Intent mIntent = new Intent();
        mIntent.putExtra("homeId", homeId);
        mIntent.putExtra("deviceId", deviceId);
        // CHECK becomes "check" and any other value becomes "set"; fromDeviceRemoteAssist instead
        // sends the raw ordinal under the same key.
        mIntent.putExtra("action", action == CheckSetOnOff.CHECK ? "check" : "set");
        mIntent.putExtra("onOff", onOff);
        HandleManager.sendStateBroadcast(context, state, "fromDeviceChildlockAct",
                mIntent, null);
    }

    @Override
    public void fromDeviceRemoteAssist(StateType state, String homeId, int deviceId, CheckSetOnOff action, boolean onOff, int defType) {
        Intent mIntent = new Intent();
        mIntent.putExtra("homeId", homeId);
        mIntent.putExtra("deviceId", deviceId);
        mIntent.putExtra("action", action.ordinal());
        // defType is stored under the "port" key.
        mIntent.putExtra("port", defType);
        mIntent.putExtra("onOff", onOff);
        HandleManager.sendStateBroadcast(context, state, "fromDeviceRemoteAssist",
                mIntent, null);
    }

    @Override
    public void onDevDefaultSubList(StateType type) {

    }

    @Override
    public void onZhejiandianxinErrorResponse(String homeId, String clientId, String sn, int state) {
        // The dialog opens only while at least one activity is started. The devErrorDialogShow
        // flag stops a second one from stacking; this class sets it but never clears it.
        if (CrashApplication.startedActivityCount > 0) {
            if (GlobalData.devErrorDialogShow) {
                return;
            }
            GlobalData.devErrorDialogShow = true;

            Intent intent = new Intent(context,DevStateErrorDialogAty.class);
            Bundle bundle = new Bundle();
            // The homeId argument is put under the "devName" key, together with the state.
            bundle.putString("devName", homeId);
            bundle.putInt("state", state);
            intent.putExtras(bundle);

            // Needed because this context is not guaranteed to be an Activity, and starting an
            // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void formDeviceStateRecordGet(StateType type, String homeId, int deviceId, ArrayList<DeviceStateRecord> stateList, byte loadIndex) {
        // The list and loadIndex are stored globally before the broadcast, which carries only
        // homeId and deviceId.
        GlobalData.deviceStateRecordList = stateList;
        GlobalData.loadIndex = loadIndex;
        Log.e("formDeviceState", "formDeviceStateRecordGet: loadIndex = " + loadIndex);
        Intent intent = new Intent("formDeviceStateRecordGet");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public int getPhoneLanIp() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            WifiInfo wi = wm.getConnectionInfo();
            return wi.getIpAddress();
        }
        return 0;
    }

    @Override
    public boolean getPhoneInternetState() {
        return true;
    }

    @Override
    public boolean getPhoneWifiState() {
        return true;
    }

    @Override
    public byte getPhoneLanguage() {
        // Reports the ordinal of GlobalData.languageType, so reordering that enum changes the
        // value sent to the library.
        return (byte) GlobalData.languageType.ordinal();
    }

    @Override
    public void onDevTimezoneAction(TimezoneActionInfo actInfo) {
        Intent intent = new Intent("onDevTimezoneAction");
        // The info is kept in GlobalData.actInfo, and the broadcast carries no extras.
        GlobalData.actInfo = actInfo;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
