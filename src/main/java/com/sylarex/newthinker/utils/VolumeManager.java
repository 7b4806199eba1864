/*
 * Reads and sets the phone's media stream volume through one AudioManager held by a lazily created
 * singleton. getMaxVolume gives the top of the range that setVolume works in.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The media stream volume the door bell plays on.
 */
public class VolumeManager {
    private static VolumeManager instance;
    private AudioManager audioManager;

    /**
     * The application context is used, so the singleton does not keep an Activity alive.
     */
    private VolumeManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VolumeManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolumeManager(context);
        }
        return instance;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        // Flags 0 means the change shows no volume panel and plays no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
