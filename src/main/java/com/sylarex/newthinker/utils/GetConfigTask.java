package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;

/**
 * Connects the player to the door bell if needed and reads its configuration (JSON). execute
 * takes the current ConnectStatus ordinal, the device id and the account. The listener gets the
 * connection state first, then the configuration ("{}", none, when not connected).
 */
public class GetConfigTask extends AsyncTask<String, ConnectStatus, String> {
    private long playerHandle;
    private String tag;
    private OnConfigListener listener;

    public interface OnConfigListener {
        void onResult(String result);

        void refreshState(ConnectStatus status);
    }

    public GetConfigTask(long playerHandle, String tag, OnConfigListener listener) {
        this.playerHandle = playerHandle;
        this.tag = tag;
        this.listener = listener;
    }

    public boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    /**
     * Cancels the task; its results are no longer delivered.
     */
    public void cancelTask(boolean mayInterrupt) {
        listener = null;
        cancel(mayInterrupt);
    }

    @Override
    protected String doInBackground(String... params) {
        ConnectStatus status = ConnectStatus.values()[Integer.parseInt(params[0])];
        if (status != ConnectStatus.CONNECTED) {
            publishProgress(ConnectStatus.CONNECTING);
            int ret = TOCOPlayer.connect(playerHandle, params[1], null, params[2], "1.0.0", null, null);
            Log.e(tag, "GetConfigTask connect: " + ret);
            status = ret == 0 ? ConnectStatus.CONNECTED : ConnectStatus.DIS_CONNECTED;
        }
        publishProgress(status);
        if (status != ConnectStatus.CONNECTED || isCancelled()) {
            return "{}";
        }
        // The player fills the buffer with the JSON and pads the rest with zero bytes.
        byte[] buffer = new byte[2049];
        TOCOPlayer.getConfig(playerHandle, buffer);
        return new String(buffer).trim();
    }

    @Override
    protected void onProgressUpdate(ConnectStatus... values) {
        if (listener != null) {
            listener.refreshState(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
