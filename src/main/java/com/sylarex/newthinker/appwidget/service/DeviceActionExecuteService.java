/*
 * Handles taps on the device-control home-screen widget by running the matching device request and
 * then redrawing every widget instance. onStartCommand reads the intent action, looks up the
 * cached WidgetDevInfo at the tapped position and passes it to controlDevice, or passes the
 * position to refreshDevice for grid item taps. controlDevice picks an asynchronous control task
 * from main_type and sub_type. Each task's callback shows a result toast and then updates the
 * cached CloudDevInfo itself, re-fetches the device through refreshDevice, or does nothing more.
 * saveDeviceAndRefresh persists the whole list and calls updateWidget, which fills the remoteViews
 * field that onStartCommand recreates on every command.
 */
package com.sylarex.newthinker.appwidget.service;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.DeviceCtrlWidgetProvider;
import com.sylarex.newthinker.appwidget.task.ACPanelCtrlTask;
import com.sylarex.newthinker.appwidget.task.AirConditionCtrlTask;
import com.sylarex.newthinker.appwidget.task.LightCtrlTask;
import com.sylarex.newthinker.appwidget.task.CustomCtrlTask;
import com.sylarex.newthinker.appwidget.task.FbCurtainCtrlTask;
import com.sylarex.newthinker.appwidget.task.FbSwitchCtrlTask;
import com.sylarex.newthinker.appwidget.task.GetDeviceTask;
import com.sylarex.newthinker.appwidget.task.ManipulatorCtrlTask;
import com.sylarex.newthinker.appwidget.task.SwitchCtrlTask;
import com.sylarex.newthinker.appwidget.task.TvStbCtrlTask;
import com.sylarex.newthinker.appwidget.task.RoadCtrlTask;
import com.sylarex.newthinker.appwidget.task.MultiRoadCtrlTask;
import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.base.BaseWidgetService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制设备
 */
public class DeviceActionExecuteService extends BaseWidgetService {
    /**
     * Replaced with a fresh RemoteViews at the start of every onStartCommand and written only by
     * updateWidget. Task callbacks reach updateWidget after the request finishes, so they fill
     * whichever instance the most recent command created.
     */
    private RemoteViews remoteViews;

    /**
     * 获取设备信息
     */
    private void refreshDevice(final Context context, final int position) {
        // 获取设备的最新信息
        new GetDeviceTask(context, WidgetUtil.getCachedWidgetDevList(context).get(position).devInfo, new GetDeviceTask
                .Callback() {
            // The device to query is the cached entry at position, read when refreshDevice is
            // called, so position must be a valid index into the cached list.
            @Override
            //获取云端设备信息结果回调
            public void onResult(String result) {
                // Only a non-null result that is not the literal "Fail" is parsed. Any other
                // outcome leaves the cache and the widget untouched.
                if (result != null && !TextUtils.equals(result, "Fail")) {
                    GetDeviceResult getDeviceResult = new Gson().fromJson(result,
                            GetDeviceResult.class);
                    // Gson yields null for an empty body, so this check keeps an empty response
                    // from reaching the field reads below.
                    if (getDeviceResult != null) {
                        // The device list is used only when ack equals "ok". Any other ack is
                        // ignored without a toast, unlike the control callbacks, which all call
                        // showResultToast.
                        if (TextUtils.equals(getDeviceResult.ack, "ok")) {
                            List<CloudDevInfo> devInfos = getDeviceResult.devices;
                            // Only the first returned device is saved, into the slot at position.
                            // Further entries are ignored, and an empty or missing list saves
                            // nothing.
                            if (devInfos != null && !devInfos.isEmpty()) {
                                // 云端请求数据成功
                                saveDeviceAndRefresh(context, devInfos.get(0), position);
                            }
                        }
                    }
                }
            }
        }).execute("");
    }

