/*
 * Asks the device SDK for the security mode of the home last chosen in the app and turns the
 * answer broadcast into JSON. The mode extra is an index into SecurityModeType and is written as
 * the lower-case constant name.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.content.Intent;

import com.gl.SecurityModeType;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.SecurityHandleObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reads the security state of the widget home: {"center_id": ..., "mode": ...}, or "Fail". A home
 * without a control center has an empty center_id.
 */
public class SecurityStatusTask extends SdkRequestTask {

    public interface SecurityStatusCallback extends CloudRequestTask.Callback {
    }

    public SecurityStatusTask(Context context, SecurityStatusCallback callback) {
        super(context, callback);
    }

    @Override
    String[] answers() {
        return new String[]{"securityStatusRespOk", "securityStatusRespFail"};
    }

    @Override
    void request() {
        // The home is added to SecurityHandleObserver.widgetStatusReads before the request goes
        // out, so the entry exists before any answer can arrive.
        SecurityHandleObserver.widgetStatusReads.add(homeId);
        GlobalData.soLib.securityHandle.securityModeGetReq(homeId);
    }

    @Override
    String result(Intent answer) {
        if (!answer.getAction().endsWith("Ok")) {
            return "Fail";
        }
        // A missing mode extra reads as 0, the first SecurityModeType constant; a JSONException
        // also yields "Fail".
        try {
            return new JSONObject().put("center_id", centerId(homeId))
                    .put("mode", SecurityModeType.values()[answer.getIntExtra("mode", 0)].name().toLowerCase(Locale.ENGLISH)).toString();
        } catch (JSONException e) {
            return "Fail";
        }
    }
}
