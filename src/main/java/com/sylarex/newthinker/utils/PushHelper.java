package com.sylarex.newthinker.utils;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

import com.sylarex.newthinker.R;

/**
 * From Android 8 a push notification sounds as its channel says, so a high level (alarm) push gets
 * the bundled warning sound here and wakes the screen.
 */
public class PushHelper {
    private static PushHelper instance;
    private Context context;

    private PushHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PushHelper(context);
        }
        return instance;
    }

    public void showHighPriority() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "newthinker:push");
        wakeLock.acquire(5000);
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.gl_warning_sound);
        RingtoneManager.getRingtone(context, soundUri).play();
    }
}
