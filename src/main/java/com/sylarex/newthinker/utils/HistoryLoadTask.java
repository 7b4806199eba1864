/*
 * Posts a form with the account name, an MD5 of the remote session, the page, the update type and
 * the language ordinal to the history endpoint. The app version and the OEM corp parameter are
 * added to the URL. The raw response, or "Fail", goes to the callback on the main thread.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.data.GlobalData;

import okhttp3.FormBody;

/**
 * Loads one page of the account's push message history: {"messages": [{"time": ..., "msg": ...}]},
 * or "Fail".
 */
public class HistoryLoadTask extends AsyncTask<String, Integer, String> {
    private static final String HISTORY_URL = "https://www.app-vendor.example/thinker/push/history.php";
    private Context context;
    private int pageIndex;
    private int updateType;
    private HistoryLoadCallback callback;

    public interface HistoryLoadCallback {
        void onResult(String result);
    }

    public HistoryLoadTask(Context context, int pageIndex, int updateType, HistoryLoadCallback callback) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.updateType = updateType;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // The session is sent only as its hash, and the language as its enum ordinal, so
        // reordering that enum changes the number the server receives.
        FormBody form = new FormBody.Builder()
                .add("username", GlobalData.soLib.userHandle.getCurUsername())
                .add("session", MD5Generator.generate(GlobalData.soLib.userHandle.userGetRemoteSession()))
                .add("page", String.valueOf(pageIndex))
                .add("type", String.valueOf(updateType))
                .add("lang", String.valueOf(GlobalData.languageType.ordinal()))
                .build();
        String result = OkHttpUtil.post(HISTORY_URL + "?ver=" + APKUtils.getVersionName(context) + OemUtils.getCorpParam(), form);
        // A null from OkHttpUtil.post becomes the literal "Fail", so callers must check for that
        // string before parsing JSON.
        return result == null ? "Fail" : result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback may be null, in which case the result is dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
