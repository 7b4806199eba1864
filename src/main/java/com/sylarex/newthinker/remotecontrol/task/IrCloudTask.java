package com.sylarex.newthinker.remotecontrol.task;

import android.os.AsyncTask;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.IrLibDownloader;
import com.sylarex.newthinker.utils.OkHttpUtil;

/**
 * One GET to the IR code cloud (GlobalData.CLOUD_IR_2019_BASE_URL, the address the cloud app
 * settings name). The answer body is handed on; "Fail" stands for a failed request.
 */
abstract class IrCloudTask extends AsyncTask<String, Void, String> {
    /**
     * The query part every request ends with: the MAC of the host the remote is added to, and
     * lang=en for English names.
     */
    static String query(boolean english) {
        String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC == null ? "" : GlobalData.CLOUD_IR_2019_CTRL_MAC;
        return "&mac=" + mac + (english ? "&lang=en" : "");
    }

    abstract String path();

    abstract void onResult(String result);

    @Override
    protected String doInBackground(String... strings) {
        String result = OkHttpUtil.get(IrLibDownloader.irCloudUrl(path()));
        return result == null ? "Fail" : result;
    }

    @Override
    protected void onPostExecute(String result) {
        onResult(result);
    }
}
