// Stand-in for Umeng push (com.umeng.message): turns a push message into a notification.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** Null asks for the default notification. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
