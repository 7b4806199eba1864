/*
 * Drives a home-screen widget whose four buttons change the chosen home's security mode. Each
 * button carries a PendingIntent that broadcasts a custom action back to this provider. onReceive
 * maps the action to a SecurityModeType index and, when a user is logged in and a home id is
 * stored, sends the change through the native security handle before querying the mode over HTTP
 * on a background thread. onUpdate rebinds the buttons, runs the same query and pushes the views
 * to every placed instance.
 */
package com.sylarex.newthinker.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.params.SecurityParams;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.SecurityModeType;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyAppWidgetProvider extends AppWidgetProvider {

    /**
     * Assigned and used only in onUpdate.
     */
    private ComponentName widgetComponent;

    @Override
    public void onDisabled(Context context) {    // 当最后一个该Widget删除时调用该方法
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {    // 当该Widget第一次添加到桌面时调用该方法
        super.onEnabled(context);
    }

    /**
     * 响应控件的点击事件
     *
     * @param securityMode 安防模式序号
     */
    private void setSecurityMode(Context context, int securityMode, RemoteViews widgetViews) {
        // A widget broadcast can arrive when nothing has created the handle yet, so it is built on
        // demand from the given context.
        if (GlobalData.soLib == null) {
            GlobalData.soLib = HandleManager.getInstance(context);
        }
        if (GlobalData.soLib.userHandle.hasLogin()) {
            // The home chosen in the app; an empty value means no home is stored, and then nothing
            // is sent.
            String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            if (!TextUtils.isEmpty(homeId)) {
                // securityMode indexes SecurityModeType.values(), so the 0–3 codes in onReceive
                // depend on that enum's declaration order.
                GlobalData.soLib.securityHandle.securityModeSetReq(homeId, SecurityModeType.values()[securityMode]);
                requestSecurityMode(context, widgetViews);
            }
        }
    }

    /**
     * 为控件设置点击事件
     */
    private void bindClickActions(Context context, RemoteViews widgetViews) {
        // All four use request code 0 but stay separate PendingIntents because their Intent
        // actions differ. FLAG_UPDATE_CURRENT reuses an existing one that has the same action.
        PendingIntent leave_home_btn_pi = PendingIntent.getBroadcast(context, 0,
                new Intent("com.sylarex.newthinker.ACTION_LEAVE_HOME"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent at_home_btn_pi = PendingIntent.getBroadcast(context, 0,
                new Intent("com.sylarex.newthinker.ACTION_AT_HOME"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent at_night_btn_pi = PendingIntent.getBroadcast(context, 0,
                new Intent("com.sylarex.newthinker.ACTION_AT_NIGHT"), PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent disarm_btn_pi = PendingIntent.getBroadcast(context, 0,
                new Intent("com.sylarex.newthinker.ACTION_DISALARM"), PendingIntent.FLAG_UPDATE_CURRENT);

        // The buttons map as follows: disarm_btn → ACTION_LEAVE_HOME (mode 1), away_btn →
        // ACTION_AT_HOME (mode 0), stay_at_home_btn → ACTION_AT_NIGHT (mode 2),
        // eliminate_alarm_btn → ACTION_DISALARM (mode 3). Changing a button's action changes which
        // mode it sets.
        widgetViews.setOnClickPendingIntent(R.id.security_widget_disarm_btn, leave_home_btn_pi);

        widgetViews.setOnClickPendingIntent(R.id.security_widget_away_btn, at_home_btn_pi);

        widgetViews.setOnClickPendingIntent(R.id.security_widget_stay_at_home_btn, at_night_btn_pi);

        widgetViews.setOnClickPendingIntent(R.id.security_widget_eliminate_alarm_btn, disarm_btn_pi);
    }

    /**
     * 调用接口，请求安防模式
     */
    private void requestSecurityMode(final Context context, final RemoteViews widgetViews) {
        // A new thread is used because OkHttp's execute() blocks, and Android rejects network
        // calls on the main thread. Any failure, including a missing body, is caught and only
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient httpClient = OkHttpUtil.getClient();
                    SecurityParams params = new SecurityParams();
                    params.method = "getSecurityModeRequest";
                    params.seq = "152846452938145930";
                    params.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
                    Gson gson = new Gson();
                    String content = gson.toJson(params);
                    Request request = OkHttpUtil.buildRequest(content);
                    Call call = httpClient.newCall(request);
                    call.execute().body().string();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {    // 处理小部件按钮的广播
        // super routes standard widget broadcasts such as update, enable and disable to the
        // lifecycle methods. The custom actions fall through to the checks below.
        super.onReceive(context, intent);
        // A fresh RemoteViews with its clicks rebound each time; this method does not pass it to
        // AppWidgetManager.
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.layout_security_mode_widget);
        bindClickActions(context, widgetViews);
        String action = intent.getAction();
        // Action to index: AT_HOME 0, LEAVE_HOME 1, AT_NIGHT 2, DISALARM 3.
        if (action.equals("com.sylarex.newthinker.ACTION_AT_HOME")) {
            setSecurityMode(context, 0, widgetViews);
        }
        if (action.equals("com.sylarex.newthinker.ACTION_LEAVE_HOME")) { // 离家模式
            setSecurityMode(context, 1, widgetViews);
        }
        if (action.equals("com.sylarex.newthinker.ACTION_AT_NIGHT")) { // 夜间模式
            setSecurityMode(context, 2, widgetViews);
        }
        if (action.equals("com.sylarex.newthinker.ACTION_DISALARM")) { // 不设防
            setSecurityMode(context, 3, widgetViews);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.e("MyAppWidgetProvider", "onUpdate: ");
        RemoteViews widgetViews = new RemoteViews(context.getPackageName(), R.layout.layout_security_mode_widget);
        bindClickActions(context, widgetViews);
        requestSecurityMode(context, widgetViews);
        // 记录AppWidget-Provider类为我们程序的AppWidget
        widgetComponent = new ComponentName(context, MyAppWidgetProvider.class);
        // 组件更新
        appWidgetManager.updateAppWidget(widgetComponent, widgetViews);
    }
}
