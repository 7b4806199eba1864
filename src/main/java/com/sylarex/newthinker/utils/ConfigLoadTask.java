/*
 * Tries a short TCP connect to the saved server in the background and passes the outcome to the
 * listener on the main thread. In the JSON result, "port" carries the UDP port and "tcp_port" the
 * TCP port. Only the TCP port is tried.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sylarex.newthinker.listener.ServerInfoListener;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONObject;

/**
 * Checks the server address stored from an earlier start ("ServerIP", "ServerPortUDP",
 * "ServerPortTCP"): when its TCP port answers, reports it in the same JSON as ServerFetchTask with
 * type 1, otherwise "fail".
 */
public class ConfigLoadTask extends AsyncTask<String, Integer, String> {
    /**
     * In milliseconds, so an unreachable server fails after 1.5 s.
     */
    private static final int CONNECT_TIMEOUT = 1500;
    private Context context;
    private ServerInfoListener listener;

    public ConfigLoadTask(Context context, ServerInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(ServerInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String host = SharePrefUtil.getString(context, "ServerIP", "");
        int udpPort = SharePrefUtil.getInt(context, "ServerPortUDP", 0);
        int tcpPort = SharePrefUtil.getInt(context, "ServerPortTCP", 0);
        // With no saved host or no positive TCP port, it fails at once without trying the network.
        if (TextUtils.isEmpty(host) || tcpPort <= 0) {
            return "fail";
        }
        // The socket only proves that the port answers, and it is closed when the block ends.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, tcpPort), CONNECT_TIMEOUT);
            JSONObject object = new JSONObject();
            object.put("host", host);
            object.put("port", udpPort);
            object.put("tcp_port", tcpPort);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Called with type 1 for either result.
        if (listener != null) {
            listener.onServerInfo(result, 1);
        }
    }
}
