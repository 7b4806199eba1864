/*
 * Keeps at most one MediaPlayer. play builds, prepares and starts a new one only when none is
 * playing, and stop halts it, releases it and clears the field. All three methods lock the same
 * instance, so calls from different threads do not interleave.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays the security alarm sound in a loop until stopped. One player for the whole app, so any
 * screen can stop the sound another one started.
 */
public class AlarmHelper {
    private static AlarmHelper instance;
    private Context context;
    private MediaPlayer player;

    private AlarmHelper(Context context) {
        // The application context outlives any screen, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AlarmHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmHelper(context);
        }
        return instance;
    }

    public synchronized void play() {
        if (isPlaying()) {
            return;
        }
        try {
            player = new MediaPlayer();
            // Alarm usage plays at the alarm volume. It is set before prepare.
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + 2131689480));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a player that failed partway, so the next play starts afresh.
            stop();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
