/*
 * Shows the security mode on every security widget instance. When logged in, a start runs
 * SecurityStatusTask, and its callback posts the result to a Handler. The Handler either parses
 * center_id and mode and redraws, or repeats the request after a failure. When logged out, the
 * widget is drawn at once without a request. The four mode buttons send broadcasts to
 * SecurityWidgetProvider instead of starting a service.
 */
package com.sylarex.newthinker.appwidget.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.appwidget.SecurityWidgetProvider;
import com.sylarex.newthinker.appwidget.task.SecurityStatusTask;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.utils.SharePrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityService extends BaseWidgetService {
    /**
     * Retries left for the current start. It is reset to 5 on each logged-in start, so one start
     * makes at most 6 requests: the first plus 5 retries.
     */
    private int retryCount = 5;


    // what == 0: status received; what == -1: request failed, retried while retries remain
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler was created on the service's main thread, so the redraw happens there
            // whatever thread the task calls back on.
            if(msg.what == 0) {
                try {
                    // Login is read again here, so a logout during the request draws the
                    // logged-out layout.
                    boolean isLogined = SharePrefUtil.getBoolean(SecurityService.this, "HAS_LOGIN", false);
                    JSONObject json = new JSONObject(msg.obj.toString());
                    String mode = "";
                    boolean hasCenter = false;
                    // A present, non-empty center_id counts as having a center; a missing, null or
                    // empty one selects the no-center layout.
                    if (!json.isNull("center_id")){
                        hasCenter = !TextUtils.isEmpty(json.getString("center_id"));
                    }
                    if (!json.isNull("mode")) {
                        // A missing mode stays "", which setModeIcons handles like any unknown
                        // mode.
                        mode = json.getString("mode");
                    }
                    updateWidget(mode, isLogined, hasCenter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Retries start at once with no delay. Six failures in a row take the count 5, 4, 3,
            // 2, 1, 0 and then stop, and the widget stays as last drawn.
            if(msg.what == -1 && retryCount > 0) {
                retryCount--;
                fetchStatus();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        boolean isLogined = SharePrefUtil.getBoolean(SecurityService.this, "HAS_LOGIN", false);
        if(isLogined) {
            retryCount = 5;
            fetchStatus();
        } else {
            // Logged out, the mode argument has no effect, because setModeIcons runs only for a
            // logged-in user with a center.
            updateWidget("disarm", false, false);
        }
        return START_STICKY;
    }

    private void fetchStatus() {
        new SecurityStatusTask(SecurityService.this, new SecurityStatusTask.SecurityStatusCallback() {
            @Override
            public void onResult(String result) {
                // Failures, null included, go out as what -1 so the handler decides whether to
                // retry.
                if(result != null && !TextUtils.equals(result, "Fail")) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        }).execute("");
    }


    /**
     * Sets all four mode buttons to their default drawables.
     */
    private void resetIcons(RemoteViews views) {
        views.setImageViewResource(2131297407, 2131231806);
        views.setImageViewResource(2131297397, 2131230882);
        views.setImageViewResource(2131297398, 2131232595);
        views.setImageViewResource(2131297404, 2131231413);
    }

    /**
     * Each known mode swaps exactly one of the four buttons to its alternate drawable: leave the
     * first, home the second, night the third. Any other string, such as "disarm" or "", swaps the
     * fourth.
     */
    private void setModeIcons(RemoteViews views, String mode) {
        resetIcons(views);
        if(TextUtils.equals(mode, "leave")) {
            views.setImageViewResource(2131297407, 2131231807);
            views.setImageViewResource(2131297397, 2131230882);
            views.setImageViewResource(2131297398, 2131232595);
            views.setImageViewResource(2131297404, 2131231413);
        } else if(TextUtils.equals(mode, "home")) {
            views.setImageViewResource(2131297407, 2131231806);
            views.setImageViewResource(2131297397, 2131230883);
            views.setImageViewResource(2131297398, 2131232595);
            views.setImageViewResource(2131297404, 2131231413);
        } else if(TextUtils.equals(mode, "night")) {
            views.setImageViewResource(2131297407, 2131231806);
            views.setImageViewResource(2131297397, 2131230882);
            views.setImageViewResource(2131297398, 2131232596);
            views.setImageViewResource(2131297404, 2131231413);
        } else  {
            views.setImageViewResource(2131297407, 2131231806);
            views.setImageViewResource(2131297397, 2131230882);
            views.setImageViewResource(2131297398, 2131232595);
            views.setImageViewResource(2131297404, 2131231414);
        }
    }

    private void updateWidget(String mode, boolean isLogined, boolean hasCenter) {
        ComponentName compName = new ComponentName(this, SecurityWidgetProvider.class);
        // A fresh RemoteViews on each call, so nothing from an earlier mode carries over and every
        // click target and visibility is set again.
        RemoteViews views = new RemoteViews(getPackageName(), 2131493716);

        Intent intent = new Intent(this, StartAppService.class);
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                PendingIntent.getForegroundService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(2131298103, pendingIntent);

        Intent leaveIntent = new Intent(this, SecurityWidgetProvider.class);
        leaveIntent.setAction("com.sylarex.newthinker.ACTION_LEAVE_HOME");
        // All four broadcasts use request code 0; their different actions keep them apart as
        // separate PendingIntents.
        PendingIntent leavePendingIntent = PendingIntent.getBroadcast(this, 0, leaveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(2131298650, leavePendingIntent);

        Intent atHomeIntent = new Intent(this, SecurityWidgetProvider.class);
        atHomeIntent.setAction("com.sylarex.newthinker.ACTION_AT_HOME");
        PendingIntent atHomePendingIntent = PendingIntent.getBroadcast(this, 0, atHomeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(2131298585, atHomePendingIntent);

        Intent atNightIntent = new Intent(this, SecurityWidgetProvider.class);
        atNightIntent.setAction("com.sylarex.newthinker.ACTION_AT_NIGHT");
        PendingIntent atNightPendingIntent = PendingIntent.getBroadcast(this, 0, atNightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(2131298586, atNightPendingIntent);

        Intent disAlarmIntent = new Intent(this, SecurityWidgetProvider.class);
        disAlarmIntent.setAction("com.sylarex.newthinker.ACTION_DISALARM");
        PendingIntent disAlarmPendingIntent = PendingIntent.getBroadcast(this, 0, disAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(2131298620, disAlarmPendingIntent);

        // Three layouts: logged out shows only the view wired to StartAppService; logged in
        // without a center shows 2131298102; logged in with a center shows the mode panel with
        // icons for the mode.
        if (isLogined) {
            views.setViewVisibility(2131298103, View.GONE);
            if(hasCenter) {
                views.setViewVisibility(2131298102, View.GONE);
                views.setViewVisibility(2131297996, View.VISIBLE);
                setModeIcons(views, mode);
            } else {
                views.setViewVisibility(2131298102, View.VISIBLE);
                views.setViewVisibility(2131297996, View.GONE);
            }
        } else {
            views.setViewVisibility(2131298103, View.VISIBLE);
            views.setViewVisibility(2131298102, View.GONE);
            views.setViewVisibility(2131297996, View.GONE);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Given a ComponentName, this applies the views to every SecurityWidgetProvider instance.
        appWidgetManager.updateAppWidget(compName, views);
    }

}
