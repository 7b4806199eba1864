/*
 * Receives Firebase Cloud Messaging pushes and either shows a system notification or hands a
 * decoded payload to ToSeePushManager. For messages with a notification part, onMessageReceived
 * sets soundType from the notification's sound field. sendNotification then picks the channel and
 * sound from soundType and posts under the notification's tag. Data-only messages carry Base64
 * JSON under "payload", whose "id" and "mode" are passed on. onNewToken stores the new token
 * through SharedUtils and registers both notification channels.
 */
package com.evvedor.ppcs_api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylarex.newthinker.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixretro.push.ToSeePushManager;
import com.ixretro.pushlibrary.SharedUtils;
import com.sylarex.newthinker.R;

import org.json.JSONObject;

import java.util.Map;

/**
 * 自定义接收FCM消息服务
 */

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = "push";

    /**
     * 设备唯一标识 | 设备ID
     */
    private String mDid = "";

    /**
     * A value of "default" selects channel Sylarex1 and the system notification sound. Any other
     * non-empty value selects Sylarex2 and the bundled fcm raw sound. It is reset on every
     * message that carries a notification, and data-only messages leave it unchanged.
     */
    private String soundType = "default";


    /**
     * 创建默认通知渠道和重要通知渠道
     */
    private void createChannel() {
        // Channels exist only from Android O; below that the sound set on the notification builder
        // is used instead. Both channels use alarm usage, so their sounds play with alarm audio
        // attributes rather than notification ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 音频属性
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 构建默认通知渠道
            NotificationChannel channel = new NotificationChannel("Sylarex1", getString(R.string.fcm_default), NotificationManager.IMPORTANCE_DEFAULT);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            channel.setSound(sound, attributes);   // 设置声音

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            // 构建重要通知渠道
            NotificationChannel importantChannel = new NotificationChannel("Sylarex2", getString(R.string.fcm_important), NotificationManager.IMPORTANCE_HIGH);
            Uri pushSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fcm);
            importantChannel.setSound(pushSound, attributes);   // 设置声音

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(importantChannel);
            }
        }
    }


    /**
     * 构建并显示一般消息通知
     *
     * @param mBody 消息内容
     * @param tag   消息标签
     */
    private void sendNotification(String mBody, String tag) {
        Log.e(TAG, " mBody:" + mBody + " tag:" + tag);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清除目标Activity之上的所有Activity

        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0,
                intent,
                PendingIntent.FLAG_ONE_SHOT);   // 至多调用一次

        // Below O the id is always Sylarex1. From O it follows soundType, as in the soundType
        // rule above.
        String ChannelId = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "Sylarex1" : (soundType.equals("default") ? "Sylarex1" : "Sylarex2");

        // This sound only takes effect below Android O, where the builder's sound is honoured;
        // from O the channel's sound applies.
        Uri uri;    // 设置消息的声音
        if (soundType.equals("default")) {  // 为默认声音
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {    // 指定自定义声音
            uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fcm);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, ChannelId)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_small_icon))
                        .setSmallIcon(R.drawable.icon_white)
                        .setContentTitle(this.getString(R.string.app_name))
                        .setContentText(mBody)
                        .setAutoCancel(true)
                        .setSound(uri)          // 设置铃声
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 设备版本大于等于 O，必须配置渠道对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 按声音类型创建不同的渠道对象
            NotificationChannel channel = null;
            // 音频属性
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();

            // The channel is registered again on every post, so it exists even when createChannel,
            // which runs only from onNewToken, has not run yet.
            if (soundType.equals("default")) {
                channel = new NotificationChannel(ChannelId, getString(R.string.fcm_default), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);   // 设置默认通知声音
            } else {
                channel = new NotificationChannel(ChannelId, getString(R.string.fcm_important), NotificationManager.IMPORTANCE_HIGH);
                Uri pushSound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fcm);
                channel.setSound(pushSound, attributes);   // 设置重要通知声音
            }

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // The id is always 0, so the tag alone tells notifications apart. Two messages with
            // the same tag leave one notification, the second replacing the first, while different
            // tags stack.
            notificationManager.notify(tag, 0, notificationBuilder.build());
        }
    }



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // 消息带有通知内容
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification remoteNotification = remoteMessage.getNotification();

            // Google FCM自带推送信息
            String did = remoteNotification.getTag();
            // An absent or empty sound resets soundType to "default", so a custom sound from an
            // earlier message does not carry over. For example, a sound of "fcm" selects Sylarex2,
            // and a later message with no sound goes back to Sylarex1.
            String fcmSound = remoteNotification.getSound();
            String body = remoteNotification.getBody();

            if (!TextUtils.isEmpty(fcmSound)) {
                soundType = fcmSound;
            } else {
                soundType = "default";
            }

            // The notification tag doubles as the notification's tag here, so messages sharing a
            // tag replace each other.
            sendNotification(body, did);
        } else {    // 自定义
            try {
                Map<String, String> dataMap = remoteMessage.getData();
                String jsonString = dataMap.get("payload");  // 获取自定义消息
                if (!TextUtils.isEmpty(jsonString)) {
                    // The Base64 text is decoded to bytes and turned back into a string with the
                    // platform default charset.
                    byte[] buf = android.util.Base64.decode(jsonString.getBytes(), android.util.Base64.DEFAULT);
                    // Every backslash is stripped before parsing, so escaped JSON such as
                    // {\"id\":\"x\"} becomes {"id":"x"}.
                    String info = new String(buf).replace("\\", "");
                    JSONObject object = new JSONObject(info);
                    // getString and getInt throw when a key is missing, and the catch below drops
                    // the message. mDid can still be updated when "id" is present but "mode" is
                    // missing.
                    mDid = object.getString("id");
                    int mode = object.getInt("mode");

                    ToSeePushManager.handleMessage(getApplicationContext(), mode, mDid);

                }
            } catch (Exception e) {
                // Any decoding, JSON or handler failure is only printed, so the message is dropped
                // without a notification.
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.e("DEBUG", "拿到FCM Token:" + token);
        SharedUtils.setString(getApplicationContext(), "FCM_TOKEN", token);

        // Channels are registered here, when a token is issued, as well as again in
        // sendNotification.
        createChannel();
    }
}
