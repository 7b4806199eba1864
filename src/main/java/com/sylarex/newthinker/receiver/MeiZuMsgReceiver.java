/*
 * Receives intents from the Meizu push SDK and turns a "logout" event in a notification's JSON
 * into an in-process "needLoginAgain" broadcast. onHandleIntent first passes the intent to the
 * SDK's own handling. It then reads the "pushMessage" parcelable and walks down through "data",
 * "extra", "parameters" and "event". The other callbacks only log, and onNotifyMessageArrived also
 * calls the superclass.
 */
package com.sylarex.newthinker.receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import org.json.JSONObject;

public class MeiZuMsgReceiver extends MzPushMessageReceiver {

    @Override
    public void onHandleIntent(Context context, Intent intent) {
        super.onHandleIntent(context, intent);
        MessageV3 message = (MessageV3) intent.getExtras().getParcelable("pushMessage");
        // With no message, the method returns before the closing action log, so that log line
        // appears only for intents that carry a message.
        if (message == null) {
            return;
        }

        String notificationJson = message.getNotificationMessage();
        Log.e("MeiZuMsgReceiver", "onHandleIntent: jsonStr1 = " + notificationJson);
        // Malformed JSON or a level that is not an object throws here and is caught below; the
        // action is still logged afterwards.
        try {
            JSONObject json = new JSONObject(notificationJson);

            // isNull is true both for a missing key and for a JSON null, so an absent level skips
            // the rest of the chain instead of throwing.
            if (!json.isNull("data")) {
                JSONObject data = json.getJSONObject("data");
                if (!data.isNull("extra")) {
                    JSONObject extra = data.getJSONObject("extra");

                    if (!extra.isNull("parameters")) {
                        JSONObject parameters = extra.getJSONObject("parameters");
                        if (!parameters.isNull("event")) {
                            String loginType = parameters.getString("event");
                            Log.e("MeiZuMsgReceiver", "get custom value:" + loginType);
                            // TextUtils.equals also accepts null; any event other than "logout" is
                            // only logged.
                            if(TextUtils.equals(loginType, "logout")) {
                                // LocalBroadcastManager delivers only to receivers registered with
                                // it inside this app's process.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("MeiZuMsgReceiver", "onHandleIntent: " + intent.getAction());
    }
    @Override
    public void onMessage(Context context, String s) {
        Log.e("MeiZuMsgReceiver", "onMessage: s = " + s);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
        Log.e("MeiZuMsgReceiver", "onNotifyMessageArrived: s = " + s);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.e("MeiZuMsgReceiver", "onPushStatus: ");
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e("MeiZuMsgReceiver", "onRegister: s = " + s);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.e("MeiZuMsgReceiver", "onRegisterStatus: ");

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.e("MeiZuMsgReceiver", "onSubAliasStatus: ");

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.e("MeiZuMsgReceiver", "onSubTagsStatus: ");

    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        Log.e("MeiZuMsgReceiver", "onUnRegister: ");

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.e("MeiZuMsgReceiver", "onUnRegisterStatus: ");
    }
}
