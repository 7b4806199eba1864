package com.sylarex.newthinker.appwidget.task;

import android.os.Handler;
import android.os.Looper;

import com.gl.MacroInfo;
import com.google.gson.Gson;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.data.GlobalData;

import java.util.ArrayList;

/**
 * Reads the scenes of a home from the app's device SDK: a GetSceneResult, or "Fail" while the SDK
 * is not running. center_id is empty for a home without a control center.
 */
public class SceneListTask {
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

    public void execute(String... params) {
        String result = "Fail";
        if (GlobalData.soLib != null) {
            GetSceneResult scenes = new GetSceneResult();
            scenes.center_id = SdkRequestTask.centerId(homeId);
            scenes.macros = new ArrayList<>();
            for (MacroInfo macro : GlobalData.soLib.macroHandle.macroListLoad(homeId)) {
                CloudSceneInfo scene = new CloudSceneInfo();
                scene.macro_id = macro.mMacroId;
                scene.name = macro.mName;
                scene.icon = macro.mIcon;
                scenes.macros.add(scene);
            }
            result = new Gson().toJson(scenes);
        }
        // Answered later on the main thread, as a request would be.
        final String answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answer);
            }
        });
    }
}
