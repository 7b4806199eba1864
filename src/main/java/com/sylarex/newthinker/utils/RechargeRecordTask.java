/*
 * Posts a form to the pay server on a background thread, asking for one page of records of the
 * given type, and hands the raw answer to the callback on the main thread. The form carries the
 * MD5 of the current remote session, the user name, the type, the page, the size and a fixed corp
 * of 0. A failed request or a non-2xx status makes OkHttpUtil.post return null, which becomes the
 * string "Fail".
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;

import com.sylarex.newthinker.data.GlobalData;

import okhttp3.FormBody;

/**
 * Loads one page of phone alarm recharge (type "1") or expense (type "2") records from the pay
 * server: {"messages": [...]}, or "Fail".
 */
public class RechargeRecordTask extends AsyncTask<String, Integer, String> {
    private static final String RECORD_URL = "https://pay-server.example/payment/npv2/mobile/record.php";
    private String recordType;
    private int pageIndex;
    private int pageSize;
    private RechargeRecordCallback callback;

    public interface RechargeRecordCallback {
        void onResult(String result);
    }

    public RechargeRecordTask(String recordType, int pageIndex, int pageSize, RechargeRecordCallback callback) {
        this.recordType = recordType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // The session is sent through MD5Generator, not as is; page and size go as decimal
        // strings, so page 2 with size 20 gives "2" and "20".
        FormBody form = new FormBody.Builder()
                .add("session", MD5Generator.generate(GlobalData.soLib.userHandle.userGetRemoteSession()))
                .add("username", GlobalData.soLib.userHandle.getCurUsername())
                .add("type", recordType)
                .add("page", String.valueOf(pageIndex))
                .add("size", String.valueOf(pageSize))
                .add("corp", "0")
                .build();
        String result = OkHttpUtil.post(RECORD_URL, form);
        return result == null ? "Fail" : result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback may be null; the result is then dropped.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
