// Stand-in for the TUTK camera SDK (com.tutk.IOTC): no camera can be reached from here, so a search finds none and every connection fails.
package com.tutk.IOTC;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Camera {
    /** Reported to listeners when a session or channel cannot be opened. */
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    private final List<IRegisterIOTCListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public boolean mEnableDither;

    public static int init() {
        return 0;
    }

    public static st_LanSearchInfo[] SearchLAN() {
        return new st_LanSearchInfo[0];
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Unlike the TUTK SDK, which opens a session to the camera with this UID, this stub only posts
     * CONNECT_FAILED to the listeners on the main thread; start does the same for a channel.
     */
    public void connect(String uid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : new ArrayList<>(listeners)) {
                    l.receiveSessionInfo(Camera.this, CONNECTION_STATE_CONNECT_FAILED);
                }
            }
        });
    }

    public void start(final int avChannel, String viewAccount, String viewPassword) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IRegisterIOTCListener l : new ArrayList<>(listeners)) {
                    l.receiveChannelInfo(Camera.this, avChannel, CONNECTION_STATE_CONNECT_FAILED);
                }
            }
        });
    }

    public void stop(int avChannel) {
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isSessionConnected() {
        return false;
    }

    public boolean isChannelConnected(int avChannel) {
        return false;
    }

    public void sendIOCtrl(int avChannel, int type, byte[] data) {
    }

    public void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean isDropFrame) {
    }

    public void stopShow(int avChannel) {
    }

    public void startListening(int avChannel, boolean avNoClearBuf) {
    }

    public void stopListening(int avChannel) {
    }

    public void startSpeaking(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }
}
