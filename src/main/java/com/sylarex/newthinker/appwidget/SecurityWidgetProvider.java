/*
 * Provides a home-screen widget for security modes. Each widget's minimum height picks a list or a
 * grid layout, and a preference flag stays true while any instance exists. Four mode broadcasts
 * each start a SecurityModeTask. onUpdate stores the widget ids and starts SecurityService with
 * them. When a mode task reports back, the loading view is hidden and the service is started again
 * with the stored ids.
 */
package com.sylarex.newthinker.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.task.SecurityModeTask;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.util.Objects;

public class SecurityWidgetProvider extends AppWidgetProvider {

    /**
     * This field is set only in onUpdate and read only in the callback in refreshSecurity. On an
     * instance where onUpdate has not run, it stays null.
     */
    private int[] widgetIds;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        widgetIds = appWidgetIds;

        Intent serviceIntent = new Intent(context, SecurityService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // The service receives the ids so it can refresh exactly these widgets.
        // From API 26 (O), a service started from the background must be started in the foreground.
        ContextCompat.startForegroundService(context, serviceIntent);

        // Runs after the service has been started and lays out each id from that widget's own
        // options bundle.
        for (int i : appWidgetIds) {
            Bundle options = appWidgetManager.getAppWidgetOptions(i);
            updateWidgetLayout(context, appWidgetManager, i, options);
        }
    }

    void updateWidgetLayout(Context context, AppWidgetManager appWidgetManager, int i, Bundle options) {
        // getInt returns 0 when the key is missing, which selects the list layout. The value is in
        // dp: a 110 dp widget shows the badge and the grid, while exactly 100 dp still gets the
        // list because the test is strict.
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        RemoteViews rv = new RemoteViews(context.getPackageName(), 2131493716);
        rv.setViewVisibility(R.id.ll_non_wlan_badge, minHeight > 100 ? View.VISIBLE : View.GONE);
        rv.setViewVisibility(R.id.ll_item_list, minHeight > 100 ? View.GONE : View.VISIBLE);
        rv.setViewVisibility(R.id.ll_item_grid, minHeight > 100 ? View.VISIBLE : View.GONE);

        // This is a full update, so the widget shows only what this RemoteViews sets, namely the
        // three visibilities above.
        appWidgetManager.updateAppWidget(i, rv);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize runs the height test again, so the widget switches between list and grid
        // without waiting for onUpdate.
        updateWidgetLayout(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
        // Removing the last instance clears the flag that onEnabled sets when the first is placed.
        SharePrefUtil.putBoolean(context, "WIDGET_SCURITY_AVIRABLE", false);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        SharePrefUtil.putBoolean(context, "WIDGET_SCURITY_AVIRABLE", true);
        super.onEnabled(context);
    }


    @Override
    public void onReceive(Context context, final Intent intent) {
        // super passes the standard widget broadcasts on to onUpdate, onEnabled and the other
        // callbacks; those actions then reach the empty default branch.
        super.onReceive(context, intent);

        // requireNonNull throws NullPointerException for an intent that has no action, before any
        // case is checked.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "com.sylarex.newthinker.ACTION_AT_HOME":
                // Each of the four actions maps to one mode string for SecurityModeTask; for
                // example, ACTION_AT_NIGHT becomes "night".
                refreshSecurity(context, "home");
                break;
            case "com.sylarex.newthinker.ACTION_LEAVE_HOME":
                refreshSecurity(context, "leave");
                break;
            case "com.sylarex.newthinker.ACTION_AT_NIGHT":
                refreshSecurity(context, "night");
                break;
            case "com.sylarex.newthinker.ACTION_DISALARM":
                refreshSecurity(context, "disarm");
                break;
            default:
                break;
        }
    }


    private void refreshSecurity(final Context context, final String mode) {
        setLoadingVisible(context, true);

        new SecurityModeTask(context, mode, new SecurityModeTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                // The result string is never read. Whatever it holds, the loading view is hidden
                // and the service is restarted with the stored widgetIds.
                setLoadingVisible(context, false);

                Intent intent = new Intent(context, SecurityService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);

                // startForegroundService exists only from API 26, so older releases fall back to
                // startService. onUpdate gets the same choice through ContextCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            }
        }).execute("");
    }

    private void setLoadingVisible(Context context, boolean visible) {
        // The ComponentName targets every instance of this provider at once, and the RemoteViews
        // sets only the loading view's visibility.
        ComponentName cn = new ComponentName(context, SecurityWidgetProvider.class);
        RemoteViews rv = new RemoteViews(context.getPackageName(), 2131493716);

        rv.setViewVisibility(R.id.loading, visible ? View.VISIBLE : View.GONE);

        AppWidgetManager.getInstance(context).updateAppWidget(cn, rv);
    }


}
