package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gl.AutoRuleInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards security answers: the armed mode, the sensors and actions of a mode, and the automatic
 * arm rules.
 */
public class SecurityHandleObserver extends com.gl.SecurityHandleObserver {
    /**
     * The homes the security widget asked the mode of, one entry per read. Its answer goes to the
     * widget alone as "securityStatusResp": the main screen starts the widget's service again on
     * each "securityModeResp", and that service reads again.
     */
    public static final List<String> widgetStatusReads = new ArrayList<>();
    private Context context;

    public SecurityHandleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void securityModeResp(StateType type, String homeId, SecurityModeType mode) {
        if (type == StateType.OK) {
            GlobalData.securityModeType = mode;
        }
        // The mode travels as its ordinal: 0 home, 1 leave, 2 night, 3 disarm.
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("mode", mode == null ? -1 : mode.ordinal());
        String action = widgetStatusReads.remove(homeId) ? "securityStatusResp" : "securityModeResp";
        HandleManager.sendStateBroadcast(context, type, action, null, bundle);
    }

    @Override
    public void securityModeInfoResp(StateType type, String homeId, SecurityModeInfo info) {
        // The mode's sensors and actions are what the security screens show after this answer.
        if (type == StateType.OK && info != null) {
            GlobalData.securityDevInfoList = info.mDevs;
            GlobalData.securityActions = info.mActions;
        }
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        HandleManager.sendStateBroadcast(context, type, "securityModeInfoResp", intent, null);
    }

    @Override
    public void securityAutoRuleResp(StateType type, String homeId, String action, ArrayList<AutoRuleInfo> rules) {
        if (type == StateType.OK && rules != null) {
            GlobalData.autoRuleInfoList = rules;
        }
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putString("action", action);
        HandleManager.sendStateBroadcast(context, type, "securityAutoRule", null, bundle);
    }
}