    /**
     * 控制设备
     */
    private void controlDevice(final Context context, WidgetDevInfo widgetDevInfo, int keyCode,
                               int position) {
        // Both the wrapper and its devInfo must be non-null before any task starts. Otherwise the
        // else branch shows a plain-text toast and returns.
        if (widgetDevInfo != null && widgetDevInfo.devInfo != null) {
            // This toast is shown before the task is created, so it appears on every tap with a
            // device, even for type combinations that match no case below.
            ToastUtils.show(this, 2131757276);
            // Held as a final local so each anonymous callback can write into this same object and
            // hand it to saveDeviceAndRefresh after the response.
            final CloudDevInfo devInfo = widgetDevInfo.devInfo;
            // A switch on a String throws NullPointerException if main_type is null, so main_type
            // must be set for any cached device.
            switch (widgetDevInfo.devInfo.main_type) {
                // keyCode selects the entry in keyInfos whose keyType is sent. The button handlers
                // pass 0 to 3, so keyInfos must hold at least that many entries for the tapped
                // button. The result is only toasted; the cache is not changed.
                case "custom":
                    // 自定义设备
                    new CustomCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(keyCode)
                            .keyType, new CustomCtrlTask.Callback() {
                        @Override
                        public void onResult(String result) {
                            Log.e("DeviceActionExecute", "CustomCtrlTask onCtrlCallback: result = "
                                    + result);
                            showResultToast(context, result);
                        }
                    }).execute("");
                    break;
                case "database":
                    // 库设备
                    switch (widgetDevInfo.devInfo.sub_type) {
                        // Air conditioner. After an "ok" reply, either the returned attribute list
                        // or a local prediction from keyType updates devInfo.property, and the
                        // result is then saved.
                        case 1:
                            new AirConditionCtrlTask(context, devInfo,
                                    widgetDevInfo.keyInfos.get(keyCode).keyType, new
                                    AirConditionCtrlTask
                                            .Callback() {
                                        @Override
                                        public void onResult(String result) {
                                            Log.e("DeviceActionExecute",
                                                    "AirConditionCtrlTask2 onCtrlCallback: result " +
                                                            "=" +
                                                            " " + result);
                                            // keyType is read again from the widget entry when the
                                            // response arrives and decides the local prediction
                                            // below when the reply carries no data.
                                            int keyType = widgetDevInfo.keyInfos.get(keyCode)
                                                    .keyType;
                                            // The toast is decided from ack alone, before any
                                            // further parsing, so a toast can appear even when a
                                            // later JSONException stops the cache update.
                                            showResultToast(context, result);
                                            if (result != null) {
                                                try {
                                                    JSONObject jsonObj = new JSONObject(result);
                                                    if (!jsonObj.isNull("ack")) {
                                                        if (TextUtils.equals(jsonObj
                                                                .getString("ack"), "ok")) {
                                                            // With a data array, the server's values are taken
                                                            // as they are. Without one, the else branch predicts
                                                            // the new state from the key that was pressed.
                                                            if (!jsonObj.isNull("data")) {
                                                                JSONArray jsonArray = jsonObj
                                                                        .getJSONArray("data");
                                                                // Each element must have "attr" and "value". A
                                                                // missing key throws JSONException, which skips the
                                                                // save below even if earlier elements were already
                                                                // written into devInfo.
                                                                for (int i = 0; i < jsonArray
                                                                        .length(); i++) {
                                                                    JSONObject jsonobj = jsonArray
                                                                            .getJSONObject(i);
                                                                    Log.e("DeviceActionExecute",
                                                                            "onCtrlCallback: " +
                                                                                    "jsonObject" +
                                                                                    ".getString" +
                                                                                    "(\"attr\") = " +
                                                                                    jsonobj
                                                                                            .getString(
                                                                                                    "attr"));

                                                                    // Only model, temp, dir, speed and switch are
                                                                    // applied. Other attribute names are logged above
                                                                    // and otherwise ignored.
                                                                    switch (jsonobj.getString
                                                                            ("attr")) {
                                                                        case "model":
                                                                            devInfo.property.model =
                                                                                    jsonobj
                                                                                            .getString(
                                                                                                    "value");
                                                                            break;
                                                                        case "temp":
                                                                            // temp is read as a double, so a value such as 25.5
                                                                            // is kept exactly. The other attributes are stored
                                                                            // as strings.
                                                                            devInfo.property.temp =
                                                                                    jsonobj.getDouble(
                                                                                            "value");
                                                                            break;
                                                                        case "dir":
                                                                            devInfo.property.dir =
                                                                                    jsonobj.getString(
                                                                                            "value");
                                                                            break;
                                                                        case "speed":
                                                                            devInfo.property.speed =
                                                                                    jsonobj
                                                                                            .getString(
                                                                                                    "value");
                                                                            break;
                                                                        case "switch":
                                                                            devInfo.property.Switch =
                                                                                    jsonobj
                                                                                            .getString(
                                                                                                    "value");
                                                                            break;
                                                                    }
                                                                }
                                                            } else {
                                                                // keyType 1 flips power: "on" becomes "off", and any
                                                                // other value, including "off", becomes "on".
                                                                // property.Switch must be non-null here, because
                                                                // equals is called on it.
                                                                if (keyType == 1) {
                                                                    if (devInfo.property.Switch.equals(
                                                                            "on")) {
                                                                        devInfo.property.Switch =
                                                                                "off";
                                                                    } else {
                                                                        devInfo.property.Switch =
                                                                                "on";
                                                                    }
                                                                } else if (keyType == 2) {
                                                                    // keyType 2 steps the mode: auto, cold,
                                                                    // dehumidification, airsupply, heat. "heat" and any
                                                                    // unknown value fall to default and wrap back to
                                                                    // "auto".
                                                                    switch (devInfo.property.model.toString()) {
                                                                        case "auto":
                                                                            devInfo.property.model = "cold";
                                                                            break;
                                                                        case "cold":
                                                                            devInfo.property.model = "dehumidification";
                                                                            break;
                                                                        case "dehumidification":
                                                                            devInfo.property.model = "airsupply";
                                                                            break;
                                                                        case "airsupply":
                                                                            devInfo.property.model = "heat";
                                                                            break;
                                                                        default:
                                                                            devInfo.property.model = "auto";
                                                                    }
                                                                } else if (keyType == 3) {
                                                                    // keyType 3 steps the direction: auto, d1, d2, d3,
                                                                    // d4. "d4" and any unrecognised value wrap back to
                                                                    // "auto".
                                                                    switch (devInfo.property.dir.toString()) {
                                                                        case "auto":
                                                                            devInfo.property.dir = "d1";
                                                                            break;
                                                                        case "d1":
                                                                            devInfo.property
                                                                                    .dir = "d2";
                                                                            break;
                                                                        case "d2":
                                                                            devInfo.property.dir = "d3";
                                                                            break;
                                                                        case "d3":
                                                                            devInfo.property.dir = "d4";
                                                                            break;
                                                                        default:
                                                                            devInfo.property.dir = "auto";
                                                                    }
                                                                } else if (keyType == 4) {
                                                                    // keyType 4 steps the fan speed through the same
                                                                    // auto, d1 to d4 ring as direction. For example,
                                                                    // "d2" becomes "d3" and "d4" becomes "auto".
                                                                    switch (devInfo.property.speed.toString()) {
                                                                        case "auto":
                                                                            devInfo.property
                                                                                    .speed
                                                                                    = "d1";
                                                                            break;
                                                                        case "d1":
                                                                            devInfo.property
                                                                                    .speed = "d2";
                                                                            break;
                                                                        case "d2":
                                                                            devInfo.property
                                                                                    .speed = "d3";
                                                                            break;
                                                                        case "d3":
                                                                            devInfo.property
                                                                                    .speed = "d4";
                                                                            break;
                                                                        default:
                                                                            devInfo.property
                                                                                    .speed = "auto";
                                                                    }
                                                                } else if (keyType == 5) {
                                                                    // keyType 5 raises the stored temperature by one
                                                                    // degree, for example 24.0 to 25.0. No upper bound
                                                                    // is applied here.
                                                                    devInfo.property.temp += 1;
                                                                } else {
                                                                    // Any keyType not matched above, such as 0 or 6,
                                                                    // lowers the temperature by one, for example 24.0 to
                                                                    // 23.0. No lower bound is applied.
                                                                    devInfo.property.temp -= 1;
                                                                }
                                                            }
                                                            // Reached for both the data path and the prediction
                                                            // path whenever ack is "ok", so the updated devInfo
                                                            // replaces the cached entry and the widget is
                                                            // redrawn.
                                                            saveDeviceAndRefresh(context, devInfo,
                                                                    position);
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // A malformed reply is only printed. The saved list
                                                    // is not rewritten, although devInfo may already
                                                    // hold fields written before the failure.
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).execute("");
                            break;
                        // TV or set-top box sub types 2, 3 and 7 send the selected key's keyType.
                        // The reply only drives the toast; the cache is not updated.
                        case 2:
                        case 3:
                        case 7:
                            new TvStbCtrlTask(context, devInfo,
                                    widgetDevInfo.keyInfos.get(keyCode).keyType, new TvStbCtrlTask
                                    .Callback() {
                                @Override
                                public void onResult(String result) {
                                    Log.e("DeviceActionExecute",
                                            "TVSTBCtrlTask onCtrlCallback: result = " + result);
                                    showResultToast(context, result);
                                }
                            }).execute("");
                            break;
                    }
                    break;
                case "slave":
                    // 从设备
                    switch (widgetDevInfo.devInfo.sub_type) {
                        // Sub type 48 takes no key or road argument, so every button sends the
                        // same request. An "ok" reply with data.switch stores it as the integer
                        // property.sw and saves.
                        case 48:
                            new ManipulatorCtrlTask(context, devInfo, new ManipulatorCtrlTask.Callback() {
                                @Override
                                public void onResult(String result) {
                                    Log.e("DeviceActionExecute",
                                            "onManipulatorCtrlResult: result = " + result);
                                    showResultToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(result);
                                            if (!jsonObj.isNull("ack")) {
                                                if (TextUtils.equals(jsonObj.getString("ack"),
                                                        "ok")) {
                                                    if (!jsonObj.isNull("data")) {
                                                        // data is fetched with getString and parsed again.
                                                        // This works whether the server sends data as a
                                                        // nested object or as a string holding JSON.
                                                        JSONObject subJsonObj = new JSONObject
                                                                (jsonObj.getString("data"));
                                                        // Without a switch field in data, nothing is saved
                                                        // even when ack is "ok".
                                                        if (!subJsonObj.isNull("switch")) {
                                                            devInfo.property.sw = subJsonObj.getInt("switch");
                                                            saveDeviceAndRefresh(context, devInfo,
                                                                    position);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).execute("");
                            break;
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                            // These twelve sub types send the road number from the tapped key. An
                            // "ok" reply does not carry the new state, so refreshDevice fetches
                            // the device again and saves that.
                            new FbSwitchCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get
                                    (keyCode).road,
                                    new FbSwitchCtrlTask.Callback() {
                                        @Override
                                        public void onResult(String result) {
                                            Log.e("DeviceActionExecute",
                                                    "FbSwitchCtrlTask onCtrlCallback: result = " +
                                                            result);
                                            showResultToast(context, result);
                                            if (result != null) {
                                                try {
                                                    JSONObject jsonObj = new JSONObject(result);
                                                    if (!jsonObj.isNull("ack")) {
                                                        if (TextUtils.equals(jsonObj
                                                                .getString("ack"), "ok")) {
                                                            refreshDevice(context, position);
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).execute("");
                            break;
                        // Once data.switch is present, model, speed and temp must also be present.
                        // A missing one throws JSONException before any field is assigned, so
                        // nothing is saved.
                        case 145:
                            // ac 面板
                            new ACPanelCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get
                                    (keyCode).keyType, new ACPanelCtrlTask.Callback() {
                                @Override
                                public void onResult(String result) {
                                    Log.e("DeviceActionExecute", "ACPanelCtrlTask: result = " +
                                            result);
                                    showResultToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(result);
                                            if (!jsonObj.isNull("ack")) {
                                                if (TextUtils.equals(jsonObj.getString("ack"),
                                                        "ok")) {
                                                    if (!jsonObj.isNull("data")) {
                                                        JSONObject subJsonObj = new JSONObject
                                                                (jsonObj.getString("data"));
                                                        if (!subJsonObj.isNull("switch")) {
                                                            String sw = subJsonObj.getString
                                                                    ("switch");
                                                            String model = subJsonObj.getString
                                                                    ("model");
                                                            String speed = subJsonObj.getString
                                                                    ("speed");
                                                            // temp is read as an int and widened when stored,
                                                            // unlike the air-conditioner path, which reads a
                                                            // double.
                                                            int temp = subJsonObj.getInt("temp");
                                                            devInfo.property.Switch = sw;
                                                            devInfo.property.model = model;
                                                            devInfo.property.speed = speed;
                                                            devInfo.property.temp = temp;
                                                            saveDeviceAndRefresh(context, devInfo,
                                                                    position);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).execute("");
                            break;
                        case 97:
                            // 窗帘
                            new FbCurtainCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get
                                    (keyCode).road,
                                    new FbCurtainCtrlTask.Callback() {
                                        @Override
                                        public void onResult(String result) {
                                            Log.e("DeviceActionExecute",
                                                    "FbCurtainCtrlTask: result = " + result);
                                            showResultToast(context, result);
                                        }
                                    }).execute("");
                            break;
                    }
                    break;
                case "sylarex":
                    switch (widgetDevInfo.devInfo.sub_type) {
                        case 14:   // 调光灯
                        case 16:
                            // Sub types 14 and 16 send the selected keyType. An "ok" reply must
                            // carry all seven fields in data; the brightness key is read under the
                            // spelling "bightness".
                            new LightCtrlTask(context, devInfo,
                                    widgetDevInfo.keyInfos.get(keyCode).keyType, new LightCtrlTask
                                    .Callback() {
                                @Override
                                public void onResult(String result) {
                                    showResultToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(result);
                                            if (!jsonObj.isNull("ack")) {
                                                if (TextUtils.equals(jsonObj.getString("ack"),
                                                        "ok")) {
                                                    if (!jsonObj.isNull("data")) {
                                                        JSONObject subJsonObj = new JSONObject
                                                                (jsonObj.getString("data"));
                                                        if (!subJsonObj.isNull("switch")) {
                                                            int sw = subJsonObj.getInt("switch");
                                                            int model = subJsonObj.getInt("model");
                                                            int white = subJsonObj.getInt("white");
                                                            int red = subJsonObj.getInt("red");
                                                            int green = subJsonObj.getInt("green");
                                                            int blue = subJsonObj.getInt("blue");
                                                            int bightness = subJsonObj.getInt
                                                                    ("bightness");
                                                            // Integer switch and model values are stored as
                                                            // strings through concatenation, so a switch of 1 is
                                                            // saved as "1". The colour channels and brightness
                                                            // stay integers.
                                                            devInfo.property.Switch = sw + "";
                                                            devInfo.property.model = model + "";
                                                            devInfo.property.white = white;
                                                            devInfo.property.red = red;
                                                            devInfo.property.green = green;
                                                            devInfo.property.blue = blue;
                                                            devInfo.property.brightness = bightness;
                                                            saveDeviceAndRefresh(context, devInfo,
                                                                    position);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).execute("");
                            break;
                        case 3:
                        case 7:
                            // Sub types 3 and 7 send no key or road, so any button triggers the
                            // same request. data.switch is stored as the integer sw and saved.
                            new SwitchCtrlTask(context, devInfo, new SwitchCtrlTask.Callback() {
                                @Override
                                public void onResult(String result) {
                                    showResultToast(context, result);
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObj = new JSONObject(result);
                                            if (!jsonObj.isNull("ack")) {
                                                if (TextUtils.equals(jsonObj.getString("ack"),
                                                        "ok")) {
                                                    if (!jsonObj.isNull("data")) {
                                                        JSONObject subJsonObj = new JSONObject
                                                                (jsonObj.getString("data"));
                                                        if (!subJsonObj.isNull("switch")) {
                                                            int sw = subJsonObj.getInt("switch");
                                                            devInfo.property.sw = sw;
                                                            saveDeviceAndRefresh(context, devInfo,
                                                                    position);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).execute("");
                            break;
                        case 12:
                            // Sub type 12 sends the tapped key's road number. The reply only
                            // drives the toast, so the cache is not updated.
                            new RoadCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(keyCode).road,
                                    new RoadCtrlTask.Callback() {
                                        @Override
                                        public void onResult(String result) {
                                            showResultToast(context, result);
                                        }
                                    }).execute("");
                            break;
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            // Sub types 17 to 20 send the tapped key's road number and, like the
                            // twelve switch sub types above, re-fetch the whole device on an "ok"
                            // reply instead of reading state from it.
                            new MultiRoadCtrlTask(context, devInfo, widgetDevInfo.keyInfos.get(keyCode).road,
                                    new MultiRoadCtrlTask.Callback() {
                                        @Override
                                        public void onResult(String result) {
                                            showResultToast(context, result);
                                            if (result != null) {
                                                try {
                                                    JSONObject jsonObj = new JSONObject(result);
                                                    if (!jsonObj.isNull("ack")) {
                                                        if (TextUtils.equals(jsonObj.getString("ack"), "ok")) {
                                                            refreshDevice(context, position);
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).execute("");
                            break;
                        default:
                            // Unlisted sylarex sub types, like unlisted database or slave sub
                            // types and unknown main types, do nothing after the toast.
                            break;
                    }
                    break;
                // Unknown main types start no task. The toast shown before the switch is the only
                // feedback.
                default:
                    break;
            }
        } else {
            // Shows literal text instead of a string resource.
            ToastUtils.show(context, "devInfo == null");
        }
    }

    /**
     * Chooses between two string resources based only on ack: "ok" picks the first, and any other
     * non-null ack picks the second. A null result or a missing ack shows nothing. A non-JSON body
     * such as "Fail" throws JSONException, which is only printed.
     */
    private void showResultToast(Context context, String result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (!jsonObj.isNull("ack")) {
                    if (TextUtils.equals(jsonObj.getString("ack"), "ok")) {
                        ToastUtils.show(context, 2131757092);
                    } else {
                        ToastUtils.show(context, 2131757090);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存设备并刷新界面
     */
    private void saveDeviceAndRefresh(Context context, CloudDevInfo devInfo, int position) {
        // 获取所有的 widget 设备
        List<WidgetDevInfo> widgetDevInfos = WidgetUtil.getCachedWidgetDevList(context);
        // 更新要操作的设备
        widgetDevInfos.get(position).devInfo = devInfo;
        // 保存设备
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // The whole list is serialised again, not just the changed entry, so the stored entries at
        // the other positions are rewritten from the copy just read.
        String listJson = new Gson().toJson(widgetDevInfos);
        // The key is the list prefix followed by the chosen home id. For example, home id "12"
        // gives "WIDGET_DEV_LIST12", so each home keeps its own widget list.
        SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, listJson);

        // 刷新页面
        updateWidget(context, position, false);
    }

    /**
     * 更新页面
     */
    private void updateWidget(Context context, int position, boolean isUpdateStatus) {
        // Read once per call. It decides, for every widget instance below, whether the device
        // layout or the header button is shown.
        boolean hasLogin = SharePrefUtil.getBoolean(context, "HAS_LOGIN", false);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Ids of all placed instances of the widget provider. Each instance receives the same
        // click intents, since position is shared rather than per instance.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,
                DeviceCtrlWidgetProvider.class));

        // With no id array there is nothing to update, so remoteViews is left as built.
        if (appWidgetIds == null) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            // updateAppWidget is called with this ComponentName rather than appWidgetId, so each
            // loop pass pushes the same views to every instance, and the last pass wins.
            ComponentName thisWidget = new ComponentName(context, DeviceCtrlWidgetProvider.class);

            // The four button intents differ only in action and in the keyCode that onStartCommand
            // derives from it. Each carries the current position so the next tap controls the same
            // cached device.
            Intent switchOneIntent = new Intent(context, DeviceActionExecuteService.class);
            switchOneIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_1");
            switchOneIntent.putExtra("position", position);
            switchOneIntent.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent switchOnePendingIntent;
            // From API 26 a foreground-service PendingIntent is used, otherwise a plain service
            // one. Intent matching ignores extras, so the distinct actions keep four separate
            // PendingIntents, while FLAG_UPDATE_CURRENT replaces their extras with the newest
            // position.
            if (Build.VERSION.SDK_INT >= 26) {
                switchOnePendingIntent = PendingIntent.getForegroundService(context, 0, switchOneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                switchOnePendingIntent = PendingIntent.getService(context, 0, switchOneIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_btn_switch_one, switchOnePendingIntent);

            Intent switchTwoIntent = new Intent(context, DeviceActionExecuteService.class);
            switchTwoIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_2");
            switchTwoIntent.putExtra("position", position);
            switchTwoIntent.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent switchTwoPendingIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                switchTwoPendingIntent = PendingIntent.getForegroundService(context, 0, switchTwoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                switchTwoPendingIntent = PendingIntent.getService(context, 0, switchTwoIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_btn_switch_two, switchTwoPendingIntent);

            Intent switchThreeIntent = new Intent(context, DeviceActionExecuteService.class);
            switchThreeIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_3");
            switchThreeIntent.putExtra("position", position);
            switchThreeIntent.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent switchThreePendingIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                switchThreePendingIntent = PendingIntent.getForegroundService(context, 0, switchThreeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                switchThreePendingIntent = PendingIntent.getService(context, 0, switchThreeIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_btn_switch_three, switchThreePendingIntent);

            Intent switchFourIntent = new Intent(context, DeviceActionExecuteService.class);
            switchFourIntent.setAction("com.sylarex.newthinker.ACTION_SWITCH_4");
            switchFourIntent.putExtra("position", position);
            switchFourIntent.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent switchFourPendingIntent;
            if (Build.VERSION.SDK_INT >= 26) {
                switchFourPendingIntent = PendingIntent.getForegroundService(context, 0, switchFourIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                switchFourPendingIntent = PendingIntent.getService(context, 0, switchFourIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widget_btn_switch_four, switchFourPendingIntent);

            // The grid adapter intent carries this instance's id in EXTRA_APPWIDGET_ID, which the
            // platform passes to the grid service.
            Intent gridIntent = new Intent(context, DeviceCtrlWidgetGridService.class);
            gridIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.gridView, gridIntent);

            // The grid falls back to this view whenever the adapter reports no items.
            remoteViews.setEmptyView(R.id.gridView, 2131299537);

            // The template carries no position. The COLLECTION_VIEW_EXTRA that onStartCommand
            // reads for item clicks has to arrive through a fill-in intent that the platform
            // merges into this template.
            Intent clickIntentTemplate = new Intent(context, DeviceActionExecuteService.class);
            clickIntentTemplate.setAction("com.sylarex.newthinker.ACTION_ITEM_CLICK");
            clickIntentTemplate.putExtra("appWidgetIds", appWidgetIds);
            PendingIntent clickPendingIntentTemplate;
            if (Build.VERSION.SDK_INT >= 26) {
                clickPendingIntentTemplate = PendingIntent.getForegroundService(context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                clickPendingIntentTemplate = PendingIntent
                        .getService(context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.gridView, clickPendingIntentTemplate);
            // When logged in, the header button is hidden and the grid is told to reload, so
            // changes saved to the cached list show up in the grid.
            if (hasLogin) {
                remoteViews.setViewVisibility(R.id.appwidget_header_btn, View.GONE);
                remoteViews.setViewVisibility(2131296880, View.VISIBLE);
                List<WidgetDevInfo> widgetDevInfos = WidgetUtil.getCachedWidgetDevList(context);
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.gridView);

                // isUpdateStatus is true only on the close-notification path. It hides the device
                // layout and leaves the grid container visible. Otherwise the device views are
                // filled from the cached entry at position, so position must be valid.
                if (isUpdateStatus) {
                    remoteViews.setViewVisibility(2131296880, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_layout, View.GONE);
                } else {
                    // 更新设备界面
                    WidgetUtil.updateWidgetViews(context, widgetDevInfos.get(position), remoteViews);
                    remoteViews.setViewVisibility(2131296880, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_layout, View.VISIBLE);
                }
            } else {
                // When logged out, only the header button is shown, and both the grid container
                // and the device layout are hidden.
                remoteViews.setViewVisibility(R.id.appwidget_header_btn, View.VISIBLE);
                remoteViews.setViewVisibility(2131296880, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_layout, View.GONE);
            }

            appWidgetManager.updateAppWidget(thisWidget, remoteViews);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new RemoteViews means any view not set during this command keeps its default from the
        // layout, instead of state left by an earlier command.
        remoteViews = new RemoteViews(getPackageName(), 2131493714);
        if (intent != null) {
            // requireNonNull throws NullPointerException for an intent without an action, so every
            // intent sent to this service must set one. A null intent skips straight to the base
            // class.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "com.sylarex.newthinker.ACTION_CLOSE_NOTIFICATION":
                    // Position 0 is passed only so the button intents get an extra. With
                    // isUpdateStatus true, no device entry is read.
                    updateWidget(this, 0, true);
                    break;
                case "com.sylarex.newthinker.ACTION_ITEM_CLICK":
                    // 刷新某个设备
                    int itemPosition;
                    // 获取控制的设备
                    itemPosition = intent.getIntExtra("COLLECTION_VIEW_EXTRA", 0);
                    refreshDevice(this, itemPosition);
                    break;
                case "com.sylarex.newthinker.ACTION_SWITCH_1":
                    // 按钮 1
                    int switchOnePosition = intent.getIntExtra("position", 0);
                    // 获取设备信息
                    List<WidgetDevInfo> widgetDevInfos1 = WidgetUtil.getCachedWidgetDevList(this);
                    // The button's position comes from the extra set in updateWidget and defaults
                    // to 0. get throws if the cached list has no entry there, for example after
                    // the list shrank.
                    WidgetDevInfo widgetDevInfo1 = widgetDevInfos1.get(switchOnePosition);
                    // 操作设备
                    controlDevice(this, widgetDevInfo1, 0, switchOnePosition);
                    break;
                case "com.sylarex.newthinker.ACTION_SWITCH_2":
                    // 按钮 2
                    int switchTwoPosition = intent.getIntExtra("position", 0);
                    // 获取设备信息
                    List<WidgetDevInfo> widgetDevInfos2 = WidgetUtil.getCachedWidgetDevList(this);
                    WidgetDevInfo widgetDevInfo2 = widgetDevInfos2.get(switchTwoPosition);
                    // 操作设备
                    controlDevice(this, widgetDevInfo2, 1, switchTwoPosition);
                    break;
                case "com.sylarex.newthinker.ACTION_SWITCH_3":
                    // 按钮 3
                    int switchThreePosition = intent.getIntExtra("position", 0);
                    // 获取设备信息
                    List<WidgetDevInfo> widgetDevInfos3 = WidgetUtil.getCachedWidgetDevList(this);
                    WidgetDevInfo widgetDevInfo3 = widgetDevInfos3.get(switchThreePosition);
                    // 操作设备
                    controlDevice(this, widgetDevInfo3, 2, switchThreePosition);
                    break;
                case "com.sylarex.newthinker.ACTION_SWITCH_4":
                    // 按钮 4
                    int switchFourPosition = intent.getIntExtra("position", 0);
                    // 获取设备信息
                    List<WidgetDevInfo> widgetDevInfos4 = WidgetUtil.getCachedWidgetDevList(this);
                    WidgetDevInfo widgetDevInfo4 = widgetDevInfos4.get(switchFourPosition);
                    // 操作设备
                    controlDevice(this, widgetDevInfo4, 3, switchFourPosition);
                    break;
                // Unrecognised actions do nothing except create the fresh RemoteViews above.
                default:
                    break;
            }
        }
        // The restart behaviour returned to the system is left to the base service class.
        return super.onStartCommand(intent, flags, startId);
    }
}
