/*
 * Handles callbacks from the Tencent XG push SDK. When a notification is shown, it is saved with a
 * local timestamp through NotificationService, an update intent is broadcast, and the
 * notification's custom JSON is checked for a "high" level and a "logout" event. A logout sends
 * the same "needLoginAgain" local broadcast that the Meizu receiver sends. Tag, registration and
 * unregistration results are logged as success or failure text, with the error code on failure.
 * onTextMessage parses the message content and the custom-content JSON.
 */
package com.sylarex.newthinker.receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.common.NotificationService;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.po.XGNotification;
import com.sylarex.newthinker.utils.PushHelper;
import com.gl.DeviceInfo;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * One intent is built for each receiver instance and reused for every shown notification; it
     * goes out through Context.sendBroadcast, not through the local manager.
     */
    private Intent updateIntent = new Intent("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // A null context skips even the log.
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 is taken as success; any other code is put into the failure text.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.e("TPushReceiver", text);

    }


    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // Both arguments are needed, because every later step reads the result and writes through
        // the context.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());
        notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
        //自定义消息页面
        notific.setActivity(notifiShowedRlt.getActivity());
        // The stored time is the device's clock when the notification is shown, in the pattern
        // shown here, and not any time sent by the server.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        String dateString = formatter.format(date);
        notific.setUpdate_time(dateString);
        // 通知入库
        NotificationService nService = NotificationService.getInstance(context);
        nService.save(notific);
        context.sendBroadcast(updateIntent);
        try {
            // Custom content that is not valid JSON throws and is caught below; by then the
            // notification has already been saved and broadcast.
            JSONObject json = new JSONObject(notifiShowedRlt.getCustomContent());
            // Runs only on API 26 and above. There, a missing "level" reads as empty and raises
            // nothing, so the logout check below still runs.
            if(Build.VERSION.SDK_INT > 25) {
                if(json.optString("level").equals("high")) {// SDK>25时收到高级别推送消息
                    PushHelper.getInstance(context).showHighPriority();
                }
            }
            // As with "level", a missing or null "event" is skipped without an exception.
            if(!json.isNull("event")) {
                String loginType = json.getString("event");
                if(TextUtils.equals(loginType, "logout")) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {

    }


    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The result object is joined into the text through its toString.
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }


    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }


    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        String title = message.getTitle();
        String byteData = message.getContent();
        // Null or empty content skips parsing entirely.
        if (byteData != null && byteData.length() != 0) {
            try {
                JSONObject byteDatajson = new JSONObject(byteData);
                if (!byteDatajson.isNull("device_id")) {
                    String deviceId = byteDatajson.getString("device_id");
                    // Once "device_id" is present, "home_id" is required, because getString throws
                    // JSONException when the key is missing, and that exception is caught below.
                    String homeId = byteDatajson.getString("home_id");
                    for (DeviceInfo mDeviceInfo : GlobalData.soLib.roomHandle.getDeviceListAll(homeId)) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String customContent = message.getCustomContent();
        // The custom content is parsed separately, so a parse failure in the content above does
        // not stop this block.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // As with the tag callbacks, 0 means success and any other code is appended to the failure
        // text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.e("TPushReceiver", text);
    }
}
