package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.RcStateInfo;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Gets one key's IR code of a cloud code file (file ids from 10000). The whole file is fetched once
 * from the IR cloud and kept in the settings under "DB_IR_2019_FILE_DATA_" + the six-digit file id
 * (deleting the remote removes it). The file is JSON: {"kfid": ..., "codes": {"index": "hex", ...}};
 * air conditioners are indexed by their state, other remotes by the key index.
 */
public class IrDataFetcher {
    private Context context;
    private int keyIndex;
    private DeviceInfo device;
    private RcStateInfo stateInfo;
    private IrDataCallback callback;

    /**
     * Both run on the main thread. irCode is the code as upper-case hex, irData the same bytes.
     */
    public interface IrDataCallback {
        void onSuccess(String irCode, byte[] irData);

        void onFailure(String error);
    }

    public IrDataFetcher(Context context, int keyIndex, DeviceInfo device, RcStateInfo stateInfo, IrDataCallback callback) {
        this.context = context;
        this.keyIndex = keyIndex;
        this.device = device;
        this.stateInfo = stateInfo;
        this.callback = callback;
    }

    public void fetch() {
        new AsyncTask<Void, Void, String>() {
            private String error;

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    String fileData = loadFileData();
                    if (fileData == null) {
                        error = "download failed";
                        return null;
                    }
                    String code = new JSONObject(fileData).getJSONObject("codes").optString(String.valueOf(getCodeIndex()));
                    if (TextUtils.isEmpty(code)) {
                        error = "no code for key " + keyIndex;
                        return null;
                    }
                    return code.replace(",", "").replace(" ", "").toUpperCase(Locale.ENGLISH);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String code) {
                if (callback == null) {
                    return;
                }
                if (code == null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(code, hexToBytes(code));
                }
            }
        }.execute();
    }

    private String loadFileData() throws Exception {
        String key = "DB_IR_2019_FILE_DATA_" + String.format(Locale.ENGLISH, "%06d", stateInfo.mFileId);
        String fileData = SharePrefUtil.getString(context, key, "");
        if (!TextUtils.isEmpty(fileData)) {
            return fileData;
        }
        String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC == null ? "" : GlobalData.CLOUD_IR_2019_CTRL_MAC;
        fileData = OkHttpUtil.get(IrLibDownloader.irCloudUrl("getcode.php?kfid=" + stateInfo.mFileId + "&mac=" + mac));
        if (TextUtils.isEmpty(fileData)) {
            return null;
        }
        // Parsed once before it is kept, so a broken answer is not cached.
        new JSONObject(fileData).getJSONObject("codes");
        SharePrefUtil.putString(context, key, fileData);
        return fileData;
    }

    private int getCodeIndex() {
        if (device != null && device.mMainType == DeviceMainType.DATABASE && device.mSubType == DatabaseType.AC.ordinal()) {
            // Same order as the local 3000-code library: power, mode, temperature from 16,
            // speed, direction.
            return stateInfo.mAcPowerState * 1500 + stateInfo.mAcMode * 300 + (stateInfo.mAcTemperature - 16) * 20
                    + stateInfo.mAcSpeed * 5 + stateInfo.mAcDirection + 1;
        }
        return keyIndex;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
