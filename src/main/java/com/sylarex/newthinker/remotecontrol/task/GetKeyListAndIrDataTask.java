package com.sylarex.newthinker.remotecontrol.task;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the key list of a code file ({"kfid": ..., "codes": {"index": "hex,hex,...", ...}}) and
 * hands on the code of one key as comma-separated hex bytes; "Fail" when the file or the key is
 * missing. TEST is the test of a code file while a remote is added.
 */
public class GetKeyListAndIrDataTask extends IrCloudTask {
    private final int deviceType;
    private final int keyIndex;
    private final String kfid;
    private final KeyDataCallback callback;

    public enum TaskType {
        TEST
    }

    public interface KeyDataCallback {
        void onResult(String keyData);
    }

    public GetKeyListAndIrDataTask(TaskType taskType, int deviceType, int keyIndex, String kfid, KeyDataCallback callback) {
        this.deviceType = deviceType;
        this.keyIndex = keyIndex;
        this.kfid = kfid;
        this.callback = callback;
    }

    @Override
    String path() {
        return "getcode.php?kfid=" + kfid + "&device_id=" + deviceType + query(false);
    }

    @Override
    protected String doInBackground(String... strings) {
        String fileData = super.doInBackground(strings);
        if (TextUtils.equals(fileData, "Fail")) {
            return fileData;
        }
        try {
            String code = new JSONObject(fileData).getJSONObject("codes").optString(String.valueOf(keyIndex));
            return TextUtils.isEmpty(code) ? "Fail" : code.replace(" ", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    void onResult(String result) {
        callback.onResult(result);
    }
}
