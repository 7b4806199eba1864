/*
 * Runs as a started service that cannot be bound, since onBind returns null. On Android O and
 * later, both onCreate and onStartCommand call setForegroundService. That method creates a silent
 * notification channel, puts the service in the foreground with a notification, and then leaves
 * the foreground again at once, removing that notification.
 */
package com.sylarex.newthinker.appwidget.service.base;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.sylarex.newthinker.R;

@SuppressLint("Registered")
public class BaseWidgetService extends Service {

    @Override
    public void onCreate() {
        setForegroundService();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setForegroundService();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void setForegroundService() {
        // Notification channels and this Notification.Builder constructor need API 26, so on older
        // versions nothing happens here and the service stays a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("GlWidget", getString(R.string.app_widget), NotificationManager.IMPORTANCE_NONE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(this, "GlWidget")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.app_widget_service))
                    .setSmallIcon(2131232619)
                    .setAutoCancel(true).build();
            startForeground(1800, notification);
            // Passing true removes the notification that startForeground showed just above.
            stopForeground(true);
        }
    }
}
