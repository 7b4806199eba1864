package com.sylarex.newthinker.appwidget.task;

import android.content.Context;

import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;

import org.json.JSONException;

/**
 * Runs one scene of the widget home; the answer's ack is "ok" when it ran.
 */
public class SceneExecuteTask extends CloudRequestTask {
    private final String homeId;
    private final CloudSceneInfo scene;
    private final SceneExecuteCallback callback;

    public interface SceneExecuteCallback {
        void onResult(String result);
    }

    public SceneExecuteTask(Context context, CloudSceneInfo scene, SceneExecuteCallback callback) {
        this.homeId = widgetHomeId(context);
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("macroExecuteRequest", homeId).put("macro_id", scene.macro_id).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
