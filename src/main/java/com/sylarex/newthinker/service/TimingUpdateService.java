package com.sylarex.newthinker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sylarex.newthinker.data.GlobalData;

/**
 * While it runs, asks the server for the home invitations every few seconds, so an open invitation
 * list gets new invitations through "homeInviteGetOk".
 */
public class TimingUpdateService extends Service {
    private static final long PERIOD = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (GlobalData.soLib != null) {
                GlobalData.soLib.homeHandle.homeInviteGetReq();
            }
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(update);
        handler.post(update);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
