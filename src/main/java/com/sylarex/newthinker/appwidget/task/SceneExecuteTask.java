/*
 * Runs through the device SDK, not the cloud: execute registers for macroExecuteOk and
 * macroExecuteFail, then request sends the scene's macro_id for the home last chosen in the app. A
 * failure yields the JSON ack "fail" rather than the plain "Fail" other tasks return, so callers
 * read the ack.
 */
package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.content.Intent;

import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.data.GlobalData;

/**
 * Runs one scene of the widget home; the answer's ack is "ok" when it ran.
 */
public class SceneExecuteTask extends SdkRequestTask {
    private final CloudSceneInfo scene;

    public interface SceneExecuteCallback extends CloudRequestTask.Callback {
    }

    public SceneExecuteTask(Context context, CloudSceneInfo scene, SceneExecuteCallback callback) {
        super(context, callback);
        this.scene = scene;
    }

    @Override
    String[] answers() {
        return new String[]{"macroExecuteOk", "macroExecuteFail"};
    }

    @Override
    void request() {
        GlobalData.soLib.macroHandle.macroExecuteReq(homeId, scene.macro_id);
    }

    @Override
    String result(Intent answer) {
        return answer.getAction().endsWith("Ok") ? "{\"ack\":\"ok\"}" : "{\"ack\":\"fail\"}";
    }
}
