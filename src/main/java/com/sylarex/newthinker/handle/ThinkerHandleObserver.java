/*
 * Turns host answers from the com.gl library into local broadcasts. Most answers go through the
 * two sendState helpers, which add homeId and deviceId and hand the Intent to
 * HandleManager.sendStateBroadcast under a fixed action name. List and info results are written
 * into GlobalData fields first, so only ids and small flags travel in the Intent. Router and study
 * answers go straight to LocalBroadcastManager under their own action names, with no StateType.
 * The location answer sets no deviceId.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gl.ActionFullType;
import com.gl.CenterLinkInfo;
import com.gl.GSMModelInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.MacroPanelInfo;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.StateType;
import com.gl.SubRecordInfo;
import com.gl.TempHumInfo;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Forwards host (Thinker) answers: sub-devices, scans, study, panels, sirens, GSM, location and
 * sensor settings. Lists go into GlobalData before the broadcast; ids travel as extras.
 */
public class ThinkerHandleObserver extends com.gl.ThinkerHandleObserver {
    /**
     * Used by the helpers and by the direct LocalBroadcastManager sends.
     */
    private Context context;

    public ThinkerHandleObserver(Context context) {
        this.context = context;
    }

    /**
     * Shortcut for answers that report nothing but the ids; it hands a fresh Intent to the
     * overload below.
     */
    private void sendState(StateType type, String baseAction, String homeId, int deviceId) {
        sendState(type, baseAction, homeId, deviceId, new Intent());
    }

    /**
     * Adds the ids to an Intent that may already carry answer-specific extras. An extra the caller
     * had put under "homeId" or "deviceId" would be overwritten here.
     */
    private void sendState(StateType type, String baseAction, String homeId, int deviceId, Intent intent) {
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        HandleManager.sendStateBroadcast(context, type, baseAction, intent, null);
    }

    @Override
    public void slaveDurationNotifyGetResp(StateType type, String homeId, int deviceId, ArrayList<SlaveDurationNotify> list) {
        // Set before sendState, so receivers that react to "SlaveDurationNotifyGet" read this
        // answer's list.
        GlobalData.slaveNotificationList = list;
        // Action names keep their exact case. "SlaveDurationNotifyGet" and "LightMultCtrlGet"
        // start with an upper-case letter, unlike most of the others.
        sendState(type, "SlaveDurationNotifyGet", homeId, deviceId);
    }

    @Override
    public void slaveDurationNotifySetResp(StateType type, String homeId, int deviceId) {
        sendState(type, "SlaveDurationNotifySet", homeId, deviceId);
    }

    @Override
    public void fromDeviceMacroPanelMode(StateType type, String homeId, int deviceId, boolean safeMode) {
        Intent intent = new Intent();
        // safeMode rides as an extra next to the ids that sendState adds.
        intent.putExtra("safeMode", safeMode);
        sendState(type, "fromDeviceMacroPanelMode", homeId, deviceId, intent);
    }

