/*
 * Turns cloud device and scene records into what the home-screen widgets show: drawable ids for
 * device states, keys and scenes, a key list for each device type, and the images and text of up
 * to four RemoteViews key slots. buildWidgetDevList and updateWidgetDevList filter cloud devices
 * into WidgetDevInfo entries and also save the host devices ("sylarex" sub_type 1, 2, 10 or 11) as
 * JSON under WIDGET_HOST_LIST. isSubDevOnline reads that list back, so those two methods feed the
 * online state that getDeviceIcon and getOnlineStatus show for custom and database devices.
 * updateWidgetDevList also rewrites the entries stored under WIDGET_DEV_LIST plus the chosen home
 * id, which getCachedWidgetDevList reads.
 */
package com.sylarex.newthinker.appwidget.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.appwidget.bean.CloudDevInfo;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.CompanyType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面部件辅助工具类
 */
public class WidgetUtil {

    /**
     * 启动APP
     */
    public static void launchApp(Context context) {
        // The intent comes from getLauncherIntent for the app's own package. It carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // context that is not an Activity, such as the one a widget provider receives.
        Intent intent = getLauncherIntent(context,context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Finds one package's launcher entry by asking PackageManager for every activity that handles
     * ACTION_MAIN with CATEGORY_LAUNCHER, across all visible packages, and keeping the first whose
     * package name equals packageName. The query intent is then reused as the result, so the
     * returned intent keeps the action, category and flags set below and only gains an explicit
     * component. Returns null when nothing matches.
     */
    private static Intent getLauncherIntent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intentToResolve = new Intent(Intent.ACTION_MAIN);
        intentToResolve.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets the launch work from a non-Activity context; RESET_TASK_IF_NEEDED makes
        // bringing an existing task forward reset it the way a launcher tap does.
        intentToResolve.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> ris = packageManager.queryIntentActivities(intentToResolve, PackageManager.GET_ACTIVITIES);
        String launcherName = null;

        // The break keeps only the first match, so if the package declares several launcher
        // activities, the winner depends on the order PackageManager returns them in.
        for (int i = 0; i < ris.size(); i++) {
            ResolveInfo ri = ris.get(i);
            String activityPackageName = ri.activityInfo.packageName;
            if (activityPackageName.equals(packageName)) {
                launcherName = ri.activityInfo.name;
                break;
            }
        }
        // isEmpty covers both cases: no match at all (launcherName still null) and a match whose
        // activity name is empty.
        if (TextUtils.isEmpty(launcherName)) {
            return null;
        }
        // An explicit ComponentName makes the intent open exactly this activity instead of being
        // resolved again by the system.
        intentToResolve.setComponent(new ComponentName(packageName, launcherName));
        return intentToResolve;
    }

    /**
     * 根据属性值获取属性图标
     */
    private static int getPropertyIcon(CloudDevInfo info) {
        // The value is divided by 10 and rounded to a level. Levels 2 through 10 each have their
        // own icon, and every other level, including 0, 1, negatives and anything above 10, goes
        // to the default branch. For example, value 30 gives level 3 and 2131231982, while value
        // 100 gives level 10 and 2131231979, the same id getDeviceIcon returns for sylarex
        // sub_type 12 on the store version. getDeviceIcon calls this only after reading a status
        // of 1 from the same property.
        int level = Math.round(info.property.value / 10);
        switch (level) {
            case 2:
                return 2131231981;
            case 3:
                return 2131231982;
            case 4:
                return 2131231983;
            case 5:
                return 2131231984;
            case 6:
                return 2131231985;
            case 7:
                return 2131231986;
            case 8:
                return 2131231987;
            case 9:
                return 2131231988;
            case 10:
                return 2131231979;
            default:
                return 2131231980;
        }
    }

    /**
     * 返回SLAVE设备属性icon
     */
    private static int getSlavePropertyIcon(CloudDevInfo info) {
        // Uses the same level rule as getPropertyIcon (value divided by 10 and rounded, levels 2
        // to 10 distinct, all others default), but with its own icon set; getDeviceIcon uses it
        // for online slave sub_type 97. Example: value 50 gives level 5 and 2131231882, while
        // value 5 gives a level below 2 and the default 2131231877.
        int level = Math.round(info.property.value / 10);
        switch (level) {
            case 2:
                return 2131231878;
            case 3:
                return 2131231880;
            case 4:
                return 2131231881;
            case 5:
                return 2131231882;
            case 6:
                return 2131231883;
            case 7:
                return 2131231884;
            case 8:
                return 2131231885;
            case 9:
                return 2131231886;
            case 10:
                return 2131231876;
            default:
                return 2131231877;
        }
    }

    /**
     * 根据键值索引返回键值图标
     */
    private static int getKeyTypeIcon(int keyType) {
        // keyType is a KeyType ordinal. Any index at or past the number of constants returns the
        // fallback 2131231313 before values() is indexed, so a too-high value read back from
        // stored data never reaches the array lookup.
        if (keyType >= KeyType.values().length) {
            return 2131231313;
        }
        // Constants that have no case here, such as CTL_SWITCH, fall to the default, which is the
        // same id as the range check above. So a CTL_SWITCH key, which getDeviceKeyInfos builds
        // with icon 2131231313, maps back to that same id.
        switch (KeyType.values()[keyType]) {
            case CTL_AVTV:
                return 2131231252;
            case CTL_EXIT:
                return 2131231281;
            case CTL_RETURN:
                return 2131231306;
            case CTL_VOL_UP:
                return 2131231318;
            case CTL_VOL_DOWN:
                return 2131231317;
            case CTL_CH_UP:
                return 2131231256;
            case CTL_CH_DOWN:
                return 2131231255;
            case CTL_MUTE:
                return 2131231294;
            case CTL_FORWARD:
                return 2131231282;
            case CTL_BACKWARD:
                return 2131231253;
            case CTL_PRE:
                return 2131231302;
            case CTL_NEXT:
                return 2131231295;
            case CTL_PLAY_STOP:
                return 2131231299;
            case CTL_REPEAT:
                return 2131231305;
            case CTL_RANDOM:
                return 2131231304;
            case CTL_MOVE_OUT:
                return 2131231293;
            case CTL_MENU:
                return 2131231291;
            case CTL_COLLECT:
                return 2131231257;
            case CTL_SET:
                return 2131231309;
            case CTL_DEL:
                return 2131231277;
            case CTL_ROUND_BTN:
                return 2131231308;
            case CTL_AUTO:
                return 2131231251;
            case CTL_O2:
                return 2131231296;
            case CTL_WIND_SPEED:
                return 2131231322;
            case CTL_WIND_DIR:
                return 2131231321;
            // CTL_WIND_CLASS falls through to share CTL_WIND's icon.
            case CTL_WIND_CLASS:
            case CTL_WIND:
                return 2131231320;
            case CTL_TIME:
                return 2131231314;
            case CTL_COOL_WIND:
                return 2131231259;
            case CTL_DRY:
                return 2131231280;
            // CTL_HEAT and CTL_HOT_WIND share one icon.
            case CTL_HEAT:
            case CTL_HOT_WIND:
                return 2131231284;
            case CTL_COOL:
                return 2131231258;
            case CTL_MODE:
                return 2131231292;
            case CTL_SLEEP:
                return 2131231310;
            case CTL_CHANGE_BG:
                return 2131231275;
            case CTL_OUTLET:
                return 2131231311;
            case CTL_PLUG:
                return 2131231300;
            case CTL_LIGHT:
                return 2131231290;
            case CTL_CURTAIN_OPEN:
                return 2131231273;
            case CTL_CURTAIN_STOP:
                return 2131231274;
            case CTL_CURTAIN_CLOSE:
                return 2131231272;
            case CTL_OK:
                return 2131231297;
            case CTL_LEFT:
                return 2131231287;
            case CTL_RIGHT:
                return 2131231307;
            case CTL_UP:
                return 2131231316;
            case CTL_DOWN:
                return 2131231279;
            case CTL_LIGHT_ON:
                return 2131231289;
            case CTL_LIGHT_OFF:
                return 2131231288;
            case CTL_1:
                return 2131231263;
            case CTL_2:
                return 2131231264;
            case CTL_3:
                return 2131231265;
            case CTL_4:
                return 2131231266;
            case CTL_5:
                return 2131231267;
            case CTL_6:
                return 2131231268;
            case CTL_7:
                return 2131231269;
            case CTL_8:
                return 2131231270;
            case CTL_9:
                return 2131231271;
            case CTL_0:
                return 2131231262;
            case CTL_FRESH:
                return 2131231283;
            case CTL_POWER_SAVE:
                return 2131231301;
            case CTL_DEODORATE:
                return 2131231278;
            case CTL_LED:
                return 2131231286;
            case CTL_HOME:
                return 2131231285;
            case CTL_PURITY:
                return 2131231303;
            default:
                return 2131231313;
        }
    }

    /**
     * 返回数据库机顶盒键值图标
     */
    private static int getStbKeyIcon(int keyType) {
        // keyType is a DbStbKeyType ordinal, stored by getDeviceKeyInfos for database sub_type 3
        // without the +1 offset that custom keys get. It indexes values() directly, so it must lie
        // within DbStbKeyType's range. Constants with no case, such as STB_WAIT used for the power
        // key, return 2131231313, which is also the icon that key was built with.
        switch (DbStbKeyType.values()[keyType]) {
            case STB_MUTE:
                return 2131231294;
            case STB_SET:
                return 2131231309;
            case STB_SOUNDPLUS:
                return 2131231318;
            case STB_SOUNDMINUS:
                return 2131231317;
            case STB_CHPLUS:
                return 2131231256;
            case STB_CHMINUS:
                return 2131231255;
            case STB_OK:
                return 2131231297;
            case STB_LEFT:
                return 2131231287;
            case STB_RIGHT:
                return 2131231307;
            case STB_UP:
                return 2131231316;
            case STB_DOWN:
                return 2131231279;
            case STB_MENU:
                return 2131231291;
            case STB_LOVE:
                return 2131231257;
            case STB_RETURN:
                return 2131231306;
            case STB_EXIT:
                return 2131231281;
            case STB_1:
                return 2131231263;
            case STB_2:
                return 2131231264;
            case STB_3:
                return 2131231265;
            case STB_4:
                return 2131231266;
            case STB_5:
                return 2131231267;
            case STB_6:
                return 2131231268;
            case STB_7:
                return 2131231269;
            case STB_8:
                return 2131231270;
            case STB_9:
                return 2131231271;
            case STB_0:
                return 2131231262;
            default:
                return 2131231313;
        }
    }

    /**
     * 返回数据库电视键值图标
     */
    private static int getTvKeyIcon(int keyType) {
        // Indexes DbTvKeyType directly, so the stored ordinal must be in range. Database TV keys
        // are built from ordinal() with no offset, so the same number maps back to its constant.
        // Example: a TV_MUTE key stores TV_MUTE.ordinal() and comes back here as 2131231294, the
        // icon it was built with.
        switch (DbTvKeyType.values()[keyType]) {
            case TV_MUTE:
                return 2131231294;
            case TV_AVTV:
                return 2131231315;
            case TV_SOUNDPLUS:
                return 2131231318;
            case TV_SOUNDMINES:
                return 2131231317;
            case TV_CHPLUS:
                return 2131231256;
            case TV_CHMINUS:
                return 2131231255;
            case TV_DONE:
                return 2131231297;
            case TV_LEFT:
                return 2131231287;
            case TV_RIGHT:
                return 2131231307;
            case TV_UP:
                return 2131231316;
            case TV_DOWN:
                return 2131231279;
            case TV_PINGXIAN:
                return 2131231292;
            case TV_MENU:
                return 2131231291;
            case TV_ZHISHI:
                return 2131231309;
            case TV_SLEEP:
                return 2131231310;
            case TV_1:
                return 2131231263;
            case TV_2:
                return 2131231264;
            case TV_3:
                return 2131231265;
            case TV_4:
                return 2131231266;
            case TV_5:
                return 2131231267;
            case TV_6:
                return 2131231268;
            case TV_7:
                return 2131231269;
            case TV_8:
                return 2131231270;
            case TV_9:
                return 2131231271;
            case TV_0:
                return 2131231262;
            default:
                return 2131231313;
        }
    }

    /**
     * 返回数据库网络电视键值图标
     */
    private static int getIptvKeyIcon(int keyType) {
        // Same scheme for DbIptvKeyType, the enum used by database sub_type 7 keys. IPTV_POWER has
        // no case and gets the 2131231313 default, which is also the icon its key was built with.
        switch (DbIptvKeyType.values()[keyType]) {
            case IPTV_STEEING:
                return 2131231309;
            case IPTV_OK:
                return 2131231297;
            case IPTV_LEFT:
                return 2131231287;
            case IPTV_RIGHT:
                return 2131231307;
            case IPTV_UP:
                return 2131231316;
            case IPTV_DOWN:
                return 2131231279;
            case IPTV_HOME:
                return 2131231285;
            case IPTV_BACK:
                return 2131231306;
            case IPTV_MENU:
                return 2131231291;
            case IPTV_VOLPLUSE:
                return 2131231318;
            case IPTV_VOLMINUS:
                return 2131231317;
            default:
                return 2131231313;
        }
    }

    /**
     * 根据设备类型和状态返回图标
     */
    public static int getDeviceIcon(Context context, CloudDevInfo info) {
        // Dispatches first on the main_type string, then on sub_type. Each case has the same
        // shape: when OemUtils.getCompanyType() is CompanyType.SYLAREX_STORE_VERSION (the store
        // version) a fixed icon is returned whatever the state; otherwise the icon shows online
        // state and, for switches, each way's sw value. Custom and database devices get their
        // online state from isSubDevOnline, while slave and sylarex devices read their own
        // property.status. Every unknown main_type or sub_type returns 2131230839. main_type must
        // not be null, because a switch on a null String throws NullPointerException.
        switch (info.main_type) {
            case "custom":
                switch (info.sub_type) {
                    case 0:
                        // The || short-circuits, so on the store version isSubDevOnline is never
                        // called: the host cache is not read and nothing is logged. Custom
                        // sub_types 0 to 12 each have their own pair, with the online id first in
                        // the ternary and the offline id second.
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131233221 : 2131233220;
                    case 1:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131231949 : 2131233126;
                    case 2:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131231888 : 2131233097;
                    case 3:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131231945 : 2131233121;
                    case 4:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131233091 : 2131233092;
                    case 5:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131233112 : 2131233113;
                    case 6:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131233212 : 2131233214;
                    case 7:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131233128 : 2131233129;
                    case 8:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131232318 : 2131232317;
                    case 9:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131230813 : 2131230812;
                    case 10:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131232842 : 2131232841;
                    case 11:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131230857 : 2131230856;
                    case 12:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131232634 : 2131232633;
                    // A custom sub_type outside 0 to 12 gets the shared fallback without any
                    // online check.
                    default:
                        return 2131230839;
                }
            case "slave": {
                // property may be null for slave devices. Every branch below checks for null
                // before reading status or any sw value, and treats null the same as offline.
                CloudDevInfo.PropertyCategory property = info.property;
                switch (info.sub_type) {
                    case 17:
                    case 49:
                    case 65:
                        // Single-way types 17, 49 and 65. The store version always shows
                        // 2131232151. Online, an sw1 of 0 gives 2131231892 and any other sw1 gives
                        // 2131231891. A null property or a status other than 1 gives the offline
                        // 2131231893.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131232151;
                        }
                        if (property != null && property.status == 1) {
                            return property.sw1 == 0 ? 2131231892 : 2131231891;
                        }
                        return 2131231893;
                    case 97:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131231979;
                        }
                        if (property != null && property.status == 1) {
                            // An online slave 97 picks one of ten level icons from property.value.
                            // The offline id below is not in that set, and it is also the offline
                            // id of sylarex sub_type 12.
                            return getSlavePropertyIcon(info);
                        }
                        return 2131231879;
                    case 145:
                        // Slave 145, and slave 48 below, show no per-way state. The offline icon
                        // appears only outside the store version when property is null or status
                        // is not 1. Every other case, including the store version, returns the
                        // online icon.
                        if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION
                                && (property == null || property.status != 1)) {
                            return 2131231871;
                        }
                        return 2131231870;
                    case 48:
                        if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION
                                && (property == null || property.status != 1)) {
                            return 2131232181;
                        }
                        return 2131232180;
                    case 50:
                    case 66:
                        // 2131232152 is also the store id of sylarex sub_type 18.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131232152;
                        }
                        if (property != null && property.status == 1) {
                            // Two-way switch. The three tests pick the (sw1, sw2) pairs (0,0),
                            // (1,1) and (0,1). Everything else, which for 0/1 values is only
                            // (1,0), returns 2131231894. Values other than 0 and 1 also land
                            // there, so sw1 = 2, sw2 = 0 shows the same icon as (1,0).
                            if (property.sw1 == 0 && property.sw2 == 0) {
                                return 2131231897;
                            } else if (property.sw1 == 1 && property.sw2 == 1) {
                                return 2131231896;
                            } else if (property.sw1 == 0 && property.sw2 == 1) {
                                return 2131231895;
                            }
                            return 2131231894;
                        }
                        return 2131231898;
                    case 51:
                    case 67:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131232153;
                        }
                        if (property != null && property.status == 1) {
                            int sw1 = property.sw1;
                            int sw2 = property.sw2;
                            int sw3 = property.sw3;
                            // Three-way switch, tested in a fixed order. Seven of the eight 0/1
                            // combinations have their own test. The untested one, (1,1,0), and any
                            // value other than 0 or 1 reach the final return. Example: sw1 = 1,
                            // sw2 = 1, sw3 = 0 passes none of the tests and gets 2131231900.
                            if (sw1 == 0 && sw2 == 0 && sw3 == 0) {
                                return 2131231906;
                            } else if (sw1 == 1 && sw2 == 1 && sw3 == 1) {
                                return 2131231905;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 1) {
                                return 2131231903;
                            } else if (sw1 == 0 && sw2 == 0 && sw3 == 1) {
                                return 2131231904;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 0) {
                                return 2131231902;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 0) {
                                return 2131231899;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 1) {
                                return 2131231901;
                            }
                            return 2131231900;
                        }
                        return 2131231907;
                    case 52:
                    case 68:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131231927;
                        }
                        if (property != null && property.status == 1) {
                            int sw1 = property.sw1;
                            int sw2 = property.sw2;
                            int sw3 = property.sw3;
                            int sw4 = property.sw4;
                            // Four-way switch. Fifteen of the sixteen 0/1 combinations are tested
                            // one by one. The remaining one, all four on (1,1,1,1), falls to the
                            // return below, 2131231927, the same id as the store-version icon
                            // above.
                            if (sw1 == 0 && sw2 == 0 && sw3 == 0 && sw4 == 0) {
                                return 2131231928;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 0 && sw4 == 0) {
                                return 2131231936;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 0 && sw4 == 0) {
                                return 2131231940;
                            } else if (sw1 == 0 && sw2 == 0 && sw3 == 1 && sw4 == 0) {
                                return 2131231942;
                            } else if (sw1 == 0 && sw2 == 0 && sw3 == 0 && sw4 == 1) {
                                return 2131231943;
                            } else if (sw1 == 1 && sw2 == 1 && sw3 == 0 && sw4 == 0) {
                                return 2131231932;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 1 && sw4 == 0) {
                                return 2131231934;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 0 && sw4 == 1) {
                                return 2131231935;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 1 && sw4 == 0) {
                                return 2131231938;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 0 && sw4 == 1) {
                                return 2131231939;
                            } else if (sw1 == 0 && sw2 == 0 && sw3 == 1 && sw4 == 1) {
                                return 2131231941;
                            } else if (sw1 == 1 && sw2 == 1 && sw3 == 1 && sw4 == 0) {
                                return 2131231930;
                            } else if (sw1 == 1 && sw2 == 1 && sw3 == 0 && sw4 == 1) {
                                return 2131231931;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 1 && sw4 == 1) {
                                return 2131231933;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 1 && sw4 == 1) {
                                return 2131231937;
                            }
                            return 2131231927;
                        }
                        return 2131231929;
                    case 55:
                        // Slave 55 nests its checks inside the non-store branch. Offline returns
                        // 2131232148, and online with sw1 == 0 returns 2131231890. Both the store
                        // version and online with any other sw1 leave the if and return
                        // 2131231889; for example, online with sw1 = 1 gives 2131231889.
                        if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                            if (property == null || property.status != 1) {
                                return 2131232148;
                            }
                            if (property.sw1 == 0) {
                                return 2131231890;
                            }
                        }
                        return 2131231889;
                    case 56:
                        // Same nesting as case 55, with two ways. Online traces: (0,0) gives
                        // 2131231911; (1,1) skips both inner returns and reaches 2131231910, which
                        // the store version also gets; (0,1) gives 2131231912; (1,0) or any pair
                        // with other values gives 2131231909. The offline id is 2131232149.
                        if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                            if (property == null || property.status != 1) {
                                return 2131232149;
                            }
                            if (property.sw1 == 0 && property.sw2 == 0) {
                                return 2131231911;
                            }
                            if (property.sw1 != 1 || property.sw2 != 1) {
                                return property.sw1 == 0 && property.sw2 == 1 ? 2131231912 : 2131231909;
                            }
                        }
                        return 2131231910;
                    case 57:
                        // In slave 57, the all-on (1,1,1) online icon 2131231915 is also the
                        // store-version icon. (1,1,0) and values other than 0 or 1 reach
                        // 2131231914, and the offline icon is 2131232150. Slave 58 returns the
                        // same store id 2131231915.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131231915;
                        }
                        if (property != null && property.status == 1) {
                            int sw1 = property.sw1;
                            int sw2 = property.sw2;
                            int sw3 = property.sw3;
                            if (sw1 == 0 && sw2 == 0 && sw3 == 0) {
                                return 2131231916;
                            } else if (sw1 == 1 && sw2 == 1 && sw3 == 1) {
                                return 2131231915;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 1) {
                                return 2131231919;
                            } else if (sw1 == 0 && sw2 == 0 && sw3 == 1) {
                                return 2131231920;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 0) {
                                return 2131231918;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 0) {
                                return 2131231913;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 1) {
                                return 2131231917;
                            }
                            return 2131231914;
                        }
                        return 2131232150;
                    case 58:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131231915;
                        }
                        if (property != null && property.status == 1) {
                            // Slave 58 and sylarex 20 share getFourWayIcon, but they differ in
                            // their store-build and offline icons.
                            return getFourWayIcon(property);
                        }
                        return 2131231908;
                    default:
                        return 2131230839;
                }
            }
            case "sylarex": {
                CloudDevInfo.PropertyCategory property = info.property;
                switch (info.sub_type) {
                    case 3:
                    case 7:
                        // Outside the store version this reads info.property.status directly, so
                        // property must be present for these sub_types. On the store version the
                        // || stops before that read.
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || info.property.status == 1 ? 2131231872 : 2131231873;
                    case 12:
                        // Sylarex 12 mirrors slave 97 but uses getPropertyIcon's icon set when
                        // online. Its store id 2131231979 and offline id 2131231879 are the same
                        // ids slave 97 uses.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131231979;
                        }
                        if (info.property.status == 1) {
                            return getPropertyIcon(info);
                        }
                        return 2131231879;
                    case 14:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || info.property.status == 1 ? 2131232135 : 2131232136;
                    case 16:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || info.property.status == 1 ? 2131232430 : 2131232429;
                    case 17:
                        // Same nesting as slave 55. Offline gives 2131231893, which is also the
                        // offline id of slave 17, 49 and 65. Online with sw1 == 0 gives
                        // 2131231990, and both the store version and online with any other sw1
                        // give 2131231989.
                        if (OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                            if (property == null || property.status != 1) {
                                return 2131231893;
                            }
                            if (property.sw1 == 0) {
                                return 2131231990;
                            }
                        }
                        return 2131231989;
                    case 18:
                        // The store id 2131232152 is the one slave 50 and 66 use, and the online
                        // tests run in the same order as theirs: (1,0) and pairs with values other
                        // than 0 or 1 fall to 2131231991.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131232152;
                        }
                        if (property != null && property.status == 1) {
                            if (property.sw1 == 0 && property.sw2 == 0) {
                                return 2131231994;
                            } else if (property.sw1 == 1 && property.sw2 == 1) {
                                return 2131231993;
                            } else if (property.sw1 == 0 && property.sw2 == 1) {
                                return 2131231992;
                            }
                            return 2131231991;
                        }
                        // Offline uses the same icon as slave 50 and 66, while the online icons
                        // are sylarex's own.
                        return 2131231898;
                    case 19:
                        // Sylarex 19 follows slave 51 and 67. It has the same store id 2131232153
                        // and the same offline id 2131231907, but its own online set. (1,1,0) and
                        // values other than 0 or 1 return 2131231996.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131232153;
                        }
                        if (property != null && property.status == 1) {
                            int sw1 = property.sw1;
                            int sw2 = property.sw2;
                            int sw3 = property.sw3;
                            if (sw1 == 0 && sw2 == 0 && sw3 == 0) {
                                return 2131232002;
                            } else if (sw1 == 1 && sw2 == 1 && sw3 == 1) {
                                return 2131232001;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 1) {
                                return 2131231999;
                            } else if (sw1 == 0 && sw2 == 0 && sw3 == 1) {
                                return 2131232000;
                            } else if (sw1 == 0 && sw2 == 1 && sw3 == 0) {
                                return 2131231998;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 0) {
                                return 2131231995;
                            } else if (sw1 == 1 && sw2 == 0 && sw3 == 1) {
                                return 2131231997;
                            }
                            return 2131231996;
                        }
                        return 2131231907;
                    case 20:
                        // Sylarex 20 shares the store id 2131231927 with slave 52 and 68. Through
                        // getFourWayIcon it also shares the online set with slave 58, along with
                        // the offline id 2131231908.
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            return 2131231927;
                        }
                        if (property != null && property.status == 1) {
                            return getFourWayIcon(property);
                        }
                        return 2131231908;
                    default:
                        return 2131230839;
                }
            }
            // Database sub_types reuse the online/offline pairs of custom devices: 1, 2 and 3
            // match custom 1, 2 and 3, and database 7 matches custom 8. Online state again comes
            // from the cached host list and is skipped on the store version.
            case "database":
                switch (info.sub_type) {
                    case 1:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131231949 : 2131233126;
                    case 2:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131231888 : 2131233097;
                    case 3:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131231945 : 2131233121;
                    case 7:
                        return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION
                                || isSubDevOnline(context, info) ? 2131232318 : 2131232317;
                    default:
                        return 2131230839;
                }
            // Any main_type other than the four handled returns the same fallback as an unknown
            // sub_type.
            default:
                return 2131230839;
        }
    }

    /**
     * 四路开关在线时按各路状态返回图标
     */
    private static int getFourWayIcon(CloudDevInfo.PropertyCategory property) {
        // Maps the four sw values of an online four-way switch to one of sixteen icons. Fifteen
        // combinations are tested in a fixed order, and all on (1,1,1,1) or any value other than 0
        // or 1 fall through to 2131232003. Example: sw1 = 0, sw2 = 1, sw3 = 0, sw4 = 1 matches the
        // tenth test and returns 2131232014. Both callers check that property is not null and that
        // status is 1 first.
        int sw1 = property.sw1;
        int sw2 = property.sw2;
        int sw3 = property.sw3;
        int sw4 = property.sw4;
        if (sw1 == 0 && sw2 == 0 && sw3 == 0 && sw4 == 0) {
            return 2131232004;
        } else if (sw1 == 1 && sw2 == 0 && sw3 == 0 && sw4 == 0) {
            return 2131232011;
        } else if (sw1 == 0 && sw2 == 1 && sw3 == 0 && sw4 == 0) {
            return 2131232015;
        } else if (sw1 == 0 && sw2 == 0 && sw3 == 1 && sw4 == 0) {
            return 2131232017;
        } else if (sw1 == 0 && sw2 == 0 && sw3 == 0 && sw4 == 1) {
            return 2131232018;
        } else if (sw1 == 1 && sw2 == 1 && sw3 == 0 && sw4 == 0) {
            return 2131232007;
        } else if (sw1 == 1 && sw2 == 0 && sw3 == 1 && sw4 == 0) {
            return 2131232009;
        } else if (sw1 == 1 && sw2 == 0 && sw3 == 0 && sw4 == 1) {
            return 2131232010;
        } else if (sw1 == 0 && sw2 == 1 && sw3 == 1 && sw4 == 0) {
            return 2131232013;
        } else if (sw1 == 0 && sw2 == 1 && sw3 == 0 && sw4 == 1) {
            return 2131232014;
        } else if (sw1 == 0 && sw2 == 0 && sw3 == 1 && sw4 == 1) {
            return 2131232016;
        } else if (sw1 == 1 && sw2 == 1 && sw3 == 1 && sw4 == 0) {
            return 2131232005;
        } else if (sw1 == 1 && sw2 == 1 && sw3 == 0 && sw4 == 1) {
            return 2131232006;
        } else if (sw1 == 1 && sw2 == 0 && sw3 == 1 && sw4 == 1) {
            return 2131232008;
        } else if (sw1 == 0 && sw2 == 1 && sw3 == 1 && sw4 == 1) {
            return 2131232012;
        }
        return 2131232003;
    }

    /**
     * 按路数添加开关键值，有路名时使用路名
     */
    private static void addFbsKeys(Context context, CloudDevInfo deviceInfo, List<WidgetKeyInfo> list, int[] icons) {
        // Adds one switch key per icon, one icon per way, in way order. Names from deviceInfo.fbs
        // are used only when that list has exactly as many entries as there are icons. A null list
        // or any other size gives every key the default text 2131756269; for example, a three-way
        // device with two fbs entries gets three keys, all with the default text. Both numeric
        // arguments are index + 1, so ways are numbered from 1, which matches the 1 to 4 way
        // numbers setSlaveFbsViews expects.
        if (deviceInfo.fbs != null && deviceInfo.fbs.size() == icons.length) {
            for (int index = 0; index < icons.length; index++) {
                // Even with a matching list, each entry falls back on its own: entry i names key
                // i, and an empty or null name gives only that key the default text.
                list.add(new WidgetKeyInfo(TextUtils.isEmpty(deviceInfo.fbs.get(index).name) ? context.getString(2131756269) : deviceInfo.fbs.get(index).name, icons[index], index + 1, index + 1, false));
            }
        } else {
            // The size mismatch or null list means no name can be trusted to line up with a way,
            // so all keys share the default text.
            for (int index = 0; index < icons.length; index++) {
                list.add(new WidgetKeyInfo(context.getString(2131756269), icons[index], index + 1, index + 1, false));
            }
        }
    }

    /**
     * 返回设备类型的所有键值信息
     */
    private static List<WidgetKeyInfo> getDeviceKeyInfos(Context context, CloudDevInfo deviceInfo) {
        // Builds the full set of keys a device type offers, in display order, from main_type and
        // sub_type. Custom keys, except sub_type 0, store a KeyType ordinal plus 1. Database keys
        // store their own enum's ordinal with no offset, except the air conditioner, which uses
        // plain numbers 1 to 6. Slave and sylarex keys store way or mode numbers. getKeyIcon
        // decodes each scheme, so a value changed here must change there too. Types with no table
        // return an empty list.
        List<WidgetKeyInfo> list = new ArrayList<>();
        switch (deviceInfo.main_type) {
            case "custom":
                switch (deviceInfo.sub_type) {
                    case 0:
                        // Custom sub_type 0 gets its keys from the library for the current home
                        // instead of a fixed table: a key request for the device is issued first,
                        // then the key list is read. Both calls go through GlobalData.currentHome,
                        // so a current home must be set before this runs.
                        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, deviceInfo.device_id);
                        List<KeyInfo> keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, deviceInfo.device_id);
                        for (KeyInfo keyInfo : keyInfoList) {
                            // Each library key is passed as its name, its mIcon ordinal and its
                            // mKeyId. For sub_type 0 only, getKeyIcon's custom branch looks up the
                            // icon field as a KeyType index instead of subtracting 1 from keyType.
                            list.add(new WidgetKeyInfo(keyInfo.mName, keyInfo.mIcon.ordinal(), 0, keyInfo.mKeyId, false));
                        }
                        break;
                    case 2:
                        // Fixed table for custom sub_type 2. The fourth argument is the KeyType
                        // ordinal plus 1, and getKeyIcon's custom branch subtracts 1 from keyType
                        // for every sub_type but 0, which undoes the offset. Example: CTL_MUTE is
                        // stored as CTL_MUTE.ordinal() + 1, looked up as CTL_MUTE, and gives
                        // 2131231294, the same icon passed here.
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756882), 2131231294, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757690), 2131231315, 0, KeyType.CTL_AVTV.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756272), 2131231256, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756271), 2131231255, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756285), 2131231292, 0, KeyType.CTL_MODE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756278), 2131231291, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756279), 2131231309, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756287), 2131231310, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("1", 2131231263, 0, KeyType.CTL_1.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("2", 2131231264, 0, KeyType.CTL_2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("3", 2131231265, 0, KeyType.CTL_3.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("4", 2131231266, 0, KeyType.CTL_4.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("5", 2131231267, 0, KeyType.CTL_5.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("6", 2131231268, 0, KeyType.CTL_6.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("7", 2131231269, 0, KeyType.CTL_7.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("8", 2131231270, 0, KeyType.CTL_8.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("9", 2131231271, 0, KeyType.CTL_9.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("0", 2131231262, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    case 3:
                        // Custom sub_type 3 uses the same scheme as sub_type 2 with a different
                        // key set: it has CTL_COLLECT, CTL_RETURN and CTL_EXIT where sub_type 2
                        // has CTL_AVTV, CTL_MODE and CTL_SLEEP.
                        list.add(new WidgetKeyInfo(context.getString(2131757569), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756882), 2131231294, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756286), 2131231309, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756272), 2131231256, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756271), 2131231255, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756278), 2131231291, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756276), 2131231257, 14, KeyType.CTL_COLLECT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756270), 2131231306, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756275), 2131231281, 0, KeyType.CTL_EXIT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("1", 2131231263, 0, KeyType.CTL_1.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("2", 2131231264, 0, KeyType.CTL_2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("3", 2131231265, 0, KeyType.CTL_3.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("4", 2131231266, 0, KeyType.CTL_4.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("5", 2131231267, 0, KeyType.CTL_5.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("6", 2131231268, 0, KeyType.CTL_6.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("7", 2131231269, 0, KeyType.CTL_7.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("8", 2131231270, 0, KeyType.CTL_8.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("9", 2131231271, 0, KeyType.CTL_9.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("0", 2131231262, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    case 4:
                        // Three keys with the same three icons, in the same order, as the slave 97
                        // and sylarex 12 tables.
                        list.add(new WidgetKeyInfo(context.getString(2131756243), 2131231273, 0, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756246), 2131231274, 0, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756241), 2131231272, 0, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, false));
                        break;
                    case 5:
                        list.add(new WidgetKeyInfo(context.getString(2131756269), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756695), 2131231322, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756694), 2131231321, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756693), 2131231320, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757667), 2131231314, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        break;
                    case 6:
                        list.add(new WidgetKeyInfo(context.getString(2131756269), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756280), 2131231293, 0, KeyType.CTL_MOVE_OUT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756272), 2131231256, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756271), 2131231255, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756283), 2131231305, 0, KeyType.CTL_REPEAT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756282), 2131231304, 14, KeyType.CTL_RANDOM.ordinal() + 1, false));
                        break;
                    case 7:
                        list.add(new WidgetKeyInfo(context.getString(2131756750), 2131231289, 0, KeyType.CTL_LIGHT_ON.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756749), 2131231288, 14, KeyType.CTL_LIGHT_OFF.ordinal() + 1, false));
                        break;
                    // Custom 8 and 10 share one key table.
                    case 8:
                    case 10:
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756286), 2131231309, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755934), 2131231281, 0, KeyType.CTL_HOME.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756270), 2131231306, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756278), 2131231291, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        break;
                    case 9:
                        list.add(new WidgetKeyInfo(context.getString(2131756269), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756695), 2131231322, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756694), 2131231321, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756693), 2131231320, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756697), 2131231296, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757667), 2131231314, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756262), 2131231259, 0, KeyType.CTL_COOL_WIND.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756882), 2131231294, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756217), 2131231286, 0, KeyType.CTL_LED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756216), 2131231284, 0, KeyType.CTL_HOT_WIND.ordinal() + 1, false));
                        break;
                    case 11:
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755757), 2131231251, 0, KeyType.CTL_AUTO.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756287), 2131231310, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757667), 2131231314, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756695), 2131231322, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756697), 2131231296, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756217), 2131231286, 0, KeyType.CTL_LED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756215), 2131231283, 0, KeyType.CTL_FRESH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756218), 2131231301, 0, KeyType.CTL_POWER_SAVE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756219), 2131231303, 0, KeyType.CTL_PURITY.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756214), 2131231278, 0, KeyType.CTL_DEODORATE.ordinal() + 1, false));
                        break;
                    case 12:
                        // Custom 12 has a single power key, so updateWidgetViews shows one slot
                        // for it when the list is kept whole.
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        break;
                    // Custom sub_type 1 and any other value not listed leave the list empty.
                    // buildWidgetDevList does not add custom 1 devices in the first place.
                    default:
                        break;
                }
                break;
            case "database":
                switch (deviceInfo.sub_type) {
                    // 电视
                    case 2:
                        // Database TV keys store DbTvKeyType ordinals without the +1 used for
                        // custom keys, because getKeyIcon passes database values unchanged to
                        // getTvKeyIcon, which indexes values() directly.
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, DbTvKeyType.TV_POWER.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756882), 2131231294, 0, DbTvKeyType.TV_MUTE.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131757690), 2131231315, 0, DbTvKeyType.TV_AVTV.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, DbTvKeyType.TV_SOUNDPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, DbTvKeyType.TV_SOUNDMINES.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756272), 2131231256, 0, DbTvKeyType.TV_CHPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756271), 2131231255, 0, DbTvKeyType.TV_CHMINUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, DbTvKeyType.TV_DONE.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, DbTvKeyType.TV_LEFT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, DbTvKeyType.TV_RIGHT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, DbTvKeyType.TV_UP.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, DbTvKeyType.TV_DOWN.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756270), 2131231306, 0, DbTvKeyType.TV_BACK.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756278), 2131231291, 0, DbTvKeyType.TV_MENU.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756279), 2131231309, 0, DbTvKeyType.TV_ZHISHI.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756277), 2131231285, 0, DbTvKeyType.TV_HOME.ordinal(), false));
                        list.add(new WidgetKeyInfo("1", 2131231263, 0, DbTvKeyType.TV_1.ordinal(), false));
                        list.add(new WidgetKeyInfo("2", 2131231264, 0, DbTvKeyType.TV_2.ordinal(), false));
                        list.add(new WidgetKeyInfo("3", 2131231265, 0, DbTvKeyType.TV_3.ordinal(), false));
                        list.add(new WidgetKeyInfo("4", 2131231266, 0, DbTvKeyType.TV_4.ordinal(), false));
                        list.add(new WidgetKeyInfo("5", 2131231267, 0, DbTvKeyType.TV_5.ordinal(), false));
                        list.add(new WidgetKeyInfo("6", 2131231268, 0, DbTvKeyType.TV_6.ordinal(), false));
                        list.add(new WidgetKeyInfo("7", 2131231269, 0, DbTvKeyType.TV_7.ordinal(), false));
                        list.add(new WidgetKeyInfo("8", 2131231270, 0, DbTvKeyType.TV_8.ordinal(), false));
                        list.add(new WidgetKeyInfo("9", 2131231271, 0, DbTvKeyType.TV_9.ordinal(), false));
                        list.add(new WidgetKeyInfo("0", 2131231262, 0, DbTvKeyType.TV_0.ordinal(), false));
                        break;
                    // 机顶盒
                    case 3:
                        // Set-top box keys use the same unshifted scheme with DbStbKeyType, which
                        // getStbKeyIcon decodes.
                        list.add(new WidgetKeyInfo(context.getString(2131757569), 2131231313, 0, DbStbKeyType.STB_WAIT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756882), 2131231294, 0, DbStbKeyType.STB_MUTE.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756286), 2131231309, 0, DbStbKeyType.STB_SET.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, DbStbKeyType.STB_SOUNDPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, DbStbKeyType.STB_SOUNDMINUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756272), 2131231256, 0, DbStbKeyType.STB_CHPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756271), 2131231255, 0, DbStbKeyType.STB_CHMINUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, DbStbKeyType.STB_OK.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, DbStbKeyType.STB_LEFT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, DbStbKeyType.STB_RIGHT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, DbStbKeyType.STB_UP.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, DbStbKeyType.STB_DOWN.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756278), 2131231291, 0, DbStbKeyType.STB_MENU.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756276), 2131231257, 14, DbStbKeyType.STB_LOVE.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756270), 2131231306, 0, DbStbKeyType.STB_RETURN.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756275), 2131231281, 0, DbStbKeyType.STB_EXIT.ordinal(), false));
                        list.add(new WidgetKeyInfo("1", 2131231263, 0, DbStbKeyType.STB_1.ordinal(), false));
                        list.add(new WidgetKeyInfo("2", 2131231264, 0, DbStbKeyType.STB_2.ordinal(), false));
                        list.add(new WidgetKeyInfo("3", 2131231265, 0, DbStbKeyType.STB_3.ordinal(), false));
                        list.add(new WidgetKeyInfo("4", 2131231266, 0, DbStbKeyType.STB_4.ordinal(), false));
                        list.add(new WidgetKeyInfo("5", 2131231267, 0, DbStbKeyType.STB_5.ordinal(), false));
                        list.add(new WidgetKeyInfo("6", 2131231268, 0, DbStbKeyType.STB_6.ordinal(), false));
                        list.add(new WidgetKeyInfo("7", 2131231269, 0, DbStbKeyType.STB_7.ordinal(), false));
                        list.add(new WidgetKeyInfo("8", 2131231270, 0, DbStbKeyType.STB_8.ordinal(), false));
                        list.add(new WidgetKeyInfo("9", 2131231271, 0, DbStbKeyType.STB_9.ordinal(), false));
                        list.add(new WidgetKeyInfo("0", 2131231262, 0, DbStbKeyType.STB_0.ordinal(), false));
                        break;
                    // 空调
                    case 1:
                        // The database air conditioner has no key enum here; its keys are just
                        // numbered 1 to 6 in order. getKeyIcon's database sub_type 1 branch maps 1
                        // to 5 explicitly and sends 6 to its default, and each result equals the
                        // icon given here. For example, key 6 gets 2131231279 both ways.
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756696), 2131231292, 0, 2, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756694), 2131231321, 0, 3, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756695), 2131231322, 0, 4, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757620), 2131231316, 0, 5, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757615), 2131231279, 0, 6, false));
                        break;
                    // 网络电视
                    case 7:
                        // Network TV keys store DbIptvKeyType ordinals, which getIptvKeyIcon
                        // decodes.
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 0, DbIptvKeyType.IPTV_POWER.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756286), 2131231309, 0, DbIptvKeyType.IPTV_STEEING.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755243), 2131231297, 0, DbIptvKeyType.IPTV_OK.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755242), 2131231287, 0, DbIptvKeyType.IPTV_LEFT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755244), 2131231307, 0, DbIptvKeyType.IPTV_RIGHT.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755245), 2131231316, 0, DbIptvKeyType.IPTV_UP.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755241), 2131231279, 0, DbIptvKeyType.IPTV_DOWN.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131755934), 2131231281, 0, DbIptvKeyType.IPTV_HOME.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756270), 2131231306, 0, DbIptvKeyType.IPTV_BACK.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756278), 2131231291, 0, DbIptvKeyType.IPTV_MENU.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756289), 2131231318, 0, DbIptvKeyType.IPTV_VOLPLUSE.ordinal(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756288), 2131231317, 0, DbIptvKeyType.IPTV_VOLMINUS.ordinal(), false));
                        break;
                    default:
                        break;
                }
                break;
            case "slave":
                switch (deviceInfo.sub_type) {
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        // Slave switch types get one key per way from addFbsKeys, and the group
                        // decides the way count. Single-way: 17, 49, 55 and 65. Two-way: 50, 56
                        // and 66. Three-way: 51, 57 and 67. Four-way: 58 and 68. getKeyIcon reads
                        // these keys back by way number with the same icon order.
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032});
                        break;
                    case 50:
                    case 56:
                    case 66:
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032, 2131232036});
                        break;
                    case 51:
                    case 57:
                    case 67:
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032, 2131232036, 2131232040});
                        break;
                    case 58:
                    case 68:
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032, 2131232036, 2131232040, 2131232044});
                        break;
                    case 52:
                        // Slave 52 builds four way keys with its own icon set. getKeyIcon's case
                        // 52 repeats that set by way number, and updateWidgetViews draws it
                        // through setSlaveFbsAltViews instead of the common multi-way layout. The
                        // log call only traces the branch.
                        Log.e("WidgetUtil", "getDevKey: 4路IO模块");
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232048, 2131232052, 2131232056, 2131232060});
                        break;
                    case 48:
                        // Slave 48 gets one key with third argument 1 and fourth 0, like sylarex 3
                        // and 7. getKeyIcon returns 2131234026 for all of these whatever the key
                        // holds, and updateWidgetViews draws them from property.sw instead of from
                        // the key list.
                        Log.e("WidgetUtil", "getDevKey: 机械手分机");
                        list.add(new WidgetKeyInfo(context.getString(2131756269), 2131234026, 1, 0, false));
                        break;
                    case 97:
                        // Slave 97 keys carry 1 to 3 in both numeric arguments. getKeyIcon maps 1
                        // to 2131231273, 2 to 2131231274 and any other value to 2131231272, which
                        // are the ids given here.
                        list.add(new WidgetKeyInfo(context.getString(2131756243), 2131231273, 1, 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756246), 2131231274, 2, 2, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756241), 2131231272, 3, 3, false));
                        break;
                    case 145:
                        // Slave 145 keys are numbered 1 to 5. getKeyIcon's case 145 gives keys 1
                        // to 4 their ids and sends 5 to its default 2131231279, which matches the
                        // last key's icon here.
                        list.add(new WidgetKeyInfo(context.getString(2131756698), 2131231313, 1, 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756696), 2131231292, 2, 2, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756695), 2131231321, 3, 3, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757620), 2131231316, 4, 4, false));
                        list.add(new WidgetKeyInfo(context.getString(2131757615), 2131231279, 5, 5, false));
                        break;
                    default:
                        break;
                }
                break;
            case "sylarex":
                switch (deviceInfo.sub_type) {
                    case 3:
                    case 7:
                        // Sylarex 3 and 7 get the same single key as slave 48.
                        list.add(new WidgetKeyInfo(context.getString(2131756269), 2131234026, 1, 0, false));
                        break;
                    case 12:
                        list.add(new WidgetKeyInfo(context.getString(2131756243), 2131231273, 1, 1, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756246), 2131231274, 2, 2, false));
                        list.add(new WidgetKeyInfo(context.getString(2131756241), 2131231272, 3, 3, false));
                        break;
                    case 14:
                    case 16:
                        // Sylarex 14 and 16 list a power key followed by ten mode keys, and the
                        // fourth argument is a BulbModeType mode value. getKeyIcon shows
                        // 2131231313 only for the key whose value equals
                        // BulbModeType.SWITCH.getMode(), and 2131231257 for every other one,
                        // matching the icons given here.
                        list.add(new WidgetKeyInfo(context.getString(2131756269), 2131231313, 1, BulbModeType.SWITCH.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756014), 2131231257, 2, BulbModeType.DINNER.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756019), 2131231257, 3, BulbModeType.SUNLIGHT.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756017), 2131231257, 4, BulbModeType.READING.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756016), 2131231257, 5, BulbModeType.MOVIE.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756018), 2131231257, 6, BulbModeType.SLEEP.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756004), 2131231257, 7, BulbModeType.THREE_CHANGE.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756005), 2131231257, 8, BulbModeType.THREE_FLASH.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756006), 2131231257, 9, BulbModeType.SEVEN_CHANGE.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756007), 2131231257, 10, BulbModeType.SEVEN_FLASH.getMode(), false));
                        list.add(new WidgetKeyInfo(context.getString(2131756008), 2131231257, 11, BulbModeType.SEVEN_GRADIENT.getMode(), false));
                        break;
                    case 17:
                        // Sylarex 17 to 20 are one- to four-way switches built with the same icon
                        // sets as the slave switches.
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032});
                        break;
                    case 18:
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032, 2131232036});
                        break;
                    case 19:
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032, 2131232036, 2131232040});
                        break;
                    case 20:
                        addFbsKeys(context, deviceInfo, list, new int[]{2131232032, 2131232036, 2131232040, 2131232044});
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // A new list is built on each call, so callers may keep or change it freely.
        return list;
    }

    /**
     * 返回键值图标
     */
    public static int getKeyIcon(CloudDevInfo info, WidgetKeyInfo keyInfo) {
        // Turns a stored key back into a drawable id by reversing the numbering getDeviceKeyInfos
        // used for each main_type and sub_type. keyInfo.keyType is read once here. Types with no
        // mapping of their own end in 2131231313.
        final int type = keyInfo.keyType;
        switch (info.main_type) {
            case "custom":
                // For custom sub_types other than 0, keyType holds the KeyType ordinal plus 1, so
                // type - 1 recovers the constant. For example, a CTL_OK key stored as
                // CTL_OK.ordinal() + 1 comes back as CTL_OK and 2131231297.
                return info.sub_type != 0 ? getKeyTypeIcon(type - 1) : getKeyTypeIcon(keyInfo.icon);
            case "slave":
                switch (info.sub_type) {
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        // Single-way switches have only one key, so the way number is not read.
                        return 2131232032;
                    case 97:
                        // Types 1 and 2 pick the first two ids, and any other value, including 3,
                        // returns 2131231272.
                        return type == 1 ? 2131231273 : type == 2 ? 2131231274 : 2131231272;
                    case 145:
                        switch (type) {
                            case 1:
                                return 2131231313;
                            case 2:
                                return 2131231292;
                            case 3:
                                return 2131231321;
                            case 4:
                                return 2131231316;
                            default:
                                return 2131231279;
                        }
                    case 48:
                        return 2131234026;
                    case 50:
                    case 56:
                    case 66:
                        // A way number from addFbsKeys: 1 selects the first way's icon and
                        // anything else the second.
                        return type == 1 ? 2131232032 : 2131232036;
                    case 51:
                    case 57:
                    case 67:
                        return type == 1 ? 2131232032 : type == 2 ? 2131232036 : 2131232040;
                    case 52:
                        // Slave 52 maps ways 1, 2 and 3 explicitly and any other value to the
                        // fourth icon, 2131232060.
                        return type == 1 ? 2131232048 : type == 2 ? 2131232052 : type == 3 ? 2131232056 : 2131232060;
                    case 58:
                    case 68:
                        if (type == 1) {
                            return 2131232032;
                        } else if (type == 2) {
                            return 2131232036;
                        } else if (type == 3) {
                            return 2131232040;
                        } else {
                            return 2131232044;
                        }
                    default:
                        // Slave sub_types with no mapping of their own return 2131231313.
                        return 2131231313;
                }
            case "sylarex":
                switch (info.sub_type) {
                    case 3:
                    case 7:
                        return 2131234026;
                    case 12:
                        // Sylarex 12 decodes its keys 1 to 3 exactly like slave 97.
                        return type == 1 ? 2131231273 : type == 2 ? 2131231274 : 2131231272;
                    case 14:
                    case 16:
                        // Any mode other than SWITCH shows 2131231257.
                        return type != BulbModeType.SWITCH.getMode() ? 2131231257 : 2131231313;
                    // Sylarex 17 to 20 decode way numbers exactly like the slave switches with the
                    // same number of ways.
                    case 17:
                        return 2131232032;
                    case 18:
                        return type == 1 ? 2131232032 : 2131232036;
                    case 19:
                        return type == 1 ? 2131232032 : type == 2 ? 2131232036 : 2131232040;
                    case 20:
                        if (type == 1) {
                            return 2131232032;
                        } else if (type == 2) {
                            return 2131232036;
                        } else if (type == 3) {
                            return 2131232040;
                        } else {
                            return 2131232044;
                        }
                    default:
                        return 2131231313;
                }
            case "database":
                switch (info.sub_type) {
                    case 1:
                        switch (type) {
                            case 1:
                                return 2131231313;
                            case 2:
                                return 2131231292;
                            case 3:
                                return 2131231321;
                            case 4:
                                return 2131231322;
                            case 5:
                                return 2131231316;
                            default:
                                return 2131231279;
                        }
                    case 2:
                        // Database TV, set-top box and network TV values are enum ordinals. They
                        // are passed unchanged to the matching lookup, which indexes that enum's
                        // values() directly.
                        return getTvKeyIcon(type);
                    case 3:
                        return getStbKeyIcon(type);
                    case 7:
                        return getIptvKeyIcon(type);
                    default:
                        return 2131231313;
                }
            default:
                return 2131231313;
        }
    }

    /**
     * 返回场景图标
     */
    public static int getSceneIcon(CloudSceneInfo info) {
        // iconArray holds 29 ids in a fixed order, and info.icon is used directly as its index, so
        // a stored scene icon must be between 0 and 28. Example: icon 0 gives 2131233288 and icon
        // 28 gives 2131233424. The array is built anew on every call.
        int[] iconArray = new int[]{2131233288, 2131233328, 2131233285, 2131233379, 2131233274, 2131233416,
                2131233390, 2131233281, 2131233346, 2131233406, 2131233357, 2131233375, 2131233363, 2131233360,
                2131233342, 2131233352, 2131233241, 2131233300, 2131233264, 2131233297, 2131233412, 2131233259,
                2131233332, 2131233335, 2131233314, 2131233368, 2131233371, 2131233317, 2131233424};
        return iconArray[info.icon];
    }

    /**
     * 返回设备在线状态
     */
    public static int getOnlineStatus(Context context, CloudDevInfo devInfo) {
        // status starts at 0 (offline), and only the two branches below can set it to 1.
        int status = 0;
        switch (devInfo.main_type) {
            case "database":
            case "custom":
                // Custom and database devices report no status of their own here; they take the
                // status of the host whose md5 matches. Slave and sylarex devices use their own
                // property. A main_type not listed stays 0.
                status = isSubDevOnline(context, devInfo) ? 1 : 0;
                break;
            case "slave":
            case "sylarex":
                // A null property counts as offline.
                if (devInfo.property != null && devInfo.property.status == 1) {
                    status = 1;
                }
                break;
        }
        return status;
    }

    /**
     * Finds a custom or database device's online state from the host list cached under
     * WIDGET_HOST_LIST, which buildWidgetDevList and updateWidgetDevList save. The device is
     * online only if the first host with an equal md5 has a property whose status is 1. No
     * matching host, an empty cache or a null host property all give false.
     */
    public static boolean isSubDevOnline(Context context, CloudDevInfo devInfo) {
        // The cache is read and parsed from JSON on every call, so a host list just saved by
        // buildWidgetDevList or updateWidgetDevList is seen on the next call.
        List<CloudDevInfo> hostDevList = getCachedHostDevList(context);
        boolean status = false;
        for (CloudDevInfo hostDev : hostDevList) {
            // TextUtils.equals treats two nulls as equal, so a device with no md5 matches the
            // first host that also has none. The loop stops at the first match even if that host
            // is offline, so a later host with the same md5 is never checked.
            if (TextUtils.equals(hostDev.md5, devInfo.md5)) {
                status = hostDev.property != null && hostDev.property.status == 1;
                break;
            }
        }
        // Logs the device name and the result at error level on every call.
        Log.e("WidgetUtil", "getSubDevStatus: " + devInfo.name + (status ? "在线" : "离线"));
        return status;
    }

    /**
     * 构建部件设备列表
     */
    public static List<WidgetDevInfo> buildWidgetDevList(Context context, List<CloudDevInfo> devices) {
        // Walks the cloud device list once, in order, and sends each device one of three ways:
        // widget entry with its key list from getDeviceKeyInfos, host (sylarex 1, 2, 10 or 11), or
        // skipped. Only supported main_type and sub_type pairs become entries, and duplicate
        // devices in the input stay duplicated. The returned list is not stored here; only the
        // host list is saved, after the loop.
        List<CloudDevInfo> hostDevList = new ArrayList<>();
        List<WidgetDevInfo> list = new ArrayList<>();
        for (CloudDevInfo devInfo : devices) {
            // A new WidgetDevInfo is made for every device but added only in the supported cases;
            // for hosts and unsupported types it is dropped.
            WidgetDevInfo widgetDev = new WidgetDevInfo();
            switch (devInfo.main_type) {
                case "custom":
                    // Custom 1 is left out; within 0 to 12 it is the only custom sub_type for
                    // which getDeviceKeyInfos builds no keys.
                    switch (devInfo.sub_type) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            widgetDev.devInfo = devInfo;
                            widgetDev.keyInfos = getDeviceKeyInfos(context, devInfo);
                            list.add(widgetDev);
                            break;
                        default:
                            break;
                    }
                    break;
                case "slave":
                    // The slave sub_types accepted here are exactly the sixteen that
                    // getDeviceKeyInfos builds keys for.
                    switch (devInfo.sub_type) {
                        case 17:
                        case 97:
                        case 145:
                        case 48:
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
                            widgetDev.devInfo = devInfo;
                            widgetDev.keyInfos = getDeviceKeyInfos(context, devInfo);
                            list.add(widgetDev);
                            break;
                        default:
                            break;
                    }
                    break;
                case "sylarex":
                    switch (devInfo.sub_type) {
                        case 1:
                        case 2:
                        case 10:
                        case 11:
                            // Hosts never become widget entries. They only feed the host cache
                            // that isSubDevOnline uses for custom and database devices, and
                            // updateWidgetDevList picks out hosts by the same four sub_types.
                            hostDevList.add(devInfo);
                            break;
                        case 3:
                        case 7:
                        case 12:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            widgetDev.devInfo = devInfo;
                            widgetDev.keyInfos = getDeviceKeyInfos(context, devInfo);
                            list.add(widgetDev);
                            break;
                        default:
                            break;
                    }
                    break;
                case "database":
                    switch (devInfo.sub_type) {
                        case 1:
                        case 2:
                        case 3:
                        case 7:
                            widgetDev.devInfo = devInfo;
                            widgetDev.keyInfos = getDeviceKeyInfos(context, devInfo);
                            list.add(widgetDev);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Saved after the loop, so the cache holds exactly the hosts of this device list and
        // replaces any earlier one. With no hosts the stored value is emptied, which
        // getCachedHostDevList reads back as an empty list, so isSubDevOnline then finds no host
        // for any device.
        saveHostDevList(context, hostDevList);
        return list;
    }

    /**
     * 更新本地部件设备列表
     */
    public static List<WidgetDevInfo> updateWidgetDevList(Context context, String result) {
        // Refreshes the stored widget entries of the chosen home from a cloud device response. An
        // empty result or the literal "Fail" returns an empty list at once and leaves both caches
        // as they were.
        if (TextUtils.isEmpty(result) || TextUtils.equals(result,"Fail")) {
            return new ArrayList<>();
        }
        List<CloudDevInfo> hostDevList = new ArrayList<>();
        List<WidgetDevInfo> oldList = new ArrayList<>();
        List<WidgetDevInfo> list = new ArrayList<>();

        // 读取家ID
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // 读取设备列表缓存
        String hostDevJson = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
        // The previous entries are read from WIDGET_DEV_LIST plus the chosen home id, the same key
        // getCachedWidgetDevList reads. With nothing stored, oldList stays empty and no entry can
        // survive. Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
        if (!TextUtils.isEmpty(hostDevJson)) {
            oldList = new Gson().fromJson(hostDevJson, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
        }
        // 解析设备数据
        GetDeviceResult deviceResult = new Gson().fromJson(result, GetDeviceResult.class);
        // With no parsed result or no devices, both loops are skipped, the host cache is left as
        // it was, and the stored widget list is cleared below.
        if (deviceResult != null && deviceResult.devices != null && !deviceResult.devices.isEmpty()) {
            for (CloudDevInfo devInfo : deviceResult.devices) {
                // As in buildWidgetDevList, only "sylarex" devices of sub_type 1, 2, 10 or 11
                // count as hosts.
                if (devInfo.main_type.equals("sylarex")
                        && (devInfo.sub_type == 1
                        || devInfo.sub_type == 2
                        || devInfo.sub_type == 10
                        || devInfo.sub_type == 11)) {
                    hostDevList.add(devInfo);
                }
            }
            // The host cache is replaced before entries are matched, so later isSubDevOnline calls
            // see the hosts from this response.
            saveHostDevList(context, hostDevList);
            // Only devices already in the old list survive. They are matched by device_id and kept
            // in the old list's order. Each survivor takes the new CloudDevInfo, so its state and
            // name refresh, but keeps its old keyInfos; devices that are new in the response are
            // not added. Example: old entries A and B with a response holding B and C give one
            // entry, B with the new data and B's old keys.
            for (WidgetDevInfo oldDev : oldList) {
                for (CloudDevInfo devInfo : deviceResult.devices) {
                    // The inner loop stops at the first device with the same id, so each old entry
                    // yields at most one survivor.
                    if (devInfo.device_id == oldDev.devInfo.device_id) {
                        WidgetDevInfo widgetDev = new WidgetDevInfo();
                        widgetDev.devInfo = devInfo;
                        widgetDev.keyInfos = oldDev.keyInfos;
                        list.add(widgetDev);
                        break;
                    }
                }
            }
        }
        // The stored list is rewritten to match the result: the survivors as JSON, or an empty
        // value when none survived, after which getCachedWidgetDevList returns an empty list.
        if (list.size() > 0) {
            hostDevJson = new Gson().toJson(list);
            SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, hostDevJson);
        } else {
            SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, "");
        }
        return list;
    }

    /**
     * Writes the host list as JSON under one WIDGET_HOST_LIST key, not one per home like the
     * widget list, so each save replaces the hosts of whatever device list was processed before.
     * An empty list is stored as an empty value, not as a JSON array.
     */
    private static void saveHostDevList(Context context, List<CloudDevInfo> hostList) {
        if (hostList.size() == 0) {
            SharePrefUtil.putString(context, "WIDGET_HOST_LIST", "");
        } else {
            String json = new Gson().toJson(hostList);
            SharePrefUtil.putString(context, "WIDGET_HOST_LIST", json);
        }
    }

    /**
     * 读取本地缓存的设备列表
     */
    public static List<WidgetDevInfo> getCachedWidgetDevList(Context context) {
        // Reads the widget entries of the chosen home. The home id is read from CHOOSE_HOME_ID on
        // each call, so a change of home changes which list is returned. With nothing stored the
        // result is a new empty list.
        List<WidgetDevInfo> list = new ArrayList<>();
        // 获取当前家ID
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        // 读取缓存的设备列表
        String json = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 读取缓存的主机列表
     */
    private static List<CloudDevInfo> getCachedHostDevList(Context context) {
        // Reads back the list saveHostDevList writes. With no value stored it returns a new empty
        // ArrayList, which isSubDevOnline can loop over directly.
        List<CloudDevInfo> list = new ArrayList<>();
        // 读取缓存的主机列表
        String json = SharePrefUtil.getString(context, "WIDGET_HOST_LIST", "");
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<CloudDevInfo>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 读取缓存的场景列表
     */
    public static List<CloudSceneInfo> getCachedSceneList(Context context, String homeId) {
        // Unlike the device list, the home id here is supplied by the caller instead of being read
        // from CHOOSE_HOME_ID.
        List<CloudSceneInfo> list = new ArrayList<>();
        // 读取缓存的场景列表
        String json = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + homeId, "");
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<CloudSceneInfo>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 设置多路开关类设备的布局
     */
    private static void setSlaveFbsViews(Context context, RemoteViews views, CloudDevInfo info, int keyIndex, int fbsIndex) {
        // Fills one of the four key slots for a multi-way switch. keyIndex picks the slot (0 to 2
        // explicitly, any other value the fourth slot) and fbsIndex the way (1 to 3 explicitly,
        // any other value way 4). That way's swN picks between the image used when it is 1 and the
        // other image, and the label comes from funcTextView with index fbsIndex - 1. property
        // must not be null. Example: keyIndex 1, fbsIndex 3 and sw3 = 1 set 2131299007 to
        // 2131232043 and its text to the name of way 3.
        if (keyIndex == 0) {
            // 填充第1个按键
            if (fbsIndex == 1) {
                // Slot 1 pairs image view 2131299004 with text view 2131299005; slots 2 to 4
                // follow the same pattern with 2131299007/8, 2131299010/11 and 2131299013/14.
                views.setImageViewResource(2131299004, info.property.sw1 == 1 ? 2131232035 : 2131232033);
                funcTextView(context, views, info, 2131299005, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299004, info.property.sw2 == 1 ? 2131232039 : 2131232037);
                funcTextView(context, views, info, 2131299005, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299004, info.property.sw3 == 1 ? 2131232043 : 2131232041);
                funcTextView(context, views, info, 2131299005, 2);
            } else {
                // Any road other than 1 to 3 is drawn as way 4, from sw4 and fbs index 3.
                views.setImageViewResource(2131299004, info.property.sw4 == 1 ? 2131232047 : 2131232045);
                funcTextView(context, views, info, 2131299005, 3);
            }
        } else if (keyIndex == 1) {
            // 填充第2个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299007, info.property.sw1 == 1 ? 2131232035 : 2131232033);
                funcTextView(context, views, info, 2131299008, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299007, info.property.sw2 == 1 ? 2131232039 : 2131232037);
                funcTextView(context, views, info, 2131299008, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299007, info.property.sw3 == 1 ? 2131232043 : 2131232041);
                funcTextView(context, views, info, 2131299008, 2);
            } else {
                views.setImageViewResource(2131299007, info.property.sw4 == 1 ? 2131232047 : 2131232045);
                funcTextView(context, views, info, 2131299008, 3);
            }
        } else if (keyIndex == 2) {
            // 填充第3个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299010, info.property.sw1 == 1 ? 2131232035 : 2131232033);
                funcTextView(context, views, info, 2131299011, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299010, info.property.sw2 == 1 ? 2131232039 : 2131232037);
                funcTextView(context, views, info, 2131299011, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299010, info.property.sw3 == 1 ? 2131232043 : 2131232041);
                funcTextView(context, views, info, 2131299011, 2);
            } else {
                views.setImageViewResource(2131299010, info.property.sw4 == 1 ? 2131232047 : 2131232045);
                funcTextView(context, views, info, 2131299011, 3);
            }
        } else {
            // 填充第4个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299013, info.property.sw1 == 1 ? 2131232035 : 2131232033);
                funcTextView(context, views, info, 2131299014, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299013, info.property.sw2 == 1 ? 2131232039 : 2131232037);
                funcTextView(context, views, info, 2131299014, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299013, info.property.sw3 == 1 ? 2131232043 : 2131232041);
                funcTextView(context, views, info, 2131299014, 2);
            } else {
                views.setImageViewResource(2131299013, info.property.sw4 == 1 ? 2131232047 : 2131232045);
                funcTextView(context, views, info, 2131299014, 3);
            }
        }
    }

    /**
     * Writes one way's label into a text view; both multi-way slot setters use it.
     */
    private static void funcTextView(Context context, RemoteViews views, CloudDevInfo info, int id, int index) {
        // The default text appears when the fbs list is null, empty or has no entry for this road.
        // A single null or empty name inside the list is shown as it is, unlike addFbsKeys, which
        // falls back for each key.
        if (info.fbs == null || info.fbs.isEmpty() || index >= info.fbs.size()) {
            views.setTextViewText(id, context.getString(2131756269));
        } else {
            // index is the road number minus 1. For example, road 4 reads get(3).
            views.setTextViewText(id, info.fbs.get(index).name);
        }
    }

    /**
     * 设置4路IO模块的布局
     */
    private static void setSlaveFbsAltViews(Context context, RemoteViews views, CloudDevInfo info, int keyIndex, int fbsIndex) {
        // Uses the same slot and way selection as setSlaveFbsViews, but with a different image
        // pair for each way; updateWidgetViews uses it only for slave sub_type 52. Example:
        // keyIndex 0, fbsIndex 2 and sw2 = 0 set 2131299004 to 2131232053.
        if (keyIndex == 0) {
            // 填充第1个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299004, info.property.sw1 == 1 ? 2131232050 : 2131232049);
                funcTextView(context, views, info, 2131299005, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299004, info.property.sw2 == 1 ? 2131232054 : 2131232053);
                funcTextView(context, views, info, 2131299005, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299004, info.property.sw3 == 1 ? 2131232058 : 2131232057);
                funcTextView(context, views, info, 2131299005, 2);
            } else {
                views.setImageViewResource(2131299004, info.property.sw4 == 1 ? 2131232062 : 2131232061);
                funcTextView(context, views, info, 2131299005, 3);
            }
        } else if (keyIndex == 1) {
            // 填充第2个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299007, info.property.sw1 == 1 ? 2131232050 : 2131232049);
                funcTextView(context, views, info, 2131299008, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299007, info.property.sw2 == 1 ? 2131232054 : 2131232053);
                funcTextView(context, views, info, 2131299008, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299007, info.property.sw3 == 1 ? 2131232058 : 2131232057);
                funcTextView(context, views, info, 2131299008, 2);
            } else {
                views.setImageViewResource(2131299007, info.property.sw4 == 1 ? 2131232062 : 2131232061);
                funcTextView(context, views, info, 2131299008, 3);
            }
        } else if (keyIndex == 2) {
            // 填充第3个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299010, info.property.sw1 == 1 ? 2131232050 : 2131232049);
                funcTextView(context, views, info, 2131299011, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299010, info.property.sw2 == 1 ? 2131232054 : 2131232053);
                funcTextView(context, views, info, 2131299011, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299010, info.property.sw3 == 1 ? 2131232058 : 2131232057);
                funcTextView(context, views, info, 2131299011, 2);
            } else {
                views.setImageViewResource(2131299010, info.property.sw4 == 1 ? 2131232062 : 2131232061);
                funcTextView(context, views, info, 2131299011, 3);
            }
        } else {
            // 填充第4个按键
            if (fbsIndex == 1) {
                views.setImageViewResource(2131299013, info.property.sw1 == 1 ? 2131232050 : 2131232049);
                funcTextView(context, views, info, 2131299014, 0);
            } else if (fbsIndex == 2) {
                views.setImageViewResource(2131299013, info.property.sw2 == 1 ? 2131232054 : 2131232053);
                funcTextView(context, views, info, 2131299014, 1);
            } else if (fbsIndex == 3) {
                views.setImageViewResource(2131299013, info.property.sw3 == 1 ? 2131232058 : 2131232057);
                funcTextView(context, views, info, 2131299014, 2);
            } else {
                views.setImageViewResource(2131299013, info.property.sw4 == 1 ? 2131232062 : 2131232061);
                funcTextView(context, views, info, 2131299014, 3);
            }
        }
    }

    /**
     * 填充键值内容
     */
    public static void fillKeyViews(Context context, RemoteViews views, WidgetDevInfo widgetDevInfo, boolean isFbs, boolean isFbsAlt) {
        // Fills the key slots from widgetDevInfo.keyInfos in list order. isFbs is checked before
        // isFbsAlt, so if both are true the common multi-way layout is used.
        CloudDevInfo info = widgetDevInfo.devInfo;
        // In both multi-way modes a key's position in the list picks its slot and its road value
        // picks the way. Any position past the third is drawn into the fourth slot.
        if (isFbs) {
            for (int index = 0; index < widgetDevInfo.keyInfos.size(); index++) {
                setSlaveFbsViews(context, views, info, index, widgetDevInfo.keyInfos.get(index).road);
            }
        } else if (isFbsAlt) {
            for (int index = 0; index < widgetDevInfo.keyInfos.size(); index++) {
                setSlaveFbsAltViews(context, views, info, index, widgetDevInfo.keyInfos.get(index).road);
            }
        } else {
            // The generic mode counts from 1 and writes slot n from keyInfos.get(n - 1), with the
            // image from getKeyIcon and the text from key_name. The else branch also catches index
            // 5 and above and rewrites the fourth slot from keyInfos.get(3) each time, so only the
            // first four keys are shown.
            for (int index = 1; index <= widgetDevInfo.keyInfos.size(); index++) {
                if (index == 1) {
                    views.setImageViewResource(2131299004, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(0)));
                    views.setTextViewText(2131299005, widgetDevInfo.keyInfos.get(0).key_name);
                } else if (index == 2) {
                    views.setImageViewResource(2131299007, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(1)));
                    views.setTextViewText(2131299008, widgetDevInfo.keyInfos.get(1).key_name);
                } else if (index == 3) {
                    views.setImageViewResource(2131299010, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(2)));
                    views.setTextViewText(2131299011, widgetDevInfo.keyInfos.get(2).key_name);
                } else {
                    views.setImageViewResource(2131299013, getKeyIcon(widgetDevInfo.devInfo, widgetDevInfo.keyInfos.get(3)));
                    views.setTextViewText(2131299014, widgetDevInfo.keyInfos.get(3).key_name);
                }
            }
        }
    }

    public static void updateWidgetViews(Context context, WidgetDevInfo widgetDevInfo, RemoteViews views) {
        // Returns without touching views when there is no entry or no device. Otherwise keyInfos
        // must not be null, since its size is read next.
        if (widgetDevInfo == null || widgetDevInfo.devInfo == null) {
            return;
        }
        CloudDevInfo devInfo = widgetDevInfo.devInfo;
        // 按键数量决定显示几个按键布局
        switch (widgetDevInfo.keyInfos.size()) {
            // Shows the first n key containers for n keys from 1 to 4 and hides the rest. Any
            // other size sets no visibility, so the views keep whatever visibility they already
            // had.
            case 1:
                views.setViewVisibility(2131299003, View.VISIBLE);
                views.setViewVisibility(2131299006, View.GONE);
                views.setViewVisibility(2131299009, View.GONE);
                views.setViewVisibility(2131299012, View.GONE);
                break;
            case 2:
                views.setViewVisibility(2131299003, View.VISIBLE);
                views.setViewVisibility(2131299006, View.VISIBLE);
                views.setViewVisibility(2131299009, View.GONE);
                views.setViewVisibility(2131299012, View.GONE);
                break;
            case 3:
                views.setViewVisibility(2131299003, View.VISIBLE);
                views.setViewVisibility(2131299006, View.VISIBLE);
                views.setViewVisibility(2131299009, View.VISIBLE);
                views.setViewVisibility(2131299012, View.GONE);
                break;
            case 4:
                views.setViewVisibility(2131299003, View.VISIBLE);
                views.setViewVisibility(2131299006, View.VISIBLE);
                views.setViewVisibility(2131299009, View.VISIBLE);
                views.setViewVisibility(2131299012, View.VISIBLE);
                break;
        }
        // Which fill path runs depends on main_type and sub_type. Custom and database entries use
        // the generic mode, with icons decoded by getKeyIcon.
        switch (devInfo.main_type) {
            case "custom":
            case "database":
                fillKeyViews(context, views, widgetDevInfo, false, false);
                break;
            case "slave":
                switch (devInfo.sub_type) {
                    case 17:
                    case 49:
                    case 50:
                    case 51:
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        // Multi-way slave switches draw each key from its way's current swN value.
                        fillKeyViews(context, views, widgetDevInfo, true, false);
                        break;
                    case 97:
                    case 145:
                        // Slave 97 and 145 keys have no per-way state and use the generic mode
                        // with getKeyIcon's fixed ids.
                        fillKeyViews(context, views, widgetDevInfo, false, false);
                        break;
                    case 48:
                        // Slave 48 ignores its key list and sets only the first slot. property.sw
                        // picks the image (1 gives 2131232065, anything else 2131232064), and the
                        // label is the default 2131756269. property must not be null here.
                        views.setImageViewResource(2131299004, devInfo.property.sw == 1 ? 2131232065 : 2131232064);
                        views.setTextViewText(2131299005, context.getString(2131756269));
                        break;
                    case 52:
                        // Slave 52 uses the alternative way images.
                        fillKeyViews(context, views, widgetDevInfo, false, true);
                        break;
                    default:
                        break;
                }
                break;
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        // Sylarex 3 and 7 draw like slave 48, from property.sw.
                        views.setImageViewResource(2131299004, devInfo.property.sw == 1 ? 2131232065 : 2131232064);
                        views.setTextViewText(2131299005, context.getString(2131756269));
                        break;
                    case 12:
                    case 14:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        // These sylarex types use the generic mode, so even switches 17 to 20 get
                        // their images from getKeyIcon's fixed ids and not from their live sw
                        // values.
                        fillKeyViews(context, views, widgetDevInfo, false, false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
