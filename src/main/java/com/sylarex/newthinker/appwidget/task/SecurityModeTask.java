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
    private final String mode;

    public interface ResultCallback extends CloudRequestTask.Callback {
    }

    public SecurityModeTask(Context context, String mode, ResultCallback callback) {
        super(context, callback);
        this.mode = mode;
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
}
