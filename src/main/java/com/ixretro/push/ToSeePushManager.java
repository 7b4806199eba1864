/*
 * Turns a doorbell push message into a notification or an incoming-call screen. handleMessage
 * first loads the shared library handle if needed, drops the message unless a user is logged in,
 * and then looks for a doorbell whose id matches across all homes. It stores the matching home in
 * GlobalData.editHome and branches on the message type. showNotification builds a high-priority
 * notification that opens the app's launch screen, creating the notification channel first on
 * Android O and later.
 */
package com.ixretro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeInfo;

import java.util.List;

public class ToSeePushManager {
    public static void showNotification(Context context, String message, String did, boolean isPreiew) {
        // The id is 0 for non-preview and 1 for preview devices, and also serves as the
        // PendingIntent request code. A new notification replaces an earlier one of the same kind,
        // so at most one of each kind shows.
        int notificationId = 0;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.notification_channel_id);
        String channelName = context.getString(R.string.notification_channel_name);
        if (isPreiew){
            notificationId = 1;
        }
        // The app's own launch intent, so tapping the notification opens its main screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the same request code
        // instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("ToSeePushManager", "Build.VERSION_CODES.O");
            // The channel is created only once; on O and later its high importance and vibration
            // pattern govern how the notification alerts.
            if (mNotificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotificationManager.createNotificationChannel(channel);
            }
            // The title depends on the preview flag, and the message becomes both the text and the
            // ticker.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(context.getString(isPreiew ? R.string.info_doorbell_message : R.string.info_doorbell_tips))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher_push)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(context.getString(isPreiew ? R.string.info_doorbell_message : R.string.info_doorbell_tips))
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher_push)
                    .setContentIntent(pendingIntent)
                    .setTicker(message)
                    .setColor(Color.RED)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            notification = builder.build();
        }
        mNotificationManager.notify(notificationId, notification);
    }

    public static void handleMessage(Context context, int msgType, String did) {
        Log.e("ToSeePushManager", "handleMessage: mode = " + msgType + " ; did = " + did);
        if (GlobalData.soLib == null) {
            // Creates the handle when the process was started by the push and nothing else has set
            // it up yet.
            GlobalData.soLib = HandleManager.getInstance(context);
        }
        // Without a logged-in user the message is dropped silently.
        if (!GlobalData.soLib.userHandle.hasLogin()) {
            return;
        }

        final List<HomeInfo> homeInfoList = GlobalData.soLib.homeHandle.getHomeList();


        boolean havaDid = false;
        boolean isPreiew = false;
        for (HomeInfo home : homeInfoList) {
            List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(home.mHomeId);
            for (DeviceInfo device : deviceInfoList) {
                // Only devices whose main type is DOORBELL can match.
                if (device.mMainType != DeviceMainType.DOORBELL) {
                    continue;
                }
                String dDid = device.mCamUID;
                // Keeps the part before the first colon, so "ABC:1" is compared as "ABC".
                if (dDid.contains(":")) {
                    dDid = device.mCamUID.substring(0, device.mCamUID.indexOf(":"));
                }
                Log.e("ToSeePushManager", "handleMessage: dDid = " + dDid + "      " + home.getName());
                if (!TextUtils.equals(dDid, did)) {
                    continue;
                }
                havaDid = true;
                // Records the home of the first match; later homes are not searched.
                GlobalData.editHome = home;
                if (device.mSubType == 1) {
                    isPreiew = true;
                }
                break;
            }
            // Ends the outer loop once the inner loop has found the device.
            if (havaDid) {
                break;
            }
        }

        // An id that belongs to no doorbell of this user produces nothing.
        if (!havaDid) {
            return;
        }
        Log.e("ToSeePushManager", "handleMessage: 33333333333");

        switch (msgType) {
            case 0:
                showNotification(context, context.getString(2131756330), did, isPreiew);
                break;
            case 1:
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
                Intent intent = new Intent(context, InCallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("did", did);
                context.startActivity(intent);
                break;
            // Types 2 and 3 post the same message; any other type is ignored.
            case 2:
                showNotification(context, context.getString(R.string.info_back_minute_tips), did, isPreiew);
                break;
            case 3:
                showNotification(context, context.getString(R.string.info_back_minute_tips), did, isPreiew);
                break;
            default:
                break;
        }
    }
}
