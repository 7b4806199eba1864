/*
 * Asks the IR cloud for the most used set-top box brands; the raw body, or "Fail", reaches the
 * callback on the main thread.
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.content.Context;

/**
 * Lists the set-top box brands most used where the host is: [{"bn": ...}].
 */
public class StbBrandsTask extends IrCloudTask {
    private final int remoteType;
    private final boolean english;
    private final StbBrandsCallback callback;

    public interface StbBrandsCallback {
        void onBrandsLoaded(String result);
    }

    public StbBrandsTask(Context context, int remoteType, boolean english, StbBrandsCallback callback) {
        this.remoteType = remoteType;
        this.english = english;
        this.callback = callback;
    }

    @Override
    String path() {
        // Built like the full brand list, only against gethotbrand.php, with lang=en when english
        // is set.
        return "gethotbrand.php?device_id=" + remoteType + query(english);
    }

    @Override
    void onResult(String result) {
        callback.onBrandsLoaded(result);
    }
}
