/*
 * Asks the IR cloud for the code files of one brand and hands the raw body, or "Fail", to the
 * callback on the main thread.
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.content.Context;

/**
 * Lists the code files (models) of one brand: [{"id": kfid, "bn": name}].
 */
public class GetBrandModeListTask extends IrCloudTask {
    private final int remoteType;
    private final String brandId;
    private final ModeListCallback callback;

    public interface ModeListCallback {
        void onModeListResult(String result);
    }

    public GetBrandModeListTask(Context context, int remoteType, String brandId, ModeListCallback callback) {
        this.remoteType = remoteType;
        this.brandId = brandId;
        this.callback = callback;
    }

    @Override
    String path() {
        // The brand id goes in as given and names are never asked for in English, e.g.
        // "getmodel.php?device_id=1&brand_id=37&mac=<mac>".
        return "getmodel.php?device_id=" + remoteType + "&brand_id=" + brandId + query(false);
    }

    @Override
    void onResult(String result) {
        callback.onModeListResult(result);
    }
}
