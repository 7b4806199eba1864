// Stand-in for Meizu push (com.meizu.cloud.pushsdk): the receiver of Meizu push messages; no Meizu service sends any here.
// A delivered push (one of the two actions below) is handed to onMessage (extra "message") or to
// onNotifyMessageArrived (the MessageV3 in extra "pushMessage").
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.cloud.pushsdk.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.meizu.cloud.pushsdk.action.NOTIFICATION_ARRIVED";

    @Override
    public final void onReceive(Context context, Intent intent) {
        onHandleIntent(context, intent);
    }

    /**
     * Only the two actions above are dispatched. This stub never calls onRegister,
     * onRegisterStatus, onPushStatus, onUnRegister or the subscription status callbacks, while the
     * Meizu push SDK's receiver delivers registration and subscription results through them.
     */
    public void onHandleIntent(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message"));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(intent.getAction())) {
            MessageV3 message = intent.getParcelableExtra("pushMessage");
            onNotifyMessageArrived(context, message == null ? null : message.getNotificationMessage());
        }
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public abstract void onMessage(Context context, String message);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegister(Context context, String pushId);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);
}
