package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.content.Intent;

import com.gl.SecurityModeType;
import com.sylarex.newthinker.data.GlobalData;

import java.util.Locale;

/**
 * Sets the security mode of the widget home: "home", "leave", "night" or "disarm". The answer is
 * {"ack": "ok"} or "Fail".
 */
public class SecurityModeTask extends SdkRequestTask {
    private final String homeId;
    private final String mode;
    private final ResultCallback callback;

    public interface ResultCallback {
        void onResult(String result);
    }

    public SecurityModeTask(Context context, String mode, ResultCallback callback) {
        super(context);
        this.homeId = CloudRequestTask.widgetHomeId(context);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    String[] answers() {
        return new String[]{"securityModeRespOk", "securityModeRespFail"};
    }

    @Override
    void request() {
        GlobalData.soLib.securityHandle.securityModeSetReq(homeId, SecurityModeType.valueOf(mode.toUpperCase(Locale.ENGLISH)));
    }

    @Override
    String result(Intent answer) {
        return answer.getAction().endsWith("Ok") ? "{\"ack\":\"ok\"}" : "Fail";
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
