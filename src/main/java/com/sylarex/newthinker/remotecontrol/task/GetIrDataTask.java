/*
 * Fetches the test code of one code file by its kfid; the callback gets the raw body, or "Fail",
 * on the main thread.
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.content.Context;

/**
 * Gets the test code of an air conditioner code file: {"irdata": hex}.
 */
public class GetIrDataTask extends IrCloudTask {
    private final String kfid;
    private final IrDataCallback callback;

    public interface IrDataCallback {
        void onResult(String result);
    }

    public GetIrDataTask(Context context, String kfid, IrDataCallback callback) {
        this.kfid = kfid;
        this.callback = callback;
    }

    @Override
    String path() {
        // Sends only the kfid and the MAC, never lang.
        return "getirdata.php?kfid=" + kfid + query(false);
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
