package com.sylarex.newthinker.appwidget.task;

import org.json.JSONException;

/**
 * Reads the scenes of a home: a GetSceneResult.
 */
public class SceneListTask extends CloudRequestTask {
    private final String homeId;
    private final Callback callback;

    public interface Callback {
        void onResult(String result);
    }

    public interface SceneListCallback extends Callback {
    }

    public SceneListTask(String homeId, Callback callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    String buildRequest() throws JSONException {
        return params("getMacroListRequest", homeId).toString();
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
