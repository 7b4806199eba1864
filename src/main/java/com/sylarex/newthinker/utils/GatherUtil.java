/*
 * Collects static helpers that read or update the shared fields in GlobalData. setupScreenSize and
 * updateLanguageType record display and locale state, and getColumnCount reads the screen width
 * back. fetchCloudAppSetting and the two server setters configure network endpoints. The icon
 * helpers return two-row tables that map device kinds to display resources, and the two action
 * builders pair scene actions with devices loaded through GlobalData.soLib for the current home.
 * resetLoginState ties widget services, logout and the login screen together.
 */
package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionInfo;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.MacroActionType;
import com.gl.MacroInfo;
import com.gl.RoomInfo;
import com.gl.ServerInfo;
import com.gl.SlaveType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包工具类
 */

public class GatherUtil {

    /**
     * 设置屏幕大小
     */
    public static void setupScreenSize(Activity activity) {
        // The top of the visible window frame is taken as the status bar height, so this only
        // gives a real value once the decor view has been laid out.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int tempScreenHeight = displayMetrics.heightPixels;

        GlobalData.SCREEN_WIDTH = displayMetrics.widthPixels;
        GlobalData.SCREEN_HEIGHT = tempScreenHeight;
        // Usable height subtracts a fixed 50dp bar and the status bar; e.g. heightPixels 1920,
        // status bar 60 and dip2px(50) giving 150 at density 3 yields 1710.
        GlobalData.REAL_SCREEN_HEIGHT = tempScreenHeight - DensityUtil.dip2px(activity, 50) - statusBarHeight;
        GlobalData.REAL_SCREEN_WIDTH = GlobalData.SCREEN_WIDTH;
        DisplayMetrics dm1 = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm1);
    }

    /**
     * 获取云端配置
     */
    public static void fetchCloudAppSetting() {
        // The request is enqueued, so this method returns at once and the GlobalData fields change
        // later on an OkHttp worker thread.
        final OkHttpClient client = OkHttpUtil.getClient();
        final Request.Builder builder = new Request.Builder();
        builder.url("https://app-config.example/cloudcode/app_setting_v2.php");
        builder.get();
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call listener, IOException e) {

            }

            @Override
            public void onResponse(Call listener, Response response) throws IOException {
                String res = response.body().string();
                if (res != null) {
                    try {
                        JSONObject object = new JSONObject(res);
                        // The base URL and the 2019 flag are written only when "isHttp" is present
                        // and true; any other reply, or a JSON parse error, leaves both fields as
                        // they were.
                        if (!object.isNull("isHttp") && object.getBoolean("isHttp")) {
                            String http = object.getString("httpHead");
                            GlobalData.CLOUD_IR_IS_2019 = true;
                            GlobalData.CLOUD_IR_2019_BASE_URL = http;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 多路互控的开关
     */
    public static int[][] getSubTypeIconResIds(ConditionDevInfo deviceItem) {
        // Row 0 holds icon resources and row 1 holds entries paired with them by index, one column
        // per gang, so callers can rely on both rows having equal length.
        int[][] iconRes;
        // The subtype is converted with DeviceUtils.toSylarexType before matching, so only the
        // one-, two- and three-gang feedback switch cases get fewer than four columns.
        switch (DeviceUtils.toSylarexType(deviceItem.subType)) {
            case FEEDBACK_SWITCH_1:
                iconRes = new int[][]{
                        {
                                R.mipmap.switch_group_gang_1,
                        },
                        {
                                2131756726,
                        }
                };
                break;
            case FEEDBACK_SWITCH_2:
                iconRes = new int[][]{
                        {
                                R.mipmap.switch_group_gang_1,
                                R.mipmap.switch_group_gang_2,
                        },
                        {
                                2131756726,
                                2131756726,
                        }
                };
                break;
            case FEEDBACK_SWITCH_3:
                iconRes = new int[][]{
                        {
                                R.mipmap.switch_group_gang_1,
                                R.mipmap.switch_group_gang_2,
                                R.mipmap.switch_group_gang_3,
                        },
                        {
                                2131756726,
                                2131756726,
                                2131756726,
                        }
                };
                break;
            // Any other converted subtype, including a four-gang switch, falls back to the full
            // four-column table.
            default:
                iconRes = new int[][]{
                        {
                                R.mipmap.switch_group_gang_1,
                                R.mipmap.switch_group_gang_2,
                                R.mipmap.switch_group_gang_3,
                                R.mipmap.switch_group_gang_4,
                        },
                        {
                                2131756726,
                                2131756726,
                                2131756726,
                                2131756726,
                        }
                };
                break;
        }
        return iconRes;
    }

    /**
     * 根据多路互控的类型展示对应数量的开关
     */
    public static int[][] getDeviceTypeIconResIds(ConditionDevInfo deviceItem) {
        int[][] iconRes;
        // Unlike getSubTypeIconResIds, this switches on the device main type first and only
        // consults the slave type for switch and scene panels.
        switch (deviceItem.type) {
            case SWITCH_PANNEL:
            case SWITCH:
            case SCENE_PANNEL:
                // The gang count comes from GlobalData.slaveUtil; the checks run in order 1, 2, 3
                // gangs, then the special scenario type, and anything left gets four columns.
                SlaveType mSlaveType = GlobalData.slaveUtil.getSlaveType(deviceItem.subType);
                if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(mSlaveType)) { // 1路互控
                    iconRes = new int[][]{
                            {
                                    R.mipmap.switch_group_gang_1,
                            },
                            {
                                    2131756726,
                            }
                    };
                } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(mSlaveType)) { //2路
                    iconRes = new int[][]{
                            {
                                    R.mipmap.switch_group_gang_1,
                                    R.mipmap.switch_group_gang_2,
                            },
                            {
                                    2131756726,
                                    2131756726,
                            }
                    };
                } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(mSlaveType)) { //3路
                    iconRes = new int[][]{
                            {
                                    R.mipmap.switch_group_gang_1,
                                    R.mipmap.switch_group_gang_2,
                                    R.mipmap.switch_group_gang_3,
                            },
                            {
                                    2131756726,
                                    2131756726,
                                    2131756726,
                            }
                    };
                }else if(mSlaveType== SlaveType.FEEDBACK_SWITCH_4_SCENARIO_2){
                    // This slave type gets two columns, the same as a two-gang switch, even though
                    // it is not matched by isTwoGangFeedbackSwitch.
                    iconRes = new int[][]{
                            {
                                    R.mipmap.switch_group_gang_1,
                                    R.mipmap.switch_group_gang_2,
                            },
                            {
                                    2131756726,
                                    2131756726,
                            }
                    };
                } else { // 4路
                    iconRes = new int[][]{
                            {
                                    R.mipmap.switch_group_gang_1,
                                    R.mipmap.switch_group_gang_2,
                                    R.mipmap.switch_group_gang_3,
                                    R.mipmap.switch_group_gang_4,
                            },
                            {
                                    2131756726,
                                    2131756726,
                                    2131756726,
                                    2131756726,
                            }
                    };
                }
                break;
            // Each sensor kind gets exactly two columns, one per state in the order given, with
            // its own paired entries in row 1.
            case DOOR_SINER:
                iconRes = new int[][]{
                        {
                                R.mipmap.door,
                                R.mipmap.door_1,
                        },
                        {
                                2131756391,
                                2131756386,
                        }
                };
                break;
            case WATERLEAK_SINER:
                iconRes = new int[][]{
                        {
                                R.mipmap.leak_normal,
                                R.mipmap.leak_alarm,
                        },
                        {
                                2131757473,
                                2131757476,
                        }
                };
                break;
            case SMOKE_SINER:
                iconRes = new int[][]{
                        {
                                R.mipmap.smoke_normal,
                                R.mipmap.smoke_alarm,
                        },
                        {
                                2131757472,
                                2131757475,
                        }
                };
                break;
            case IR_SINER:
                iconRes = new int[][]{
                        {
                                R.mipmap.singer_ir,
                                R.mipmap.alrm_ir,
                        },
                        {
                                2131757471,
                                2131757474,
                        }
                };
                break;
            // Sockets get four columns in the order open, close, error, then a fourth entry given
            // only as a raw resource number.
            case WIFI_SOCKET:
                iconRes = new int[][]{
                        {
                                R.mipmap.socket_dev_open,
                                R.mipmap.socket_dev_close,
                                R.mipmap.socket_dev_error,
                                2131233384,
                        },
                        {
                                2131757064,
                                2131757533,
                                2131757532,
                                2131757056,
                        }
                };
                break;
            // Every unlisted main type gets the same four-column fallback table.
            default:
                iconRes = new int[][]{
                        {
                                R.mipmap.switch_err,
                                R.mipmap.switch_alarm,
                                R.mipmap.singer_ir,
                                2131233388,
                        },
                        {
                                2131757406,
                                R.string.error,
                                2131756764,
                                2131757543,
                        }
                };
                break;
        }
        return iconRes;
    }

    /**
     * 遥控器上下左右中转换成数字
     */
    public static int directionToIndex(RockerView.Direction direction) {
        // Stays 0 for any direction not listed, such as a centred rocker; a null direction makes
        // the enum switch throw NullPointerException.
        int index = 0;
        switch (direction) {
            case DIRECTION_LEFT:
                index = 3;
                break;
            case DIRECTION_RIGHT:
                index = 6;
                break;
            case DIRECTION_UP:
                index = 1;
                break;
            case DIRECTION_DOWN:
                index = 2;
                break;
            case DIRECTION_UP_LEFT:
                index = 4;
                break;
            case DIRECTION_UP_RIGHT:
                index = 7;
                break;
            case DIRECTION_DOWN_LEFT:
                index = 5;
                break;
            case DIRECTION_DOWN_RIGHT:
                index = 8;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * 添加DeviceInfo到SceneActionInfo，一同创建List集合
     */
    public static List<MarcoActionInfo> bindActionDevices(List<ActionInfo> actionInfoList) {
        // All devices of the current home are fetched once and then scanned linearly for every
        // action, so the cost grows with actions times devices.
        List<DeviceInfo> allDeviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        List<MarcoActionInfo> marcoActionInfos = new ArrayList<>();
        // Every input action produces exactly one output entry in the same order; when no device
        // matches, deviceInfo is simply not set here.
        for (ActionInfo actionInfo : actionInfoList) {
            MarcoActionInfo marcoActionInfo = new MarcoActionInfo();
            marcoActionInfo.actionInfo = actionInfo;
            // Play actions are matched only against BGM devices, comparing the device's mCamUID
            // with the action's mJdPlay text.
            if (actionInfo.mType == MacroActionType.JDPLAY) {
                for (DeviceInfo deviceInfo : allDeviceList) {
                    if (deviceInfo.mMainType == DeviceMainType.BGM) {
                        if (TextUtils.equals(deviceInfo.mCamUID, actionInfo.mJdPlay)) {
                            marcoActionInfo.deviceInfo = deviceInfo;
                            break;
                        }
                    }
                }
            } else if (actionInfo.mType == MacroActionType.DEVICE) {
                // Device actions match on both md5 and sub id, and the first matching device in
                // list order wins.
                for (DeviceInfo deviceInfo : allDeviceList) {
                    if (TextUtils.equals(actionInfo.mMd5, deviceInfo.mMd5) && actionInfo.mSubId == deviceInfo.mSubId) {
                        marcoActionInfo.deviceInfo = deviceInfo;
                        break;
                    }
                }
            } else if (actionInfo.mType == MacroActionType.MTS) {
                // MTS actions use the same md5 and sub id rule as device actions; any other action
                // type is added without a device.
                for (DeviceInfo deviceInfo : allDeviceList) {
                    if (TextUtils.equals(actionInfo.mMd5, deviceInfo.mMd5) && actionInfo.mSubId == deviceInfo.mSubId) {
                        marcoActionInfo.deviceInfo = deviceInfo;
                        break;
                    }
                }
            }
            marcoActionInfos.add(marcoActionInfo);
        }
        return marcoActionInfos;
    }

    /**
     * 根据屏幕宽度计算列数
     */
    public static int getColumnCount() {
        // The store company type always gets 3 columns regardless of width.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return 3;
        }
        // Relies on setupScreenSize having filled SCREEN_WIDTH; e.g. width 720 gives 3 columns and
        // 1080 gives 4.
        if (GlobalData.SCREEN_WIDTH <= 720) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * 创建上下文的指定地址的联动数据
     */
    public static List<MarcoActionInfo> buildMacroActionInfos(Context context, List<ActionInfo> actionInfos) {
        Log.e("SceneActionListActivity", "getSecurutyMarcoInfo: " + actionInfos.size());
        List<MarcoActionInfo> marcoInfos = new ArrayList<>();
        // Candidate devices come from DeviceUtils.getLinkedDevices with room 0 and the global link
        // list, not from the full room list used by bindActionDevices.
        List<DeviceInfo> deviceInfos = DeviceUtils.getLinkedDevices(context, GlobalData.currentHome.mHomeId, 0, true, GlobalData.linkInfos);
        List<MacroInfo> macroInfos = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
        for (ActionInfo actionInfo : actionInfos) {
            // Macro actions are kept only if their mCtrlMacro names a macro that exists in the
            // current home, and they carry no device.
            if (actionInfo.mType == MacroActionType.MACRO) {
                for (MacroInfo macroInfo : macroInfos) {
                    if (macroInfo.mMacroId == actionInfo.mCtrlMacro) {
                        MarcoActionInfo item = new MarcoActionInfo();
                        item.deviceInfo = null;
                        item.actionInfo = actionInfo;
                        marcoInfos.add(item);
                        break;
                    }
                }
            } else {
                // Actions with no matching linked device are dropped, so the result can be shorter
                // than the input; a null mMd5 on the action throws NullPointerException here.
                for (DeviceInfo deviceInfo : deviceInfos) {
                    if (actionInfo.mMd5.equals(deviceInfo.mMd5)) {
                        if (actionInfo.mSubId == deviceInfo.mSubId) {
                            MarcoActionInfo item = new MarcoActionInfo();
                            item.deviceInfo = deviceInfo;
                            item.actionInfo = actionInfo;
                            marcoInfos.add(item);
                            break;
                        }
                    }
                }
            }
        }
        return marcoInfos;
    }

    /**
     * 重置登录状态
     *
     * @param activity       上下文
     * @param needResetViews 是否需要重置Widget
     * @param needLogout     是否需要断开云端
     */
    public static void resetLoginState(SuperBaseActivity activity, boolean needResetViews, boolean needLogout) {
        // The three widget flags are read before HAS_LOGIN is cleared, and each flagged widget's
        // service is restarted so it can react to the logged-out state.
        if (needResetViews) {
            boolean hasSecurityService = SharePrefUtil.getBoolean(activity,
                    "WIDGET_SCURITY_AVIRABLE", false);
            boolean hasDevService = SharePrefUtil.getBoolean(activity,
                    "WIDGET_DEVICE_AVIRABLE", false);

            boolean hasSceneService = SharePrefUtil.getBoolean(activity,
                    "WIDGET_SCENE_AVIRABLE", false);
            SharePrefUtil.putBoolean(activity,
                    "HAS_LOGIN", false);
            if (hasSecurityService) {
                activity.startService(new Intent(activity, SecurityService.class));
            }
            if (hasDevService) {
                activity.startService(new Intent(activity, DeviceCtrlService.class));
            }
            if (hasSceneService) {
                activity.startService(new Intent(activity, SceneCtrlService.class));
            }
        }
        // Logout runs after the widget services are started, so the services are started before
        // the cloud session ends.
        if(needLogout){
            GlobalData.soLib.userHandle.userLogOut(false);
        }
        // The login screen opens only if it is not already marked open and at least one activity
        // has been started, which stops repeated calls from stacking login screens.
        if (!GlobalData.isOpenLoginAty && CrashApplication.startedActivityCount > 0) {
            activity.exitApp();
            Intent intent = new Intent(activity, SylaRexLoginActivity.class);
            intent.putExtra("fromStart", true);
            activity.startActivity(intent);
            // Set after startActivity so later calls skip this block until something resets the
            // flag.
            GlobalData.isOpenLoginAty = true;
        }
    }

    /**
     * 要比较的两个版本号
     * version1<version2 return true
     * else  return false
     */
    public static boolean isVersionLower(String version1, String version2) {
        boolean isLower = false;
        // An empty or null version on either side returns false rather than comparing.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return isLower;
        }
        String[] v1Str = version1.split("\\.");
        String[] v2Str = version2.split("\\.");
        // Parts are compared numerically from the left with missing parts treated as 0; e.g. "1.2"
        // vs "1.2.1" reaches index 2 with 0 < 1 and returns true, while "1.10" vs "1.9" stops at
        // 10 > 9 and returns false.
        for (int i = 0; i < Math.max(v1Str.length, v2Str.length); i++) {
            // A non-numeric part makes Integer.parseInt throw NumberFormatException, which is not
            // caught here.
            int v1 = i < v1Str.length ? Integer.parseInt(v1Str[i]) : 0;
            int v2 = i < v2Str.length ? Integer.parseInt(v2Str[i]) : 0;
            if (v1 < v2) {
                isLower = true;
                break;
            }
            if (v1 > v2) {
                break;
            }
        }
        return isLower;
    }

    /**
     * 更新当前语言
     */
    public static void updateLanguageType() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage().toLowerCase();
        String country = locale.getCountry().toLowerCase();
        if (language.equals("zh")) {
            if (country.equals("hk")) {        //香港地区，繁体中文
                GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else if (country.equals("tw")) { //台湾地区，繁体中文
                GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
            } else {                            //中国大陆，简体中文
                // Any other Chinese region, including an empty country code, maps to simplified
                // Chinese.
                GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
            }
        } else {
            //将语言设置为英文，非中文都用英文
            GlobalData.languageType = LanguageType.ENGLISH;
        }
    }

    /**
     * 重写移动List集合
     *
     * @param list      需要排序移动的集合
     * @param fromIndex 开始位置
     * @param toIndex   结束位置
     */
    public static void moveItem(List<?> list, int fromIndex, int toIndex) {
        // Moving forward bubbles the item right by adjacent swaps; e.g. [A,B,C,D] from 0 to 2
        // becomes [B,C,A,D], keeping the others in order.
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            // Moving backward bubbles left; e.g. [A,B,C,D] from 3 to 1 becomes [A,D,B,C]; equal
            // indexes do nothing, and an index out of range makes Collections.swap throw.
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
    }

    /**
     * Treats a null list the same as an empty one, so callers need no separate null check.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }

    /**
     * 判断这个无房间设备集合是否还有未添加到房间的设备
     */
    public static boolean hasUnassignedDevices(List<RoomInfo> roomInfos) {
        // Starts from the total device count of the current home and subtracts the count of each
        // room's devices.
        int devicesSize = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).size();
        for (RoomInfo roomInfo : roomInfos) {
            // Room id 0 is skipped, so its devices are never subtracted; a room listed twice is
            // subtracted twice.
            if (roomInfo.mRoomId != 0) {
                devicesSize = devicesSize
                        - GlobalData.soLib.roomHandle
                        .getDeviceListByRoom(GlobalData.currentHome.mHomeId,
                                roomInfo.mRoomId).size();
            }
        }
        // Any remainder means unassigned devices exist; e.g. 10 devices with rooms holding 4 and 3
        // leaves 3 and returns true.
        return (devicesSize != 0);
    }

    /**
     * 加载服务器信息
     */
    public static void loadServerInfo(Context mContext) {
        String serverIP = SharePrefUtil.getString(mContext, "ServerIP", "");
        // Ports are stored as ints and cast to short, so a stored value above 32767 wraps
        // negative, e.g. 40000 becomes -25536; missing keys give an empty IP and port 0.
        short serverPoolUDP = (short) SharePrefUtil.getInt(mContext, "ServerPortUDP", 0);
        short serverPoolTCP = (short) SharePrefUtil.getInt(mContext, "ServerPortTCP", 0);
        ServerInfo serverInfo = new ServerInfo(serverIP, serverPoolUDP, serverPoolTCP);
        GlobalData.soLib.api.setServerInfo(serverInfo);
        // Marks that the stored server is in use, as opposed to the hotel server set in
        // setHotelServer.
        GlobalData.isHotelSystem = false;
    }


    /**
     * 这是酒店系统的服务器IP
     */
    public static void setHotelServer() {
        String serverIP = SharePrefUtil.getString(CrashApplication.getInstance(), "ServerIP", "");
        // Keeps the stored server IP but replaces both ports with the fixed pair 8608 for UDP and
        // 8618 for TCP, in the same argument order as loadServerInfo.
        ServerInfo serverInfo = new ServerInfo(serverIP, (short) 8608, (short) 8618);
        GlobalData.soLib.api.setServerInfo(serverInfo);
        // Marks the hotel server as active; loadServerInfo sets this flag back to false.
        GlobalData.isHotelSystem = true;
    }
}
