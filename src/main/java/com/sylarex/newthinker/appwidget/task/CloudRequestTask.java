package com.sylarex.newthinker.appwidget.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * One request of the widgets to the app's cloud interface. The answer body is handed on as it is;
 * "Fail" stands for a request that failed or an error status.
 */
abstract class CloudRequestTask extends AsyncTask<String, Void, String> {

    public interface Callback {
        void onResult(String result);
    }

    final String homeId;
    private final Callback callback;

    CloudRequestTask(String homeId, Callback callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    /**
     * Every request names its method and the home it is about. seq only has to differ between
     * requests.
     */
    static JSONObject params(String method, String homeId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", method);
        json.put("seq", String.valueOf(System.currentTimeMillis()));
        json.put("home_id", homeId);
        return json;
    }

    /**
     * The home the widgets show, the one last chosen in the app.
     */
    static String widgetHomeId(Context context) {
        return SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
    }

    abstract String buildRequest() throws JSONException;

    @Override
    protected String doInBackground(String... strings) {
        try (Response response = OkHttpUtil.getClient().newCall(OkHttpUtil.buildRequest(buildRequest())).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "Fail";
            }
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onResult(result);
    }
}
