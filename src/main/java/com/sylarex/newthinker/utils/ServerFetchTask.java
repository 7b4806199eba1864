package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sylarex.newthinker.listener.ServerInfoListener;

import org.json.JSONObject;

/**
 * Asks the cloud config service for the server address. Reports the JSON
 * {"host": ..., "port": udpPort, "tcp_port": tcpPort} with type 0, or "fail".
 */
public class ServerFetchTask extends AsyncTask<String, Integer, String> {
    private static final String SERVER_INFO_URL = "https://app-config.example/cloudcode/server_info.php";
    private Context context;
    private ServerInfoListener listener;

    public ServerFetchTask(Context context, ServerInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(ServerInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = OkHttpUtil.get(SERVER_INFO_URL + "?ver=" + APKUtils.getVersionName(context)
                + OemUtils.getCorpParam());
        try {
            // Only an answer that names a host counts; anything else is a failure.
            if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(new JSONObject(result).optString("host"))) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "fail";
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onServerInfo(result, 0);
        }
    }
}
