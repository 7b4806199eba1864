/*
 * Serves the scene widget's grid cells from WidgetUtil's cached scene list for the home saved
 * under CHOOSE_HOME_ID. The factory refills its list on onCreate and on each onDataSetChanged.
 * Each cell's fill-in intent carries its position to the click template that SceneCtrlService sets
 * on the grid.
 */
package com.sylarex.newthinker.appwidget.service;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SceneCtrlWidgetGridService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new SceneCtrlWidgetGridService.SceneRemoteViewsFactory(this);
    }

    /**
     * Static, so it holds only the Context it is given and not the enclosing service instance.
     */
    private static class SceneRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        private Context context;

        private List<CloudSceneInfo> scenes = new ArrayList<>();

        SceneRemoteViewsFactory(Context context) {

            this.context = context;
        }

        private void loadScenes() {
            scenes.clear();
            // The home id is read again on every load, so a change of home shows at the next data
            // change without recreating the factory.
            String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            scenes.addAll(WidgetUtil.getCachedSceneList(context, homeId));

        }

        @Override
        public void onCreate() {
            loadScenes();
        }

        @Override
        public void onDataSetChanged() {
            loadScenes();
        }

        @Override
        public void onDestroy() {
            scenes.clear();
        }

        @Override
        public int getCount() {
            return scenes.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    2131493404);
            CloudSceneInfo info = scenes.get(position);
            rv.setImageViewResource(R.id.icon, WidgetUtil.getSceneIcon(info));
            rv.setTextViewText(2131298053, info.name);
            Intent fillInIntent = new Intent();
            // SceneExecuteService indexes the same cached list with this position, so the cell
            // order here must match that list.
            fillInIntent.putExtra("COLLECTION_VIEW_EXTRA", position);
            rv.setOnClickFillInIntent(2131297463, fillInIntent);
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions; with hasStableIds true an id names a slot rather than a scene.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
