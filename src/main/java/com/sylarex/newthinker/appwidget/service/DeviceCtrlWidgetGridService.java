/*
 * Supplies the cells of the device-control widget's grid. The system binds this service through
 * the adapter intent set by DeviceCtrlService and gets a GridRemoteViewsFactory from
 * onGetViewFactory. The factory copies WidgetUtil's cached device list on onCreate and on every
 * onDataSetChanged, then builds each cell from that copy. Each cell puts its position in a fill-in
 * intent that completes the grid's click template.
 */
package com.sylarex.newthinker.appwidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceCtrlWidgetGridService extends RemoteViewsService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this, intent);
    }

    /**
     * Returns START_STICKY without calling the base class; the grid itself is served by binding,
     * not by this start path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("DeviceCtrlWidgetGridService", "GridRemoteViewsFactory onStartCommand: ---------------------------> ");
        return START_STICKY;
    }

    private class GridRemoteViewsFactory implements RemoteViewsFactory {
        /**
         * Snapshot of the cached list; because it is cleared and refilled on each load, getCount
         * and getViewAt agree with the last load.
         */
        private List<WidgetDevInfo> devices = new ArrayList<>();

        private int appWidgetId;
        private Context context;

        public GridRemoteViewsFactory(Context context, Intent intent) {
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory: ");
            this.context = context;
            // Falls back to 0 when the extra is missing. The id is only logged, since the cells
            // come from the one cached list.
            this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            Log.e("GridRemoteViewsFactory", "GridRemoteViewsFactory mAppWidgetId:" + appWidgetId);
        }

        private void loadDevices() {
            // Clearing first stops a reload from appending a second copy of the previous snapshot.
            devices.clear();
            Log.e("GridRemoteViewsFactory", "initGridViewData: ");
            devices.addAll(WidgetUtil.getCachedWidgetDevList(DeviceCtrlWidgetGridService.this));
        }

        @Override
        public void onCreate() {
            Log.e("GridRemoteViewsFactory", "onCreate: ");
            loadDevices();
        }
        @Override
        public void onDestroy() {
            devices.clear();
        }

        @Override
        public int getCount() {
            Log.e("GridRemoteViewsFactory", "getCount: " + devices.size());
            return devices.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.e("GridRemoteViewsFactory", "getViewAt: ");
            RemoteViews rv = new RemoteViews(context.getPackageName(), 2131493400);
            // The host asks only for positions 0 to getCount()-1 of the current snapshot; any
            // other index would make get throw.
            WidgetDevInfo info = devices.get(position);
            rv.setImageViewResource(R.id.icon, WidgetUtil.getDeviceIcon(DeviceCtrlWidgetGridService.this, info.devInfo));
            rv.setTextViewText(2131298053, info.devInfo.name);
            // Online status dot is only shown in the store version
            if(OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                rv.setViewVisibility(2131298964, View.VISIBLE);
                // A getOnlineStatus result of 1 picks the first drawable; any other value picks
                // the second.
                rv.setImageViewResource(2131298964, WidgetUtil.getOnlineStatus(context, info.devInfo) == 1
                        ?  2131234125 : 2131234124);
            } else {
                rv.setViewVisibility(2131298964, View.GONE);
            }

            // Fill-in intent carries the clicked position to the click template
            Intent fillInIntent = new Intent();
            // The host merges this extra into the template's intent, so the receiver learns which
            // cell was tapped; for example, the third cell sends 2.
            fillInIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            rv.setOnClickFillInIntent(2131297463, fillInIntent);



            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e("GridRemoteViewsFactory", "getLoadingView: ");
            // No custom loading view
            return null;
        }

        @Override
        public int getViewTypeCount() {
            Log.e("GridRemoteViewsFactory", "getViewTypeCount: ");
            return 1;
        }

        @Override
        public long getItemId(int position) {
            Log.e("GridRemoteViewsFactory", "getItemId: ");
            // Ids equal positions, so with hasStableIds true an id names a slot, not a device.
            // After a reload that reorders devices, id 2 still means slot 2 but shows another
            // device.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.e("GridRemoteViewsFactory", "hasStableIds: ");
            return true;
        }

        @Override
        public void onDataSetChanged() {
            Log.e("GridRemoteViewsFactory", "onDataSetChanged: ");
            loadDevices();
        }
    }


}
