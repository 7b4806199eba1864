/*
 * Shows the devices and scenes pinned to the home-screen widget for the current home and opens an
 * editor for each. On creation it saves the home id for the editors. It then starts a device
 * request and a scene request side by side behind one loading indicator, which is dismissed only
 * after both callbacks have run. Each response is parsed and used to trim the saved widget list
 * under a per-home preference key to the entries still present in the cloud. The trimmed list is
 * written back and shown in a four-column grid. The raw responses are kept so that when an editor
 * returns OK, the lists can be rebuilt from the preferences it just wrote without a new request.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.task.DeviceListTask;
import com.sylarex.newthinker.appwidget.task.SceneListTask;
import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetManageActivity extends BaseActivity {

    private LinearLayout headerLayout;
    private LinearLayout deviceEntry, sceneEntry;
    private RecyclerView deviceList, sceneList;
    private View deviceAddView, sceneAddView;
    /**
     * Home whose widget lists are shown; it is appended to the WIDGET_DEV_LIST and
     * WIDGET_SCENE_LIST preference keys, so each home keeps its own lists.
     */
    private String homeId = "";
    private CommonAdapter<WidgetDevInfo> deviceAdapter;
    private List<WidgetDevInfo> widgetDevices = new ArrayList<>();
    private CommonAdapter<CloudSceneInfo> sceneAdapter;
    private List<CloudSceneInfo> widgetScenes = new ArrayList<>();
    /**
     * Last raw device response, replayed in onActivityResult; it stays empty until the first
     * device response arrives, so an editor returning earlier causes no device refresh.
     */
    private String devResult = "";
    private String sceneResult = "";

    /**
     * Set by the two request callbacks; the loading indicator is dismissed only once both are
     * true, whichever callback finishes second.
     */
    private boolean devLoaded = false, sceneLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_manage);
        // initView must run first, because the request callbacks started in initData use the
        // adapters and views it creates.
        initView();
        initData();
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) findViewById(R.id.widget_manage_title);
        headerLayout = (LinearLayout) findViewById(R.id.widget_manage_header);

        deviceEntry = (LinearLayout) findViewById(R.id.widget_manage_device_entry);
        sceneEntry = (LinearLayout) findViewById(R.id.widget_manage_scene_entry);
        deviceAddView = findViewById(R.id.widget_manage_device_add);
        sceneAddView = findViewById(R.id.widget_manage_scene_add);
        headerLayout.setOnClickListener(this);
        deviceEntry.setOnClickListener(this);
        sceneEntry.setOnClickListener(this);
        deviceList = (RecyclerView) findViewById(R.id.widget_manage_device_list);
        sceneList = (RecyclerView) findViewById(R.id.widget_manage_scene_list);

        deviceAdapter = new CommonAdapter<WidgetDevInfo>(context, R.layout.item_widget_dev, widgetDevices) {
            @Override
            public void convert(ViewHolder holder, WidgetDevInfo config, int position) {
                holder.setImageResource(com.sylarex.newthinker.R.id.icon, WidgetUtil.getDeviceIcon(WidgetManageActivity.this.context, config.devInfo));
                // Only the store company type shows an online badge over a rounded icon; the other
                // branch sets the circle background and hides the badge, which also resets
                // recycled item views.
                if(OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION){
                    holder.setBackgroundRes(com.sylarex.newthinker.R.id.icon, R.drawable.widget_bg_rounded);
                    int status = WidgetUtil.getOnlineStatus(WidgetManageActivity.this.context, config.devInfo);
                    // A status of 1 shows the online icon; any other value shows the offline icon.
                    holder.setImageResource(R.id.device_online_status, status == 1? R.drawable.icon_widget_online:R.drawable.icon_widget_offline);
                    holder.getView(R.id.device_online_status).setVisibility(View.VISIBLE);
                }else {
                    holder.setBackgroundRes(com.sylarex.newthinker.R.id.icon, R.drawable.widget_bg_circle);
                    holder.getView(R.id.device_online_status).setVisibility(View.GONE);
                }
                holder.setText(R.id.name, config.devInfo.name);
            }
        };
        deviceList.setLayoutManager(new GridLayoutManager(context, 4));
        deviceList.setAdapter(deviceAdapter);


        sceneAdapter = new CommonAdapter<CloudSceneInfo>(context, R.layout.item_widget_dev, widgetScenes) {
            @Override
            public void convert(ViewHolder holder, CloudSceneInfo config, int position) {
                holder.setImageResource(com.sylarex.newthinker.R.id.icon, WidgetUtil.getSceneIcon(config));
                holder.setText(R.id.name, config.name);
            }
        };

        sceneList.setLayoutManager(new GridLayoutManager(context, 4));
        sceneList.setAdapter(sceneAdapter);
    }

    private void initData() {
        homeId = GlobalData.currentHome.mHomeId;
        // The editor activities read this key back, so they edit the same home that this screen
        // shows.
        SharePrefUtil.putString(context, "WIDGET_EDIT_HOME_ID", homeId);
        requestDevices(GlobalData.currentHome.mHomeId);
        requestScenes(GlobalData.currentHome.mHomeId);
        // The indicator is shown after both requests have started; it is dismissed only from the
        // request callbacks.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    private void updateDevices(String result) {
        List<WidgetDevInfo> cloudWidgetDevs = new ArrayList<>();
        List<CloudDevInfo> deviceList = new ArrayList<>();
        List<WidgetDevInfo> finalList = new ArrayList<>();
        // Kept even when it is empty or "Fail", so a later replay reproduces the same outcome.
        devResult = result;
        // An empty response or "Fail" leaves the cloud list empty, so every saved entry is dropped
        // below and the saved list is cleared.
        if(!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")){
            GetDeviceResult getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
            if (getDeviceResult != null && getDeviceResult.devices != null && !getDeviceResult.devices.isEmpty()) {
                List<WidgetDevInfo> widgetDevInfos = WidgetUtil.buildWidgetDevList(context, getDeviceResult.devices);
                cloudWidgetDevs.addAll(widgetDevInfos);
            }
        }
        // keep only the saved widget devices that are still present in the cloud list
        String savedJson = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
        if (!TextUtils.isEmpty(savedJson)) {
            List<WidgetDevInfo> divInfoList = new Gson().fromJson(savedJson, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());

            // The saved order is kept, and the saved entry (not the cloud one) is stored; for
            // example, saved [A, B, C] with cloud [C, A] gives [A, C].
            for (WidgetDevInfo config : divInfoList) {
                for (WidgetDevInfo devInfo : cloudWidgetDevs) {
                    if (config.devInfo.device_id == devInfo.devInfo.device_id) {
                        finalList.add(config);
                        break;
                    }
                }
            }
        }

        // An empty result is stored as an empty string rather than an empty JSON array; readers
        // test the string with isEmpty before parsing.
        if(finalList.size() == 0){
            SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, "");
        }else {
            String finalTmpList = new Gson().toJson(finalList);
            SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, finalTmpList);
        }
        widgetDevices.clear();
        widgetDevices.addAll(finalList);
        deviceAdapter.notifyDataSetChanged();
        // The add view is hidden once four or more devices are shown: 3 devices leave it visible,
        // 4 hide it.
        deviceAddView.setVisibility(widgetDevices.size() >= 4? View.GONE:View.VISIBLE);
    }

    private void requestDevices(String homeId) {
        new DeviceListTask(context, homeId, new DeviceListTask.Callback() {
            @Override
            public void onResult(String result) {
                // A null result skips the update but still marks the request loaded, so the
                // indicator can still be dismissed.
                if(result != null){
                    updateDevices(result);
                }
                devLoaded = true;
                // devLoaded was just set, so this depends only on whether the scene callback has
                // already run.
                if(devLoaded && sceneLoaded){
                    SimpleHUD.dismiss();
                }
            }
        }).execute("");
    }

    private void requestScenes(String homeId) {
        new SceneListTask(homeId, new SceneListTask.Callback() {
            @Override
            public void onResult(String result) {
                if(result != null){
                    updateScenes(result);
                }
                sceneLoaded = true;
                if(devLoaded && sceneLoaded){
                    SimpleHUD.dismiss();
                }
            }
        }).execute("");
    }

    private void updateScenes(String result) {
        List<CloudSceneInfo> sceneList = new ArrayList<>();
        List<CloudSceneInfo> finalList = new ArrayList<>();
        sceneResult = result;
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult getSceneResult = new Gson().fromJson(result, GetSceneResult.class);
            // Scenes are used as returned, with no conversion step like buildWidgetDevList for
            // devices.
            if (getSceneResult != null && getSceneResult.macros != null && !getSceneResult.macros.isEmpty()) {
                sceneList.addAll(getSceneResult.macros);
            }
        }

        // keep only the saved widget scenes that are still present in the cloud list
        String tmpSceneList = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + homeId, "");
        if (!TextUtils.isEmpty(tmpSceneList)) {
            List<CloudSceneInfo> divInfoList = new Gson().fromJson(tmpSceneList, new TypeToken<List<CloudSceneInfo>>() {
            }.getType());

            // Same trimming as for devices, matched by macro_id and keeping the saved order.
            for (CloudSceneInfo config : divInfoList) {
                for (CloudSceneInfo devInfo : sceneList) {
                    if (config.macro_id == devInfo.macro_id) {
                        finalList.add(config);
                        break;
                    }
                }
            }
        }

        if(finalList.size() == 0){
            SharePrefUtil.putString(context, "WIDGET_SCENE_LIST" + homeId, "");
        }else {
            String finalTmpList = new Gson().toJson(finalList);
            SharePrefUtil.putString(context, "WIDGET_SCENE_LIST" + homeId, finalTmpList);
        }
        widgetScenes.clear();
        widgetScenes.addAll(finalList);
        sceneAdapter.notifyDataSetChanged();
        // Same threshold of four as the device grid.
        sceneAddView.setVisibility(widgetScenes.size() >= 4? View.GONE:View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the device editor's request code from onClick; replaying the cached response
        // re-reads the list the editor saved and trims it again.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(devResult))
                updateDevices(devResult);

            // The device control service starts only when this preference flag is set; its default
            // is false.
            boolean devAvirable = SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
            if (devAvirable)
                context.startService(new Intent(context, DeviceCtrlService.class));
        }

        // 1102 is the scene editor; no service is started here, because the scene editor starts
        // its own before returning OK.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(sceneResult))
                updateScenes(sceneResult);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.widget_manage_device_entry:
                // The request codes 1101 and 1102 must match the checks in onActivityResult.
                startActivityForResult(new Intent(context, WidgetDevSetActivity.class), 1101);
                break;

            case R.id.widget_manage_scene_entry:
                startActivityForResult(new Intent(context, WidgetSceneSetActivity.class), 1102);
                break;

            default:
                break;
        }
    }
}