    @Override
    public void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String info) {
        // info is the host's JSON answer; receivers read its "action" to tell the requests apart.
        Intent intent = new Intent("onThinkerSetRouterInfoResponse");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("routerInfo", info);
        // No StateType is attached, so receivers match on the literal action name alone.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onThinkerStudyResponse(String homeId, int deviceId, int studyState, int studyType, String studyData) {
        Intent intent = new Intent("onThinkerStudyResponse");
        // The study fields go into a Bundle that putExtras merges into the Intent. Receivers read
        // them under the same keys, for example getInt("studyState").
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        bundle.putInt("studyState", studyState);
        bundle.putInt("studyType", studyType);
        bundle.putString("studyData", studyData);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void thinkerMacroPanelCheckResp(StateType type, String homeId, int deviceId, boolean needSync, ArrayList<MacroPanelInfo> list) {
        // The panel list goes through GlobalData.panelInfoList, while needSync travels as an
        // extra.
        GlobalData.panelInfoList = list;
        Intent intent = new Intent();
        intent.putExtra("needSync", needSync);
        sendState(type, "thinkerMacroPanelCheck", homeId, deviceId, intent);
    }

    @Override
    public void thinkerMacroPanelSetResp(StateType type, String homeId, int deviceId) {
        sendState(type, "thinkerMacroPanelSet", homeId, deviceId);
    }

    @Override
    public void thinkerSafeRcSetResp(StateType type, String homeId, int deviceId) {
        sendState(type, "thinkerSafeRcSet", homeId, deviceId);
    }

    @Override
    public void thinkerScanResultResp(StateType type, String homeId, int deviceId, int newDeviceId) {
        Intent intent = new Intent();
        // The new device's id is sent under "subId", the same key that thinkerSubSetResp fills.
        intent.putExtra("subId", newDeviceId);
        sendState(type, "thinkerScanResult", homeId, deviceId, intent);
    }

    @Override
    public void thinkerSirenCheckResp(StateType type, String homeId, int deviceId, ArrayList<SirenInfo> list) {
        // Stored before the broadcast, like the other list answers.
        GlobalData.sirenInfoList = list;
        sendState(type, "thinkerSirenCheck", homeId, deviceId);
    }

    @Override
    public void thinkerSirenSetResp(StateType type, String homeId, int deviceId) {
        sendState(type, "thinkerSirenSet", homeId, deviceId);
    }

    @Override
    public void thinkerSubRecordResp(StateType type, String homeId, int deviceId, ArrayList<SubRecordInfo> list) {
        GlobalData.subRecordInfoList = list;
        sendState(type, "thinkerSubRecord", homeId, deviceId);
    }

    @Override
    public void thinkerSubSetResp(StateType type, String homeId, int deviceId, ActionFullType action, int subId) {
        // "subId" carries the id of the device that was added, changed or removed; subId is only its
        // place behind the host.
        Intent intent = new Intent();
        intent.putExtra("subId", deviceId);
        // The action goes as its ActionFullType ordinal, which follows the enum's declaration
        // order. Receivers must map it back the same way.
        intent.putExtra("action", action.ordinal());
        sendState(type, "thinkerSubSet", homeId, deviceId, intent);
    }

    @Override
    public void fromDeviceCenterLinkGet(StateType type, String homeId, int deviceId, ArrayList<CenterLinkInfo> list) {
        // GlobalData.linkInfos is set before the broadcast, so receivers of
        // "fromDeviceCenterLinkGet" read it there.
        GlobalData.linkInfos = list;
        sendState(type, "fromDeviceCenterLinkGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceGSMInfoGet(StateType type, String homeId, int deviceId, GSMModelInfo info) {
        // The GSM info travels only through GlobalData.gsmModelInfo. The broadcast carries just
        // the ids.
        GlobalData.gsmModelInfo = info;
        sendState(type, "fromDeviceGSMInfoGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceGSMCallSet(StateType type, String homeId, int deviceId) {
        sendState(type, "fromDeviceGSMCallSet", homeId, deviceId);
    }

    @Override
    public void fromDeviceGSMLangSet(StateType type, String homeId, int deviceId) {
        sendState(type, "fromDeviceGSMLangSet", homeId, deviceId);
    }

    @Override
    public void fromDeviceGSMModelSet(StateType type, String homeId, int deviceId) {
        sendState(type, "fromDeviceGSMModelSet", homeId, deviceId);
    }

    @Override
    public void fromDeviceGSMSmsSet(StateType type, String homeId, int deviceId) {
        sendState(type, "fromDeviceGSMSmsSet", homeId, deviceId);
    }

    @Override
    public void fromDeviceLocationState(StateType type, String homeId, LocationStateAction action, ArrayList<LocationPartState> states, boolean autoAlarm) {
        // Unlike the other answers, no deviceId extra is set. Receivers get only homeId, action
        // and autoAlarm, and they read the part states from GlobalData.partStates.
        GlobalData.partStates = states;
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        // The action travels as its ordinal: 0 is CHECK.
        intent.putExtra("action", action.ordinal());
        intent.putExtra("autoAlarm", autoAlarm);
        HandleManager.sendStateBroadcast(context, type, "fromDeviceLocationState", intent, null);
    }

    @Override
    public void fromDeviceTempHumOffsetGet(StateType type, String homeId, int deviceId, TempHumInfo info) {
        // Read back from GlobalData.tempHumOffsetInfo by receivers of
        // "fromDeviceTempHumOffsetGet".
        GlobalData.tempHumOffsetInfo = info;
        sendState(type, "fromDeviceTempHumOffsetGet", homeId, deviceId);
    }

    @Override
    public void fromDeviceTempHumOffsetSet(StateType type, String homeId, int deviceId) {
        sendState(type, "fromDeviceTempHumOffsetSet", homeId, deviceId);
    }

    @Override
    public void lightMultCtrlGetResp(StateType type, String homeId, int deviceId, ArrayList<LightMultCtrlInfo> list) {
        GlobalData.lightMutiCtrlInfoList = list;
        sendState(type, "LightMultCtrlGet", homeId, deviceId);
    }

    @Override
    public void lightMultCtrlSetResp(StateType type, String homeId, int deviceId, ActionFullType action) {
        Intent intent = new Intent();
        // The action ordinal joins the ids. The list itself comes only from lightMultCtrlGetResp.
        intent.putExtra("action", action.ordinal());
        sendState(type, "LightMultCtrlSet", homeId, deviceId, intent);
    }
}
