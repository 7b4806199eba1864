/*
 * Asks the IR cloud for the brands of one remote kind; the raw body, or "Fail", reaches the
 * callback on the main thread through IrCloudTask.onPostExecute.
 */
package com.sylarex.newthinker.remotecontrol.task;

/**
 * Lists the brands of one kind of remote (a LibRemoteType ordinal): [{"id": ..., "bn": ...}].
 */
public class CloudBrandsTask extends IrCloudTask {
    private final int remoteType;
    private final boolean english;
    private final CloudBrandsCallback callback;

    public interface CloudBrandsCallback {
        void onBrandsLoaded(String result);
    }

    public CloudBrandsTask(int remoteType, boolean english, CloudBrandsCallback callback) {
        this.remoteType = remoteType;
        this.english = english;
        this.callback = callback;
    }

    @Override
    String path() {
        // E.g. kind 2 in English gives "getbrand.php?device_id=2&mac=<mac>&lang=en".
        return "getbrand.php?device_id=" + remoteType + query(english);
    }

    @Override
    void onResult(String result) {
        callback.onBrandsLoaded(result);
    }
}
