/*
 * Runs one scene when a scene widget cell is tapped. The cell position from the tap indexes the
 * scene list cached for the chosen home. SceneExecuteTask runs that scene, and its callback shows
 * a success or failure toast and then stops the service.
 */
package com.sylarex.newthinker.appwidget.service;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.sylarex.newthinker.appwidget.task.SceneExecuteTask;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SceneExecuteService extends BaseWidgetService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; with no position to act on, the service
        // stops and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        ToastUtils.show(SceneExecuteService.this, 2131757276);
        // A missing extra falls back to 0, the first cached scene.
        int viewIndex = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
        executeScene(viewIndex);
        return super.onStartCommand(intent, flags, startId);
    }

    private void executeScene(int position) {
        String homeID = SharePrefUtil.getString(SceneExecuteService.this, "CHOOSE_HOME_ID", "");
        List<CloudSceneInfo> scenes = WidgetUtil.getCachedSceneList(SceneExecuteService.this, homeID);
        // position must be below the cached list's size, and it names the tapped scene only while
        // the cache keeps the order the grid drew from.
        CloudSceneInfo scene = scenes.get(position);
        SceneExecuteTask task = new SceneExecuteTask(SceneExecuteService.this, scene, new SceneExecuteTask.SceneExecuteCallback() {
            @SuppressLint("ShowToast")
            @Override
            public void onResult(String result) {
                boolean success = false;
                try {
                    // Success needs a JSON object whose ack is "ok". {"ack":"ok"} succeeds, while
                    // null, a missing or null ack, any other value, or unparsable text all end in
                    // the failure toast.
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        if (!json.isNull("ack")) {
                            success = json.getString("ack").equals("ok");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(success) {
                    ToastUtils.show(SceneExecuteService.this, 2131756804);
                } else {
                    ToastUtils.show(SceneExecuteService.this, 2131756803);
                }
                // Stopping only after the result keeps the service running while the task works.
                stopSelf();
            }
        });
        task.execute("");
    }
}
